/*
 * Pairs a Comment with a rout string as one Java-serializable object with chainable setters; it
 * has no Gson annotations.
 */
package ir.zallenix.app.models.zallenix.comments;

import ir.zallenix.app.models.request.Comment;

import java.io.Serializable;

public class SendCommentModel implements Serializable {
    private String rout;
    /**
     * Serializing this object also writes comment, so writeObject throws NotSerializableException
     * unless that Comment is Serializable too.
     */
    private Comment comment;

    public String getRout() {
        return rout;
    }

    public SendCommentModel setRout(String rout) {
        this.rout = rout;
        return this;
    }

    public Comment getComment() {
        return comment;
    }

    public SendCommentModel setComment(Comment comment) {
        this.comment = comment;
        return this;
    }
}
