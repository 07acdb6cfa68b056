/*
 * Plain holder for a post id, text, association id and person id, with setters that return the
 * same instance for chaining. It carries no Gson or Realm annotations, and both ids other than id
 * are kept as strings rather than numbers.
 */
package ir.zallenix.app.models.zallenix.post;

public class js {
    int id;
    String text;
    String associationId;
    String personId;

    public int getId() {
        return id;
    }

    public js setId(int id) {
        this.id = id;
        return this;
    }

    public String getText() {
        return text;
    }

    public js setText(String text) {
        this.text = text;
        return this;
    }

    public String getAssociationId() {
        return associationId;
    }

    public js setAssociationId(String associationId) {
        this.associationId = associationId;
        return this;
    }

    public String getPersonId() {
        return personId;
    }

    public js setPersonId(String personId) {
        this.personId = personId;
        return this;
    }
}
