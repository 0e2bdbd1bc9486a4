/*
 * Holds one detail line of a form question, its FormQuestionDetailID and its Detail text, both
 * null until set.
 */
package com.pelvazo.bean;

public class QuestionDetailsBean {
	private String FormQuestionDetailID,Detail;
	public String getFormQuestionDetailID() {
		return FormQuestionDetailID;
	}
	public void setFormQuestionDetailID(String formQuestionDetailID) {
		FormQuestionDetailID = formQuestionDetailID;
	}
	public String getDetail() {
		return Detail;
	}
	public void setDetail(String detail) {
		Detail = detail;
	}
	
}
