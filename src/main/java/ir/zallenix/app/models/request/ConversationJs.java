/*
 * Bundles a PageJSON paging block with person, parent and text strings for a conversation call.
 * The setters return this for chaining, and any field left unset stays null.
 */
package ir.zallenix.app.models.request;

public class ConversationJs {

    PageJSON pageJSON;
    String personId;
    String parentId;
    /**
     * Stored exactly as given; this class does no trimming, length check or validation on the
     * text.
     */
    String  text;

    public String getPersonId() {
        return personId;
    }

    public ConversationJs setPersonId(String personId) {
        this.personId = personId;
        return this;
    }

    public PageJSON getPageJSON() {
        return pageJSON;
    }

    public ConversationJs setPageJSON(PageJSON pageJSON) {
        this.pageJSON = pageJSON;
        return this;
    }

    public String getParentId() {
        return parentId;
    }

    public ConversationJs setParentId(String parentId) {
        this.parentId = parentId;
        return this;
    }

    public String getText() {
        return text;
    }

    public ConversationJs setText(String text) {
        this.text = text;
        return this;
    }
}
