/*
 * Gson model of a poll holding the same fields as PollDataJSON plus a globalShow flag. Its date
 * getters parse the stored "yyyy-MM-dd hh:mm:ss" text and pass year, month and day to
 * CalendarTool. getStatus turns the numeric code into a fixed label. Unlike PollDataJSON, the vote
 * count stays an Integer, a missing person stays null, and a missing photo reads as an empty
 * string.
 */
package ir.zallenix.app.models.zallenix.poll.invited;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ir.zallenix.app.R;
import ir.zallenix.app.common.CalendarTool;
import ir.zallenix.app.core.ZallenixApplication;
import ir.zallenix.app.models.zallenix.CreatedAt;
import ir.zallenix.app.models.zallenix.user.PersonJSON;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class PollJSON {

	@SerializedName("id")
	@Expose
	private Integer id;
	@SerializedName("title")
	@Expose
	private String title;
	@SerializedName("description")
	@Expose
	private String description;
	@SerializedName("pollVoteNumber")
	@Expose
	private Integer pollVoteNumber;
	@SerializedName("startDateTime")
	@Expose
	private String startDateTime;
	@SerializedName("finishDateTime")
	@Expose
	private String finishDateTime;
	@SerializedName("created_at")
	@Expose
	private CreatedAt createdAt;
	@SerializedName("showResult")
	@Expose
	private Integer showResult;
	@SerializedName("globalShow")
	@Expose
	private Integer globalShow;
	@SerializedName("type")
	@Expose
	private Integer type;
	@SerializedName("status")
	@Expose
	private Integer status;
	@SerializedName("editAnswer")
	@Expose
	private Integer editAnswer;
	@SerializedName("personJSON")
	@Expose
	private PersonJSON personJSON;
	@SerializedName("photo")
	@Expose
	private String photo;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Returns the raw Integer, which may be null, rather than the text form that PollDataJSON
	 * gives.
	 */
	public Integer getPollVoteNumber() {
		return pollVoteNumber;
	}

	public void setPollVoteNumber(Integer pollVoteNumber) {
		this.pollVoteNumber = pollVoteNumber;
	}

	public String getStartDateTime() {
		// The default label is set before the try. Any failure in parsing or in CalendarTool
		// therefore leaves this hard-coded text, not the string resource that getFinishDateTime
		// returns.
		String shamsi = "نامشخص";
		try {
			String dtStart = this.startDateTime;
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
			Calendar date = Calendar.getInstance();
			date.setTime(format.parse(dtStart));
			int y = date.get(Calendar.YEAR);
			// MONTH is zero-based, so one is added: "2021-03-05 10:00:00" yields 2 here, and
			// CalendarTool gets (2021, 3, 5). The parsed time of day is not used.
			int m = date.get(Calendar.MONTH) + 1;
			int d = date.get(Calendar.DAY_OF_MONTH);
			CalendarTool cal = new CalendarTool(y, m, d);
			shamsi = cal.getIranianDate();
		} catch (Exception e) {
			// keep the default text
		}
		return shamsi;
	}

	public void setStartDateTime(String startDateTime) {
		this.startDateTime = startDateTime;
	}

	public String getFinishDateTime() {
		String shamsi;
		try {
			String dtFinish = this.finishDateTime;
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
			Calendar date = Calendar.getInstance();
			date.setTime(format.parse(dtFinish));
			int y = date.get(Calendar.YEAR);
			int m = date.get(Calendar.MONTH) + 1;
			int d = date.get(Calendar.DAY_OF_MONTH);
			CalendarTool cal = new CalendarTool(y, m, d);
			shamsi = cal.getIranianDate();
		} catch (Exception e) {
			// A null finishDateTime, text not matching the pattern, or a CalendarTool failure
			// lands here, and the localized "unknown" resource is returned.
			shamsi = ZallenixApplication.getContext().getString(R.string.unknown);
		}

		return shamsi;
	}

	public void setFinishDateTime(String finishDateTime) {
		this.finishDateTime = finishDateTime;
	}

	public CreatedAt getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(CreatedAt createdAt) {
		this.createdAt = createdAt;
	}

	public Integer getShowResult() {
		return showResult;
	}

	public void setShowResult(Integer showResult) {
		this.showResult = showResult;
	}

	public Integer getGlobalShow() {
		return globalShow;
	}

	public void setGlobalShow(Integer globalShow) {
		this.globalShow = globalShow;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getStatus() {
		String stat;
		// Unboxing means status must be non-null. Codes 1 to 6 are mapped, and any other code
		// falls to the default label.
		switch (this.status) {
		case 1:
			stat = "ایجاد سوال";
			break;
		case 2:
			stat = "در حال تنظیم";
			break;
		case 3:
			stat = "فعال بدون پاسخ";
			break;
		case 4:
			stat = "فعال";
			break;
		case 5:
			stat = "متوقف";
			break;
		case 6:
			stat = "خاتمه";
			break;
		default:
			stat = "نامشخص";
		}

		return stat;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Integer getEditAnswer() {
		return editAnswer;
	}

	public void setEditAnswer(Integer editAnswer) {
		this.editAnswer = editAnswer;
	}

	public PersonJSON getPersonJSON() {
		// Returned as is, so callers get null when the JSON had no personJSON.
		return personJSON;
	}

	public void setPersonJSON(PersonJSON personJSON) {
		this.personJSON = personJSON;
	}

	public String getPhoto() {
		// A null photo is reported as an empty string, while the field itself stays null.
		return photo != null ? photo : "";
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

}
