/*
 * Holds a post id, a forward target, an id, a primary id and a creator id for one post action.
 * Every setter returns this for chaining.
 */
package ir.zallenix.app.models.request;

public class  ManagePost {

    String  postId;
    String  forwardTo;
    String id;
    Integer primaryId;
    Integer creatorId;

    public String getId() {
        return id;
    }

    public ManagePost setId(String id) {
        this.id = id;
        return this;
    }

    public String getPostId() {
        return postId;
    }

    public ManagePost setPostId(String postId) {
        this.postId = postId;
        return this;
    }

    public String getForwardTo() {
        return forwardTo;
    }

    public ManagePost setForwardTo(String forwardTo) {
        this.forwardTo = forwardTo;
        return this;
    }

    public Integer getPrimaryId() {
        return primaryId;
    }

    public ManagePost setPrimaryId(Integer primaryId) {
        this.primaryId = primaryId;
        return this;
    }

    // -1 stands for "no creator"
    public Integer getCreatorId() {
        // Both null and the -1 sentinel become null, so callers see a single "no creator" value.
        // For example, after setCreatorId(-1), getCreatorId() returns null, while after
        // setCreatorId(7) it returns 7.
        if (creatorId == null || creatorId == -1)
            return null;
        return creatorId;
    }

    public ManagePost setCreatorId(Integer creatorId) {
        // Stores -1 unchanged; the mapping to null happens only when the value is read.
        this.creatorId = creatorId;
        return this;
    }
}
