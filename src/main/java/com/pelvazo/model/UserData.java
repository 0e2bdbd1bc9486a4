/*
 * Database row for the current user, holding an id that is the table's primary key, a tracking
 * interval kept as text and a clock-in flag; UserData_Table maps it to SQLite.
 */
package com.pelvazo.model;

import com.google.gson.annotations.Expose;
import com.pelvazo.database.HihoDatabase;
import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

@Table(database = HihoDatabase.class)
public class UserData extends BaseModel {

	public static final String TABLE_NAME = "UserData";

	public UserData() {
	}

	@PrimaryKey(autoincrement = false)
	@Expose
	private String user_id = "";

	/**
	 * Startup parses this with Long.parseLong as a delay in milliseconds, so it must be numeric
	 * text.
	 */
	@Column
	@Expose
	private String time_interval;

	@Column
	private boolean isClockedIn;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getTime_interval() {
		return time_interval;
	}

	public void setTime_interval(String time_interval) {
		this.time_interval = time_interval;
	}

	public boolean isClockedIn() {
		return isClockedIn;
	}

	public void setClockedIn(boolean clockedIn) {
		isClockedIn = clockedIn;
	}
}
