/*
 * Holds one entry of a coins list as Gson reads it, with each field bound to the JSON key in its
 * SerializedName. The snake_case keys created_at, updated_at and person_coin land in camelCase
 * fields. Setters return this, so an entry can be built in one chained expression.
 */
package ir.zallenix.app.models.zallenix.coins;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DataJSON {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("personId")
    @Expose
    private String personId;
    /**
     * These boxed Integer fields stay null when their key is missing or null in the JSON, so
     * unboxing one into an int throws NullPointerException. A fractional number such as 2.5 under
     * one of these keys makes Gson fail the whole parse.
     */
    @SerializedName("count")
    @Expose
    private Integer count;
    @SerializedName("remaining")
    @Expose
    private Integer remaining;
    @SerializedName("totalDay")
    @Expose
    private Integer totalDay;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * date, created_at and updated_at are kept as the raw strings from the JSON; nothing here
     * parses them.
     */
    @SerializedName("date")
    @Expose
    private String date;
    /**
     * Declared as Object, so Gson picks the runtime type from the JSON value: a number such as 7
     * arrives as the Double 7.0, a string as String, an object as a map, and null stays null.
     * Check the type before casting.
     */
    @SerializedName("creatorId")
    @Expose
    private Object creatorId;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    @SerializedName("person_coin")
    @Expose
    private Integer personCoin;

    public Integer getId() {
        return id;
    }

    public DataJSON setId(Integer id) {
        this.id = id;
        return this;
    }

    public String getPersonId() {
        return personId;
    }

    public DataJSON setPersonId(String personId) {
        this.personId = personId;
        return this;
    }

    public Integer getCount() {
        return count;
    }

    public DataJSON setCount(Integer count) {
        this.count = count;
        return this;
    }

    public Integer getRemaining() {
        return remaining;
    }

    public DataJSON setRemaining(Integer remaining) {
        this.remaining = remaining;
        return this;
    }

    public Integer getTotalDay() {
        return totalDay;
    }

    public DataJSON setTotalDay(Integer totalDay) {
        this.totalDay = totalDay;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public DataJSON setDescription(String description) {
        this.description = description;
        return this;
    }

    public String getDate() {
        return date;
    }

    public DataJSON setDate(String date) {
        this.date = date;
        return this;
    }

    public Object getCreatorId() {
        return creatorId;
    }

    public DataJSON setCreatorId(Object creatorId) {
        this.creatorId = creatorId;
        return this;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public DataJSON setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
        return this;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public DataJSON setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
        return this;
    }

    public Integer getPersonCoin() {
        return personCoin;
    }

    public DataJSON setPersonCoin(Integer personCoin) {
        this.personCoin = personCoin;
        return this;
    }
}
