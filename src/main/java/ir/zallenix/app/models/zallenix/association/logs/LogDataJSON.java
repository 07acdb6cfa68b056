/*
 * Holds one log entry parsed by Gson: ids, an event name, a free-form description, a timestamp, an
 * IP and the acting person nested as PersonJSON. Getters return fields unchanged except getDate,
 * which formats the stored string through TimeUtils on every call.
 */
package ir.zallenix.app.models.zallenix.association.logs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ir.zallenix.app.common.TimeUtils;
import ir.zallenix.app.models.zallenix.user.PersonJSON;

public class LogDataJSON {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("bId")
    @Expose
    private String bId;
    @SerializedName("bComponentId")
    @Expose
    private String bComponentId;
    @SerializedName("eId")
    @Expose
    private String eId;
    @SerializedName("eComponentId")
    @Expose
    private String eComponentId;
    @SerializedName("event")
    @Expose
    private String event;
    /**
     * Typed as Object so Gson accepts any JSON shape here; a JSON string arrives as a String, an
     * object as a map and an array as a list, so callers must check the runtime type before using
     * it.
     */
    @SerializedName("description")
    @Expose
    private Object description;
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("ip")
    @Expose
    private String ip;
    /**
     * The JSON key "person" maps onto this differently named field.
     */
    @SerializedName("person")
    @Expose
    private PersonJSON personJSON;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getBId() {
        return bId;
    }

    public void setBId(String bId) {
        this.bId = bId;
    }

    public String getBComponentId() {
        return bComponentId;
    }

    public void setBComponentId(String bComponentId) {
        this.bComponentId = bComponentId;
    }

    public String getEId() {
        return eId;
    }

    public void setEId(String eId) {
        this.eId = eId;
    }

    public String getEComponentId() {
        return eComponentId;
    }

    public void setEComponentId(String eComponentId) {
        this.eComponentId = eComponentId;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public Object getDescription() {
        return description;
    }

    public void setDescription(Object description) {
        this.description = description;
    }

    /**
     * Returns TimeUtils.getDateTime(date, true) rather than the raw value, so a value read here
     * and passed back to setDate is stored in formatted form, not as the server's original string.
     */
    public String getDate() {
        return TimeUtils.getDateTime(date, true);
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public PersonJSON getPersonJSON() {
        return personJSON;
    }

    public void setPersonJSON(PersonJSON personJSON) {
        this.personJSON = personJSON;
    }
}
