/*
 * Carries a name, URL and type as strings; because it is Serializable, the object and its three
 * string fields can go through Java serialization, and each setter returns this for chaining.
 */
package ir.zallenix.app.models;

import java.io.Serializable;

public class MediaObject implements Serializable {
    String Name;
    String Url;
    String Type;

    public String getName() {
        return Name;
    }

    public MediaObject setName(String name) {
        Name = name;
        return this;
    }

    public String getUrl() {
        return Url;
    }

    public MediaObject setUrl(String url) {
        Url = url;
        return this;
    }

    public String getType() {
        return Type;
    }

    public MediaObject setType(String type) {
        Type = type;
        return this;
    }
}
