/*
 * Declares the Realm accessor pairs for a recent-item record: a String id; weight, type and
 * objectId as primitive ints that read 0 when unset; and three single-object links, one each for a
 * channel, a person and an association, so one record type can point at any of the three kinds.
 */
package io.realm;

import ir.zallenix.app.models.zallenix.association.AssociationDataJSON;
import ir.zallenix.app.models.zallenix.channels.ChannelDataJSON;
import ir.zallenix.app.models.zallenix.user.PersonJSON;

public interface RecentsRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public int realmGet$weight();
    public void realmSet$weight(int value);
    public int realmGet$type();
    public void realmSet$type(int value);
    public int realmGet$objectId();
    public void realmSet$objectId(int value);
    public ChannelDataJSON realmGet$objectChannel();
    public void realmSet$objectChannel(ChannelDataJSON value);
    public PersonJSON realmGet$objectPerson();
    public void realmSet$objectPerson(PersonJSON value);
    public AssociationDataJSON realmGet$objectAssociation();
    public void realmSet$objectAssociation(AssociationDataJSON value);
}
