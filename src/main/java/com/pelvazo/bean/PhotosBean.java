/*
 * Holds a photo's ID, URL, name and the ID of the invoice it belongs to, all strings that start
 * empty rather than null.
 */
package com.pelvazo.bean;

public class PhotosBean {

	String PhotoID="",PhotoURL="",InvoiceID="",PhotoName="";

	public String getPhotoName() {
		return PhotoName;
	}
	public void setPhotoName(String photoName) {
		PhotoName = photoName;
	}
	public String getInvoiceID() {
		return InvoiceID;
	}
	public void setInvoiceID(String invoiceID) {
		InvoiceID = invoiceID;
	}
	public String getPhotoID() {
		return PhotoID;
	}
	public void setPhotoID(String photoID) {
		PhotoID = photoID;
	}
	public String getPhotoURL() {
		return PhotoURL;
	}
	public void setPhotoURL(String photoURL) {
		PhotoURL = photoURL;
	}
	
	
}
