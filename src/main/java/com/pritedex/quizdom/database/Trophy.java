/*
 * Plain data holder filled field by field through its setters; nothing is checked, so unset fields
 * stay 0 or null.
 */
package com.pritedex.quizdom.database;

/**
 * One queued trophy, as read back from the Trophies table by DatabaseHelper.
 */
public class Trophy {
	private int id;
	private String userId;
	private String userName;
	/**
	 * Holds the category's name, such as music, rather than its number, as the queue test reads it
	 * back.
	 */
	private String category;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	@Override
	public String toString() {
		return "Trophy [id=" + id + ", userId=" + userId + ", userName=" + userName
				+ ", category=" + category + "]";
	}
}
