/*
 * Carries one conversation: the receiver's PersonJSON and its messages as ConversationDataJSON
 * items, plus whatever BaseModel adds.
 */
package ir.zallenix.app.models.zallenix.chat.conversation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ir.zallenix.app.models.zallenix.BaseModel;
import ir.zallenix.app.models.zallenix.user.PersonJSON;

import java.util.ArrayList;
import java.util.List;

public class Conversation extends BaseModel {

    @SerializedName("receiver")
    @Expose
    private PersonJSON receiver;

    /**
     * Starts as an empty list, so a fresh instance can be read or appended to without a null
     * check, though setDataJSON may still replace it with null.
     */
    @SerializedName("dataJSON")
    @Expose
    private List<ConversationDataJSON> dataJSON = new ArrayList<>();

    public List<ConversationDataJSON> getDataJSON() {
        return dataJSON;
    }

    public void setDataJSON(List<ConversationDataJSON> dataJSON) {
        this.dataJSON = dataJSON;
    }

    public PersonJSON getReceiver() {
        return receiver;
    }

    public Conversation setReceiver(PersonJSON receiver) {
        this.receiver = receiver;
        return this;
    }
}
