/*
 * Holds one payment's identifier, type, date, status, check number, total and paid amounts, plus
 * two independent refund flags, as plain fields with accessors and no validation.
 */
package com.pelvazo.bean;

public class PaymentBean {

	String PaymentID="",PaymentType="",PaymentDate="";
	String PaymentStatus ="",PaymentCheckNo="";
	/**
	 * Amounts are boxed Doubles starting at 0.0; a setter can still store null, and unboxing that
	 * later throws NullPointerException.
	 */
	Double TotalAmount=0.0,PaymentAmount=0.0;
	public boolean isRefund() {
		return isRefund;
	}

	public void setRefund(boolean refund) {
		isRefund = refund;
	}

	/**
	 * Field initializers run before the constructor body wherever they sit in the class, so both
	 * refund flags start false.
	 */
	boolean isRefund=false;
	public String getPaymentStatus() {
		return PaymentStatus;
	}
	public void setPaymentStatus(String paymentStatus) {
		PaymentStatus = paymentStatus;
	}
	public String getPaymentCheckNo() {
		return PaymentCheckNo;
	}
	public void setPaymentCheckNo(String paymentCheckNo) {
		PaymentCheckNo = paymentCheckNo;
	}
	public Double getTotalAmount() {
		return TotalAmount;
	}
	public void setTotalAmount(Double totalAmount) {
		TotalAmount = totalAmount;
	}
	public String getPaymentID() {
		return PaymentID;
	}
	public void setPaymentID(String paymentID) {
		PaymentID = paymentID;
	}
	public String getPaymentType() {
		return PaymentType;
	}
	public void setPaymentType(String paymentType) {
		PaymentType = paymentType;
	}
	public String getPaymentDate() {
		return PaymentDate;
	}
	public void setPaymentDate(String paymentDate) {
		PaymentDate = paymentDate;
	}
	public Double getPaymentAmount() {
		return PaymentAmount;
	}
	public void setPaymentAmount(Double paymentAmount) {
		PaymentAmount = paymentAmount;
	}
	public boolean isRefundable() {
		return isRefundable;
	}
	public void setRefundable(boolean refundable) {
		isRefundable = refundable;
	}

	boolean isRefundable=false;
	
}
