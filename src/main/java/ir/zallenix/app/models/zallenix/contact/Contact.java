/*
 * A Realm-stored contact keyed by its phones string. getName and getLastName replace null with a
 * single space, and getDisplayName joins them into one trimmed full name.
 */
package ir.zallenix.app.models.zallenix.contact;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Contact extends RealmObject {

    /**
     * Two contacts with the same phones string map to one Realm row, so an update-style write
     * replaces the earlier one.
     */
    @PrimaryKey
    String phones;
    String name;
    String lastName;
    long updatedAt;
    String emails;
    String displayName;

    public String getPhones() {
        return phones;
    }

    public Contact setPhones(String phones) {
        this.phones = phones;
        return this;
    }

    public String getName() {
        return name != null ? name : " ";
    }

    public Contact setName(String name) {
        this.name = name;
        return this;
    }

    public String getLastName() {
        return lastName != null ? lastName : " ";
    }

    public Contact setLastName(String lastName) {
        this.lastName = lastName;
        return this;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public Contact setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
        return this;
    }

    public String getEmails() {
        return emails;
    }

    public Contact setEmails(String emails) {
        this.emails = emails;
        return this;
    }

    public String getDisplayName() {
        // With name "A" and a null lastName, the text is "A   " before trim and "A" after. With
        // both null the result is the empty string, not null.
        return (getName() + " " + getLastName()).trim();
    }
}
