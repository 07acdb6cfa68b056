package ir.zallenix.app.models.zallenix.poll.invited;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ir.zallenix.app.models.zallenix.user.PersonJSON;

/**
 * One poll invitation: the poll and the person who sent the invitation.
 */
public class InviteDataJSON {

	@SerializedName("pollJSON")
	@Expose
	private PollJSON pollJSON;
	@SerializedName("personJSON")
	@Expose
	private PersonJSON personJSON;

	public PollJSON getPollJSON() {
		return pollJSON;
	}

	public PersonJSON getPersonJSON() {
		return personJSON;
	}
}
