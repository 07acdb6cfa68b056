/*
 * Keeps a download's state as a Realm row keyed by an integer id: the source url, the file
 * metadata, the bytes downloaded so far and a creation stamp. It has chainable setters and a
 * derived percentage.
 */
package ir.zallenix.app.models.db;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import ir.zallenix.app.models.zallenix.post.FileJSON;

public class DownloadFiles extends RealmObject {
    @PrimaryKey
    int downloadId;

    long downloaded;
    String url;
    FileJSON file;
    long createdAt;

    public DownloadFiles() {
    }

    public int getDownloadId() {
        return downloadId;
    }

    public DownloadFiles setDownloadId(int downloadId) {
        this.downloadId = downloadId;
        return this;
    }

    public long getDownloaded() {
        return downloaded;
    }

    public DownloadFiles setDownloaded(long downloaded) {
        this.downloaded = downloaded;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public DownloadFiles setUrl(String url) {
        this.url = url;
        return this;
    }

    public FileJSON getFile() {
        return file;
    }

    public DownloadFiles setFile(FileJSON file) {
        this.file = file;
        return this;
    }
    /**
     * Computes the percentage by integer division of the downloaded bytes, times 100, by the file
     * size; for example, 512 of 2048 gives 51200 / 2048 = 25. A zero count returns 0 before the
     * file is read, but any positive count needs a file with a non-zero size.
     */
    public int getProgress(){
        return getDownloaded()==0 ?0:(int)(((getDownloaded() * 100) / getFile().getSize().intValue()));
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public DownloadFiles setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
        return this;
    }
}
