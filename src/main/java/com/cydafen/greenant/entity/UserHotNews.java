/*
 * Holds one news message: id, time text, title and body. The id has a setter only, while time,
 * title and message can be both read and written.
 */
package com.cydafen.greenant.entity;

/**
 * 热点消息
 */
public class UserHotNews {
	private int MessageID;
	private String Time;
	private String Title;
	private String Message;

	public void setMessageID(int messageID) {
		MessageID = messageID;
	}

	public String getTime() {
		return Time;
	}

	public void setTime(String time) {
		Time = time;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}
}
