/*
 * Records a recently used item as a Realm row whose string key combines a numeric type and an
 * object id. The row also holds a weight and up to three linked records: a person, an association
 * or a channel. Because the key is computed from the current type and object id, setType and
 * setObjectId must run before setId.
 */
package ir.zallenix.app.models.db;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import ir.zallenix.app.models.zallenix.association.AssociationDataJSON;
import ir.zallenix.app.models.zallenix.channels.ChannelDataJSON;
import ir.zallenix.app.models.zallenix.user.PersonJSON;

public class Recents extends RealmObject {
    @PrimaryKey
    String id;

    int objectId;
    int type;
    int weight;
    PersonJSON objectPerson;
    AssociationDataJSON objectAssociation;
    ChannelDataJSON objectChannel;


    public Recents() {
    }

    public String getId() {
        return id;
    }

    /**
     * Builds the key as type, a dash, then object id; for example, type 2 and object 15 give
     * "2-15". If it is called before the other two setters, it captures their defaults and yields
     * "0-0".
     */
    public Recents setId() {
        this.id = getType() + "-" + getObjectId();
        return this;
    }

    public int getObjectId() {
        return objectId;
    }

    public Recents setObjectId(int objectId) {
        this.objectId = objectId;
        return this;
    }

    public int getType() {
        return type;
    }

    public Recents setType(int type) {
        this.type = type;
        return this;
    }

    public int getWeight() {
        return weight;
    }

    public Recents setWeight(int weight) {
        this.weight = weight;
        return this;
    }

    public PersonJSON getObjectPerson() {
        return objectPerson;
    }

    public Recents setObjectPerson(PersonJSON objectPerson) {
        this.objectPerson = objectPerson;
        return this;
    }

    public AssociationDataJSON getObjectAssociation() {
        return objectAssociation;
    }

    public Recents setObjectAssociation(AssociationDataJSON objectAssociation) {
        this.objectAssociation = objectAssociation;
        return this;
    }

    public ChannelDataJSON getObjectChannel() {
        return objectChannel;
    }

    public Recents setObjectChannel(ChannelDataJSON objectChannel) {
        this.objectChannel = objectChannel;
        return this;
    }
}
