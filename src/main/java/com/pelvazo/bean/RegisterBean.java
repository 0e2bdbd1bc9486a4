/*
 * Carries the sign-up fields between activities as a Parcelable, so the whole set can travel in an
 * Intent extra. writeToParcel writes the eight strings in one fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that order. The two lists must stay in
 * step, since a Parcel holds values by position and not by name.
 */
package com.pelvazo.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Sign-up data: filled by SignupStep1Activity, completed and sent by SignupStep2Activity.
 */
public class RegisterBean implements Parcelable {

	/**
	 * All eight start null; Parcel.writeString and readString carry null through, so a field never
	 * set comes back null, not empty.
	 */
	String firstName, lastName, noOfWorker, mobileNumber, companyName, email, password, timeZone;

	public RegisterBean() {
	}

	/**
	 * Reads must match writeToParcel line for line: swapping two here would put, for example, the
	 * email into the mobile number.
	 */
	protected RegisterBean(Parcel in) {
		firstName = in.readString();
		lastName = in.readString();
		noOfWorker = in.readString();
		mobileNumber = in.readString();
		companyName = in.readString();
		email = in.readString();
		password = in.readString();
		timeZone = in.readString();
	}

	/**
	 * Android looks up this static field by the name CREATOR to rebuild the bean from a Parcel;
	 * newArray serves parcelled arrays.
	 */
	public static final Creator<RegisterBean> CREATOR = new Creator<RegisterBean>() {
		@Override
		public RegisterBean createFromParcel(Parcel in) {
			return new RegisterBean(in);
		}

		@Override
		public RegisterBean[] newArray(int size) {
			return new RegisterBean[size];
		}
	};

	@Override
	public int describeContents() {
		// No file descriptors are written, so there are no content flags to report.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeString(firstName);
		parcel.writeString(lastName);
		parcel.writeString(noOfWorker);
		parcel.writeString(mobileNumber);
		parcel.writeString(companyName);
		parcel.writeString(email);
		parcel.writeString(password);
		parcel.writeString(timeZone);
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getNoOfWorker() {
		return noOfWorker;
	}

	public void setNoOfWorker(String noOfWorker) {
		this.noOfWorker = noOfWorker;
	}

	public String getMobileNumber() {
		return mobileNumber;
	}

	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * timeZone has a setter but no getter here; its value leaves the bean only through the Parcel.
	 */
	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}
}
