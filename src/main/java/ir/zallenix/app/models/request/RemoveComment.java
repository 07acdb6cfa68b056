/*
 * Holds a comment id and a separate id, both strings, for removing a comment. Each setter returns
 * this so calls chain.
 */
package ir.zallenix.app.models.request;

public class RemoveComment {
     String   commentId;
     String id;

    public String getCommentId() {
        return commentId;
    }

    public RemoveComment setCommentId(String commentId) {
        this.commentId = commentId;
        return this;
    }

    public String getId() {
        return id;
    }

    public RemoveComment setId(String id) {
        this.id = id;
        return this;
    }
}
