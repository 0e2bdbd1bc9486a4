/*
 * Holds the app's server endpoints and its process-wide shared state in static fields. Every
 * endpoint URL is BASE_URL with an operation name appended, fixed when the class is first loaded.
 * The non-final fields are mutable globals that screens write and read in turn, such as the
 * signed-in user's identity and the estimate, item or customer being worked on. They live as long
 * as the process, start at the values given here, and this class saves none of them.
 */
package com.pelvazo.utils;

import java.io.File;

import android.graphics.Bitmap;

import com.pelvazo.bean.Contractbean;
import com.pelvazo.bean.CustomerBean;
import com.pelvazo.bean.EstimateBean;
import com.pelvazo.bean.ItemsBean;
import com.pelvazo.bean.PaymentBean;
import com.pelvazo.bean.PhotosBean;
import com.pelvazo.bean.UserdetailsBean;

public class AppConstants {

	// Server base URL: a setting ("pelvazo.server") that points the app at this machine by default.
	public static final String BASE_URL = System.getProperty("pelvazo.server", "http://127.0.0.1:18080/");

	/**
	 * Each URL is joined once during class initialisation, so setting the pelvazo.server property
	 * after AppConstants is first used changes none of them; METHOD_LOGIN, for example, is
	 * BASE_URL followed by LOGIN.
	 */
	public static final String METHOD_ADDPHOTO = BASE_URL + "ADDPHOTO";
	public static final String METHOD_ADD_ITEM = BASE_URL + "ADD_ITEM";
	public static final String METHOD_ADD_MULTIPLENOTES = BASE_URL + "ADD_MULTIPLENOTES";
	public static final String METHOD_ADD_NOTES = BASE_URL + "ADD_NOTES";
	public static final String METHOD_ADD_PAYMENT = BASE_URL + "ADD_PAYMENT";
	public static final String METHOD_ADD_TAX = BASE_URL + "ADD_TAX";
	public static final String METHOD_ADD_SIGNATURE = BASE_URL + "ADD_SIGNATURE";
	public static final String METHOD_ADD_UPDATE_CUSTOMER = BASE_URL + "ADD_UPDATE_CUSTOMER";
	public static final String METHOD_ASSOCIATE_BEACON = BASE_URL + "ASSOCIATE_BEACON";
	public static final String METHOD_CHANGE_ESTIMATE_STATUS_TO_INVOICE = BASE_URL + "CHANGE_ESTIMATE_STATUS_TO_INVOICE";
	public static final String METHOD_CHANGE_MAIL_SEND_STATUS = BASE_URL + "CHANGE_MAIL_SEND_STATUS";
	public static final String METHOD_CREATEINVOICE = BASE_URL + "CREATEINVOICE";
	public static final String METHOD_DELETE_ATTACHMENTS = BASE_URL + "DELETE_ATTACHMENTS";
	public static final String METHOD_DELETE_CLIENT = BASE_URL + "DELETE_CLIENT";
	public static final String METHOD_DELETE_DEVICE_TOKEN = BASE_URL + "DELETE_DEVICE_TOKEN";
	public static final String METHOD_DELETE_ESTIMATE = BASE_URL + "DELETE_ESTIMATE";
	public static final String METHOD_DELETE_ITEM = BASE_URL + "DELETE_ITEM";
	public static final String METHOD_DELETE_TAX = BASE_URL + "DELETE_TAX";
	public static final String METHOD_DRIVER_SELECTION_STATUS = BASE_URL + "DRIVER_SELECTION_STATUS";
	public static final String METHOD_GETALLMANAGER_JOB = BASE_URL + "GETALLMANAGER_JOB";
	public static final String METHOD_GETINVOICECUSTOMERS = BASE_URL + "GETINVOICECUSTOMERS";
	public static final String METHOD_GET_ALL_ITEMS = BASE_URL + "GET_ALL_ITEMS";
	public static final String METHOD_GET_ALL_NOTES = BASE_URL + "GET_ALL_NOTES";
	public static final String METHOD_GET_ALL_TAX = BASE_URL + "GET_ALL_TAX";
	public static final String METHOD_GET_ALL_WORKER_NAME = BASE_URL + "GET_ALL_WORKER_NAME";
	public static final String METHOD_GET_CLOCKEDINOUT_WORKERS = BASE_URL + "GET_CLOCKEDINOUT_WORKERS";
	public static final String METHOD_GET_ESTIMATE = BASE_URL + "GET_ESTIMATE";
	public static final String METHOD_GET_FOREMAN_ENTRIES = BASE_URL + "GET_FOREMAN_ENTRIES";
	public static final String METHOD_GET_FORM_DETAILS = BASE_URL + "GET_FORM_DETAILS";
	public static final String METHOD_GET_FORM_QUESTIONS = BASE_URL + "GET_FORM_QUESTIONS";
	public static final String METHOD_GET_INVOICES = BASE_URL + "GET_INVOICES";
	public static final String METHOD_GET_JOBS = BASE_URL + "GET_JOBS";
	public static final String METHOD_GET_LANGUAGE = BASE_URL + "GET_LANGUAGE";
	public static final String METHOD_GET_LIST_SCHEDULED_JOBS = BASE_URL + "GET_LIST_SCHEDULED_JOBS";
	public static final String METHOD_GET_NOTES = BASE_URL + "GET_NOTES";
	public static final String METHOD_GET_RECENTLOCATION = BASE_URL + "GET_RECENTLOCATION";
	public static final String METHOD_GET_TIMEZONE = BASE_URL + "GET_TIMEZONE";
	public static final String METHOD_GetPastRequestsForTimeoff_REQUEST = BASE_URL + "GetPastRequestsForTimeoff_REQUEST";
	public static final String METHOD_HOUR_WORKED_DETAILS = BASE_URL + "HOUR_WORKED_DETAILS";
	public static final String METHOD_IMAGE_UPLOAD = BASE_URL + "IMAGE_UPLOAD";
	public static final String METHOD_LOGIN = BASE_URL + "LOGIN";
	public static final String METHOD_LOGOUT = BASE_URL + "LOGOUT";
	public static final String METHOD_MANAGERS_LOGIN = BASE_URL + "MANAGERS_LOGIN";
	public static final String METHOD_NEW_AUTHLOGIN = BASE_URL + "NEW_AUTHLOGIN";
	public static final String METHOD_OFFLINEWORKERLOGINLOGOUTPING = BASE_URL + "OFFLINEWORKERLOGINLOGOUTPING";
	public static final String METHOD_PAST_REQUESTS_SHIFTCHANGE = BASE_URL + "PAST_REQUESTS_SHIFTCHANGE";
	public static final String METHOD_POST_FEEDBACK = BASE_URL + "POST_FEEDBACK";
	public static final String METHOD_QUICKADD_JOB = BASE_URL + "QUICKADD_JOB";
	public static final String METHOD_REFUND_PAYMENT = BASE_URL + "REFUND_PAYMENT";
	public static final String METHOD_REGISTRATION = BASE_URL + "REGISTRATION";
	public static final String METHOD_SEND_SMS = BASE_URL + "SEND_SMS";
	public static final String METHOD_SHIFT_CHANGE_REQUEST = BASE_URL + "SHIFT_CHANGE_REQUEST";
	public static final String METHOD_TIME_OFF_REQUEST_REQUEST = BASE_URL + "TIME_OFF_REQUEST_REQUEST";
	public static final String METHOD_TRACKING = BASE_URL + "TRACKING";
	public static final String METHOD_TURNINTOPURCHASEORDER = BASE_URL + "TURNINTOPURCHASEORDER";
	public static final String METHOD_TURNINTO_WORKORDER = BASE_URL + "TURNINTO_WORKORDER";
	public static final String METHOD_UPDATE_FOREMAN_ENTRIES = BASE_URL + "UPDATE_FOREMAN_ENTRIES";
	public static final String METHOD_UPDATE_LANGUAGE = BASE_URL + "UPDATE_LANGUAGE";
	public static final String METHOD_UPDATE_ROUTE_DATA = BASE_URL + "UPDATE_ROUTE_DATA";
	public static final String PUSHNOTIFICATION_URL = BASE_URL + "PUSH_REGISTER";

