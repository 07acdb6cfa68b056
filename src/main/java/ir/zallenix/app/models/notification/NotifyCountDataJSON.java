/*
 * Gson model for a JSON object with integer code and count fields. @Expose keeps the fields when
 * Gson filters to exposed fields only, and a missing key leaves the value at 0.
 */
package ir.zallenix.app.models.notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotifyCountDataJSON {
    @Expose
    @SerializedName("code")
    private int code;
    @Expose
    @SerializedName("count")
    private int count;

    public int getCode() {
        return code;
    }

    public NotifyCountDataJSON setCode(int code) {
        this.code = code;
        return this;
    }

    public int getCount() {
        return count;
    }

    public NotifyCountDataJSON setCount(int count) {
        this.count = count;
        return this;
    }
}
