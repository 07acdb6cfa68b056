/*
 * Gson-mapped ranking record for one user: their TopUserDataJSON entry, a rate and a needCoin
 * count. Each field stays null when the JSON lacks it. The setters return this, so a record can be
 * built in one chained expression.
 */
package ir.zallenix.app.models.zallenix.topUsers;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MyRateDataJSON {
    @SerializedName("person")
    @Expose
    private TopUserDataJSON person;
    @SerializedName("rate")
    @Expose
    private Integer rate;
    @SerializedName("needCoin")
    @Expose
    private Integer needCoin;

    public TopUserDataJSON getPerson() {
        return person;
    }

    public MyRateDataJSON setPerson(TopUserDataJSON person) {
        this.person = person;
        return this;
    }

    public Integer getRate() {
        return rate;
    }

    public MyRateDataJSON setRate(Integer rate) {
        this.rate = rate;
        return this;
    }

    public Integer getNeedCoin() {
        return needCoin;
    }

    public MyRateDataJSON setNeedCoin(Integer needCoin) {
        this.needCoin = needCoin;
        return this;
    }
}