	/**
	 * Final, so unlike the fields below these cannot be reassigned at run time.
	 */
	public static final String SERVER_API_KEY = "pelvazo-server-key";
	public static final String PROJECT_NUMBER = "pelvazo-sender";
	/**
	 * Non-final, unlike the two constants above, so it can be assigned at run time.
	 */
	public static String DEVICE_TOKEN = "";

	/**
	 * Identity of the signed-in user as plain statics shared by every screen: a value written by
	 * one screen is what the next one reads, and each goes back to its initial value if the
	 * process restarts.
	 */
	public static String userId = "";
	public static String groupId = "";
	public static String UserName = "";
	public static String Password = "";
	public static String IsVerified = "";
	public static String UserOnlineStatusId = "";
	/**
	 * A String, not a boolean, so checks against it compare text, e.g. with equals("false").
	 */
	public static String isForeman = "false";
	public static String WorkerName = "";
	public static boolean isConvertestimate = false;
	public static int ClockedinType = 0;
	public static boolean isAuthenticated = false;
	public static boolean isManager = false;
	public static boolean TaskStatus = false;
	public static int GPSinterval = 0;
	public static boolean isPingingStart = false;
	/**
	 * Starts as a new UserdetailsBean rather than null, so code can read or fill it before
	 * anything assigns it.
	 */
	public static UserdetailsBean Userdetailbean = new UserdetailsBean();

	public static int EstNumber = 1;
	/**
	 * Estimate status codes are strings, so compare them with equals, not ==.
	 */
	public static final String EstDraft = "0";
	public static final String EstInvoiced = "1";
	public static final String EstPartial = "3";
	public static final String EstPaid = "4";
	/**
	 * Boxed Double: arithmetic that unboxes it throws NullPointerException if it is ever set to
	 * null.
	 */
	public static Double ItemDiscount = 0.0;
	/**
	 * The beans being worked on, handed from one screen to the next through these statics; each is
	 * null until a screen sets it, so readers must allow for null.
	 */
	public static ItemsBean itemBean = null;
	public static EstimateBean estimateBean = null;
	public static CustomerBean custBean = null;
	public static Contractbean contractBean = null;
	public static PaymentBean paymentBean = null;
	public static PhotosBean photoBean = null;
	public static boolean isUpdate = false;
	public static String NewTaxID = "";

	/**
	 * Default contract text; final, unlike the two email messages below, which can be replaced at
	 * run time.
	 */
	public static final String ContractTitle = "Generic Contract";
	public static final String ContractDesc = "The work described in this document will be done as stated, and payment is due on completion.";
	public static String EstimateEmailMSG = "Please find your estimate attached.";
	public static String InvoiceEmailMSG = "Please find your invoice attached.";

	public static int Total_pages = 0;
	public static final String TAG_JOBS = "Jobs";
	public static final String RegisterBean = "RegisterBean";

	/**
	 * These hand a bitmap and files between screens; a static Bitmap stays in memory until it is
	 * set back to null.
	 */
	public static Bitmap bitmap = null;
	public static File Myfile = null;
	public static File Clientfile = null;
}
