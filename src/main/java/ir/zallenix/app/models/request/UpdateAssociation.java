/*
 * Carries an association id together with a new title, text, status and type. Every field is an
 * object reference, so an unset one stays null and can be told apart from a real 0 or an empty
 * string. The setters return this for chaining.
 */
package ir.zallenix.app.models.request;

public class  UpdateAssociation {
    Integer id;
    String  title;
    String  text;
    Integer  status;
    Integer type;

    public Integer getId() {
        return id;
    }

    public UpdateAssociation setId(Integer id) {
        this.id = id;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public UpdateAssociation setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getText() {
        return text;
    }

    public UpdateAssociation setText(String text) {
        this.text = text;
        return this;
    }

    public Integer getStatus() {
        return status;
    }

    public UpdateAssociation setStatus(Integer status) {
        this.status = status;
        return this;
    }

    public Integer getType() {
        return type;
    }

    public UpdateAssociation setType(Integer type) {
        this.type = type;
        return this;
    }
}
