/*
 * Holds one form question (its ID, form ID, text, help text and type) plus a status and message,
 * and the list of QuestionDetailsBean entries that belong to it.
 */
package com.pelvazo.bean;

import java.util.ArrayList;

public class QuestionsBean {

	/**
	 * Only Status has an initial value, the string "false"; the other strings start null.
	 */
	private String ID,FormID,Question,
	HelpText,QuestionType,Status="false",Message;

	public String getStatus() {
		return Status;
	}
	public void setStatus(String status) {
		Status = status;
	}
	public String getMessage() {
		return Message;
	}
	public void setMessage(String message) {
		Message = message;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getFormID() {
		return FormID;
	}
	public void setFormID(String formID) {
		FormID = formID;
	}
	public String getQuestion() {
		return Question;
	}
	public void setQuestion(String question) {
		Question = question;
	}
	public String getHelpText() {
		return HelpText;
	}
	public void setHelpText(String helpText) {
		HelpText = helpText;
	}
	public String getQuestionType() {
		return QuestionType;
	}
	public void setQuestionType(String questionType) {
		QuestionType = questionType;
	}

	/**
	 * Null until setArrayList runs; the getter hands back the same list object, so changes made to
	 * it are visible through this bean.
	 */
	private ArrayList<QuestionDetailsBean> arrayList;

	public ArrayList<QuestionDetailsBean> getArrayList() {
		return arrayList;
	}
	public void setArrayList(ArrayList<QuestionDetailsBean> arrayList) {
		this.arrayList = arrayList;
	}
}
