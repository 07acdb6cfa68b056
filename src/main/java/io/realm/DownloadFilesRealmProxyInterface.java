/*
 * Declares Realm accessors for a download record. The downloadId, downloaded and createdAt fields
 * are primitives that can never be null, and the record also holds a url string and a link to a
 * FileJSON.
 */
package io.realm;

import ir.zallenix.app.models.zallenix.post.FileJSON;

public interface DownloadFilesRealmProxyInterface {
    public int realmGet$downloadId();
    public void realmSet$downloadId(int downloadId);
    public long realmGet$downloaded();
    public void realmSet$downloaded(long downloaded);
    public FileJSON realmGet$file();
    public void realmSet$file(FileJSON file);
    public long realmGet$createdAt();
    public void realmSet$createdAt(long createdAt);
    public String realmGet$url();
    public void realmSet$url(String url);
}
