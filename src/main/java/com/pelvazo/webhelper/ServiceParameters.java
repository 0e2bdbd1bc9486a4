/*
 * Builds the request payloads for the app's web calls in two shapes: ordered lists of Apache
 * NameValuePair for form-style parameters, and JSON text assembled with org.json. The class keeps
 * no fields. Most builders read the signed-in session from AppConstants (userId, groupId,
 * UserName, custBean, estimateBean, contractBean) or from static lists held by the worker
 * adapters, so that state must be filled before a builder runs. Every call creates new containers,
 * and the JSON builders catch their own JSON errors and return a fallback or partly built string
 * rather than throw. Only the unassociated-beacon builder touches the database and writes into its
 * argument.
 */
package com.pelvazo.webhelper;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.util.Log;
import android.widget.EditText;

import com.pelvazo.TurnIntoWorkOrder;
import com.pelvazo.adapter.JobWorkerAdapter;
import com.pelvazo.adapter.SendSMSWorkerAdapter;
import com.pelvazo.bean.AssociatedBeaconBean;
import com.pelvazo.bean.CustomerBean;
import com.pelvazo.bean.Geofencebean;
import com.pelvazo.bean.ItemsBean;
import com.pelvazo.bean.JobBean;
import com.pelvazo.bean.JobStatusBean;
import com.pelvazo.bean.NotesBean;
import com.pelvazo.bean.PaymentBean;
import com.pelvazo.bean.PhotosBean;
import com.pelvazo.bean.RegisterBean;
import com.pelvazo.bean.RouteDataBean;
import com.pelvazo.bean.Taxbean;
import com.pelvazo.bean.WorkerBean;
import com.pelvazo.databasehandler.DatabaseHelper;
import com.pelvazo.utils.AppConstants;
import com.pelvazo.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceParameters {

    /**
     * Returns the language-update body as JSON text. Passing null to JSONObject.put removes the
     * key, so CultureUi and ID never appear in the output and only UserID, Culture and GroupID are
     * sent; Culture is dropped as well when language is null. If a put fails, the exception is
     * printed and the keys added so far are still returned.
     */
    public static String parameterUpdateLanguage(String language) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("UserID", AppConstants.userId);
            jsonBody.put("Culture", language);
            jsonBody.put("CultureUi", null);
            jsonBody.put("GroupID", AppConstants.groupId);
            jsonBody.put("ID", null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonBody.toString();
    }

    /**
     * Builds the login body as JSON text. It mixes caller values (credentials, coordinates, push
     * token, address) with device facts from android.os.Build, the battery level, a device id and
     * app version from Utils, and the session ids from AppConstants. RecordStatus is "1" here, "3"
     * in parameterLogOut and "2" in parameterTracking, which otherwise share most of these keys.
     * On a JSONException the method returns a single space, not an empty string, so a caller
     * testing for emptiness sees a non-empty value.
     */
    public static String LoginParameters(Context activity, String UserName, String Password, String Latitude, String Longitude, String Token, String address) {

        Calendar calendar = Calendar.getInstance();
        // Timestamp in the device's default time zone with millisecond precision: four-digit year,
        // month, day, then hour on a 24-hour clock, minutes, seconds and milliseconds. It is sent
        // as StartDate. Every dated builder in this class rebuilds the same pattern on its own.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        String formattedDate = df.format(calendar.getTime());

        // Registering a null receiver for the sticky ACTION_BATTERY_CHANGED broadcast registers
        // nothing and only returns the last battery intent. EXTRA_LEVEL falls back to -1 when it
        // is absent. The raw level is sent as is, not scaled against EXTRA_SCALE, so a level of 57
        // goes out as 57.
        Intent batteryStatus = activity.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        String jsonString = " ";

        try {
            JSONObject jsonBody = new JSONObject();

            jsonBody.put("UserID", AppConstants.userId);
            jsonBody.put("GroupID", AppConstants.groupId);
            // Counter, VehicleID, devicetypeid and id are fixed strings ("1", "0", "1", "0"), and
            // parameterLogOut and parameterTracking send the same four values.
            jsonBody.put("Counter", "1");
            jsonBody.put("VehicleID", "0");
            jsonBody.put("UserName", UserName);
            jsonBody.put("DeviceModel", Build.MODEL);
            jsonBody.put("DeviceCompanyName", Build.MANUFACTURER);
            jsonBody.put("devicetypeid", "1");
            jsonBody.put("DeviceOS", Build.VERSION.RELEASE);
            jsonBody.put("DeviceToken", Token);
            jsonBody.put("DeviceModelNo", Build.MODEL);
            jsonBody.put("DeviceType", "Android");
            jsonBody.put("Password", Password);
            jsonBody.put("RecordStatus", "1");
            jsonBody.put("Longitude", Longitude);
            // BatteryLevel is put as an int, so the login JSON carries a number here, while the
            // logout and tracking builders send the level as text.
            jsonBody.put("BatteryLevel", level);
            jsonBody.put("StartDate", formattedDate);
            jsonBody.put("id", "0");
            jsonBody.put("UUID", Utils.GetUniqueDeviceId(activity));
            jsonBody.put("Latitude", Latitude);
            jsonBody.put("AppVersion", Utils.App_Version(activity));
            jsonBody.put("LocationAddress", address);
            // IsOffline is the quoted string "false", not a JSON boolean, and UploadedOn is always
            // empty in this body.
            jsonBody.put("IsOffline", "false");
            jsonBody.put("UploadedOn", "");
            jsonString = jsonBody.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonString;
    }

    /**
     * Builds the JSON body that reports a geofence event for the signed-in worker. callon is
     * forwarded untouched as the CallOn number, and the fence id and status are taken from the
     * bean. The method returns an empty string if a put fails.
     */
    public static String parameterGeofence(Geofencebean geofence, int callon) {

        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        String formattedDate = df.format(calendar.getTime());

        String jsonString = "";

        try {
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("WorkerId", AppConstants.userId);
            jsonBody.put("RecordStatus", "1");
            // AvailableStatus mirrors the global pinging flag at the moment the body is built: "0"
            // while AppConstants.isPingingStart is false and "1" once it is true.
            if (!AppConstants.isPingingStart)
                jsonBody.put("AvailableStatus", "0");
            else
                jsonBody.put("AvailableStatus", "1");
            jsonBody.put("ID", "0");
            jsonBody.put("Date", formattedDate);
            jsonBody.put("GeofenceId", geofence.getID());
            jsonBody.put("CallOn", callon);
            jsonBody.put("GeoStatus", geofence.getGeostatus());
            // Date and UniversalDate carry the same local timestamp. Nothing here converts it to
            // UTC.
            jsonBody.put("UniversalDate", formattedDate);

            jsonString = jsonBody.toString();

            // Logs at error level, with the fence id and name concatenated and no separator. It
            // runs only after the body has been built without a JSON error.
            Log.e("Geofence ID", geofence.getID() + geofence.getName());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonString;
    }

    /**
     * Builds the logout request as form pairs. Unlike the login body, the user name, password and
     * push token come from AppConstants (UserName, Password, DEVICE_TOKEN), not from parameters,
     * so call this before those fields are cleared or the pairs carry whatever they then hold.
     * RecordStatus is "3". The key list otherwise matches parameterTracking key for key and in the
     * same order, including the lower-case groupid.
     */
    public static List<NameValuePair> parameterLogOut(Context activity, String Latitude, String Longitude) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        String formattedDate = df.format(calendar.getTime());
        IntentFilter iFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Same sticky-broadcast read as in LoginParameters. The level is turned into text here, so
        // 57 becomes "57", and a missing extra becomes "-1".
        Intent batteryStatus = activity.registerReceiver(null, iFilter);
        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("DeviceModel", Build.MODEL));
        nameValuePairs.add(new BasicNameValuePair("UserID", AppConstants.userId));
        nameValuePairs.add(new BasicNameValuePair("UserName", AppConstants.UserName));
        nameValuePairs.add(new BasicNameValuePair("Password", AppConstants.Password));
        nameValuePairs.add(new BasicNameValuePair("RecordStatus", "3"));
        nameValuePairs.add(new BasicNameValuePair("groupid", AppConstants.groupId));
        nameValuePairs.add(new BasicNameValuePair("Longitude", Longitude));
        nameValuePairs.add(new BasicNameValuePair("BatteryLevel", level + ""));
        nameValuePairs.add(new BasicNameValuePair("DeviceCompanyName", Build.MANUFACTURER));
        nameValuePairs.add(new BasicNameValuePair("id", "0"));
        nameValuePairs.add(new BasicNameValuePair("StartDate", formattedDate));
        nameValuePairs.add(new BasicNameValuePair("UUID", Utils.GetUniqueDeviceId(activity)));
        nameValuePairs.add(new BasicNameValuePair("devicetypeid", "1"));
        nameValuePairs.add(new BasicNameValuePair("Counter", "1"));
        nameValuePairs.add(new BasicNameValuePair("DeviceToken", AppConstants.DEVICE_TOKEN));
        nameValuePairs.add(new BasicNameValuePair("VehicleID", "0"));
        nameValuePairs.add(new BasicNameValuePair("DeviceOS", Build.VERSION.RELEASE));
        nameValuePairs.add(new BasicNameValuePair("Latitude", Latitude));
        nameValuePairs.add(new BasicNameValuePair("DeviceModelNo", Build.MODEL));
        nameValuePairs.add(new BasicNameValuePair("LocationAddress", ""));
        // DeviceNumber repeats the OS release string, so it carries the same value as DeviceOS.
        // LocationAddress, EndDate and UploadedOn are always empty in this list.
        nameValuePairs.add(new BasicNameValuePair("DeviceNumber", Build.VERSION.RELEASE));
        nameValuePairs.add(new BasicNameValuePair("AppVersion", Utils.App_Version(activity)));
        nameValuePairs.add(new BasicNameValuePair("EndDate", ""));
        nameValuePairs.add(new BasicNameValuePair("DeviceType", "Android"));
        nameValuePairs.add(new BasicNameValuePair("IsOffline", "false"));
        nameValuePairs.add(new BasicNameValuePair("UploadedOn", ""));

        return nameValuePairs;
    }

    //Tracking Parameters
    public static List<NameValuePair> parameterTracking(String USerId, String UserName, String password,
                                                        String groupid, String latitude, String longitude, Context activity, int battery) {

        // Tracking pings use the same keys as parameterLogOut, in the same order, but with
        // RecordStatus "2" and an empty DeviceToken. User, group and credentials are passed in
        // instead of read from AppConstants. The battery level is supplied by the caller rather
        // than read from the battery broadcast, and the Context is used only for the device id and
        // app version.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        String formattedDate = df.format(calendar.getTime());

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

        nameValuePairs.add(new BasicNameValuePair("DeviceModel", Build.MODEL));
        nameValuePairs.add(new BasicNameValuePair("UserID", USerId));
        nameValuePairs.add(new BasicNameValuePair("UserName", UserName));
        nameValuePairs.add(new BasicNameValuePair("Password", password));
        nameValuePairs.add(new BasicNameValuePair("RecordStatus", "2"));
        nameValuePairs.add(new BasicNameValuePair("groupid", groupid));
        nameValuePairs.add(new BasicNameValuePair("Longitude", longitude));
        // battery is turned into text as given, so the caller decides its scale, and no range
        // check is made.
        nameValuePairs.add(new BasicNameValuePair("BatteryLevel", battery + ""));
        nameValuePairs.add(new BasicNameValuePair("DeviceCompanyName", Build.MANUFACTURER));
        nameValuePairs.add(new BasicNameValuePair("id", "0"));
        nameValuePairs.add(new BasicNameValuePair("StartDate", formattedDate));
        nameValuePairs.add(new BasicNameValuePair("UUID", Utils.GetUniqueDeviceId(activity)));
        nameValuePairs.add(new BasicNameValuePair("devicetypeid", "1"));
        nameValuePairs.add(new BasicNameValuePair("Counter", "1"));
        nameValuePairs.add(new BasicNameValuePair("DeviceToken", ""));
        nameValuePairs.add(new BasicNameValuePair("VehicleID", "0"));
        nameValuePairs.add(new BasicNameValuePair("DeviceOS", Build.VERSION.RELEASE));
        nameValuePairs.add(new BasicNameValuePair("Latitude", latitude));
        nameValuePairs.add(new BasicNameValuePair("DeviceModelNo", Build.MODEL));
        nameValuePairs.add(new BasicNameValuePair("LocationAddress", ""));
        nameValuePairs.add(new BasicNameValuePair("DeviceNumber", Build.VERSION.RELEASE));
        nameValuePairs.add(new BasicNameValuePair("AppVersion", Utils.App_Version(activity)));
        nameValuePairs.add(new BasicNameValuePair("EndDate", ""));
        nameValuePairs.add(new BasicNameValuePair("DeviceType", "Android"));
        nameValuePairs.add(new BasicNameValuePair("IsOffline", "false"));
        nameValuePairs.add(new BasicNameValuePair("UploadedOn", ""));

        return nameValuePairs;
    }

    //Get Jobs
    public static List<NameValuePair> parameterGetJobs() {
        // Job fetch for the session group and user. Id is fixed at "0", and the keys use
        // lower-case groupId and userId.
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("groupId", AppConstants.groupId));
        nameValuePairs.add(new BasicNameValuePair("userId", AppConstants.userId));
        nameValuePairs.add(new BasicNameValuePair("Id", "0"));
        return nameValuePairs;
    }

    /**
     * Serialises queued job status changes into one JSON array, one object per bean, in list
     * order. An empty list returns null rather than "[]", so callers must test for null before
     * sending. A JSONException on one bean is printed and that bean is left out while the rest are
     * still sent: with three beans where the second fails, the array has two elements. Callers
     * must still handle the declared Exception.
     */
    public static String parameterChangeJobsStatus(Context activity, ArrayList<JobStatusBean> JobArray) throws Exception {
        String jsonString = null;
        if (JobArray.size() > 0) {
            JSONArray mainObj = new JSONArray();
            for (int i = 0; i < JobArray.size(); i++) {
                JobStatusBean jobStatusBean = JobArray.get(i);
                try {
                    JSONObject jsonBody = new JSONObject();
                    // Each entry pairs the bean's job id and job-worker id with the session user.
                    // JobDate and JobStatus are sent in whatever form the bean holds them.
                    jsonBody.put("ID", jobStatusBean.getJobId());
                    jsonBody.put("UserID", AppConstants.userId);
                    jsonBody.put("JobStatus", jobStatusBean.getJobStatus());
                    jsonBody.put("JobDate", jobStatusBean.getJobDate());
                    jsonBody.put("JobWorkerID", jobStatusBean.getJobWorkerId());
                    mainObj.put(jsonBody);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            jsonString = mainObj.toString();
        }
        return jsonString;
    }

    public static List<NameValuePair> parameterGetNotes(String groupJobId) {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("GroupJobId", groupJobId));
        return nameValuePairs;
    }

    /**
     * Note creation as form pairs. The bean's group job id is sent under the key JobID. Latitude,
     * longitude and note date are turned into text by concatenation with "", so 12.5 becomes
     * "12.5" and a null object becomes the text "null".
     */
    public static List<NameValuePair> parameterCreateNote(NotesBean notesBean) {

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("JobID", notesBean.getGroupJobId()));
        nameValuePairs.add(new BasicNameValuePair("Description", notesBean.getDescription()));
        nameValuePairs.add(new BasicNameValuePair("Keywords", notesBean.getKeywords()));
        nameValuePairs.add(new BasicNameValuePair("GroupID", AppConstants.groupId));
        nameValuePairs.add(new BasicNameValuePair("UserID", AppConstants.userId));
        nameValuePairs.add(new BasicNameValuePair("Latitude", notesBean.getLatitude() + ""));
        nameValuePairs.add(new BasicNameValuePair("Longitude", notesBean.getLongitude() + ""));
        nameValuePairs.add(new BasicNameValuePair("CreatedOn", notesBean.getNoteDate() + ""));
        return nameValuePairs;
    }

    //Get Worker forms
    public static List<NameValuePair> parameterForm() {
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // Form list query keyed GroupId and WorkerId, both taken from the session rather than from
        // the caller.
        nameValuePairs.add(new BasicNameValuePair("GroupId", AppConstants.groupId));
        nameValuePairs.add(new BasicNameValuePair("WorkerId", AppConstants.userId));
        return nameValuePairs;
    }

    //Get All Questions
    public static List<NameValuePair> parameterGetFormQuestions(String formID) {
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("FormId", formID));
        return nameValuePairs;
    }


    //Get Pre Shift Change Request
    public static List<NameValuePair> parameterPreShiftChangeRequest() {
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // Pre-shift lookup needs only the session user, under the lower-case key userId.
        nameValuePairs.add(new BasicNameValuePair("userId", AppConstants.userId));
        return nameValuePairs;
    }

    //Shift Change Request
    public static String parameterShiftChangeRequest(String ID, String Comment) {

        // JSON body holding the request ID and comment as passed. A null value is dropped from the
        // object by put, and if a put fails the object built so far is still returned.
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("ID", ID);
            jsonBody.put("Comment", Comment);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonBody.toString();
    }

    //Get PreTimeOffRequest
    public static List<NameValuePair> parameterPreTimeOffRequest() {
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // Needs only the session user, keyed UserID here, while parameterCalender sends the same
        // value keyed userId.
        nameValuePairs.add(new BasicNameValuePair("UserID", AppConstants.userId));
        return nameValuePairs;
    }

    //Time off Request
    public static List<NameValuePair> parameterTimeOffRequest(String FromTime, String ToTime, String StartDate, String EndDate) {
        // Time-off request as form pairs. The four time and date strings are forwarded without
        // parsing or ordering checks, so an end that comes before its start is sent unchanged.
        // Comment is always an empty string.
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("UserID", AppConstants.userId));
        nameValuePairs.add(new BasicNameValuePair("FromTime", FromTime));
        nameValuePairs.add(new BasicNameValuePair("ToTime", ToTime));
        nameValuePairs.add(new BasicNameValuePair("StartDate", StartDate));
        nameValuePairs.add(new BasicNameValuePair("EndDate", EndDate));
        nameValuePairs.add(new BasicNameValuePair("Comment", ""));
        return nameValuePairs;
    }

    //GetCalenderDate
    public static List<NameValuePair> parameterCalender() {
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("userId", AppConstants.userId));
        return nameValuePairs;
    }

    //hours report
    public static List<NameValuePair> parameterHoursReports(String StartDate, String EndDate) {
        // Hours report window for the session user. StartDate and EndDate go out in whatever text
        // form the caller supplies.
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("UserID", AppConstants.userId));
        nameValuePairs.add(new BasicNameValuePair("StartDate", StartDate));
        nameValuePairs.add(new BasicNameValuePair("EndDate", EndDate));
        return nameValuePairs;
    }

    //get All Workers
    public static List<NameValuePair> parameterGetAllWorker() {
        // Worker list query keyed WorkerId and lower-case groupId. GetWorkersparameters sends the
        // same two session values under GroupId and userID.
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("WorkerId", AppConstants.userId));
        nameValuePairs.add(new BasicNameValuePair("groupId", AppConstants.groupId));
        return nameValuePairs;
    }

    //Get foreman entries
    public static List<NameValuePair> parameterGetForemanEntries(String WorkerId, String StartDate) {
        // Here the worker id comes from the caller rather than AppConstants.userId. StartDate is
        // passed through as given.
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("WorkerId", WorkerId));
        nameValuePairs.add(new BasicNameValuePair("StartDate", StartDate));
        return nameValuePairs;
    }

    /**
     * Puts the current contract's title and description. A removed contract (a null contractBean)
     * is sent as a single space in both fields.
     */
    private static void putContract(JSONObject json) throws JSONException {
        // Called by the estimate, estimate-to-invoice, payment and refund builders, so changing
        // these two keys changes all four payloads. The null check means the contract getters are
        // called only when a contract is set.
        if (AppConstants.contractBean == null) {
            json.put("ContractName", " ");
            json.put("ContractDescription", " ");
        } else {
            json.put("ContractName", AppConstants.contractBean.getContracttitle());
            json.put("ContractDescription", AppConstants.contractBean.getContractdesc());
        }
    }

    /**
     * Builds the save-estimate JSON from the global customer and estimate beans plus the passed
     * lists and totals. Customer fields are written flat with Cust_ prefixes, unlike the nested
     * Customer object in the invoice, payment and refund builders. Totals arrive as Double and are
     * stored as text through String.valueOf, so 12.5 becomes "12.5" and a null Double becomes
     * "null". A JSONException yields an empty string, but a null bean or list throws out of the
     * method because only JSONException is caught.
     */
    public static String parameterCreateEstimate(Boolean IsInvoice, ArrayList<ItemsBean> ItemsBeans, ArrayList<ItemsBean> DeletedItemBean,
                                                 ArrayList<PhotosBean> PhotoBeans, ArrayList<PhotosBean> DeletedPhotoBeans, Double subTotal, Double discount, Double tax, Double Total) {

        String jsonString;
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        String formattedDate = df.format(calendar.getTime());

        try {
            JSONObject jsonBody = new JSONObject();

            // ID here is the customer id. The estimate's own id goes under InvID further down.
            jsonBody.put("ID", AppConstants.custBean.getCustID());
            jsonBody.put("Cust_Name", AppConstants.custBean.getCustName());
            jsonBody.put("Cust_Email", AppConstants.custBean.getCustEmail());
            jsonBody.put("Cust_Mobile", AppConstants.custBean.getCustPhone1());
            jsonBody.put("Cust_Mobile2", AppConstants.custBean.getCustPhone2());
            jsonBody.put("Cust_Address", AppConstants.custBean.getCustAddress1());
            jsonBody.put("Cust_Address2", AppConstants.custBean.getCustAddress2());
            jsonBody.put("City", AppConstants.custBean.getCustCity());
            jsonBody.put("State", AppConstants.custBean.getCustState());
            jsonBody.put("Cust_ZipCode", AppConstants.custBean.getCustZipcode());
            jsonBody.put("CreatedBy", AppConstants.userId);
            jsonBody.put("CreatedDate", formattedDate);
            jsonBody.put("PrivateNotes", AppConstants.custBean.getCustPrivateNotes());
            // IsInvoice is a Boolean object, so the Object overload of put is chosen, and a null
            // argument removes the key instead of sending false.
            jsonBody.put("IsInvoice", IsInvoice);
            jsonBody.put("InvID", AppConstants.estimateBean.getEstID());
            // CreatedDate and InvoiceDateTime share the one timestamp taken when the method
            // started.
            jsonBody.put("InvoiceDateTime", formattedDate);
            jsonBody.put("SubTotal", String.valueOf(subTotal));
            jsonBody.put("Discount", String.valueOf(discount));
            jsonBody.put("Tax", String.valueOf(tax));
            jsonBody.put("Total", String.valueOf(Total));
            putContract(jsonBody);
            jsonBody.put("PaymentInTerms", AppConstants.estimateBean.getPaymentInTerms());
            jsonBody.put("DocumentDate", AppConstants.estimateBean.getEstDocumentDate());
            jsonBody.put("EstimateNumber", AppConstants.estimateBean.getEstNumber());
            jsonBody.put("PONumber", AppConstants.estimateBean.getEstPONumber());
            jsonBody.put("Notes", AppConstants.estimateBean.getEstClientNotes());
            jsonBody.put("IsMailSend", AppConstants.estimateBean.isMailSend());
            jsonBody.put("IsCustomerSignature", AppConstants.estimateBean.isClientSign());
            jsonBody.put("IsWorkerSignature", AppConstants.estimateBean.isMySign());
            jsonBody.put("EstimateStatus", AppConstants.estimateBean.getEstStatus());

            // Removed line items are sent by ID only. DeletedItemDetails is always present and
            // holds [] when nothing was deleted.
            JSONArray DeletedObj = new JSONArray();
            if (DeletedItemBean.size() > 0) {
                for (int i = 0; i < DeletedItemBean.size(); i++) {
                    JSONObject childJSONObject1 = new JSONObject();
                    ItemsBean itemsBean = DeletedItemBean.get(i);
                    childJSONObject1.put("ID", DeletedItemBean.get(i).getID());
                    DeletedObj.put(childJSONObject1);
                }
            }
            jsonBody.put("DeletedItemDetails", DeletedObj);

            // Each kept item carries its row ID, ItemId, name, quantity, rate and description,
            // plus the Taxes array built below. The values are put as the bean returns them.
            JSONArray childObj = new JSONArray();
            if (ItemsBeans.size() > 0) {
                for (int i = 0; i < ItemsBeans.size(); i++) {
                    JSONObject childJSONObject = new JSONObject();
                    ItemsBean itemsBean = ItemsBeans.get(i);
                    childJSONObject.put("ID", itemsBean.getID());
                    childJSONObject.put("ItemId", itemsBean.getItemID());
                    childJSONObject.put("ItemName", itemsBean.getItemName());
                    childJSONObject.put("ItemQuantity", itemsBean.getItemQnty());
                    childJSONObject.put("ItemRate", itemsBean.getItemRate());
                    childJSONObject.put("ItemDescription", itemsBean.getItemDesc());
                    JSONArray taxObj = new JSONArray();
                    // Only taxes flagged selected are copied, so an item with three taxes of which
                    // one is selected gets a one-element Taxes array, and an item with none
                    // selected gets []. CreatedBy on each tax is the session user.
                    for (int j = 0; j < itemsBean.getListTax().size(); j++) {
                        JSONObject childJSONObject2 = new JSONObject();
                        Taxbean taxbean = itemsBean.getListTax().get(j);
                        if (taxbean.isSelected()) {
                            childJSONObject2.put("ID", taxbean.getTaxId());
                            childJSONObject2.put("TaxName", taxbean.getTaxname());
                            childJSONObject2.put("TaxValue", taxbean.getTaxRate());
                            childJSONObject2.put("CreatedBy", AppConstants.userId);
                            taxObj.put(childJSONObject2);
                        }
                    }
                    childJSONObject.put("Taxes", taxObj);
                    childObj.put(childJSONObject);
                }
            }
            // Logs the serialised item array at error level. It is reached only if every item and
            // tax put above succeeded.
            Log.e("Message ", "Items :-->" + childObj.toString());
            jsonBody.put("ItemDetails", childObj);

            JSONArray childObj1 = new JSONArray();
            // Kept and deleted attachments use the same four keys, and each photo's own invoice id
            // is sent as InvoiceID. Both arrays are always present, empty when their list is
            // empty.
            for (int i = 0; i < PhotoBeans.size(); i++) {
                JSONObject photoObject = new JSONObject();
                PhotosBean photoBean;
                photoBean = PhotoBeans.get(i);
                photoObject.put("ID", photoBean.getPhotoID());
                photoObject.put("AttachmentPath", photoBean.getPhotoURL());
                photoObject.put("InvoiceID", photoBean.getInvoiceID());
                photoObject.put("Attachment", photoBean.getPhotoName());
                childObj1.put(photoObject);
            }
            jsonBody.put("Attachments", childObj1);

            JSONArray childObj2 = new JSONArray();
            for (int i = 0; i < DeletedPhotoBeans.size(); i++) {
                JSONObject photoObject1 = new JSONObject();
                PhotosBean photoBean;
                photoBean = DeletedPhotoBeans.get(i);
                photoObject1.put("ID", photoBean.getPhotoID());
                photoObject1.put("AttachmentPath", photoBean.getPhotoURL());
                photoObject1.put("InvoiceID", photoBean.getInvoiceID());
                photoObject1.put("Attachment", photoBean.getPhotoName());
                childObj2.put(photoObject1);
            }
            jsonBody.put("DeletedAttachments", childObj2);

            jsonString = jsonBody.toString();
        } catch (JSONException e) {
            jsonString = "";
            e.printStackTrace();
        }
        return jsonString;
    }

    //Get Customer
    public static List<NameValuePair> parameterGetCustomerList() {
        // Customer list request keyed workerId with the session user. parameterGetInvoicesList
        // builds exactly the same single pair.
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("workerId", AppConstants.userId));
        return nameValuePairs;
    }

    //Get Invoices
    public static List<NameValuePair> parameterGetInvoicesList() {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("workerId", AppConstants.userId));
        return nameValuePairs;
    }

    //Registration
    public static List<NameValuePair> Registrationparameters(RegisterBean registerBean) {

        // Sign-up form pairs. Some keys differ from the bean's names: NoOfUsers takes the worker
        // count, GroupName takes the company name and GroupEmail takes the email.
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("FirstName", registerBean.getFirstName()));
        nameValuePairs.add(new BasicNameValuePair("LastName", registerBean.getLastName()));
        nameValuePairs.add(new BasicNameValuePair("NoOfUsers", registerBean.getNoOfWorker()));
        nameValuePairs.add(new BasicNameValuePair("MobileNumber", registerBean.getMobileNumber()));
        nameValuePairs.add(new BasicNameValuePair("GroupName", registerBean.getCompanyName()));
        nameValuePairs.add(new BasicNameValuePair("GroupEmail", registerBean.getEmail()));
        nameValuePairs.add(new BasicNameValuePair("Password", registerBean.getPassword()));
        return nameValuePairs;
    }

    public static List<NameValuePair> ManagersLoginparameters(String Email, String Password) {
        // Manager sign-in sends only email and password. Unlike LoginParameters, it adds no
        // device, battery or location data.
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("Email", Email));
        nameValuePairs.add(new BasicNameValuePair("Password", Password));
        return nameValuePairs;
    }

    //Get Workers
    public static List<NameValuePair> GetWorkersparameters() {
        // GetWorkersparameters and GetWorkerList build identical pairs: GroupId and userID from
        // the session.
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("GroupId", AppConstants.groupId));
        nameValuePairs.add(new BasicNameValuePair("userID", AppConstants.userId));
        return nameValuePairs;
    }

    //GetWorkerList
    public static List<NameValuePair> GetWorkerList() {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("GroupId", AppConstants.groupId));
        nameValuePairs.add(new BasicNameValuePair("userID", AppConstants.userId));
        return nameValuePairs;
    }

    //SendSMS
    public static String SendSMSparameters(String smsBody) {
        // Builds the SMS body from the static SendSMSWorkerAdapter.arrayList, so that list must
        // hold the current selection when this runs. Only workers flagged selected are added, each
        // with its id and mobile number. With none selected, WorkerDetails is []. On a
        // JSONException the result is an empty string.
        String jsonString = "";
        try {
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("GroupId", AppConstants.groupId);
            jsonBody.put("SMSText", smsBody);
            JSONArray childArray = new JSONArray();
            for (int i = 0; i < SendSMSWorkerAdapter.arrayList.size(); i++) {
                JSONObject childJSObject = new JSONObject();
                WorkerBean workerBean = SendSMSWorkerAdapter.arrayList.get(i);
                if (workerBean.isWorkerisSelected()) {
                    childJSObject.put("WorkerID", workerBean.getWorkerID());
                    childJSObject.put("WorkerNumber", workerBean.getWorkerMobile());
                    childArray.put(childJSObject);
                }
            }
            jsonBody.put("WorkerDetails", childArray);
            jsonString = jsonBody.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonString;
    }

    //Get recent location
    public static List<NameValuePair> GetRecentLocationparameters() {
        // Recent locations are asked for the whole group. No user key is sent.
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("groupId", AppConstants.groupId));
        return nameValuePairs;
    }

    //AddTax
    public static List<NameValuePair> AddTaxparameters(String taxname, Double taxvalue) {
        // TaxValue is rendered through String.valueOf, so 7.5 becomes "7.5", 8 becomes "8.0", and
        // a null Double becomes "null". CreatedBy is the session user.
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("TaxName", taxname));
        nameValuePairs.add(new BasicNameValuePair("TaxValue", String.valueOf(taxvalue)));
        nameValuePairs.add(new BasicNameValuePair("CreatedBy", AppConstants.userId));
        return nameValuePairs;
    }

    //GetTaxes
    public static List<NameValuePair> GetTaxesparameters() {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("workerId", AppConstants.userId));
        return nameValuePairs;
    }

    //DeleteAttachments
    public static String DeleteAttachmentsparameter() {
        // Serialises the estimate bean's added-photo list as a bare JSON array, using the same
        // four attachment keys as the estimate builders. An empty list gives "[]", and a
        // JSONException leaves the empty string. The result is also logged at info level.
        String jsonString = "";

        try {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < AppConstants.estimateBean.getAddedPhotoList().size(); i++) {
                JSONObject jsonObject = new JSONObject();
                PhotosBean photoBean = AppConstants.estimateBean.getAddedPhotoList().get(i);
                jsonObject.put("ID", photoBean.getPhotoID());
                jsonObject.put("AttachmentPath", photoBean.getPhotoURL());
                jsonObject.put("InvoiceID", photoBean.getInvoiceID());
                jsonObject.put("Attachment", photoBean.getPhotoName());
                jsonArray.put(jsonObject);
            }
            jsonString = jsonArray.toString();
            Log.i("Request parameters :-->", "" + jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonString;
    }


    //DeleteEstimate
    public static List<NameValuePair> DeleteEstimateparameter(String invId) {

        // Sends the invoice id under InvID. ChangeEstimateToIssuedparameter builds the same single
        // pair.
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("InvID", invId));
        return nameValuePairs;
    }

    //ChangeEstimateToInvoice
    public static String ChangeEstimateToInvoiceparameter(String Status, boolean isInvoice) {


        // Builds the full estimate or invoice JSON from AppConstants.estimateBean and custBean,
        // taking only the status and the invoice flag from the caller. Customer data goes in a
        // nested Customer object with InvoiceCust_ prefixes. The estimate's title id is sent as
        // InvoiceID beside its own ID. A JSONException returns an empty string.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        String formattedDate = df.format(calendar.getTime());

        String jsonString = "";
        try {
            JSONObject jsonObject = new JSONObject();
            JSONObject jsonObject1 = new JSONObject();

            jsonObject1.put("ID", AppConstants.custBean.getCustID());
            jsonObject1.put("InvoiceCust_Name", AppConstants.custBean.getCustName());
            jsonObject1.put("InvoiceCust_Email", AppConstants.custBean.getCustEmail());
            jsonObject1.put("InvoiceCust_Mobile", AppConstants.custBean.getCustPhone1());
            jsonObject1.put("InvoiceCust_Mobile2", AppConstants.custBean.getCustPhone2());
            jsonObject1.put("InvoiceCust_Address", AppConstants.custBean.getCustAddress1());
            jsonObject1.put("InvoiceCust_Address2", AppConstants.custBean.getCustAddress2());
            jsonObject1.put("City", AppConstants.custBean.getCustCity());
            // This builder writes the state key in lower case, while the payment, refund and
            // add-customer builders use State.
            jsonObject1.put("state", AppConstants.custBean.getCustState());
            jsonObject1.put("InvoiceCust_Zipcode", AppConstants.custBean.getCustZipcode());
            jsonObject1.put("CreatedBy", AppConstants.userId);
            jsonObject1.put("CreatedDate", formattedDate);
            jsonObject1.put("PrivateNotes", AppConstants.custBean.getCustPrivateNotes());

            jsonObject.put("Customer", jsonObject1);
            jsonObject.put("IsInvoice", isInvoice);
            jsonObject.put("ID", AppConstants.estimateBean.getEstID());
            jsonObject.put("InvoiceID", AppConstants.estimateBean.getEstTitleID());
            jsonObject.put("InvoiceDateTime", formattedDate);
            // Totals are put as the bean's getters return them, so their JSON type follows those
            // getters. parameterCreateEstimate, by contrast, always sends totals as text.
            jsonObject.put("SubTotal", AppConstants.estimateBean.getEstSubTotal());
            jsonObject.put("Discount", AppConstants.estimateBean.getEstDiscount());
            jsonObject.put("Tax", AppConstants.estimateBean.getEstTax());
            jsonObject.put("Total", AppConstants.estimateBean.getEstTotal());
            putContract(jsonObject);
            jsonObject.put("PaymentInTerms", AppConstants.estimateBean.getPaymentInTerms());
            jsonObject.put("DocumentDate", AppConstants.estimateBean.getEstDocumentDate());
            jsonObject.put("PONumber", AppConstants.estimateBean.getEstPONumber());
            jsonObject.put("Notes", AppConstants.estimateBean.getEstClientNotes());
            // EstimateStatus comes from the Status argument, not from the bean, so the bean's
            // stored status is not sent.
            jsonObject.put("EstimateStatus", Status);

            jsonObject.put("EstimateNumber", AppConstants.estimateBean.getEstNumber());
            jsonObject.put("IsMailSend", AppConstants.estimateBean.isMailSend());
            jsonObject.put("IsCustomerSignature", AppConstants.estimateBean.isClientSign());
            jsonObject.put("IsWorkerSignature", AppConstants.estimateBean.isMySign());
            jsonObject.put("CustomerSignature", AppConstants.estimateBean.getEstClientSignature());
            jsonObject.put("CustomerSignaturePath", AppConstants.estimateBean.getEstClientSignURL());
            jsonObject.put("WorkerSignature", AppConstants.estimateBean.getEstMySignature());
            jsonObject.put("WorkerSignaturePath", AppConstants.estimateBean.getEstMySignURL());

            // DeletedItemDetails is always an empty array here. Of the builders in this class,
            // only parameterCreateEstimate fills it.
            JSONArray jsonArray = new JSONArray();
            jsonObject.put("DeletedItemDetails", jsonArray);

            JSONArray jsonArray1 = new JSONArray();
            if (AppConstants.estimateBean.getItemsList().size() > 0) {
                for (int j = 0; j < AppConstants.estimateBean.getItemsList().size(); j++) {
                    JSONObject jsonObject2 = new JSONObject();
                    ItemsBean itemsBean = AppConstants.estimateBean.getItemsList().get(j);
                    jsonObject2.put("ID", itemsBean.getID());
                    // ItemId is the fixed string "0" for every item in this builder, whereas the
                    // payment and refund builders send each bean's own item id.
                    jsonObject2.put("ItemId", "0");
                    jsonObject2.put("ItemName", itemsBean.getItemName());
                    jsonObject2.put("ItemQuantity", itemsBean.getItemQnty());
                    jsonObject2.put("ItemRate", itemsBean.getItemRate());
                    jsonObject2.put("ItemDescription", itemsBean.getItemDesc());
                    JSONArray jsonArray2 = new JSONArray();
                    for (int i = 0; i < itemsBean.getListTax().size(); i++) {
                        JSONObject jsonObject3 = new JSONObject();
                        Taxbean taxbean = itemsBean.getListTax().get(i);
                        if (taxbean.isSelected()) {
                            jsonObject3.put("ID", taxbean.getTaxId());
                            jsonObject3.put("TaxName", taxbean.getTaxname());
                            jsonObject3.put("TaxValue", taxbean.getTaxRate());
                            jsonObject3.put("CreatedBy", AppConstants.userId);
                            jsonArray2.put(jsonObject3);
                        }
                    }
                    jsonObject2.put("Taxes", jsonArray2);
                    jsonArray1.put(jsonObject2);
                }
            }
            // PaymentDetails depends on the bean's own invoice flag, not on the isInvoice
            // argument. With isInvoice true and the bean's flag false, IsInvoice is sent as true
            // and PaymentDetails is left out.
            if (AppConstants.estimateBean.isInvoice()) {
                JSONArray jsonArray3 = new JSONArray();
                if (AppConstants.estimateBean.getPaymentList().size() > 0) {
                    for (int i = 0; i < AppConstants.estimateBean.getPaymentList().size(); i++) {
                        PaymentBean paymentBean = new PaymentBean();
                        JSONObject jsonObject3 = new JSONObject();
                        paymentBean = AppConstants.estimateBean.getPaymentList().get(i);
                        // Each recorded payment carries its id, type, both refund flags, the total
                        // and paid amounts, the date and the cheque number, all as the bean
                        // returns them.
                        jsonObject3.put("PaymentID", paymentBean.getPaymentID());
                        jsonObject3.put("PaymentType", paymentBean.getPaymentType());
                        jsonObject3.put("IsRefund", paymentBean.isRefund());
                        jsonObject3.put("IsRefundable", paymentBean.isRefundable());
                        jsonObject3.put("TotalAmount", paymentBean.getTotalAmount());
                        jsonObject3.put("Amount", paymentBean.getPaymentAmount());
                        jsonObject3.put("PaymentDate", paymentBean.getPaymentDate());
                        jsonObject3.put("ChequeNo", paymentBean.getPaymentCheckNo());
                        jsonArray3.put(jsonObject3);
                    }
                }
                jsonObject.put("PaymentDetails", jsonArray3);
            }
            jsonObject.put("ItemDetails", jsonArray1);

            JSONArray jsonArray4 = new JSONArray();
            for (int j = 0; j < AppConstants.estimateBean.getPhotoList().size(); j++) {
                JSONObject jsonObject5 = new JSONObject();
                PhotosBean photosBean = AppConstants.estimateBean.getPhotoList().get(j);
                jsonObject5.put("ID", photosBean.getPhotoID());
                jsonObject5.put("AttachmentPath", photosBean.getPhotoURL());
                // InvoiceID on each kept attachment is the estimate's id rather than the photo's
                // stored invoice id. The deleted attachments below keep each photo's own value.
                jsonObject5.put("InvoiceID", AppConstants.estimateBean.getEstID());
                jsonObject5.put("Attachment", photosBean.getPhotoName());
                jsonArray4.put(jsonObject5);
            }
            jsonObject.put("Attachments", jsonArray4);

            JSONArray jsonArray5 = new JSONArray();
            for (int j = 0; j < AppConstants.estimateBean.getDeletedPhotoList().size(); j++) {
                JSONObject jsonObject4 = new JSONObject();
                PhotosBean photosBean = AppConstants.estimateBean.getDeletedPhotoList().get(j);
                jsonObject4.put("ID", photosBean.getPhotoID());
                jsonObject4.put("AttachmentPath", photosBean.getPhotoURL());
                jsonObject4.put("InvoiceID", photosBean.getInvoiceID());
                jsonObject4.put("Attachment", photosBean.getPhotoName());
                jsonArray5.put(jsonObject4);
            }
            jsonObject.put("DeletedAttachments", jsonArray5);


            jsonString = jsonObject.toString();
        } catch (JSONException e) {
            jsonString = "";
            e.printStackTrace();
        }
        return jsonString;
    }

    //Add payment
    public static String AddPaymentparameter(PaymentBean paymentBean, String invId) {

        // Builds a two-part JSON. Payment describes the new payment, and Data carries the whole
        // invoice laid out as in ChangeEstimateToInvoiceparameter, with IsInvoice taken from the
        // bean. invId is written only into the Payment part. A JSONException returns an empty
        // string.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        String formattedDate = df.format(calendar.getTime());

        String jsonString = "";
        try {
            JSONObject jsonObject = new JSONObject();
            JSONObject jsonObject1 = new JSONObject();

            jsonObject1.put("PaymentType", paymentBean.getPaymentType());
            jsonObject1.put("PaymentStatus", paymentBean.getPaymentStatus());
            jsonObject1.put("InvID", invId);
            // Amount is sent as text, so 40.0 becomes "40.0". IsRefund is the text "false", not a
            // JSON boolean. CreatedOn comes from Utils.GetCurrentDateForDocumentDate, not from the
            // timestamp built above.
            jsonObject1.put("Amount", String.valueOf(paymentBean.getPaymentAmount()));
            jsonObject1.put("ChequeNo", paymentBean.getPaymentCheckNo());
            jsonObject1.put("IsRefund", "false");
            jsonObject1.put("PaymentDate", paymentBean.getPaymentDate());
            jsonObject1.put("CreatedOn", Utils.GetCurrentDateForDocumentDate());

            JSONObject jsonObject3 = new JSONObject();
            JSONObject jsonObject2 = new JSONObject();

            jsonObject2.put("ID", AppConstants.custBean.getCustID());
            jsonObject2.put("InvoiceCust_Name", AppConstants.custBean.getCustName());
            jsonObject2.put("InvoiceCust_Email", AppConstants.custBean.getCustEmail());
            jsonObject2.put("InvoiceCust_Mobile", AppConstants.custBean.getCustPhone1());
            jsonObject2.put("InvoiceCust_Mobile2", AppConstants.custBean.getCustPhone2());
            jsonObject2.put("InvoiceCust_Address", AppConstants.custBean.getCustAddress1());
            jsonObject2.put("InvoiceCust_Address2", AppConstants.custBean.getCustAddress2());
            jsonObject2.put("City", AppConstants.custBean.getCustCity());
            jsonObject2.put("State", AppConstants.custBean.getCustState());
            jsonObject2.put("InvoiceCust_Zipcode", AppConstants.custBean.getCustZipcode());
            jsonObject2.put("CreatedBy", AppConstants.userId);
            jsonObject2.put("CreatedDate", formattedDate);
            jsonObject2.put("PrivateNotes", AppConstants.custBean.getCustPrivateNotes());

            jsonObject3.put("Customer", jsonObject2);
            jsonObject3.put("IsInvoice", AppConstants.estimateBean.isInvoice());
            jsonObject3.put("ID", AppConstants.estimateBean.getEstID());
            jsonObject3.put("InvoiceID", AppConstants.estimateBean.getEstTitleID());
            jsonObject3.put("InvoiceDateTime", formattedDate);
            jsonObject3.put("SubTotal", AppConstants.estimateBean.getEstSubTotal());
            jsonObject3.put("Discount", AppConstants.estimateBean.getEstDiscount());
            jsonObject3.put("Tax", AppConstants.estimateBean.getEstTax());
            jsonObject3.put("Total", AppConstants.estimateBean.getEstTotal());
            putContract(jsonObject3);
            jsonObject3.put("PaymentInTerms", AppConstants.estimateBean.getPaymentInTerms());
            jsonObject3.put("DocumentDate", AppConstants.estimateBean.getEstDocumentDate());
            jsonObject3.put("EstimateNumber", AppConstants.estimateBean.getEstNumber());
            jsonObject3.put("PONumber", AppConstants.estimateBean.getEstPONumber());
            jsonObject3.put("Notes", AppConstants.estimateBean.getEstClientNotes());
            jsonObject3.put("IsMailSend", AppConstants.estimateBean.isMailSend());
            jsonObject3.put("IsCustomerSignature", AppConstants.estimateBean.isClientSign());
            jsonObject3.put("IsWorkerSignature", AppConstants.estimateBean.isMySign());
            jsonObject3.put("CustomerSignature", AppConstants.estimateBean.getEstClientSignature());
            jsonObject3.put("CustomerSignaturePath", AppConstants.estimateBean.getEstClientSignURL());
            jsonObject3.put("WorkerSignature", AppConstants.estimateBean.getEstMySignature());
            jsonObject3.put("WorkerSignaturePath", AppConstants.estimateBean.getEstMySignURL());

            JSONArray jsonArray = new JSONArray();
            jsonObject3.put("DeletedItemDetails", jsonArray);

            JSONArray jsonArray1 = new JSONArray();
            if (AppConstants.estimateBean.getItemsList().size() > 0) {
                for (int j = 0; j < AppConstants.estimateBean.getItemsList().size(); j++) {
                    JSONObject jsonObject4 = new JSONObject();
                    ItemsBean itemsBean = AppConstants.estimateBean.getItemsList().get(j);
                    jsonObject4.put("ID", itemsBean.getID());
                    // Unlike ChangeEstimateToInvoiceparameter, the items here keep the bean's own
                    // ItemId.
                    jsonObject4.put("ItemId", itemsBean.getItemID());
                    jsonObject4.put("ItemName", itemsBean.getItemName());
                    jsonObject4.put("ItemQuantity", itemsBean.getItemQnty());
                    jsonObject4.put("ItemRate", itemsBean.getItemRate());
                    jsonObject4.put("ItemDescription", itemsBean.getItemDesc());
                    JSONArray jsonArray2 = new JSONArray();
                    for (int i = 0; i < itemsBean.getListTax().size(); i++) {
                        JSONObject jsonObject6 = new JSONObject();
                        Taxbean taxbean = itemsBean.getListTax().get(i);
                        if (taxbean.isSelected()) {
                            jsonObject6.put("ID", taxbean.getTaxId());
                            jsonObject6.put("TaxName", taxbean.getTaxname());
                            jsonObject6.put("TaxValue", taxbean.getTaxRate());
                            jsonObject6.put("CreatedBy", AppConstants.userId);
                            jsonArray2.put(jsonObject6);
                        }
                    }
                    jsonObject4.put("Taxes", jsonArray2);
                    jsonArray1.put(jsonObject4);
                }
            }
            JSONArray jsonArray4 = new JSONArray();
            for (int j = 0; j < AppConstants.estimateBean.getPhotoList().size(); j++) {
                JSONObject jsonObject5 = new JSONObject();
                PhotosBean photosBean = AppConstants.estimateBean.getPhotoList().get(j);
                jsonObject5.put("ID", photosBean.getPhotoID());
                jsonObject5.put("AttachmentPath", photosBean.getPhotoURL());
                // Attachments here keep each photo's own InvoiceID.
                jsonObject5.put("InvoiceID", photosBean.getInvoiceID());
                jsonObject5.put("Attachment", photosBean.getPhotoName());
                jsonArray4.put(jsonObject5);
            }
            jsonObject3.put("Attachments", jsonArray4);

            JSONArray jsonArray5 = new JSONArray();
            for (int j = 0; j < AppConstants.estimateBean.getDeletedPhotoList().size(); j++) {
                JSONObject jsonObject7 = new JSONObject();
                PhotosBean photosBean = AppConstants.estimateBean.getDeletedPhotoList().get(j);
                jsonObject7.put("ID", photosBean.getPhotoID());
                jsonObject7.put("AttachmentPath", photosBean.getPhotoURL());
                jsonObject7.put("InvoiceID", photosBean.getInvoiceID());
                jsonObject7.put("Attachment", photosBean.getPhotoName());
                jsonArray5.put(jsonObject7);
            }
            jsonObject3.put("DeletedAttachments", jsonArray5);

            // Previously recorded payments are attached only when the bean is an invoice. The new
            // payment appears in the Payment part and is in this list only if the bean's payment
            // list already holds it.
            if (AppConstants.estimateBean.isInvoice()) {
                JSONArray jsonArray3 = new JSONArray();
                if (AppConstants.estimateBean.getPaymentList().size() > 0) {
                    for (int i = 0; i < AppConstants.estimateBean.getPaymentList().size(); i++) {
                        PaymentBean paymentBean1 = new PaymentBean();
                        JSONObject jsonObject8 = new JSONObject();
                        paymentBean1 = AppConstants.estimateBean.getPaymentList().get(i);
                        jsonObject8.put("PaymentID", paymentBean1.getPaymentID());
                        jsonObject8.put("PaymentType", paymentBean1.getPaymentType());
                        jsonObject8.put("IsRefund", paymentBean1.isRefund());
                        jsonObject8.put("IsRefundable", paymentBean1.isRefundable());
                        jsonObject8.put("TotalAmount", paymentBean1.getTotalAmount());
                        jsonObject8.put("Amount", paymentBean1.getPaymentAmount());
                        jsonObject8.put("PaymentDate", paymentBean1.getPaymentDate());
                        jsonObject8.put("ChequeNo", paymentBean1.getPaymentCheckNo());
                        jsonArray3.put(jsonObject8);
                    }
                }
                jsonObject3.put("PaymentDetails", jsonArray3);
            }
            jsonObject3.put("ItemDetails", jsonArray1);
            // The two parts are attached last, so Data already holds ItemDetails and any
            // PaymentDetails. The top-level object has only the keys Payment and Data.
            jsonObject.put("Payment", jsonObject1);
            jsonObject.put("Data", jsonObject3);

            jsonString = jsonObject.toString();
        } catch (JSONException e) {
            jsonString = "";
            e.printStackTrace();
        }
        return jsonString;
    }

    //Add Refund
    public static String AddRefundparameter(PaymentBean paymentBean, String invId) {

        // Same two-part layout as AddPaymentparameter, with these differences: the Payment part
        // adds the existing PaymentID, sets IsRefund to the text "true" and has no CreatedOn. In
        // Data, InvoiceDateTime is the bean's stored estimate date instead of the current time.
        // The current timestamp is still used for the customer's CreatedDate.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        String formattedDate = df.format(calendar.getTime());
        String jsonString = "";
        try {
            JSONObject jsonObject = new JSONObject();
            JSONObject jsonObject1 = new JSONObject();

            jsonObject1.put("PaymentID", paymentBean.getPaymentID());
            jsonObject1.put("PaymentType", paymentBean.getPaymentType());
            jsonObject1.put("PaymentStatus", paymentBean.getPaymentStatus());
            jsonObject1.put("InvID", invId);
            jsonObject1.put("Amount", String.valueOf(paymentBean.getPaymentAmount()));
            jsonObject1.put("ChequeNo", paymentBean.getPaymentCheckNo());
            jsonObject1.put("IsRefund", "true");
            jsonObject1.put("PaymentDate", paymentBean.getPaymentDate());

            JSONObject jsonObject3 = new JSONObject();
            JSONObject jsonObject2 = new JSONObject();

            jsonObject2.put("ID", AppConstants.custBean.getCustID());
            jsonObject2.put("InvoiceCust_Name", AppConstants.custBean.getCustName());
            jsonObject2.put("InvoiceCust_Email", AppConstants.custBean.getCustEmail());
            jsonObject2.put("InvoiceCust_Mobile", AppConstants.custBean.getCustPhone1());
            jsonObject2.put("InvoiceCust_Mobile2", AppConstants.custBean.getCustPhone2());
            jsonObject2.put("InvoiceCust_Address", AppConstants.custBean.getCustAddress1());
            jsonObject2.put("InvoiceCust_Address2", AppConstants.custBean.getCustAddress2());
            jsonObject2.put("City", AppConstants.custBean.getCustCity());
            jsonObject2.put("State", AppConstants.custBean.getCustState());
            jsonObject2.put("InvoiceCust_Zipcode", AppConstants.custBean.getCustZipcode());
            jsonObject2.put("CreatedBy", AppConstants.userId);
            jsonObject2.put("CreatedDate", formattedDate);
            jsonObject2.put("PrivateNotes", AppConstants.custBean.getCustPrivateNotes());

            jsonObject3.put("Customer", jsonObject2);
            jsonObject3.put("IsInvoice", AppConstants.estimateBean.isInvoice());
            jsonObject3.put("ID", AppConstants.estimateBean.getEstID());
            jsonObject3.put("InvoiceID", AppConstants.estimateBean.getEstTitleID());
            jsonObject3.put("InvoiceDateTime", AppConstants.estimateBean.getEstDate());
            jsonObject3.put("SubTotal", AppConstants.estimateBean.getEstSubTotal());
            jsonObject3.put("Discount", AppConstants.estimateBean.getEstDiscount());
            jsonObject3.put("Tax", AppConstants.estimateBean.getEstTax());
            jsonObject3.put("Total", AppConstants.estimateBean.getEstTotal());
            putContract(jsonObject3);
            jsonObject3.put("PaymentInTerms", AppConstants.estimateBean.getPaymentInTerms());
            jsonObject3.put("DocumentDate", AppConstants.estimateBean.getEstDocumentDate());
            jsonObject3.put("EstimateNumber", AppConstants.estimateBean.getEstNumber());
            jsonObject3.put("PONumber", AppConstants.estimateBean.getEstPONumber());
            jsonObject3.put("Notes", AppConstants.estimateBean.getEstClientNotes());
            jsonObject3.put("IsMailSend", AppConstants.estimateBean.isMailSend());
            jsonObject3.put("IsCustomerSignature", AppConstants.estimateBean.isClientSign());
            jsonObject3.put("IsWorkerSignature", AppConstants.estimateBean.isMySign());
            jsonObject3.put("CustomerSignature", AppConstants.estimateBean.getEstClientSignature());
            jsonObject3.put("CustomerSignaturePath", AppConstants.estimateBean.getEstClientSignURL());
            jsonObject3.put("WorkerSignature", AppConstants.estimateBean.getEstMySignature());
            jsonObject3.put("WorkerSignaturePath", AppConstants.estimateBean.getEstMySignURL());

            JSONArray jsonArray = new JSONArray();
            jsonObject3.put("DeletedItemDetails", jsonArray);

            JSONArray jsonArray1 = new JSONArray();
            if (AppConstants.estimateBean.getItemsList().size() > 0) {
                for (int j = 0; j < AppConstants.estimateBean.getItemsList().size(); j++) {
                    JSONObject jsonObject4 = new JSONObject();
                    ItemsBean itemsBean = AppConstants.estimateBean.getItemsList().get(j);
                    jsonObject4.put("ID", itemsBean.getID());
                    jsonObject4.put("ItemId", itemsBean.getItemID());
                    jsonObject4.put("ItemName", itemsBean.getItemName());
                    jsonObject4.put("ItemQuantity", itemsBean.getItemQnty());
                    jsonObject4.put("ItemRate", itemsBean.getItemRate());
                    jsonObject4.put("ItemDescription", itemsBean.getItemDesc());
                    JSONArray jsonArray2 = new JSONArray();
                    for (int i = 0; i < itemsBean.getListTax().size(); i++) {
                        JSONObject jsonObject5 = new JSONObject();
                        Taxbean taxbean = itemsBean.getListTax().get(i);
                        if (taxbean.isSelected()) {
                            jsonObject5.put("ID", taxbean.getTaxId());
                            jsonObject5.put("TaxName", taxbean.getTaxname());
                            jsonObject5.put("TaxValue", taxbean.getTaxRate());
                            jsonObject5.put("CreatedBy", AppConstants.userId);
                            jsonArray2.put(jsonObject5);
                        }
                    }
                    jsonObject4.put("Taxes", jsonArray2);
                    jsonArray1.put(jsonObject4);
                }
            }
            JSONArray jsonArray4 = new JSONArray();
            for (int j = 0; j < AppConstants.estimateBean.getPhotoList().size(); j++) {
                JSONObject jsonObject5 = new JSONObject();
                PhotosBean photosBean = AppConstants.estimateBean.getPhotoList().get(j);
                jsonObject5.put("ID", photosBean.getPhotoID());
                jsonObject5.put("AttachmentPath", photosBean.getPhotoURL());
                jsonObject5.put("InvoiceID", photosBean.getInvoiceID());
                jsonObject5.put("Attachment", photosBean.getPhotoName());
                jsonArray4.put(jsonObject5);
            }
            jsonObject3.put("Attachments", jsonArray4);

            JSONArray jsonArray5 = new JSONArray();
            for (int j = 0; j < AppConstants.estimateBean.getDeletedPhotoList().size(); j++) {
                JSONObject jsonObject6 = new JSONObject();
                PhotosBean photosBean = AppConstants.estimateBean.getDeletedPhotoList().get(j);
                jsonObject6.put("ID", photosBean.getPhotoID());
                jsonObject6.put("AttachmentPath", photosBean.getPhotoURL());
                jsonObject6.put("InvoiceID", photosBean.getInvoiceID());
                jsonObject6.put("Attachment", photosBean.getPhotoName());
                jsonArray5.put(jsonObject6);
            }
            jsonObject3.put("DeletedAttachments", jsonArray5);

            // As in the payment builder, PaymentDetails is present only when the bean is flagged
            // as an invoice, and it lists the bean's payments as they stand.
            if (AppConstants.estimateBean.isInvoice()) {
                JSONArray jsonArray3 = new JSONArray();
                if (AppConstants.estimateBean.getPaymentList().size() > 0) {
                    for (int i = 0; i < AppConstants.estimateBean.getPaymentList().size(); i++) {
                        PaymentBean paymentBean1 = new PaymentBean();
                        JSONObject jsonObject7 = new JSONObject();
                        paymentBean1 = AppConstants.estimateBean.getPaymentList().get(i);
                        jsonObject7.put("PaymentID", paymentBean1.getPaymentID());
                        jsonObject7.put("PaymentType", paymentBean1.getPaymentType());
                        jsonObject7.put("IsRefund", paymentBean1.isRefund());
                        jsonObject7.put("IsRefundable", paymentBean1.isRefundable());
                        jsonObject7.put("TotalAmount", paymentBean1.getTotalAmount());
                        jsonObject7.put("Amount", paymentBean1.getPaymentAmount());
                        jsonObject7.put("PaymentDate", paymentBean1.getPaymentDate());
                        jsonObject7.put("ChequeNo", paymentBean1.getPaymentCheckNo());
                        jsonArray3.put(jsonObject7);
                    }
                }
                jsonObject3.put("PaymentDetails", jsonArray3);
            }
            jsonObject3.put("ItemDetails", jsonArray1);
            jsonObject.put("Payment", jsonObject1);
            jsonObject.put("Data", jsonObject3);

            jsonString = jsonObject.toString();
        } catch (JSONException e) {
            jsonString = "";
            e.printStackTrace();
        }
        return jsonString;
    }

    //DeleteClient
    public static List<NameValuePair> DeleteClientparameter(String custId) {

        // Deletes by customer id under the key CustomerID, while the customer JSON builders send
        // the same id under ID.
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("CustomerID", custId));
        return nameValuePairs;
    }

    //DeleteTax
    public static List<NameValuePair> DeleteTaxparamater(String taxId) {

        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("TaxID", taxId));
        return nameValuePairs;

    }

    //ChangeEstimateToIssued
    public static List<NameValuePair> ChangeEstimateToIssuedparameter(String InvId) {

        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("InvID", InvId));
        return nameValuePairs;
    }

    //quick add job
    public static String parameterQuickAddJob(JobBean jobBean) {
        // Builds the quick-job JSON from the bean plus the session group id. Worker lists each
        // entry of the static JobWorkerAdapter.list_worker that is flagged selected, as an object
        // holding only its ID, and holds [] when none is selected. A JSONException returns an
        // empty string.
        String jsonString;
        try {
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("JobCode", jobBean.getJobCode());
            jsonBody.put("JobTitle", jobBean.getJobTitle());
            jsonBody.put("Description", jobBean.getDescription());
            jsonBody.put("PickUpLatitude", jobBean.getPickupLat());
            jsonBody.put("PickUpLongitude", jobBean.getPickupLong());
            jsonBody.put("PickUpLocation", jobBean.getJobAddress());
            jsonBody.put("EstimatedHours", jobBean.getEstimateHours());
            jsonBody.put("GroupId", AppConstants.groupId);
            jsonBody.put("JobDate", jobBean.getJobDate());
            jsonBody.put("JobTime", jobBean.getJobTime());
            jsonBody.put("MobileNumber", jobBean.getPhoneNo());

            JSONArray childArray = new JSONArray();
            for (int i = 0; i < JobWorkerAdapter.list_worker.size(); i++) {
                JSONObject childJSObject = new JSONObject();
                WorkerBean workerBean = JobWorkerAdapter.list_worker.get(i);
                if (workerBean.isWorkerisSelected()) {
                    childJSObject.put("ID", workerBean.getWorkerID());
                    childArray.put(childJSObject);
                }
            }
            jsonBody.put("Worker", childArray);
            jsonString = jsonBody.toString();
        } catch (JSONException e) {
            jsonString = "";
            e.printStackTrace();
        }
        return jsonString;
    }

    //Turn into work order
    public static String ParameterWorkOrder(JobBean jobBean) {
        // Uses the same job fields and worker list as parameterQuickAddJob, plus the session user
        // as WorkerId and the current estimate's id as EstimateId. It catches every Exception, not
        // only JSON ones, so a null estimate bean or worker list also ends in an empty string.
        String jsonString;
        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("JobCode", jobBean.getJobCode());
            jsonObject.put("JobTitle", jobBean.getJobTitle());
            jsonObject.put("Description", jobBean.getDescription());
            jsonObject.put("PickUpLatitude", jobBean.getPickupLat());
            jsonObject.put("PickUpLongitude", jobBean.getPickupLong());
            jsonObject.put("PickUpLocation", jobBean.getJobAddress());
            jsonObject.put("EstimatedHours", jobBean.getEstimateHours());
            jsonObject.put("GroupId", AppConstants.groupId);
            jsonObject.put("JobDate", jobBean.getJobDate());
            jsonObject.put("JobTime", jobBean.getJobTime());
            jsonObject.put("MobileNumber", jobBean.getPhoneNo());
            jsonObject.put("WorkerId", AppConstants.userId);
            jsonObject.put("EstimateId", AppConstants.estimateBean.getEstID());

            // The attachment is sent only while TurnIntoWorkOrder.CanRemove is false. When it is
            // true, the key is left out entirely.
            if (!TurnIntoWorkOrder.CanRemove)
                jsonObject.put("Attachment", jobBean.getAttachment());

            JSONArray childArray = new JSONArray();
            for (int i = 0; i < JobWorkerAdapter.list_worker.size(); i++) {
                JSONObject childJSObject = new JSONObject();
                WorkerBean workerBean = JobWorkerAdapter.list_worker.get(i);
                if (workerBean.isWorkerisSelected()) {
                    childJSObject.put("ID", workerBean.getWorkerID());
                    childArray.put(childJSObject);
                }
            }
            jsonObject.put("Worker", childArray);
            jsonString = jsonObject.toString();
        } catch (Exception e) {
            jsonString = "";
            e.printStackTrace();
        }
        return jsonString;
    }

    //Get Job List
    public static List<NameValuePair> parameterGetJobList(int page) {

        // The page number goes out as decimal text, so 3 becomes "3". Nothing checks that it is
        // positive.
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("groupId", AppConstants.groupId));
        nameValuePairs.add(new BasicNameValuePair("page", String.valueOf(page)));
        return nameValuePairs;
    }

    //Add Item
    public static List<NameValuePair> paramsAddItem(ItemsBean itemsBean) {
        // The item's ItemID is sent under the key ID. Quantity and rate are turned into text with
        // String.valueOf, so a rate of 2.5 becomes "2.5". workerId is the session user.
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("ID", itemsBean.getItemID()));
        nameValuePairs.add(new BasicNameValuePair("ItemName", itemsBean.getItemName()));
        nameValuePairs.add(new BasicNameValuePair("ItemDescription", itemsBean.getItemDesc()));
        nameValuePairs.add(new BasicNameValuePair("ItemQuantity", String.valueOf(itemsBean.getItemQnty())));
        nameValuePairs.add(new BasicNameValuePair("ItemRate", String.valueOf(itemsBean.getItemRate())));
        nameValuePairs.add(new BasicNameValuePair("workerId", AppConstants.userId));
        return nameValuePairs;
    }

    //Add Customer
    public static String paramsAddCustomer(CustomerBean custBean) {
        // Every field comes from the custBean argument except ID, which is read from
        // AppConstants.custBean. The argument's details are therefore sent under the global bean's
        // id, so the two should describe the same customer. Any exception returns an empty string.
        String jsonString;
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        String formattedDate = df.format(calendar.getTime());
        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("ID", AppConstants.custBean.getCustID());
            jsonObject.put("InvoiceCust_Name", custBean.getCustName());
            jsonObject.put("InvoiceCust_Email", custBean.getCustEmail());
            jsonObject.put("InvoiceCust_Mobile", custBean.getCustPhone1());
            jsonObject.put("InvoiceCust_Mobile2", custBean.getCustPhone2());
            jsonObject.put("InvoiceCust_Address", custBean.getCustAddress1());
            jsonObject.put("InvoiceCust_Address2", custBean.getCustAddress2());
            jsonObject.put("City", custBean.getCustCity());
            jsonObject.put("State", custBean.getCustState());
            jsonObject.put("CreatedBy", AppConstants.userId);
            jsonObject.put("CreatedDate", formattedDate);
            jsonObject.put("InvoiceCust_Zipcode", custBean.getCustZipcode());
            jsonObject.put("PrivateNotes", custBean.getCustPrivateNotes());
            jsonString = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
            jsonString = "";
        }

        return jsonString;
    }

    //Turn into purchase order
    public static String parameterTurnintoPurchaseOrder(String deliveryDate, String shipTo, String special, String note,
                                                        List<EditText> email, ArrayList<ItemsBean> itemsBeans) {
        // Builds purchase-order JSON from the estimate's company name, the session UserName as
        // WorkerEmail, and the caller's delivery date, ship-to and special-instruction text. Each
        // item carries name, quantity, description, dimensions and drop-off location. Emails are
        // read from the given EditText views. Any exception returns an empty string.
        String jsonString;
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        String formattedDate = df.format(calendar.getTime());
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("CompanyName", AppConstants.estimateBean.getCompanyname());
            jsonObject.put("WorkerEmail", AppConstants.UserName);
            jsonObject.put("ShipToAddress", shipTo);
            jsonObject.put("Date", formattedDate);
            jsonObject.put("DeliveryDate", deliveryDate);
            jsonObject.put("SpecialInstructions", special);
            JSONArray childArray = new JSONArray();
            if (itemsBeans.size() > 0) {
                for (int i = 0; i < itemsBeans.size(); i++) {
                    JSONObject childJSObject = new JSONObject();
                    ItemsBean itemsBean = itemsBeans.get(i);
                    childJSObject.put("ItemName", itemsBean.getItemName());
                    childJSObject.put("ItemQuantity", itemsBean.getItemQnty());
                    childJSObject.put("ItemDescription", itemsBean.getItemDesc());
                    childJSObject.put("Dimensions", itemsBean.getDimension());
                    childJSObject.put("DropOffLocation", itemsBean.getDropoffLocation());
                    childArray.put(childJSObject);
                }
            }
            jsonObject.put("Items", childArray);

            JSONArray childArray1 = new JSONArray();
            for (int i = 0; i < email.size(); i++) {
                JSONObject childJSObject = new JSONObject();
                EditText text;
                text = email.get(i);
                // A field's text is kept only when Utils.checkEmailCorrect accepts it, so three
                // fields of which one is rejected give a two-element Emails array.
                if (Utils.checkEmailCorrect(text.getText().toString())) {
                    childJSObject.put("Email", text.getText().toString());
                    childArray1.put(childJSObject);
                }
            }
            jsonObject.put("Emails", childArray1);
            jsonString = jsonObject.toString();

        } catch (Exception e) {
            e.printStackTrace();
            jsonString = "";
        }
        return jsonString;
    }

    //post associate beacon
    public static String GetAssociatedBeaconParameters(AssociatedBeaconBean associatedBeaconBean) {
        // Builds the beacon-association JSON: worker, vehicle, beacon identity (UUID, major,
        // minor), and the time and place of association, with trip id and max speed nested under
        // TripDetails. Values are put as the bean returns them. Any exception gives an empty
        // string.
        String jsonString;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("AssociatedWorkerId", associatedBeaconBean.getAssociatedWorkerId());
            jsonObject.put("DateTimeOfAssociation", associatedBeaconBean.getDateTimeOfAssociation());
            jsonObject.put("AssociationLatitude", associatedBeaconBean.getAssociationLatitude());
            jsonObject.put("AssociationLongitude", associatedBeaconBean.getAssociationLongitude());
            jsonObject.put("BeaconUUID", associatedBeaconBean.getBeaconUUID());
            jsonObject.put("WorkerId", associatedBeaconBean.getWorkerId());
            jsonObject.put("VehicleId", associatedBeaconBean.getVehicleId());
            jsonObject.put("BeaconMajor", associatedBeaconBean.getBeaconMajor());
            jsonObject.put("BeaconMinor", associatedBeaconBean.getBeaconMinor());

            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("TripId", associatedBeaconBean.getTripId());
            jsonObject1.put("MaxSpeed", associatedBeaconBean.getMaxSpeed());

            jsonObject.put("TripDetails", jsonObject1);
            jsonString = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
            jsonString = "";
        }
        return jsonString;
    }

    public static String GetUnAssociatedBeaconParameters(Context context, AssociatedBeaconBean associatedBeaconBean) {
        // Before building, the trip's approximate distance is read from the local database and
        // stored in the caller's bean as text, so the bean changes even if serialisation then
        // fails. This read sits outside the try, so an error from it reaches the caller instead of
        // becoming an empty string.
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        associatedBeaconBean.setApproxDistanceOfTrip(String.valueOf(dbHelper.GetApproxDistanceOfTrip(associatedBeaconBean.getTripId())));

        String jsonString;
        try {
            JSONObject jsonObject = new JSONObject();
            // Same fields as GetAssociatedBeaconParameters, plus the un-association time and
            // coordinates.
            jsonObject.put("AssociatedWorkerId", associatedBeaconBean.getAssociatedWorkerId());
            jsonObject.put("DateTimeOfAssociation", associatedBeaconBean.getDateTimeOfAssociation());
            jsonObject.put("DateTimeOfUnAssociation", associatedBeaconBean.getDateTimeOfUnAssociation());
            jsonObject.put("AssociationLatitude", associatedBeaconBean.getAssociationLatitude());
            jsonObject.put("AssociationLongitude", associatedBeaconBean.getAssociationLongitude());
            jsonObject.put("UnAssociationLatitude", associatedBeaconBean.getUnAssociationLatitude());
            jsonObject.put("UnAssociationLongitude", associatedBeaconBean.getUnAssociationLongitude());
            jsonObject.put("BeaconUUID", associatedBeaconBean.getBeaconUUID());
            jsonObject.put("WorkerId", associatedBeaconBean.getWorkerId());
            jsonObject.put("VehicleId", associatedBeaconBean.getVehicleId());
            jsonObject.put("BeaconMajor", associatedBeaconBean.getBeaconMajor());
            jsonObject.put("BeaconMinor", associatedBeaconBean.getBeaconMinor());

            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("TripId", associatedBeaconBean.getTripId());
            jsonObject1.put("MaxSpeed", associatedBeaconBean.getMaxSpeed());

            // ApproxDistanceOfTrip goes at the top level, beside TripDetails rather than inside
            // it.
            jsonObject.put("ApproxDistanceOfTrip", associatedBeaconBean.getApproxDistanceOfTrip());
            jsonObject.put("TripDetails", jsonObject1);
            jsonString = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
            jsonString = "";
        }
        return jsonString;
    }

    //update route data parameters
    public static String paramsGetUpdateRouteData(ArrayList<RouteDataBean> routeDataBeanArrayList) {
        // Serialises buffered route samples into one JSON array in list order. Each entry holds
        // position, speed, direction, nearby-beacon, trip and driving-event fields copied as the
        // bean returns them. An empty list gives "[]", and a JSONException gives an empty string.
        String jsonString = "";
        try {
            JSONArray childArray = new JSONArray();
            for (int i = 0; i < routeDataBeanArrayList.size(); i++) {
                RouteDataBean routeDataBean = routeDataBeanArrayList.get(i);
                JSONObject childJSObject = new JSONObject();
                childJSObject.put("Latitude", routeDataBean.getLatitude());
                childJSObject.put("Longitude", routeDataBean.getLongitude());
                childJSObject.put("Speed", routeDataBean.getSpeed());
                childJSObject.put("DifferenceInSpeed", routeDataBean.getDifferenceInSpeed());
                childJSObject.put("DirectionOfTravel", routeDataBean.getDirectionOfTravel());
                childJSObject.put("BeaconWithin3Meter", routeDataBean.getBeaconWithin3Meter());
                childJSObject.put("IdBeaconWithin3Meter", routeDataBean.getIdBeaconWithin3Meter());
                childJSObject.put("AssociatedStatus", routeDataBean.getAssociatedStatus());
                // NearByLatitude and NearByLongitude repeat the sample's own latitude and
                // longitude.
                childJSObject.put("NearByLatitude", routeDataBean.getLatitude());
                childJSObject.put("NearByLongitude", routeDataBean.getLongitude());
                childJSObject.put("IsNewTrip", routeDataBean.getIsNewTrip());
                childJSObject.put("IsTripFinished", routeDataBean.getIsTripFinished());
                childJSObject.put("TripId", routeDataBean.getTripId());
                childJSObject.put("IsHardBraking", routeDataBean.getIsHardBraking());
                childJSObject.put("IsHardAcceleration", routeDataBean.getIsHardAcceleration());
                childJSObject.put("IsInCompleteStop", routeDataBean.getIsInCompleteStop());
                childJSObject.put("IsIdle", routeDataBean.getIsIdle());
                childJSObject.put("IsEngineOn", routeDataBean.getIsEngineOn());
                childJSObject.put("IsAssociated", routeDataBean.getIsAssociated());
                childJSObject.put("IsAssociationChanged", routeDataBean.getIsAssociationChanged());

                // only the last entry of the batch is flagged as read
                if (i == routeDataBeanArrayList.size() - 1) {
                    // For a batch of three, entries 0 and 1 get "false" and entry 2 gets "true",
                    // and a one-sample batch sends "true". The flag is text, not a JSON boolean.
                    childJSObject.put("IsDataRead", "true");
                } else {
                    childJSObject.put("IsDataRead", "false");
                }

                childJSObject.put("AssociatedWorkerId", routeDataBean.getAssociatedWorkerId());
                childJSObject.put("CreatedOn", routeDataBean.getCreatedOn());

                childArray.put(childJSObject);
            }
            jsonString = childArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonString;
    }
}
