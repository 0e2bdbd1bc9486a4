/*
 * Holds an email address and password pair as plain strings. Both are null until set, and the
 * class does no checking.
 */
package com.pelvazo.bean;

public class Managerbean {

    private String EmailAddress;


    private String Password;

    public String getEmailAddress() {
        return EmailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        EmailAddress = emailAddress;
    }


    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

}
