/*
 * Holds a username and password as plain strings, both null until their setters run.
 */
package com.pelvazo.bean;

public class UserBean {

	private String Username,Password;

	public String getUsername() {
		return Username;
	}

	public void setUsername(String username) {
		Username = username;
	}

	public String getPassword() {
		return Password;
	}

	public void setPassword(String password) {
		Password = password;
	}
}
