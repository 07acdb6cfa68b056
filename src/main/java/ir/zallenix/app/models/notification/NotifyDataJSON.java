package ir.zallenix.app.models.notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ir.zallenix.app.models.zallenix.association.AssociationDataJSON;
import ir.zallenix.app.models.zallenix.user.PersonJSON;

/**
 * One notification. code is the NotificationType code as a string ("1001"...), creator is the
 * person who caused it, objectId the post (or other object) it is about and secondObjectId the
 * post's parent ("wall" or an association id) or, for a chat message, the chat id. The seen state
 * and unread count can be changed locally once the user opens the notification.
 */
public class NotifyDataJSON {

    @Expose
    @SerializedName("code")
    private String code;
    @Expose
    @SerializedName("text")
    private String text;
    @Expose
    @SerializedName("date")
    private String date;
    @Expose
    @SerializedName("url")
    private String url;
    /**
     * A numeric string, e.g. "12".
     */
    @Expose
    @SerializedName("creatorId")
    private String creatorId;
    @Expose
    @SerializedName("objectId")
    private String objectId;
    @Expose
    @SerializedName("secondObjectId")
    private String secondObjectId;
    /**
     * 0 while unseen, 1 once seen.
     */
    @Expose
    @SerializedName("seen")
    private int seen;
    /**
     * How many notifications of this kind from the same creator are unread; 0 when none.
     */
    @Expose
    @SerializedName("unreadCount")
    private int unreadCount;
    @Expose
    @SerializedName("creator")
    private PersonJSON creator;
    /**
     * Null unless the notification concerns an association.
     */
    @Expose
    @SerializedName("association")
    private AssociationDataJSON association;

    public String getCode() {
        return code;
    }

    public String getText() {
        return text;
    }

    public String getDate() {
        return date;
    }

    public String getUrl() {
        return url;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getSecondObjectId() {
        return secondObjectId;
    }

    public int getSeen() {
        return seen;
    }

    public NotifyDataJSON setSeen(int seen) {
        this.seen = seen;
        return this;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public NotifyDataJSON setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
        return this;
    }

    public PersonJSON getCreator() {
        return creator;
    }

    public AssociationDataJSON getAssociation() {
        return association;
    }
}
