/*
 * Turns the JSON replies of the app's web calls into beans, strings or booleans, through static
 * methods that each take one response string. Most replies are read as an envelope: Status decides
 * success, Message carries the server's text, and Result holds an object or an array. Several
 * parsers also write shared state: login and clock-in fill AppConstants user fields, and the job,
 * note, tax and time-zone parsers write through DatabaseHelper. The quote and payment parsers
 * update AppConstants.estimateBean. Item taxes are priced from taxes stored by parseGetAllTaxex,
 * so taxes must be fetched before invoice or quote replies are parsed.
 */
package com.pelvazo.webhelper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.pelvazo.Geofence.GeofenceSession;
import com.pelvazo.R;
import com.pelvazo.bean.AssociatedBeaconBean;
import com.pelvazo.bean.CalenderBean;
import com.pelvazo.bean.CitiesBean;
import com.pelvazo.bean.Contractbean;
import com.pelvazo.bean.CountriesBean;
import com.pelvazo.bean.CustomerBean;
import com.pelvazo.bean.EstimateBean;
import com.pelvazo.bean.FormBean;
import com.pelvazo.bean.Geofencebean;
import com.pelvazo.bean.GetAllWorkersBean;
import com.pelvazo.bean.GetForemanEntriesBean;
import com.pelvazo.bean.ItemsBean;
import com.pelvazo.bean.JobBean;
import com.pelvazo.bean.LanguageBean;
import com.pelvazo.bean.NotesBean;
import com.pelvazo.bean.PaymentBean;
import com.pelvazo.bean.PhotosBean;
import com.pelvazo.bean.PreChangeRequestBean;
import com.pelvazo.bean.QuestionDetailsBean;
import com.pelvazo.bean.QuestionsBean;
import com.pelvazo.bean.StateBean;
import com.pelvazo.bean.Taxbean;
import com.pelvazo.bean.UserdetailsBean;
import com.pelvazo.databasehandler.DatabaseHelper;
import com.pelvazo.model.UserData;
import com.pelvazo.utils.AppConstants;
import com.pelvazo.utils.Utils;

import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has only static methods and no fields. Each method builds a fresh JSONObject from its argument,
 * so the only state that carries over between calls lives in AppConstants, DatabaseHelper,
 * GeofenceSession and saved UserData rows.
 */
public class JsonHelper {

