/*
 * Gson-mapped date record made of public fields with no logic: a date string, a numeric
 * timezone_type and a timezone name.
 */
package ir.zallenix.app.models.zallenix;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdatedAt {

    @SerializedName("date")
    @Expose
    public String date;
    @SerializedName("timezone_type")
    @Expose
    public Integer timezoneType;
    @SerializedName("timezone")
    @Expose
    public String timezone;

}
