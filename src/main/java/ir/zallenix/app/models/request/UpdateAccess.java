/*
 * Carries an id, an access id, a state and a person id for an access update. The three numbers are
 * boxed Integers, so any left unset stay null instead of 0, and the setters chain.
 */
package ir.zallenix.app.models.request;

public class UpdateAccess {

    Integer id;
    Integer accessId;
    Integer state;
    /**
     * Unlike the other identifiers, which are Integers, the person is referred to by a string.
     */
    String  personId;

    public Integer getId() {
        return id;
    }

    public UpdateAccess setId(Integer id) {
        this.id = id;
        return this;
    }

    public Integer getAccessId() {
        return accessId;
    }

    public UpdateAccess setAccessId(Integer accessId) {
        this.accessId = accessId;
        return this;
    }

    public Integer getState() {
        return state;
    }

    public UpdateAccess setState(Integer state) {
        this.state = state;
        return this;
    }

    public String getPersonId() {
        return personId;
    }

    public UpdateAccess setPersonId(String personId) {
        this.personId = personId;
        return this;
    }
}