    // Parse Language Response
    public static ArrayList<LanguageBean> parseLanguageResponse(Context context, String response) {
        ArrayList<LanguageBean> list = new ArrayList<LanguageBean>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonarray = jsonObject.getJSONArray("Result");
            if (jsonarray.length() > 0) {
                for (int i = 0; i < jsonarray.length(); i++) {

                    JSONObject obj = jsonarray.getJSONObject(i);
                    LanguageBean languageBean = new LanguageBean();
                    languageBean.setCulture(obj
                            .getString("Culture"));
                    languageBean.setCultureUi(obj
                            .getString("CultureUi"));
                    languageBean.setLanguagePreferenceId(obj.getInt("ID"));
                    list.add(languageBean);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    // Parse Update Language Response
    public static boolean parseUpdateLanguageResponse(Context context, String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.optString("Status");
            if (status.equals("true")) {
                return true;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Clock-in reply. On success it copies the user's identity and role fields from Result into
     * AppConstants and returns true. Unlike parseLoginResponse, it stores no geofences and saves
     * no UserData. Result is fetched before any write, so if it is absent the JSONException is
     * caught and false is returned with AppConstants untouched.
     */
    public static boolean parseClockedinResponse(Context context, String response) {
        ArrayList<JobBean> list = new ArrayList<JobBean>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.optString("Status");
            String message = jsonObject.optString("Message");
            if (status.equals("true")) {
                JSONObject jsonObjectResult = jsonObject.getJSONObject("Result");
                AppConstants.userId = jsonObjectResult.optString("UserID");
                AppConstants.groupId = jsonObjectResult.optString("GroupID");
                AppConstants.IsVerified = jsonObjectResult.optString("IsVerified");
                AppConstants.UserName = jsonObjectResult.optString("UserName");
                AppConstants.UserOnlineStatusId = jsonObjectResult.optString("UserOnlineStatusId");
                AppConstants.isForeman = jsonObjectResult.optString("IsForeman");
                // optBoolean gives false when ConvertEstimate is missing, so such a user is
                // treated as unable to convert estimates.
                AppConstants.isConvertestimate = jsonObjectResult.optBoolean("ConvertEstimate");
                String strInteval = jsonObjectResult.optString("DataSendingFrequency");
                AppConstants.WorkerName = jsonObjectResult.optString("WorkerName");

                // isAuthenticated becomes true and isManager false on every successful clock-in,
                // whatever else the reply holds.
                AppConstants.isAuthenticated = true;
                AppConstants.isManager = false;
                Log.i("Worker Name==", AppConstants.WorkerName);
                Log.i("Username==", "" + AppConstants.UserName);
                Log.i("UserID==", AppConstants.userId);
                Log.i("GroupID==", AppConstants.groupId);
                Log.i("GPSinterval==", "" + AppConstants.GPSinterval);
                Log.i("User Online Status ID :", AppConstants.UserOnlineStatusId);
                Log.i("Is Manager :", "" + AppConstants.isManager);
                Log.e("Response", jsonObjectResult.toString());
                return true;

            } else {
                // The dialog appears only for a false Status. Malformed JSON is logged and returns
                // false without any dialog.
                Utils.CustomAlertDialog(context, message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    // Parse Login Response
    public static boolean parseLoginResponse(Context context, String response) {
        ArrayList<Geofencebean> listgeofence = new ArrayList<Geofencebean>();
        GeofenceSession geofenceSession = new GeofenceSession(context);
        AppConstants.Userdetailbean = new UserdetailsBean();
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.optString("Status");
            String message = jsonObject.optString("Message");
            if (status.equals("true")) {
                JSONObject jsonObjectResult = jsonObject.getJSONObject("Result");
                // These AppConstants writes happen before Geofences is read. A reply missing that
                // array therefore still leaves them updated, even though the method then returns
                // false.
                AppConstants.groupId = jsonObjectResult.optString("GroupID");
                AppConstants.userId = jsonObjectResult.optString("UserID");
                AppConstants.IsVerified = jsonObjectResult.optString("IsVerified");
                AppConstants.UserName = jsonObjectResult.optString("UserName");
                AppConstants.UserOnlineStatusId = jsonObjectResult.optString("UserOnlineStatusId");
                AppConstants.isForeman = jsonObjectResult.optString("IsForeman");
                AppConstants.isConvertestimate = jsonObjectResult.optBoolean("ConvertEstimate");
                // optInt yields 0 when ClockedInType is absent or not numeric.
                AppConstants.ClockedinType = jsonObjectResult.optInt("ClockedInType");


                // getJSONArray throws if Geofences is missing or not an array, and the catch below
                // turns that into a false return.
                JSONArray jsonGetFence = jsonObjectResult.getJSONArray("Geofences");
                if (jsonGetFence.length() > 0) {
                    for (int i = 0; i < jsonGetFence.length(); i++) {
                        JSONObject jsonObj = jsonGetFence.getJSONObject(i);
                        Geofencebean geofenceobj = new Geofencebean();

                        // optDouble yields NaN for a missing or non-numeric coordinate or radius,
                        // and that NaN is kept and saved as is.
                        geofenceobj.setLatitude(jsonObj.optDouble("cLatitude"));
                        geofenceobj.setLongitude(jsonObj.optDouble("cLongitude"));
                        geofenceobj.setRadius(jsonObj.optDouble("Radius"));
                        geofenceobj.setGeostatus(jsonObj.optString("ActiveOn"));
                        geofenceobj.setName(jsonObj.optString("Name"));
                        geofenceobj.setType(jsonObj.optString("Type"));
                        geofenceobj.setID(jsonObj.optString("ID"));
                        listgeofence.add(geofenceobj);
                        // Each geofence is saved to GeofenceSession as soon as it is parsed, so a
                        // later failure leaves the earlier ones stored.
                        geofenceSession.SaveGeofence(geofenceobj);
                    }
                    // The bean's geofence list is set only when at least one geofence arrived. An
                    // empty array leaves the new bean's own default in place.
                    AppConstants.Userdetailbean.setGeofences(listgeofence);
                }

                String strInteval = jsonObjectResult.optString("DataSendingFrequency");
                AppConstants.WorkerName = jsonObjectResult.optString("WorkerName");

                AppConstants.isAuthenticated = true;
                AppConstants.isManager = false;
                UserData flatInfo = new UserData();
                // The frequency is scaled by 1000 before saving, so "30" is stored as "30000".
                // Long.parseLong throws NumberFormatException on an empty or non-numeric value,
                // and the JSONException catch below does not cover that, so it reaches the caller.
                Long temp = Long.parseLong(strInteval) * 1000;


                flatInfo.setTime_interval(String.valueOf(temp));

                flatInfo.setUser_id(AppConstants.userId);
                // Both fields are set before save(), so the stored row carries this reply's
                // interval together with AppConstants.userId.
                flatInfo.save();
                Log.i("Worker Name==", AppConstants.WorkerName);
                Log.i("Username==", "" + AppConstants.UserName);
                Log.i("UserID==", AppConstants.userId);
                Log.i("GroupID==", AppConstants.groupId);
                Log.i("User Online Status ID :", AppConstants.UserOnlineStatusId);
                Log.i("Is Manager :", "" + AppConstants.isManager);
                Log.e("Response", jsonObjectResult.toString());
                return true;

            } else {
                Utils.CustomAlertDialog(context, message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }



    // Parse LogOut Response
    public static boolean parseLogOutResponse(Context context, String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.optString("Status");
            String message = jsonObject.optString("Message");
            if (status.equals("true")) {
                return true;
            } else {
                Utils.CustomAlertDialog(context, message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Sets a note's coordinates from its Latitude and Longitude. optString gives the text "null"
     * for a JSON null, which is skipped; any other text that is not a number, such as "" for a
     * missing key, is caught, so the note is still kept.
     */
    public static void setNoteCoordinates(NotesBean notesbean, JSONObject json) {
        try {
            if (json.optString("Latitude") != null && !json.optString("Latitude").equals("null")) {
                notesbean.setLatitude(Double.parseDouble(json.optString("Latitude")));
            }
            if (json.optString("Longitude") != null && !json.optString("Longitude").equals("null")) {
                notesbean.setLongitude(Double.parseDouble(json.optString("Longitude")));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    // Parse Jobs Response
    public static ArrayList<JobBean> parseJobResponse(Context context, String response) {
        ArrayList<JobBean> list = new ArrayList<JobBean>();
        try {

            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.optString("Status");
            if (status.equals("true")) {
                DatabaseHelper db = new DatabaseHelper(context);
                // Clearing happens before Result is read, so a "true" Status with a missing Result
                // array leaves the job table empty.
                db.DeleteAllJobs();

                JSONArray jsonarray = jsonObject.getJSONArray("Result");
                if (jsonarray.length() > 0) {
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject object = jsonarray.getJSONObject(i);
                        JobBean jobbean = new JobBean();
                        jobbean.setJobId(object.optString("ID"));
                        jobbean.setJobTitle(object.optString("JobsName"));
                        jobbean.setJobAddress(object.optString("PickupLocation"));
                        jobbean.setJobDetails(object.optString("Description"));
                        jobbean.setPickupLat(object.optString("PickupLatitude"));
                        jobbean.setPickupLong(object.optString("PickupLongitude"));
                        jobbean.setJobWorkerId(object.optString("JobWorkerID"));
                        jobbean.setPDfAttachmentURL(object.optString("AttachmentPath"));
                        jobbean.setPhoneNo(object.optString("PhoneNumber"));
                        jobbean.setEstimateHours(object.optString("EstimatedHours"));
                        // The end time is derived rather than sent. JobTime goes through
                        // Utils.ConvertTime12to24, then Utils.AddHoursInTime adds EstimatedHours
                        // to it. Only the clock part is computed here; the date is joined below.
                        String estimateHour = object.optString("EstimatedHours");
                        String endHour = object.optString("JobTime");
                        String endtime = Utils.ConvertTime12to24(endHour);
                        String enddate = Utils.AddHoursInTime(endtime, estimateHour);
                        String dateendir = object.optString("CreatedOn");
                        // When CreatedOn is present, start and end become that formatted date
                        // followed by a clock time, and jobDate gets the plain formatted date. The
                        // status switch may later replace jobDate, but never the start or end
                        // values. An empty CreatedOn leaves all three unset.
                        if (dateendir.length() > 0) {
                            String startFormatDate = Utils.DateFormatter(dateendir);
                            jobbean.setJobDate(startFormatDate);
                            jobbean.setJobStartTime(startFormatDate + " " + Utils.ConvertTime12to24(object.optString("JobTime")));
                            jobbean.setJobEndTime(startFormatDate + " " + enddate);
                        }

                        if (object.optString("JobStatus").length() > 0) {
                            // JobStatus codes 0 to 5 map to Assigned, Accepted, Started,
                            // Suspended, Finished and Rejected. Each of those cases also rewrites
                            // jobDate as the Utils.DateFormatterJOB date, the R.string.at text and
                            // the raw JobTime. Any other number sets no status and keeps the
                            // earlier date. A non-numeric code throws NumberFormatException, which
                            // this method does not catch.
                            switch (Integer.parseInt(object.optString("JobStatus"))) {

                                case 0:
                                    jobbean.setJobStatus("Assigned");
                                    String dateStr = object.optString("CreatedOn");
                                    if (dateStr.length() > 0) {
                                        String formatDate = Utils.DateFormatterJOB(dateStr);
                                        jobbean.setJobDate(formatDate + " " + context.getResources().getString(R.string.at) + " " + object.optString("JobTime"));
                                    }
                                    break;

                                case 1:
                                    jobbean.setJobStatus("Accepted");
                                    String dateStr2 = object.optString("CreatedOn");
                                    if (dateStr2.length() > 0) {
                                        String formatDate2 = Utils.DateFormatterJOB(dateStr2);
                                        jobbean.setJobDate(formatDate2 + " " + context.getResources().getString(R.string.at) + " " + object.optString("JobTime"));
                                    }
                                    break;

                                case 2:
                                    jobbean.setJobStatus("Started");
                                    String dateStr3 = object.optString("CreatedOn");
                                    if (dateStr3.length() > 0) {
                                        String formatDate3 = Utils.DateFormatterJOB(dateStr3);
                                        jobbean.setJobDate(formatDate3 + " " + context.getResources().getString(R.string.at) + " " + object.optString("JobTime"));
                                    }
                                    break;


                                case 3:
                                    jobbean.setJobStatus("Suspended");
                                    String dateStr5 = object.optString("CreatedOn");
                                    if (dateStr5.length() > 0) {
                                        String formatDate5 = Utils.DateFormatterJOB(dateStr5);
                                        jobbean.setJobDate(formatDate5 + " " + context.getResources().getString(R.string.at) + " " + object.optString("JobTime"));
                                    }
                                    break;

                                case 4:
                                    jobbean.setJobStatus("Finished");
                                    String dateStr6 = object.optString("CreatedOn");
                                    if (dateStr6.length() > 0) {
                                        String formatDate6 = Utils.DateFormatterJOB(dateStr6);
                                        jobbean.setJobDate(formatDate6 + " " + context.getResources().getString(R.string.at) + " " + object.optString("JobTime"));
                                    }
                                    break;


                                case 5:
                                    jobbean.setJobStatus("Rejected");
                                    String dateStr7 = object.optString("CreatedOn");
                                    if (dateStr7.length() > 0) {
                                        String formatDate7 = Utils.DateFormatterJOB(dateStr7);
                                        jobbean.setJobDate(formatDate7 + " " + context.getResources().getString(R.string.at) + " " + object.optString("JobTime"));
                                    }
                                    break;

                            }
                        }

                        // GroupID and the raw JobTime go straight from the JSON into the row.
                        // Every other column is read back from the bean, so changing a setter call
                        // above changes what is stored.
                        db.AddJobs(jobbean.getJobId(), object.optString("GroupID"), jobbean.getJobTitle(), jobbean.getJobDetails(), object.optString("JobTime"), jobbean.getJobDate(), jobbean.getPickupLat(), jobbean.getPickupLong(), jobbean.getJobAddress(), jobbean.getJobStartTime(), jobbean.getJobEndTime(), jobbean.getJobStatus(), jobbean.getJobWorkerId(), jobbean.getEstimateHours(), jobbean.getPDfAttachmentURL(), jobbean.getPhoneNo());


                        list.add(jobbean);
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    // Parse Job Status Response
    public static boolean parseJobStatusResponse(Context context, String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.optString("Status");
            if (status.equals("true")) {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    // Parse Notes Response
    public static ArrayList<NotesBean> parseNoteResponse(Context context, String response) {
        ArrayList<NotesBean> list = new ArrayList<NotesBean>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.optString("Status");
            if (status.equals("true")) {
                DatabaseHelper dbhelper = new DatabaseHelper(context);
                dbhelper.DeleteNotes("");
                JSONArray jsonArray = jsonObject.getJSONArray("Result");
                if (jsonArray.length() > 0) {
                    for (int j = 0; j < jsonArray.length(); j++) {
                        NotesBean notesbean = new NotesBean();
                        JSONObject jobjNotes = jsonArray.getJSONObject(j);
                        notesbean.setNoteid(jobjNotes.optString("ID"));
                        notesbean.setJobId(jobjNotes.optString("JobID"));
                        notesbean.setDescription(jobjNotes.optString("Description"));
                        notesbean.setGroupJobId(jobjNotes.optString("GroupID"));
                        notesbean.setKeywords(jobjNotes.optString("Keywords"));
                        notesbean.setLocationAddress(jobjNotes.optString("LocationDetail"));
                        notesbean.setWorkerName(jobjNotes.optString("WorkerName"));
                        notesbean.setIsWOrkerNote(jobjNotes.optString("IsWorkerNote"));


                        // Coordinates go through the shared helper, so a null or unparsable value
                        // leaves that coordinate untouched instead of failing the whole parse.
                        setNoteCoordinates(notesbean, jobjNotes);

                        notesbean.setNoteStatus(jobjNotes.optString("NoteStatus"));
                        // Date formatting has its own catch, so a CreatedOn the formatter rejects
                        // costs only the note date, not the note. A "null" or empty CreatedOn is
                        // skipped before formatting.
                        try {
                            String dateend = jobjNotes.optString("CreatedOn");
                            if (!dateend.equals("null") && dateend.length() > 0) {
                                String formatDate = Utils.DateFormatterNotes(dateend);
                                notesbean.setNoteDate(formatDate);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Fixed values fill several columns: empty strings in the fifth, sixth and
                        // eighth places, and "false" right after the longitude. Keep that
                        // positional order if AddNote's parameters change.
                        dbhelper.AddNote(notesbean.getNoteid(), notesbean.getJobId(), notesbean.getDescription(), notesbean.getKeywords(), "", "", notesbean.getNoteDate(), "", notesbean.getLocationAddress(), notesbean.getGroupJobId(), notesbean.getLatitude(), notesbean.getLongitude(), "false", notesbean.getWorkerName(), notesbean.getIsWOrkerNote());
                        list.add(notesbean);
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }

    // Parse Add Notes Response
    public static boolean parseAddNotesResponse(Context context, String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.optString("Status");
            if (status.equals("true")) {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    // Parse Offline Ping / Clock-in / Clock-out Response
    public static boolean parseOfflinepingClockinClockoutResponse(Context context, String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.optString("Status");

            if (status.equals("true")) {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    // Parse Calender Response
    public static ArrayList<CalenderBean> parseCalenderResponse(Context context, String response) {

        ArrayList<CalenderBean> list = new ArrayList<CalenderBean>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.optString("Status");
            if (status.equals("true")) {
                JSONArray jsonarray = jsonObject.getJSONArray("Result");
                for (int j = 0; j < jsonarray.length(); j++) {
                    CalenderBean calenderbean = new CalenderBean();
                    JSONObject job = jsonarray.getJSONObject(j);
                    calenderbean.setStatus("" + status);
                    calenderbean.setID(job.optString("ID"));
                    calenderbean.setGroupID(job.optString("GroupID"));
                    calenderbean.setUserId(job.optString("UserID"));
                    calenderbean.setEndDate(job.optString("EndDate"));
                    calenderbean.setTagID(job.optString("TagID"));
                    calenderbean.setColor(job.optString("Color"));
                    calenderbean.setTitle(job.optString("Title"));
                    calenderbean.setComment(job.optString("Comment"));
                    calenderbean.setIsPublished(job.optString("IsPublished"));
                    calenderbean.setShiftType(job.optString("ShiftType"));
                    calenderbean.setCreatedOn(job.optString("CreatedOn"));
                    calenderbean.setShiftStatus(job.optString("ShiftStatus"));
                    String startDate = job.optString("StartDate");

                    if (startDate.length() > 0) {

                        String format = Utils.DateFormatter(startDate);
                        calenderbean.setStartDate(format);
                        calenderbean.setFromTime(format + " " + job.optString("FromTime"));
                        calenderbean.setToTime(format + " " + job.optString("ToTime"));

                    }

                    list.add(calenderbean);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    // Parse Shift Change Request Response
    public static String parseShiftChangeRequestResponse(Context context, String response) {
        String mes = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            mes = jsonObject.optString("Message");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mes;
    }

    // Parse Previous Change Request Response
    public static ArrayList<PreChangeRequestBean> parsePreChangeRequestResponse(Context context, String response) {

        ArrayList<PreChangeRequestBean> list = new ArrayList<PreChangeRequestBean>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.optString("Status");
            if (status.equals("true")) {
                JSONArray jsonarray = jsonObject.getJSONArray("Result");
                for (int j = 0; j < jsonarray.length(); j++) {
                    PreChangeRequestBean calenderbean = new PreChangeRequestBean();
                    JSONObject job = jsonarray.getJSONObject(j);
                    calenderbean.setStatus("" + status);
                    calenderbean.setID(job.optString("ID"));
                    calenderbean.setGroupID(job.optString("GroupID"));
                    calenderbean.setUserId(job.optString("UserID"));
                    calenderbean.setStartDate(job.optString("StartDate"));
                    calenderbean.setEndDate(job.optString("EndDate"));
                    calenderbean.setTagID(job.optString("TagID"));
                    calenderbean.setColor(job.optString("Color"));
                    calenderbean.setTitle(job.optString("Title"));
                    calenderbean.setComment(job.optString("Comment"));
                    calenderbean.setIsPublished(job.optString("IsPublished"));
                    calenderbean.setShiftType(job.optString("ShiftType"));
                    calenderbean.setCreatedOn(job.optString("CreatedOn"));
                    calenderbean.setShiftStatus(job.optString("ShiftStatus"));
                    calenderbean.setFromTime(job.optString("FromTime"));
                    calenderbean.setToTime(job.optString("ToTime"));
                    list.add(calenderbean);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    // Parse Time off request Response
    public static String parseTomeOffRequestResponse(Context context, String response) {
        String status = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            status = jsonObject.optString("Status");
            String mes = jsonObject.optString("Message");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return status;
    }

    // Parse Forms Response
    public static ArrayList<FormBean> parseFormResponse(Context context, String response) {
        ArrayList<FormBean> list = new ArrayList<FormBean>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.optString("Status");
            if (status.equals("true")) {
                JSONArray jsonarray = jsonObject.getJSONArray("Result");
                for (int j = 0; j < jsonarray.length(); j++) {
                    FormBean Formbean = new FormBean();
                    JSONObject job = jsonarray.getJSONObject(j);
                    Formbean.setStatus("" + status);
                    Formbean.setID(job.optString("ID"));
                    Formbean.setGroupID(job.optString("GroupID"));
                    Formbean.setTitle(job.optString("Title"));
                    Formbean.setDescription(job.optString("Description"));
                    Formbean.setWorkerId(job.optString("WorkerId"));
                    list.add(Formbean);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    // Parse QuestionFormResponse
    public static ArrayList<QuestionsBean> parseFormQuestionResponse(Context context, String response) {

        ArrayList<QuestionsBean> list = new ArrayList<QuestionsBean>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.optString("Status");
            if (status.equals("true")) {
                JSONArray jsonarray = jsonObject.getJSONArray("Result");
                for (int j = 0; j < jsonarray.length(); j++) {
                    QuestionsBean questionbean = new QuestionsBean();
                    JSONObject job = jsonarray.getJSONObject(j);
                    questionbean.setStatus("" + status);
                    questionbean.setID(job.optString("ID"));
                    questionbean.setFormID(job.optString("FormID"));
                    questionbean.setQuestion(job.optString("Question"));
                    questionbean.setHelpText(job.optString("HelpText"));
                    questionbean.setQuestionType(job.optString("QuestionType"));
                    JSONArray jsonQuesDetails = job.getJSONArray("QuestionDetails");
                    ArrayList<QuestionDetailsBean> questionList = new ArrayList<QuestionDetailsBean>();
                    for (int h = 0; h < jsonQuesDetails.length(); h++) {
                        JSONObject jobj = jsonQuesDetails.getJSONObject(h);
                        QuestionDetailsBean questiondetailsbean = new QuestionDetailsBean();
                        questiondetailsbean.setFormQuestionDetailID(jobj.optString("FormQuestionDetailID"));
                        questiondetailsbean.setDetail(jobj.optString("Detail"));
                        questionList.add(questiondetailsbean);
                    }
                    questionbean.setArrayList(questionList);
                    list.add(questionbean);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    // Parse Post Form Response
    public static String parsePostFormResponse(Context context, String response) {
        String status = null;
        try {
            JSONObject jsonObject = new JSONObject(response);
            String strstatus = jsonObject.optString("Status");
            if (strstatus.equals("true")) {
                status = "Sent successfully, thanks!";
            } else {
                status = jsonObject.optString("Message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return status;
    }

    // Check the Upload Image Response
    public static boolean parseImageUploadResponse(Context context, String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String mes = jsonObject.optString("Message");
            String status = jsonObject.optString("Status");
            if (status.equals("true")) {

                return true;

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    // Parse get all woerker
    public static ArrayList<GetAllWorkersBean> parseGetAllWorkers(Context context, String response) {

        ArrayList<GetAllWorkersBean> list = new ArrayList<GetAllWorkersBean>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.optString("Status");
            if (status.equals("true")) {
                JSONArray jsonArray = jsonObject.getJSONArray("Result");

                for (int i = 0; i < jsonArray.length(); i++) {
                    GetAllWorkersBean bean = new GetAllWorkersBean();
                    JSONObject obj = jsonArray.getJSONObject(i);
                    bean.setWorkerName(obj.optString("WorkerName"));
                    bean.setWorkerId(obj.optString("WorkerId"));
                    bean.setClockedIn(obj.optString("ClockedIn"));

                    list.add(bean);

                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }

    // Parse foreman entries
    public static ArrayList<GetForemanEntriesBean> parseGetForemanEntries(Context context, String response) {

        ArrayList<GetForemanEntriesBean> list = new ArrayList<GetForemanEntriesBean>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.optString("Status");
            String messgae = jsonObject.optString("Message");
            if (status.equals("true")) {
                JSONArray jsonArray = jsonObject.getJSONArray("Result");

                for (int i = 0; i < jsonArray.length(); i++) {
                    GetForemanEntriesBean bean = new GetForemanEntriesBean();
                    JSONObject obj = jsonArray.getJSONObject(i);
                    bean.setClockedInOnlineStatusId(obj.optString("ClockedInOnlineStatusID"));
                    bean.setClockedOutOnlineStatusId(obj.optString("ClockedOutOnlineStatusID"));
                    bean.setClockedIn(obj.optString("ClockedIn"));
                    bean.setClockedOut(obj.optString("ClockedOut"));
                    bean.setStartDate(obj.optString("StartDate"));
                    list.add(bean);

                }

            } else {

                // The dialog is not cancelable, so only the OK button closes it; that button's
                // listener adds no action of its own. The list returned in this branch is empty.
                AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                builder1.setTitle(context.getResources().getString(R.string.app_name));
                builder1.setMessage(messgae)
                        .setCancelable(false)
                        .setPositiveButton(context.getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
                AlertDialog alert11 = builder1.create();
                alert11.show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;

    }

    // Parse Clocked Out Response
    public static String parseClockedOutResponse(Context context, String response) {
        String status = null;
        try {
            JSONObject jsonObject = new JSONObject(response);
            String strstatus = jsonObject.optString("Status");
            if (strstatus.equals("true")) {
                status = "Sent successfully, thanks!";
            } else {
                status = jsonObject.optString("Message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * Takes no Context and shows nothing. Returns true only for a "true" Status.
     */
    public static boolean parseCreateInvoiceResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);

            String status = jsonObject.optString("Status");
            if (status.equals("true")) {

                return true;

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;

    }

    /**
     * Customers reply. Each name is returned with its first character upper-cased, so "john smith"
     * becomes "John smith". An empty name makes substring throw StringIndexOutOfBoundsException;
     * the general catch then ends parsing and returns the customers built before it.
     */
    public static ArrayList<CustomerBean> parseGetCustomers(String response) {

        ArrayList<CustomerBean> list = new ArrayList<CustomerBean>();

        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.optString("Status").equals("true")) {
                JSONArray arrayresult = jsonObject.getJSONArray("Result");
                for (int i = 0; i < arrayresult.length(); i++) {
                    CustomerBean customerBean = new CustomerBean();
                    JSONObject obj = arrayresult.getJSONObject(i);

                    customerBean.setCustID(obj.optString("ID"));
                    customerBean.setCustName(obj.optString("InvoiceCust_Name").substring(0, 1).toUpperCase() + obj.optString("InvoiceCust_Name").substring(1));
                    customerBean.setCustEmail(obj.optString("InvoiceCust_Email"));
                    customerBean.setCustPhone1(obj.optString("InvoiceCust_Mobile"));
                    customerBean.setCustAddress1(obj.optString("InvoiceCust_Address"));
                    customerBean.setCustAddress2(obj.optString("InvoiceCust_Address2"));
                    customerBean.setCustPhone2(obj.optString("InvoiceCust_Mobile2"));
                    customerBean.setCustState(obj.optString("State"));
                    customerBean.setCustPrivateNotes(obj.optString("PrivateNotes"));
                    customerBean.setCustCity(obj.optString("City"));
                    customerBean.setCustZipcode(obj.optString("InvoiceCust_Zipcode"));

                    list.add(customerBean);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Countries reply. After the server entries, a placeholder with ID "-1" and the
     * R.string.SelectCountries label is put first, so a three-country reply returns four items.
     * The placeholder is added only on success, so a failed reply returns an empty list.
     */
    public static ArrayList<CountriesBean> parseGetCountries(Context context, String response) {

        ArrayList<CountriesBean> list = new ArrayList<CountriesBean>();

        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.optString("Status").equals("true")) {
                JSONArray arrayresult = jsonObject.getJSONArray("Result");
                for (int i = 0; i < arrayresult.length(); i++) {
                    CountriesBean countriesBean = new CountriesBean();
                    JSONObject obj = arrayresult.getJSONObject(i);
                    countriesBean.setCountryID(obj.optString("ID"));
                    countriesBean.setCountryName(obj.optString("CountryTitle"));
                    list.add(countriesBean);
                }
                CountriesBean countriesBean = new CountriesBean();
                countriesBean.setCountryID("-1");
                countriesBean.setCountryName(context.getResources().getString(R.string.SelectCountries));
                // The Vector only wraps the single placeholder so that addAll(0, ...) can put it
                // in front, shifting the server entries up by one index.
                Vector<CountriesBean> vector = new Vector<CountriesBean>();
                vector.add(countriesBean);
                list.addAll(0, vector);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Mirrors parseGetCountries, using StateTitle and a R.string.SelectStates placeholder that
     * also has the ID "-1".
     */
    public static ArrayList<StateBean> parseGetStates(Context context, String response) {

        ArrayList<StateBean> list = new ArrayList<StateBean>();

        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.optString("Status").equals("true")) {
                JSONArray arrayresult = jsonObject.getJSONArray("Result");
                for (int i = 0; i < arrayresult.length(); i++) {
                    StateBean stateBean = new StateBean();
                    JSONObject obj = arrayresult.getJSONObject(i);
                    stateBean.setStateID(obj.optString("ID"));
                    stateBean.setStateName(obj.optString("StateTitle"));
                    list.add(stateBean);
                }

                StateBean stateBean2 = new StateBean();
                stateBean2.setStateID("-1");
                stateBean2.setStateName(context.getResources().getString(R.string.SelectStates));
                Vector<StateBean> vector2 = new Vector<StateBean>();
                vector2.add(stateBean2);
                list.addAll(0, vector2);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Mirrors parseGetCountries, except that the R.string.SelectCities placeholder gets an empty
     * ID rather than "-1", so a check for "-1" does not match it.
     */
    public static ArrayList<CitiesBean> parseGetCities(Context context, String response) {

        ArrayList<CitiesBean> list = new ArrayList<CitiesBean>();

        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.optString("Status").equals("true")) {
                JSONArray arrayresult = jsonObject.getJSONArray("Result");
                for (int i = 0; i < arrayresult.length(); i++) {
                    CitiesBean citiesBean = new CitiesBean();
                    JSONObject obj = arrayresult.getJSONObject(i);
                    citiesBean.setCityID(obj.optString("ID"));
                    citiesBean.setCityName(obj.optString("CityTitle"));
                    list.add(citiesBean);
                }

                CitiesBean citiesBean = new CitiesBean();
                citiesBean.setCityID("");
                citiesBean.setCityName(context.getResources().getString(R.string.SelectCities));
                Vector<CitiesBean> vector = new Vector<CitiesBean>();
                vector.add(citiesBean);
                list.addAll(0, vector);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Invoices and estimates reply. Each entry becomes an EstimateBean with its contract,
     * attachments, priced line items, customer and, for invoices, payments. Any exception ends
     * parsing, and the general catch returns the estimates completed before the failing one.
     * Causes include a non-numeric Total, quantity, rate or EstimateNumber, or a missing
     * Attachments, ItemDetails or Customer. AppConstants.EstNumber is also advanced, as traced
     * below.
     */
    public static ArrayList<EstimateBean> parseGetInvoicesResponse(Context context, String response) {
        DatabaseHelper dbhelper = new DatabaseHelper(context);
        ArrayList<EstimateBean> list = new ArrayList<EstimateBean>();

        try {
            JSONObject jsonobject = new JSONObject(response);
            if (jsonobject.optString("Status").equals("true")) {
                JSONArray jsonArray = jsonobject.getJSONArray("Result");

                for (int i = 0; i < jsonArray.length(); i++) {
                    EstimateBean estimatebean = new EstimateBean();
                    CustomerBean customerbean = new CustomerBean();
                    Contractbean contractbean = new Contractbean();
                    JSONObject obj = jsonArray.getJSONObject(i);


                    estimatebean.setCompanyname(obj.optString("CompanyName"));
                    // IsInvoice later decides whether PaymentDetails is read. optBoolean makes a
                    // missing flag false, so such an entry is handled as an estimate.
                    estimatebean.setInvoice(obj.optBoolean("IsInvoice"));
                    estimatebean.setEstID(obj.optString("ID"));
                    estimatebean.setEstDate(obj.optString("InvoiceDate"));
                    estimatebean.setEstSubTotal(obj.optString("SubTotal"));
                    estimatebean.setEstDiscount(obj.optString("Discount"));
                    estimatebean.setEstTax(obj.optString("Tax"));
                    estimatebean.setEstTotal(obj.optString("Total"));
                    estimatebean.setEstDocumentDate(obj.optString("DocumentDate"));
                    estimatebean.setEstPONumber(obj.optString("PONumber"));
                    estimatebean.setEstClientNotes(obj.optString("Notes"));
                    estimatebean.setEstStatus(obj.optString("EstimateStatus"));
                    estimatebean.setEstPDFUrl(obj.optString("PDFPath"));

                    estimatebean.setEstTitleID(obj.optString("InvoiceID"));
                    estimatebean.setEstNumber(obj.optString("EstimateNumber"));
                    estimatebean.setPaymentInTerms(obj.optString("PaymentInTerms"));
                    estimatebean.setMailSend(obj.optBoolean("IsMailSend"));
                    estimatebean.setClientSign(obj.optBoolean("IsCustomerSignature"));
                    estimatebean.setMySign(obj.optBoolean("IsWorkerSignature"));
                    // The amount due starts at the full Total and is lowered by each payment
                    // below. A Total that is not a number throws here and stops the whole parse.
                    estimatebean.setInvoiceDueAmount(Double.parseDouble(estimatebean.getEstTotal()));
                    estimatebean.setEstMySignature(obj.optString("WorkerSignature"));
                    estimatebean.setEstClientSignature(obj.optString("CustomerSignature"));
                    estimatebean.setEstMySignURL(obj.optString("WorkerSignaturePath"));
                    estimatebean.setWorkorder((obj.optBoolean("IsWorkOrder")));
                    estimatebean.setEstClientSignURL(obj.optString("CustomerSignaturePath"));
                    contractbean.setContracttitle(obj.optString("ContractName"));
                    contractbean.setContractdesc(obj.optString("ContractDescription"));
                    estimatebean.setContraBean(contractbean);

                    // parse photos
                    ArrayList<PhotosBean> photosList = new ArrayList<PhotosBean>();
                    // Attachments is required even when empty; if it is absent, JSONException ends
                    // the parse.
                    JSONArray arrayPhotos = obj.getJSONArray("Attachments");
                    for (int j = 0; j < arrayPhotos.length(); j++) {
                        PhotosBean photosBean = new PhotosBean();
                        JSONObject objPhotos = arrayPhotos.getJSONObject(j);

                        photosBean.setPhotoID(objPhotos.optString("ID"));
                        photosBean.setPhotoName(objPhotos.optString("Attachment"));
                        photosBean.setPhotoURL(objPhotos.optString("AttachmentPath"));
                        photosBean.setInvoiceID(objPhotos.optString("InvoiceID"));

                        photosList.add(photosBean);
                    }
                    estimatebean.setPhotoList(photosList);

                    // parse invoice items
                    ArrayList<ItemsBean> invoiceItemslist = new ArrayList<ItemsBean>();
                    // ItemDetails is required in the same way as Attachments.
                    JSONArray arrayItems = obj.getJSONArray("ItemDetails");

                    for (int k = 0; k < arrayItems.length(); k++) {
                        ItemsBean itemBean = new ItemsBean();

                        JSONObject obItems = arrayItems.getJSONObject(k);
                        itemBean.setID(obItems.optString("ID"));
                        itemBean.setItemName(obItems.optString("ItemName"));
                        // Quantity and rate are parsed from text, so a missing value ("") throws
                        // NumberFormatException. The subtotal is their product, for example 2 ×
                        // 50.0 = 100.0.
                        itemBean.setItemQnty(Double.parseDouble(obItems.optString("ItemQuantity")));
                        itemBean.setItemRate(Double.parseDouble(obItems.optString("ItemRate")));
                        itemBean.setItemSubTotal(itemBean.getItemQnty() * itemBean.getItemRate());
                        itemBean.setItemDesc(obItems.optString("ItemDescription"));

                        JSONArray arrayTaxes = obItems.getJSONArray("Taxes");

                        // Each item gets the list from GetTaxdata, whose entries the marking below
                        // changes in place. Rates therefore come from the database filled by
                        // parseGetAllTaxex, not from this reply, which supplies only tax IDs.
                        itemBean.setListTax(dbhelper.GetTaxdata());

                        // mark the stored taxes that apply to this item
                        for (int l = 0; l < arrayTaxes.length(); l++) {

                            JSONObject objItemTax = arrayTaxes.getJSONObject(l);


                            // Matching is by ID text. A reply tax with no stored counterpart is
                            // ignored, and a repeated ID marks its tax only once, since selection
                            // is a flag.
                            for (int t = 0; t < itemBean.getListTax().size(); t++) {
                                Taxbean taxbean = itemBean.getListTax().get(t);
                                if (objItemTax.optString("ID").equals(taxbean.getTaxId())) {
                                    taxbean.setSelected(true);
                                }
                            }
                        }


                        // Each selected tax is a percentage of the subtotal and is added to the
                        // running item tax without compounding. With a subtotal of 100.0 and taxes
                        // of 10 and 5, the tax goes 10.0 then 15.0, taking the new item's tax as
                        // starting at zero.
                        for (int t = 0; t < itemBean.getListTax().size(); t++) {

                            Taxbean taxbean = itemBean.getListTax().get(t);
                            if (taxbean.isSelected()) {
                                double tax_amount = itemBean.getItemTax() + ((itemBean.getItemSubTotal() * taxbean.getTaxRate()) / 100);
                                itemBean.setItemTax(tax_amount);
                            }

                        }

                        // Total is accumulated tax plus subtotal; the example above ends at 15.0 +
                        // 100.0 = 115.0.
                        itemBean.setItemTotal(itemBean.getItemTax() + itemBean.getItemSubTotal());

                        invoiceItemslist.add(itemBean);
                    }
                    estimatebean.setItemsList(invoiceItemslist);

                    // Customer must be an object, and its absence aborts the parse. Unlike
                    // parseGetCustomers, the name is kept exactly as sent. IsPaid is read only in
                    // this parser.
                    JSONObject jobjCustomerDetails = obj.getJSONObject("Customer");
                    customerbean.setCustID(jobjCustomerDetails.optString("ID"));
                    customerbean.setCustName(jobjCustomerDetails.optString("InvoiceCust_Name"));
                    customerbean.setCustEmail(jobjCustomerDetails.optString("InvoiceCust_Email"));
                    customerbean.setCustPhone1(jobjCustomerDetails.optString("InvoiceCust_Mobile"));
                    customerbean.setCustPhone2(jobjCustomerDetails.optString("InvoiceCust_Mobile2"));
                    customerbean.setCustAddress1(jobjCustomerDetails.optString("InvoiceCust_Address"));
                    customerbean.setCustAddress2(jobjCustomerDetails.optString("InvoiceCust_Address2"));
                    customerbean.setCustPrivateNotes(jobjCustomerDetails.optString("PrivateNotes"));
                    customerbean.setCustCity(jobjCustomerDetails.optString("City"));
                    customerbean.setCustState(jobjCustomerDetails.optString("State"));
                    customerbean.setCustZipcode(jobjCustomerDetails.optString("InvoiceCust_Zipcode"));
                    customerbean.setPaid(jobjCustomerDetails.optBoolean("IsPaid"));
                    estimatebean.setCustBean(customerbean);

                    // PaymentDetails is read only for invoices, and there it is required. Payments
                    // are taken in server order, and each one lowers the due amount through
                    // Utils.CalculateRemainingAmount, with each result feeding the next call.
                    if (estimatebean.isInvoice()) {
                        // parse payment details
                        ArrayList<PaymentBean> paymentList = new ArrayList<PaymentBean>();
                        JSONArray jsonarrayPayment = obj.getJSONArray("PaymentDetails");
                        // An empty PaymentDetails array yields an empty payment list and leaves
                        // the due amount at Total.
                        if (jsonarrayPayment.length() > 0) {
                            for (int p = 0; p < jsonarrayPayment.length(); p++) {
                                PaymentBean paymentBean = new PaymentBean();
                                JSONObject jobj = jsonarrayPayment.getJSONObject(p);
                                paymentBean.setPaymentID(jobj.optString("PaymentID"));
                                paymentBean.setPaymentType(jobj.optString("PaymentType"));
                                paymentBean.setRefund(jobj.optBoolean("IsRefund"));
                                paymentBean.setRefundable(jobj.optBoolean("IsRefundable"));
                                paymentBean.setTotalAmount(jobj.optDouble("TotalAmount"));
                                paymentBean.setPaymentAmount(jobj.optDouble("Amount"));
                                paymentBean.setPaymentDate(jobj.optString("PaymentDate"));
                                paymentBean.setPaymentCheckNo(jobj.optString("ChequeNo"));
                                estimatebean.setInvoiceDueAmount(Utils.CalculateRemainingAmount(estimatebean.getInvoiceDueAmount(), paymentBean.getPaymentAmount()));
                                paymentList.add(paymentBean);
                            }
                        }

                        estimatebean.setPaymentList(paymentList);
                    }

                    // Keeps AppConstants.EstNumber one above the highest estimate number seen.
                    // With EstNumber at 5 and estimates "3", "7", "6": 3 is skipped, 7 sets it to
                    // 8, and 6 is skipped, leaving 8. A non-numeric EstimateNumber throws before
                    // that estimate is added to the list.
                    if (Integer.parseInt(estimatebean.getEstNumber().toString()) >= AppConstants.EstNumber) {
                        AppConstants.EstNumber = Integer.parseInt(estimatebean.getEstNumber());
                        AppConstants.EstNumber++;
                    }
                    list.add(estimatebean);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Time-zone reply. On success every Result entry is written with AddTimeZoneData and true is
     * returned; nothing is removed first in this method. Failures, including a missing Result,
     * return false without telling the user, and any entries written before the failure stay
     * stored.
     */
    public static boolean parseGetTimeZone(String response, Context context) {

        ArrayList<String> list = new ArrayList<String>();
        DatabaseHelper dbhelper = new DatabaseHelper(context);

        try {
            JSONObject jsonobject = new JSONObject(response);

            String status = jsonobject.optString("Status");
            String message = jsonobject.optString("Message");
            if (status.equals("true")) {
                JSONArray jsonArray = jsonobject.getJSONArray("Result");

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    dbhelper.AddTimeZoneData(obj.optString("ID"), obj.optString("TimeZone"));
                }

                return true;

            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Taxes reply. On success each tax goes to the database, with TaxValue passed as text, and to
     * the returned list, with the rate as a double from optDouble (NaN if missing or non-numeric).
     * The invoice and quote parsers later read these stored taxes to price items. A false Status
     * shows Message as a Toast and returns an empty list.
     */
    public static ArrayList<Taxbean> parseGetAllTaxex(Context context, String response) {
        ArrayList<Taxbean> split = new ArrayList<Taxbean>();

        DatabaseHelper dbhelper = new DatabaseHelper(context);

        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(response);
            String status = jsonObject.optString("Status");
            String message = jsonObject.optString("Message");
            if (status.equals("true")) {
                JSONArray jsonarray = jsonObject.getJSONArray("Result");

                for (int j = 0; j < jsonarray.length(); j++) {
                    JSONObject object = jsonarray.getJSONObject(j);
                    Taxbean obj = new Taxbean();
                    obj.setTaxId(object.optString("ID"));
                    obj.setTaxname(object.optString("TaxName"));
                    obj.setTaxRate(object.optDouble("TaxValue"));
                    dbhelper.AddTax(object.optString("ID"), object.optString("TaxName"), object.optString("TaxValue"));
                    split.add(obj);
                }
            } else {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return split;

    }

    /**
     * Returns true on a "true" Status; otherwise it shows the server Message as a long Toast.
     * Malformed JSON is only logged, with no Toast.
     */
    public static boolean parseDeleteItem(Context context, String response) {

        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.optString("Status");
            String message = jsonObject.optString("Message");
            if (status.equals("true")) {
                return true;

            } else {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Handles an estimate deletion reply the same way parseDeleteItem handles its reply.
     */
    public static boolean parseDeleteEstimate(Context context, String response) {

        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.optString("Status");
            String message = jsonObject.optString("Message");
            if (status.equals("true")) {
                return true;

            } else {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Quote reply. On success it fills the shared AppConstants.estimateBean in place rather than
     * returning a bean, so that object must exist before the call. Items, customer and invoice
     * payments are parsed as in parseGetInvoicesResponse. Attachments, PaymentInTerms and the
     * work-order flag are not read here, so the shared bean keeps whatever it held for those. Only
     * JSONException is caught, so a non-numeric Total, quantity or rate reaches the caller.
     */
    public static void parseCreateQuote(Context context, String response) {
        DatabaseHelper dbhelper = new DatabaseHelper(context);

        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.optString("Status");
            String message = jsonObject.optString("Message");
            if (status.equals("true")) {
                // Result must be an object. A missing one throws before any write, leaving the
                // shared bean unchanged.
                JSONObject obj = jsonObject.getJSONObject("Result");
                CustomerBean customerbean = new CustomerBean();
                Contractbean contractbean = new Contractbean();

                AppConstants.estimateBean.setCompanyname(obj.optString("CompanyName"));
                AppConstants.estimateBean.setEstID(obj.optString("ID"));
                AppConstants.estimateBean.setEstDate(obj.optString("InvoiceDateTime"));
                AppConstants.estimateBean.setEstSubTotal(obj.optString("SubTotal"));
                AppConstants.estimateBean.setEstDiscount(obj.optString("Discount"));
                AppConstants.estimateBean.setEstTax(obj.optString("Tax"));
                AppConstants.estimateBean.setEstTotal(obj.optString("Total"));
                AppConstants.estimateBean.setEstTitleID(obj.optString("InvoiceID"));
                AppConstants.estimateBean.setEstPDFUrl(obj.optString("PDFPath"));

                AppConstants.estimateBean.setEstDocumentDate(obj.optString("DocumentDate"));
                AppConstants.estimateBean.setEstPONumber(obj.optString("PONumber"));
                AppConstants.estimateBean.setEstClientNotes(obj.optString("Notes"));
                AppConstants.estimateBean.setEstStatus(obj.optString("EstimateStatus"));
                AppConstants.estimateBean.setEstNumber(obj.optString("EstimateNumber"));
                AppConstants.estimateBean.setMailSend(obj.optBoolean("IsMailSend"));
                AppConstants.estimateBean.setClientSign(obj.optBoolean("IsCustomerSignature"));
                AppConstants.estimateBean.setMySign(obj.optBoolean("IsWorkerSignature"));

                AppConstants.estimateBean.setEstMySignature(obj.optString("WorkerSignature"));
                AppConstants.estimateBean.setEstClientSignature(obj.optString("CustomerSignature"));
                AppConstants.estimateBean.setEstMySignURL(obj.optString("WorkerSignaturePath"));
                AppConstants.estimateBean.setEstClientSignURL(obj.optString("CustomerSignaturePath"));
                // This must follow setEstTotal, because the due amount starts from the Total just
                // stored before payments reduce it.
                AppConstants.estimateBean.setInvoiceDueAmount(Double.parseDouble(AppConstants.estimateBean.getEstTotal()));
                // IsInvoice is set here, after the due amount, and decides below whether
                // PaymentDetails is parsed.
                AppConstants.estimateBean.setInvoice(obj.optBoolean("IsInvoice"));

                contractbean.setContracttitle(obj.optString("ContractName"));
                contractbean.setContractdesc(obj.optString("ContractDescription"));
                AppConstants.estimateBean.setContraBean(contractbean);

                // parse invoice items
                ArrayList<ItemsBean> invoiceItemslist = new ArrayList<ItemsBean>();
                JSONArray arrayItems = obj.getJSONArray("ItemDetails");

                for (int k = 0; k < arrayItems.length(); k++) {
                    ItemsBean itemBean = new ItemsBean();

                    JSONObject obItems = arrayItems.getJSONObject(k);
                    itemBean.setID(obItems.optString("ID"));
                    itemBean.setItemName(obItems.optString("ItemName"));
                    itemBean.setItemQnty(Double.parseDouble(obItems.optString("ItemQuantity")));
                    itemBean.setItemRate(Double.parseDouble(obItems.optString("ItemRate")));
                    itemBean.setItemSubTotal(itemBean.getItemQnty() * itemBean.getItemRate());
                    itemBean.setItemDesc(obItems.optString("ItemDescription"));

                    JSONArray arrayTaxes = obItems.getJSONArray("Taxes");
                    itemBean.setListTax(dbhelper.GetTaxdata());

                    // mark the stored taxes that apply to this item
                    for (int l = 0; l < arrayTaxes.length(); l++) {
                        JSONObject objItemTax = arrayTaxes.getJSONObject(l);

                        for (int t = 0; t < itemBean.getListTax().size(); t++) {
                            Taxbean taxbean = itemBean.getListTax().get(t);

                            if (objItemTax.optString("ID").equals(taxbean.getTaxId())) {
                                taxbean.setSelected(true);
                                // Logs a line for every comparison, matched or not, so the log
                                // grows with both the reply's and the stored tax counts.
                                Log.e("Tax Selected", "true");
                            } else {
                                Log.e("Tax Selected", "false");
                            }
                        }
                    }

                    for (int t = 0; t < itemBean.getListTax().size(); t++) {

                        Taxbean taxbean = itemBean.getListTax().get(t);
                        if (taxbean.isSelected()) {
                            double test = itemBean.getItemTax();
                            // Uses the same additive percentage as the invoice parser: each
                            // selected tax adds subtotal × rate / 100, so 200.0 at 7.5 adds 15.0.
                            double tax_amount = (itemBean.getItemSubTotal() * taxbean.getTaxRate()) / 100;
                            double total_tax_amount = test + tax_amount;
                            itemBean.setItemTax(total_tax_amount);
                        }

                    }

                    itemBean.setItemTotal(itemBean.getItemTax() + itemBean.getItemSubTotal());
                    invoiceItemslist.add(itemBean);
                }
                AppConstants.estimateBean.setItemsList(invoiceItemslist);

                // Customer is required. By this point the shared bean already holds the new header
                // fields and items, so a missing Customer leaves it partly updated.
                JSONObject jobjCustomerDetails = obj.getJSONObject("Customer");
                customerbean.setCustID(jobjCustomerDetails.optString("ID"));
                customerbean.setCustName(jobjCustomerDetails.optString("InvoiceCust_Name"));
                customerbean.setCustEmail(jobjCustomerDetails.optString("InvoiceCust_Email"));
                customerbean.setCustPhone1(jobjCustomerDetails.optString("InvoiceCust_Mobile"));
                customerbean.setCustPhone2(jobjCustomerDetails.optString("InvoiceCust_Mobile2"));
                customerbean.setCustAddress1(jobjCustomerDetails.optString("InvoiceCust_Address"));
                customerbean.setCustAddress2(jobjCustomerDetails.optString("InvoiceCust_Address2"));
                customerbean.setCustPrivateNotes(jobjCustomerDetails.optString("PrivateNotes"));
                customerbean.setCustCity(jobjCustomerDetails.optString("City"));
                customerbean.setCustState(jobjCustomerDetails.optString("State"));
                customerbean.setCustZipcode(jobjCustomerDetails.optString("InvoiceCust_Zipcode"));
                AppConstants.estimateBean.setCustBean(customerbean);
                // For an invoice, a new payment list replaces the shared bean's list. For a
                // non-invoice, the old payment list is left as it was.
                if (AppConstants.estimateBean.isInvoice()) {
                    // parse payment details
                    ArrayList<PaymentBean> paymentList = new ArrayList<PaymentBean>();
                    JSONArray jsonarrayPayment = obj.getJSONArray("PaymentDetails");
                    if (jsonarrayPayment.length() > 0) {
                        for (int p = 0; p < jsonarrayPayment.length(); p++) {
                            PaymentBean paymentBean = new PaymentBean();
                            JSONObject jobj = jsonarrayPayment.getJSONObject(p);
                            paymentBean.setPaymentID(jobj.optString("PaymentID"));
                            paymentBean.setPaymentType(jobj.optString("PaymentType"));
                            paymentBean.setRefund(jobj.optBoolean("IsRefund"));
                            paymentBean.setRefundable(jobj.optBoolean("IsRefundable"));
                            paymentBean.setTotalAmount(jobj.optDouble("TotalAmount"));
                            paymentBean.setPaymentAmount(jobj.optDouble("Amount"));
                            paymentBean.setPaymentDate(jobj.optString("PaymentDate"));
                            paymentBean.setPaymentCheckNo(jobj.optString("ChequeNo"));
                            AppConstants.estimateBean.setInvoiceDueAmount(Utils.CalculateRemainingAmount(AppConstants.estimateBean.getInvoiceDueAmount(), paymentBean.getPaymentAmount()));
                            paymentList.add(paymentBean);
                        }
                    }

                    AppConstants.estimateBean.setPaymentList(paymentList);
                }
            } else {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles an estimate status-change reply the same way as the delete parsers: true on success,
     * otherwise a Toast with Message.
     */
    public static boolean parseChangeEstimateStatus(Context context, String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.optString("Status");
            String message = jsonObject.optString("Message");
            if (status.equals("true")) {
                return true;

            } else {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Payment reply. On success it copies Result into the shared AppConstants.paymentBean, appends
     * that object to AppConstants.estimateBean's payment list, and subtracts its amount from the
     * due amount: 200.0 due less 50.0 leaves 150.0. Both shared beans and the estimate's payment
     * list must be set up before this runs. A success Toast is shown; a false Status shows Message
     * instead.
     */
    public static boolean parseAddPaymentresponse(Context context, String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.optString("Status");
            String message = jsonObject.optString("Message");
            if (status.equals("true")) {
                JSONObject jsonobjResult = jsonObject.getJSONObject("Result");
                AppConstants.paymentBean.setPaymentID(jsonobjResult.optString("PaymentID"));
                AppConstants.paymentBean.setTotalAmount(jsonobjResult.optDouble("TotalAmount"));
                AppConstants.paymentBean.setPaymentType(jsonobjResult.optString("PaymentType"));
                AppConstants.paymentBean.setPaymentStatus(jsonobjResult.optString("PaymentStatus"));
                AppConstants.paymentBean.setPaymentAmount(jsonobjResult.optDouble("Amount"));
                AppConstants.paymentBean.setRefund(jsonobjResult.optBoolean("IsRefund"));
                AppConstants.paymentBean.setRefundable(jsonobjResult.optBoolean("IsRefundable"));
                AppConstants.paymentBean.setPaymentCheckNo(jsonobjResult.optString("ChequeNo"));
                AppConstants.paymentBean.setPaymentDate(jsonobjResult.optString("PaymentDate"));

                // The shared paymentBean object itself is added, so later changes to
                // AppConstants.paymentBean also show in this list entry unless the field is first
                // pointed at a new bean.
                AppConstants.estimateBean.getPaymentList().add(AppConstants.paymentBean);
                // Plain subtraction: a missing Amount is NaN from optDouble, and that NaN then
                // carries into the due amount.
                AppConstants.estimateBean.setInvoiceDueAmount(AppConstants.estimateBean.getInvoiceDueAmount() - AppConstants.paymentBean.getPaymentAmount());
                Toast.makeText(context, context.getResources().getString(R.string.SucessInserted), Toast.LENGTH_LONG).show();
                return true;
            } else {

                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;

    }

    /**
     * Handles a client deletion reply the same way parseDeleteItem handles its reply.
     */
    public static boolean parseDeleteClient(Context context, String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.optString("Status");
            String message = jsonObject.optString("Message");
            if (status.equals("true")) {
                return true;


            } else {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Handles a tax deletion reply the same way parseDeleteItem does. The stored tax table used
     * for item pricing is not changed here.
     */
    public static boolean parseDeleteTax(Context context, String response) {

        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.optString("Status");
            String message = jsonObject.optString("Message");
            if (status.equals("true")) {
                return true;

            } else {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Job push payload, read from the top level with no Status or Result envelope. Its keys differ
     * from the jobs list: Id, JobTitle, PickUpLocation and JobDate. The status is always set to
     * Assigned and nothing is stored. Malformed JSON returns the new bean without any payload
     * fields.
     */
    public static JobBean parseJobNotificationResponse(String response, Context context) {
        JobBean jobbean = new JobBean();
        try {
            JSONObject object = new JSONObject(response);
            jobbean.setJobId(object.optString("Id"));
            jobbean.setJobTitle(object.optString("JobTitle"));
            jobbean.setJobAddress(object.optString("PickUpLocation"));
            jobbean.setJobDetails(object.optString("Description"));
            jobbean.setPickupLat(object.optString("PickupLatitude"));
            jobbean.setPickupLong(object.optString("PickupLongitude"));
            jobbean.setPhoneNo(object.optString("PhoneNumber"));
            jobbean.setJobStatus("Assigned");
            jobbean.setEstimateHours(object.optString("EstimatedHours"));

            String dateStr = object.optString("JobDate");
            // jobDate is joined as in parseJobResponse, from the DateFormatterJOB date, the
            // R.string.at text and the raw JobTime. Start and end times are not computed for
            // notifications.
            if (dateStr.length() > 0) {

                String formatDate = Utils.DateFormatterJOB(dateStr);
                jobbean.setJobDate(formatDate + " " + context.getResources().getString(R.string.at) + " " + object.optString("JobTime"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jobbean;
    }

    /**
     * Shift push payload without an envelope; WorkerId fills the bean's user id. CreatedOn comes
     * from Utils.DateFormatter(ShiftDate) without the empty check used for the start date. The
     * start date and the date-prefixed times are set only when ShiftDate is non-empty.
     */
    public static CalenderBean parseShiftNotificationResponse(String response) {
        CalenderBean calenderbean = new CalenderBean();
        try {

            JSONObject jobj = new JSONObject(response);
            calenderbean.setID(jobj.optString("ID"));
            calenderbean.setUserId(jobj.optString("WorkerId"));
            calenderbean.setTagID(jobj.optString("TagID"));
            calenderbean.setColor(jobj.optString("Color"));
            calenderbean.setTitle(jobj.optString("Title"));
            calenderbean.setCreatedOn(Utils.DateFormatter(jobj.optString("ShiftDate")));
            String startDate = jobj.optString("ShiftDate");

            if (startDate.length() > 0) {

                String format = Utils.DateFormatter(startDate);
                calenderbean.setStartDate(format);
                calenderbean.setFromTime(format + " " + jobj.optString("FromTime"));
                calenderbean.setToTime(format + " " + jobj.optString("ToTime"));

            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return calenderbean;
    }

    /**
     * Note push payload. It is read like one entry of parseNoteResponse, plus JobTitle, but is not
     * stored in the database. Malformed JSON returns an empty bean.
     */
    public static NotesBean parseNoteNotificationResponse(String response) {
        NotesBean notesbean = new NotesBean();
        try {

            JSONObject jobj = new JSONObject(response);

            notesbean.setNoteid(jobj.optString("ID"));
            notesbean.setJobId(jobj.optString("JobID"));
            notesbean.setDescription(jobj.optString("Description"));
            notesbean.setGroupJobId(jobj.optString("GroupID"));
            notesbean.setKeywords(jobj.optString("Keywords"));
            notesbean.setLocationAddress(jobj.optString("LocationDetail"));
            notesbean.setWorkerName(jobj.optString("WorkerName"));
            notesbean.setIsWOrkerNote(jobj.optString("IsWorkerNote"));
            notesbean.setJobTitle(jobj.optString("JobTitle"));


            setNoteCoordinates(notesbean, jobj);

            notesbean.setNoteStatus(jobj.optString("NoteStatus"));
            try {
                String dateend = jobj.optString("CreatedOn");
                if (!dateend.equals("null") && dateend.length() > 0) {
                    String formatDate = Utils.DateFormatterNotes(dateend);
                    notesbean.setNoteDate(formatDate);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return notesbean;
    }

    /**
     * Items catalogue reply. Status is read with optBoolean, so both a JSON boolean true and the
     * text "true" pass. The server ID goes to the item ID field, not the line ID set by the
     * invoice parsers, and a missing rate or quantity becomes NaN. On a false Status, a generic
     * SomethingwentWrong Toast is shown instead of the server Message.
     */
    public static ArrayList<ItemsBean> parseItemsListingResposne(Context context, String response) {
        ArrayList<ItemsBean> itemsBeanList = new ArrayList<ItemsBean>();
        try {
            JSONObject obj = new JSONObject(response);
            boolean status = obj.optBoolean("Status");
            String message = obj.optString("Message");
            if (status) {
                JSONArray array = obj.getJSONArray("Result");
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject orderList = array.getJSONObject(i);
                        ItemsBean itemBean = new ItemsBean();
                        itemBean.setItemID(orderList.optString("ID"));
                        itemBean.setItemName(orderList.optString("ItemName"));
                        itemBean.setItemDesc(orderList.optString("ItemDescription"));
                        itemBean.setItemRate(orderList.optDouble("ItemRate"));
                        itemBean.setItemQnty(orderList.optDouble("ItemQuantity"));
                        itemsBeanList.add(itemBean);
                    }
                }

            } else {
                Toast.makeText(context, context.getResources().getString(R.string.SomethingwentWrong), Toast.LENGTH_LONG).show();

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return itemsBeanList;
    }

    // Parse Turn into Purchase Order Response
    public static boolean parseTurnintoPurchaseOrder(Context context, String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.optString("Status");
            String message = jsonObject.optString("Message");
            if (status.equals("true")) {
                return true;
            } else {
                Utils.CustomAlertDialog(context, message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Beacon association reply. Returns null both when Status is not true and when parsing fails,
     * so callers must check for null. On success the association fields come from Result and the
     * trip fields from the nested TripDetails, all kept as text.
     */
    public static AssociatedBeaconBean parseGetAssociatedBeaconDetails(String response) {
        AssociatedBeaconBean associatedBeaconBean = new AssociatedBeaconBean();
        try {
            JSONObject mainResponse = new JSONObject(response);
            if (mainResponse.optBoolean("Status")) {
                JSONObject resultJson = mainResponse.getJSONObject("Result");
                associatedBeaconBean.setAssociatedWorkerId(resultJson.optString("AssociatedWorkerId"));
                associatedBeaconBean.setWorkerId(resultJson.optString("WorkerId"));
                associatedBeaconBean.setVehicleId(resultJson.optString("VehicleId"));
                associatedBeaconBean.setDateTimeOfAssociation(resultJson.optString("DateTimeOfAssociation"));
                associatedBeaconBean.setDateTimeOfUnAssociation(resultJson.optString("DateTimeOfUnAssociation"));
                associatedBeaconBean.setAssociationLatitude(resultJson.optString("AssociationLatitude"));
                associatedBeaconBean.setAssociationLongitude(resultJson.optString("AssociationLongitude"));
                associatedBeaconBean.setUnAssociationLatitude(resultJson.optString("UnAssociationLatitude"));
                associatedBeaconBean.setUnAssociationLongitude(resultJson.optString("UnAssociationLongitude"));
                associatedBeaconBean.setBeaconUUID(resultJson.optString("BeaconUUID"));
                associatedBeaconBean.setBeaconMajor(resultJson.optString("BeaconMajor"));
                associatedBeaconBean.setBeaconMinor(resultJson.optString("BeaconMinor"));
                // getJSONObject makes TripDetails required. Without it the catch returns null,
                // even though the association fields were already read.
                JSONObject tripDetails = resultJson.getJSONObject("TripDetails");

                associatedBeaconBean.setTripId(tripDetails.optString("TripId"));
                associatedBeaconBean.setStartDateTime(tripDetails.optString("StartDateTime"));
                associatedBeaconBean.setStartLatitude(tripDetails.optString("StartLatitude"));
                associatedBeaconBean.setStartLongitude(tripDetails.optString("StartLongitude"));
                associatedBeaconBean.setStartNearByAddress(tripDetails.optString("StartNearByAddress"));
                associatedBeaconBean.setFinishDateTime(tripDetails.optString("FinishDateTime"));
                associatedBeaconBean.setFinishLatitude(tripDetails.optString("FinishLatitude"));
                associatedBeaconBean.setFinishLongitude(tripDetails.optString("FinishLongitude"));
                associatedBeaconBean.setFinishNearByAddress(tripDetails.optString("FinishNearByAddress"));
                associatedBeaconBean.setLengthOfTripTime(tripDetails.optString("LengthOfTripTime"));
                associatedBeaconBean.setApproxDistanceOfTrip(tripDetails.optString("ApproxDistanceOfTrip"));
                associatedBeaconBean.setMaxSpeed(tripDetails.optString("MaxSpeed"));
                associatedBeaconBean.setStartAssociationId(tripDetails.optString("StartAssociationId"));
                associatedBeaconBean.setFinishedAssociationId(tripDetails.optString("FinishedAssociationId"));
            } else {
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return associatedBeaconBean;
    }

}
