/*
 * Gson model of one poll whose getters partly shape data for display. Most getters return raw
 * fields, but the two date getters parse the stored "yyyy-MM-dd hh:mm:ss" text and hand year,
 * month and day to CalendarTool. getStatus maps numeric codes to fixed labels, and the vote count
 * comes back as text. Setters store values unchanged, so this formatting is redone on every read.
 */
package ir.zallenix.app.models.zallenix.poll;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ir.zallenix.app.R;
import ir.zallenix.app.common.CalendarTool;
import ir.zallenix.app.core.ZallenixApplication;
import ir.zallenix.app.models.zallenix.CreatedAt;
import ir.zallenix.app.models.zallenix.user.PersonJSON;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PollDataJSON {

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
	 * pollVoteNumber must be set before this is called: toString is invoked on it directly, so a
	 * null field throws NullPointerException.
	 */
	public String getPollVoteNumber() {
		return pollVoteNumber.toString();
	}

	public void setPollVoteNumber(Integer pollVoteNumber) {
		this.pollVoteNumber = pollVoteNumber;
	}

	public String getStartDateTime() {
		String shamsi;
		try {
			// A new formatter is built on each call. Only the calendar date reaches CalendarTool;
			// the parsed time of day is dropped.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
			Date gDate = sdf.parse(startDateTime);
			Calendar c = Calendar.getInstance();
			c.setTime(gDate);
			int y = c.get(Calendar.YEAR);
			// Calendar.MONTH counts from zero, so one is added below: "2021-03-05 10:00:00" gives
			// MONTH 2, and CalendarTool receives (2021, 3, 5).
			int m = c.get(Calendar.MONTH);
			int d = c.get(Calendar.DAY_OF_MONTH);
			CalendarTool cal = new CalendarTool(y, m + 1, d);
			shamsi = cal.getIranianDate();
		} catch (Exception ex) {
			return ZallenixApplication.getContext().getString(R.string.unknown);
		}
		return shamsi;
	}

	public void setStartDateTime(String startDateTime) {
		this.startDateTime = startDateTime;
	}

	/**
	 * Same conversion as getStartDateTime, applied to finishDateTime, with the same resource
	 * fallback on failure.
	 */
	public String getFinishDateTime() {
		String shamsi;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
			Date gDate = sdf.parse(finishDateTime);
			Calendar c = Calendar.getInstance();
			c.setTime(gDate);
			int y = c.get(Calendar.YEAR);
			int m = c.get(Calendar.MONTH);
			int d = c.get(Calendar.DAY_OF_MONTH);
			CalendarTool cal = new CalendarTool(y, m + 1, d);
			shamsi = cal.getIranianDate();
		} catch (Exception ex) {
			return ZallenixApplication.getContext().getString(R.string.unknown);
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

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	/**
	 * status must be non-null, since the switch unboxes the Integer. Codes 1 to 6 each get their
	 * own label, and any other value gets the default label.
	 */
	public String getStatus() {
		String stat;
		switch (status) {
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

	/**
	 * A null personJSON yields a new empty PersonJSON that is not stored. Each such call returns a
	 * different object, so changes made to it are lost.
	 */
	public PersonJSON getPersonJSON() {
		return personJSON != null ? personJSON : new PersonJSON();
	}

	public void setPersonJSON(PersonJSON personJSON) {
		this.personJSON = personJSON;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

}
