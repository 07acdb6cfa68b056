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

            // The "//" form is read as http and not written back, which a Realm-managed object
            // would refuse outside a write transaction.
            if (this.image.startsWith("//"))
                return this.image.replaceFirst("//", "http://");
        }
        catch (Exception ex){
            // A null image throws in startsWith and ends up here as null.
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
