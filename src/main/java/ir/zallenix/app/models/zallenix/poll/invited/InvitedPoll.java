/*
 * Gson model of invited polls: BaseModel plus a list of InviteDataJSON entries read from
 * "dataJSON", left null when that key is absent.
 */
package ir.zallenix.app.models.zallenix.poll.invited;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ir.zallenix.app.models.zallenix.BaseModel;

import java.util.List;

@SuppressWarnings("serial")
public class InvitedPoll extends BaseModel {
	@SerializedName("dataJSON")
	@Expose
	private List<InviteDataJSON> dataJSON = null;

	public List<InviteDataJSON> getDataJSON() {
		return dataJSON;
	}

	public void setDataJSON(List<InviteDataJSON> dataJSON) {
		this.dataJSON = dataJSON;
	}
}
