package ir.zallenix.app.models.zallenix.contact;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Request body of user/contacts/c: one batch of phone contacts, sent as {"contacts":[...]}.
 */
public class Contacts {

    @SerializedName("contacts")
    @Expose
    private List<Contact> contacts;

    public Contacts setContacts(List<Contact> contacts) {
        this.contacts = contacts;
        return this;
    }
}
