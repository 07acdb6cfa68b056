/*
 * Gson model of a poll list response. Besides whatever BaseModel holds, it carries the
 * PollDataJSON entries under "dataJSON" and a componentAC string. The list stays null when the
 * JSON has no "dataJSON" key.
 */
package ir.zallenix.app.models.zallenix.poll;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ir.zallenix.app.models.zallenix.BaseModel;

import java.util.List;

@SuppressWarnings("serial")
public class ZallenixPoll extends BaseModel {

	@SerializedName("dataJSON")
	@Expose
	private List<PollDataJSON> dataJSON = null;
	@SerializedName("componentAC")
	@Expose
	private String componentAC;

	public List<PollDataJSON> getDataJSON() {
		return dataJSON;
	}

	public void setDataJSON(List<PollDataJSON> dataJSON) {
		this.dataJSON = dataJSON;
	}

	public String getComponentAC() {
		return componentAC;
	}

	public void setComponentAC(String componentAC) {
		this.componentAC = componentAC;
	}

}
