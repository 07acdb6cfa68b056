/*
 * Collects a title, text, type and parent id for creating an association, with setters that return
 * this so calls can chain.
 */
package ir.zallenix.app.models.request;

public class CreateAssociation {
    String title;
    String text;
    /**
     * Primitive int, so an unset type reads as 0 and cannot be told apart from an explicit type 0.
     */
    int  type;
    String  parentId;

    public String getTitle() {
        return title;
    }

    public CreateAssociation setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getText() {
        return text;
    }

    public CreateAssociation setText(String text) {
        this.text = text;
        return this;
    }

    public int getType() {
        return type;
    }

    public CreateAssociation setType(int type) {
        this.type = type;
        return this;
    }

    public String getParentId() {
        return parentId;
    }

    public CreateAssociation setParentId(String parentId) {
        this.parentId = parentId;
        return this;
    }
}
