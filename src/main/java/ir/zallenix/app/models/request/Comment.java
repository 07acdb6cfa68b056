package ir.zallenix.app.models.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Request body of post/com/c: the post id, the comment being answered (0 for a top-level
 * comment), the text, and the association id for posts outside the wall. Serializable, because
 * SendCommentModel carries it to NewPostActivity as an intent extra.
 */
public class Comment implements Serializable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("parentId")
    @Expose
    private int parentId;
    @SerializedName("text")
    @Expose
    private String text;
    /**
     * Left null, and so left out of the JSON, for comments on wall posts.
     */
    @SerializedName("associatinId")
    @Expose
    private String associatinId;

    public String getId() {
        return id;
    }

    public Comment setId(String id) {
        this.id = id;
        return this;
    }

    public int getParentId() {
        return parentId;
    }

    public Comment setParentId(int parentId) {
        this.parentId = parentId;
        return this;
    }

    public String getText() {
        return text;
    }

    public Comment setText(String text) {
        this.text = text;
        return this;
    }

    public String getAssociatinId() {
        return associatinId;
    }

    public Comment setAssociatinId(String associatinId) {
        this.associatinId = associatinId;
        return this;
    }
}
