/*
 * Stores one contact as a Realm row keyed by an integer person id. The row links a PersonJSON
 * record with a single phone number held as a RealmString, and each setter returns the same object
 * so calls can be chained.
 */
package ir.zallenix.app.models.db;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import ir.zallenix.app.models.zallenix.RealmString;
import ir.zallenix.app.models.zallenix.user.PersonJSON;

public class ContactPersons extends RealmObject {
    @PrimaryKey
    int personId;

    PersonJSON person;
    RealmString phone;

    /**
     * Realm needs this public no-argument constructor to create instances.
     */
    public ContactPersons() {
    }

    public PersonJSON getPerson() {
        return person;
    }

    public ContactPersons setPerson(PersonJSON person) {
        this.person = person;
        return this;
    }

    public RealmString getPhone() {
        return phone;
    }

    public ContactPersons setPhone(RealmString phone) {
        this.phone = phone;
        return this;
    }

    public int getPersonId() {
        return personId;
    }

    public ContactPersons setPersonId(int personId) {
        this.personId = personId;
        return this;
    }
}
