package ir.zallenix.app.models.request.access;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One access entry of an association member: its id, the captions of the rights it groups and
 * whether it is granted (1) or not (0).
 */
public class DataJSON {

    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * Shown joined by ", " on the entry's switch.
     */
    @SerializedName("captions")
    @Expose
    private List<String> captions = null;
    @SerializedName("access")
    @Expose
    private Integer access;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public List<String> getCaptions() {
        return captions;
    }

    public void setCaptions(List<String> captions) {
        this.captions = captions;
    }

    public Integer getAccess() {
        return access;
    }

    public void setAccess(Integer access) {
        this.access = access;
    }

}
