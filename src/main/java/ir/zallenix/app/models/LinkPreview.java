package ir.zallenix.app.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Link preview stored in Realm, keyed by id. Setters return this for chaining.
 */
public class LinkPreview extends RealmObject {

    @PrimaryKey
    private Integer id;

    private String name;

    private String title;

    private String description;

    private String image;

    private String url;

    public String getName() {
        return name;
    }

    public LinkPreview setName(String name) {
        this.name = name;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public LinkPreview setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public LinkPreview setDescription(String description) {
        this.description = description;
        return this;
    }

    public String getImage() {
        try {

            if (this.image.startsWith("//"))
                this.image = this.image.replaceFirst("//", "http://");
        }
        catch (Exception ex){
            // A null image throws in startsWith and ends up here as null. On a Realm-managed
            // object the write-back needs an open write transaction. If that write throws, null is
            // returned too.
            return null;
        }
        return this.image;
    }

    public LinkPreview setImage(String image) {
        this.image = image;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public LinkPreview setUrl(String url) {
        this.url = url;
        return this;
    }

    public Integer getId() {
        return id;
    }

    public LinkPreview setId(Integer id) {
        this.id = id;
        return this;
    }

}
