/*
 * Declares the realmGet$/realmSet$ pair for each field of a link preview: a nullable Integer id
 * and the url, title, description, name and image strings.
 */
package io.realm;

public interface LinkPreviewRealmProxyInterface {
    public Integer realmGet$id();
    public void realmSet$id(Integer id);
    public String realmGet$url();
    public void realmSet$url(String url);
    public String realmGet$title();
    public void realmSet$title(String title);
    public String realmGet$description();
    public void realmSet$description(String description);
    public String realmGet$name();
    public void realmSet$name(String name);
    public String realmGet$image();
    public void realmSet$image(String image);
}
