/*
 * Keeps the app's offline data in one SQLite database: device and location records for the user,
 * jobs with their status history, notes, queued images, taxes, contracts, time zones and recorded
 * route points. The helper creates all nine tables on first open, and it drops and rebuilds them
 * when the stored version is older than DATABASE_VERSION. Most methods open the database
 * themselves, do one piece of work, map any cursor rows into the bean classes and close it again.
 * Several tables serve as upload queues. Route points and user rows carry a '0'/'1' flag that a
 * fetch-ids, upload, mark-done sequence moves forward, notes use an isNew flag the same way, and
 * image and job status rows are deleted once the caller hands back what it sent.
 */
package com.pelvazo.databasehandler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.pelvazo.bean.Contractbean;
import com.pelvazo.bean.ImageBean;
import com.pelvazo.bean.JobBean;
import com.pelvazo.bean.JobStatusBean;
import com.pelvazo.bean.NotesBean;
import com.pelvazo.bean.RouteDataBean;
import com.pelvazo.bean.Taxbean;
import com.pelvazo.bean.TimeZoneBean;
import com.pelvazo.bean.UserTableBean;
import com.pelvazo.utils.AppConstants;
import com.pelvazo.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Every table, column and query string is built from the constants below, so a name is changed in
 * one place. A schema edit only reaches installed copies when DATABASE_VERSION goes up, because
 * the framework runs onCreate just for a new file and onUpgrade just for an older version.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    // Database Version
    public static final int DATABASE_VERSION = 4;

    // Database Name
    public static final String DATABASE_NAME = "PelvaZoApp2.db";

    // UserTable table name
    private static final String USER_TABLE_NAME = "USERTABLE";

    // JobTable table Name
    private static final String JOB_TABLE_NAME = "JOBTABLE";

    // JobStatusTable table Name
    private static final String JOBSTATUS_TABLE_NAME = "JOBSTATUSTABLE";

    // Note table Name
    private static final String NOTE_TABLE_NAME = "NOTETABLE";

    // Image table Name
    private static final String IMAGE_TABLE_NAME = "IMAGETABLE";

    // Tax table Name
    private static final String TAX_TABLE_NAME = "TAXTABLE";

    // Contract table Name
    private static final String CONTRACT_TABLE_NAME = "CONTRACTTABLE";

    // TimeZone table Name
    private static final String TIMEZONE_TABLE_NAME = "TIMEZONETABLE";

    // RouteDataTable table Name
    private static final String ROUTE_DATA_TABLE_NAME = "ROUTEDATATABLE";

    // UserTable Table Columns names
    private static final String KEY_USERTABLE_ID = "U_Id";
    /**
     * Each constant is the literal column name used in CREATE TABLE and read back with
     * getColumnIndex, so the string itself (for example "BetteryLevel") is the schema. Changing
     * one alters only freshly created databases unless DATABASE_VERSION is raised; older files
     * would keep the old column and lookups by the new name would fail.
     */
    private static final String KEY_DEVICEMODEL = "DeviceModel";
    private static final String KEY_USERID = "Userid";
    private static final String KEY_USERNAME = "Username";
    private static final String KEY_PASSWORD = "Password";
    private static final String KEY_RECORDSTATUS = "RecordStatus";
    private static final String KEY_GROUPID = "Groupid";
    private static final String KEY_lONGITUDE = "Longitude";
    private static final String KEY_LATITUDE = "Latitude";
    private static final String KEY_BATTERYLEVEL = "BetteryLevel";
    private static final String KEY_DEVICECOMPANYNAME = "DeviceCompanyName";
    /**
     * The plain "id" column is a separate TEXT field, not the U_Id row key that GetUserIds and
     * UpdateIsuploadStatus work with.
     */
    private static final String KEY_SIMPLEID = "id";
    private static final String KEY_STARTDATE = "StartDate";
    private static final String KEY_UUID = "UUID";
    private static final String KEY_DEVICETYPEID = "DevicetypeID";
    private static final String KEY_COUNTER = "Counter";
    private static final String KEY_DEVICETOKEN = "DeviceToken";
    private static final String KEY_VEHICLEID = "VehicleId";
    private static final String KEY_DEVICEOS = "DeviceOs";
    private static final String KEY_DEVICEMODELNO = "DeviceModelNo";
    private static final String KEY_LOCATIONADDRESS = "LocationAddress";
    private static final String KEY_KLLDEVICENUMBER = "KLLDeviceNumber";
    private static final String KEY_ENDDATE = "EndDate";
    private static final String KEY_DEVICETYPE = "Devicetype";
    private static final String KEY_ISOFFLINE = "Isoffline";
    /**
     * Created with DEFAULT '0' and never set by AddUser, so each new row starts at '0'. GetUserIds
     * collects '0' rows, UpdateIsuploadStatus turns them to '1', and DeleteUploadedData removes
     * the '1' rows.
     */
    private static final String KEY_ISUPLOAD = "Isupload";


    // JobTable Table Columns names
    private static final String KEY_ID = "Jobid";
    private static final String KEY_JOBNAME = "Jobname";
    private static final String KEY_JOBDESC = "Jobdesc";
    private static final String KEY_JOBTIME = "Jobtime";
    private static final String KEY_JOBDATE = "Jobdate";
    private static final String KEY_PICKUPLAT = "Pickuplat";
    private static final String KEY_PICKUPLNG = "Pickuplng";
    private static final String KEY_PICKUPLOC = "Pickuploc";
    /**
     * Despite the "date" names, AddJobs fills these two from its jobStartTime and jobEndTime
     * arguments, and getAllData returns them through setJobStartTime and setJobEndTime.
     */
    private static final String KEY_JOBSTARTDATE = "Jobstartdate";
    private static final String KEY_JOBENDDATE = "Jobenddate";
    /**
     * Jobstatus appears in three tables. The job table holds the word written by ChangeJobStatus,
     * the job status table holds queued values from AddJobStatus, and the image table records the
     * status passed to AddImage.
     */
    private static final String KEY_JOBSTATUS = "Jobstatus";
    private static final String KEY_JOBWORKERID = "Jobworkerid";
    private static final String KEY_JOBESTIMATEHOURS = "JobEstimateHours";
    private static final String KEY_JOBATTACHMENTS = "JobAttachments";
    public static final String KEY_PHONENO = "Phoneno";

    // JobStatusTable Table Columns names
    private static final String KEY_JOBSTATUSID = "Jobstatusid";

    // Note Table Columns names
    private static final String KEY_NOTE_ID = "ID";
    /**
     * Noteid is the number given to AddNote. AddNewNote stores 0 here, and GetAllNotes sorts on
     * it.
     */
    private static final String KEY_NOTEID = "Noteid";
    private static final String KEY_NOTEDESC = "Notedescription";
    private static final String KEY_NOTEKEYWORD = "Notekeyword";
    private static final String KEY_NOTEISGENERAL = "isGeneral";
    private static final String KEY_NOTEISREAD = "isRead";
    private static final String KEY_NOTECREATEDON = "Createdon";
    private static final String KEY_NOTECREATEDBY = "Createdby";
    private static final String KEY_NOTELOCATIONDETAILS = "Locationdetails";
    /**
     * The note, image, route and user tables all reuse the strings "Latitude" and "Longitude";
     * each is a separate column inside its own table.
     */
    private static final String KEY_NOTELATITUDE = "Latitude";
    private static final String KEY_NOTELONGITUDE = "Longitude";
    /**
     * Holds the text 'true' or 'false'. GetNewNotes picks the 'true' rows, UpdateIsNewStatus
     * switches sent ones to 'false', and DeleteNotes removes the 'false' ones.
     */
    private static final String KEY_ISNEW = "isNew";
    private static final String KEY_WORKERNAME = "WorkerName";
    private static final String KEY_ISWORKERNOTE = "isWorkerNote";

    // Image Table Columns names
    private static final String KEY_IMAGE_ID = "ID";
    private static final String KEY_IMAGEPATH = "ImagePath";
    private static final String KEY_TAGS = "Tags";
    /**
     * AddImage fills this from AppConstants.UserOnlineStatusId rather than from a parameter, so it
     * records whatever that shared field holds at insert time.
     */
    private static final String KEY_USERONLINESTATUSID = "UserOnlineStatusId";
    private static final String KEY_IMAGEUPLOADEDON = "UploadedOn";
    private static final String KEY_IMAGELATITUDE = "Latitude";
    private static final String KEY_IMAGELONGITUDE = "Longitude";

    // Tax Table Columns names
    private static final String KEY_TAX_ID = "TaxId";
    private static final String KEY_TAX_NAME = "TaxName";
    private static final String KEY_TAX_RATE = "TaxRate";

    // Contract Table Columns names
    private static final String KEY_CONTRACT_ID = "Contractid";
    private static final String KEY_CONTRACT_TITLE = "Contracttitle";
    private static final String KEY_CONTRACT_DESC = "Contractdescription";

    // TimeZone Table Columns names
    private static final String KEY_TZ_ID = "ID";
    /**
     * The time zone ID beside this column is an INTEGER PRIMARY KEY filled from the id that
     * AddTimeZoneData parses.
     */
    private static final String KEY_TZ_NAME = "TimeZone";

    // Route Data Table Columns names
    private static final String KEY_ROUTE_ID = "RouteId";
    /**
     * Every route column apart from RouteId is declared TEXT, including flags, speeds and
     * distances, so values are kept exactly as the strings passed to AddRouteDataTable.
     */
    private static final String KEY_ROUTE_LATITUDE = "Latitude";
    private static final String KEY_ROUTE_LONGITUDE = "Longitude";
    private static final String KEY_ROUTE_SPEED = "Speed";
    private static final String KEY_DIFFERENCE_IN_SPEED = "DifferenceInSpeed";
    private static final String KEY_ROUTE_DIRECTIONOFTRAVEL = "DirectionofTravel";
    private static final String KEY_ROUTE_BEACONRANGEIN3METER = "BeaconRangeIn3Meter";
    private static final String KEY_ROUTE_BEACONRANGEIN3METERID = "BeaconRangeIn3MeterId";
    private static final String KEY_ROUTE_ASSOCIATEDSTATUS = "AssociatedStatus";
    private static final String KEY_ROUTE_ISTRIPFINISHED = "IsTripFinished";
    private static final String KEY_ROUTE_TRIPID = "TripId";
    private static final String KEY_ROUTE_ISHANDBREAKING = "IsHardBreaking";
    private static final String KEY_ROUTE_ISHARDACCELERATION = "IsHardAcceleration";
    private static final String KEY_ROUTE_ISINCOMPLETESTOP = "IsInCompleteStop";
    private static final String KEY_ROUTE_ISIDLE = "IsIdle";
    private static final String KEY_ROUTE_ISENGINEON = "IsEngineOn";
    private static final String KEY_ROUTE_ISASSOCIATED = "IsAssociated";
    private static final String KEY_ROUTE_ISASSOCIATIONCHANGED = "IsAssociationChanged";
    private static final String KEY_ROUTE_ISDATAREAD = "IsDataRead";
    private static final String KEY_ROUTE_ASSOCIATEDWORKERID = "AssociatedWorkerId";
    private static final String KEY_ROUTE_CREATEDON = "CreatedOn";
    private static final String KEY_ROUTE_ISNEWTRIP = "IsNewTrip";
    /**
     * The constant name and the column name differ: the column is "LocationDistance", which holds
     * the distance passed to AddRouteDataTable and is summed per trip by GetApproxDistanceOfTrip.
     */
    private static final String KEY_ROUTE_DISTANCEDIFFERENCE = "LocationDistance";
    /**
     * GetRouteDataList and GetRouteIDs select only rows whose value is exactly '0', and
     * UpdateIsSynchedStatus sets '1'. A row stored with any other value never takes part in the
     * sync.
     */
    private static final String KEY_ROUTE_ISSYNCHED = "isSynced";

    /**
     * Opens or creates the file named DATABASE_NAME at DATABASE_VERSION with the default cursor
     * factory. Nothing touches the disk until the first getReadableDatabase or getWritableDatabase
     * call, and that is when onCreate or onUpgrade runs.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }

    /**
     * Runs once for a fresh file, inside the transaction SQLiteOpenHelper opens for it, so if one
     * CREATE TABLE fails none of the tables are kept. User, job status, note, image, contract and
     * route keys use AUTOINCREMENT. Jobid, TaxId and the time zone ID are plain INTEGER PRIMARY
     * KEYs that take the value the caller supplies.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_USERS_TABLE = "CREATE TABLE " + USER_TABLE_NAME + "("
                + KEY_USERTABLE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_DEVICEMODEL + " TEXT,"
                 + KEY_USERID + " TEXT,"
                + KEY_USERNAME + " TEXT," + KEY_PASSWORD + " TEXT," + KEY_RECORDSTATUS + " TEXT,"
                + KEY_GROUPID + " TEXT," + KEY_LATITUDE + " TEXT,"
                + KEY_lONGITUDE + " TEXT," + KEY_BATTERYLEVEL + " TEXT," + KEY_DEVICECOMPANYNAME + " TEXT,"
                + KEY_SIMPLEID + " TEXT," + KEY_STARTDATE + " TEXT," + KEY_UUID + " TEXT,"
                + KEY_DEVICETYPEID + " TEXT," + KEY_COUNTER + " TEXT," + KEY_DEVICETOKEN + " TEXT,"
                + KEY_VEHICLEID + " TEXT," + KEY_DEVICEOS + " TEXT," + KEY_DEVICEMODELNO + " TEXT,"
                + KEY_LOCATIONADDRESS + " TEXT," + KEY_KLLDEVICENUMBER + " TEXT,"
                + KEY_ENDDATE + " TEXT," + KEY_DEVICETYPE + " TEXT," + KEY_ISOFFLINE + " TEXT,"
                + KEY_ISUPLOAD + " TEXT DEFAULT '0'" + ")";
        Log.e("User table Request :", CREATE_USERS_TABLE);

        db.execSQL(CREATE_USERS_TABLE);

        // Jobid has no AUTOINCREMENT because AddJobs always supplies the parsed job id, so a
        // second insert with the same id conflicts and is dropped.
        String CREATE_JOBS_TABLE =
                "CREATE TABLE " + JOB_TABLE_NAME + "("
                        + KEY_ID + " INTEGER PRIMARY KEY," + KEY_GROUPID + " TEXT,"
                        + KEY_JOBNAME + " TEXT," + KEY_JOBDESC + " TEXT,"
                        + KEY_JOBTIME + " TEXT," + KEY_JOBDATE + " TEXT,"
                        + KEY_PICKUPLAT + " TEXT," + KEY_PICKUPLNG + " TEXT,"
                        + KEY_PICKUPLOC + " TEXT," + KEY_PHONENO + " TEXT,"+ KEY_JOBSTARTDATE + " TEXT,"
                        + KEY_JOBENDDATE + " TEXT," + KEY_JOBSTATUS + " TEXT,"
                        + KEY_JOBWORKERID + " TEXT," + KEY_JOBESTIMATEHOURS + " TEXT,"
                        + KEY_JOBATTACHMENTS + " TEXT" + ")";
        Log.e("Job table Request :", CREATE_JOBS_TABLE);

        db.execSQL(CREATE_JOBS_TABLE);

        // "Job_id" is written as a literal here and in AddJobStatus, getAllJobStatusRecords and
        // DeleteJobStatusOperations, so all four must change together. SQLite checks the FOREIGN
        // KEY clause only when foreign key support is switched on for the connection.
        String CREATE_JOBSTATUS_TABLE = "CREATE TABLE " + JOBSTATUS_TABLE_NAME + "("
                + KEY_JOBSTATUSID + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_JOBSTATUS + " TEXT,"
                + KEY_USERID + " TEXT," + KEY_JOBDATE + " TEXT," + KEY_JOBWORKERID + " TEXT,"
                + "Job_id" + " INTEGER, " + "FOREIGN KEY (" + "Job_id" + ") REFERENCES " + JOB_TABLE_NAME
                + " (" + KEY_ID + ")" + ")";
        Log.e("Job status table Req:", CREATE_JOBSTATUS_TABLE);

        db.execSQL(CREATE_JOBSTATUS_TABLE);

        // Besides its own AUTOINCREMENT ID and Noteid, the note table stores the job reference as
        // TEXT under the job table's "Jobid" name, and GetAllNotes matches that text against the
        // job id string.
        String CREATE_NOTES_TABLE = "CREATE TABLE " + NOTE_TABLE_NAME + "("
                + KEY_NOTE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_NOTEID + " INTEGER,"
                + KEY_ID + " TEXT," + KEY_NOTEDESC + " TEXT," + KEY_NOTEKEYWORD + " TEXT,"
                + KEY_NOTEISGENERAL + " TEXT," + KEY_NOTEISREAD + " TEXT," + KEY_NOTECREATEDON + " TEXT,"
                + KEY_NOTECREATEDBY + " TEXT," + KEY_NOTELOCATIONDETAILS + " TEXT," + KEY_GROUPID + " TEXT,"
                + KEY_USERID + " TEXT," + KEY_NOTELATITUDE + " TEXT," + KEY_NOTELONGITUDE + " TEXT,"+ KEY_ISNEW + " TEXT," + KEY_WORKERNAME + " TEXT," +  KEY_ISWORKERNOTE + " TEXT" + ")";
        Log.e("Note table Request :", CREATE_NOTES_TABLE);
        db.execSQL(CREATE_NOTES_TABLE);


        // Image rows form a queue. The AUTOINCREMENT ID grows with each AddImage call, so the
        // ascending order in GetImageFromImageTable returns the earliest image still stored.
        String CREATE_IMAGE_TABLE = "CREATE TABLE " + IMAGE_TABLE_NAME + "("
                + KEY_IMAGE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_IMAGEPATH + " TEXT,"
                + KEY_ID + " TEXT," + KEY_JOBSTATUS + " TEXT," + KEY_TAGS + " TEXT,"
                + KEY_IMAGELATITUDE + " TEXT," + KEY_IMAGELONGITUDE + " TEXT," + KEY_USERONLINESTATUSID + " TEXT,"
                + KEY_IMAGEUPLOADEDON + " TEXT" + ")";
        Log.e("Image table Request : ", CREATE_IMAGE_TABLE);
        db.execSQL(CREATE_IMAGE_TABLE);


        // TaxRate is TEXT here. GetTaxdata reads it with getDouble, which has SQLite convert the
        // stored text, so "7.5" becomes 7.5.
        String CREATE_TAX_TABLE = "CREATE TABLE " + TAX_TABLE_NAME + "("
                + KEY_TAX_ID + " INTEGER PRIMARY KEY," + KEY_TAX_NAME + " TEXT,"
                + KEY_TAX_RATE + " TEXT" + ")";
        Log.e("Tax table Request : ", CREATE_TAX_TABLE);

        db.execSQL(CREATE_TAX_TABLE);

        String CREATE_CONTRACT_TABLE =
                "CREATE TABLE " + CONTRACT_TABLE_NAME + "("
                        + KEY_CONTRACT_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_CONTRACT_TITLE + " TEXT,"
                        + KEY_CONTRACT_DESC + " TEXT" + ")";
        Log.e("Contract table Req :", CREATE_CONTRACT_TABLE);

        db.execSQL(CREATE_CONTRACT_TABLE);

        //Create TimeZone Table
        String CREATE_TIMEZONE_TABLE =
                "CREATE TABLE " + TIMEZONE_TABLE_NAME + "("
                        + KEY_TZ_ID + " INTEGER PRIMARY KEY," + KEY_TZ_NAME + " TEXT" + ")";
        Log.e("Timezone table Req :", CREATE_TIMEZONE_TABLE);

        db.execSQL(CREATE_TIMEZONE_TABLE);

        //Create RouteData Table

        String CREATE_ROUTEDATA_TABLE =
                "CREATE TABLE " + ROUTE_DATA_TABLE_NAME + "("
                        + KEY_ROUTE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_ROUTE_LATITUDE + " TEXT,"
                        + KEY_ROUTE_LONGITUDE + " TEXT," + KEY_ROUTE_SPEED + " TEXT,"
                        + KEY_DIFFERENCE_IN_SPEED + " TEXT," + KEY_ROUTE_DIRECTIONOFTRAVEL + " TEXT,"
                        + KEY_ROUTE_BEACONRANGEIN3METER + " TEXT," + KEY_ROUTE_BEACONRANGEIN3METERID + " TEXT,"
                        + KEY_ROUTE_ASSOCIATEDSTATUS + " TEXT," + KEY_ROUTE_ISNEWTRIP + " TEXT,"
                        + KEY_ROUTE_ISTRIPFINISHED + " TEXT," + KEY_ROUTE_TRIPID + " TEXT,"
                        + KEY_ROUTE_ISHANDBREAKING + " TEXT," + KEY_ROUTE_ISHARDACCELERATION + " TEXT,"
                        + KEY_ROUTE_ISINCOMPLETESTOP + " TEXT," + KEY_ROUTE_ISIDLE + " TEXT,"
                        + KEY_ROUTE_ISENGINEON + " TEXT," + KEY_ROUTE_ISASSOCIATED + " TEXT,"
                        + KEY_ROUTE_ISASSOCIATIONCHANGED + " TEXT," + KEY_ROUTE_ISDATAREAD + " TEXT,"
                        + KEY_ROUTE_ASSOCIATEDWORKERID + " TEXT," + KEY_ROUTE_CREATEDON + " TEXT,"
                        + KEY_ROUTE_DISTANCEDIFFERENCE + " TEXT," + KEY_ROUTE_ISSYNCHED + " TEXT" + ")";
        Log.e("ROUTE table Req :", CREATE_ROUTEDATA_TABLE);

        db.execSQL(CREATE_ROUTEDATA_TABLE);



    }

    /**
     * When the stored version is older, all nine tables are dropped and rebuilt through onCreate
     * and no rows are carried over. Queued route points, user records, images, notes and job
     * statuses that were not yet uploaded are lost. The drops must finish first, since the CREATE
     * TABLE statements have no IF NOT EXISTS and would fail on a table that still exists.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + USER_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + JOB_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + JOBSTATUS_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + NOTE_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + IMAGE_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + TAX_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + CONTRACT_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + TIMEZONE_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + ROUTE_DATA_TABLE_NAME);
        onCreate(db);

    }

    //insert into database

    public void AddUser(String deviceModel, String userId, String userName, String password,
                        String recordStatus, String groupId, String longitude, String latitude,
                        String betterLevel, String deviceCompanyName, String id, String startDate,
                        String uuid, String deviceTypeId, String counter, String deviceToken,
                        String vehicleId, String deviceOS, String deviceModelNo,
                        String locationAddress, String kllDeviceNumber, String endDate,
                        String deviceType ,String isOffline) {
        // Inserts one row per call. The upload flag is left out so the column default '0' applies
        // and the row joins the next GetUserIds batch. longitude comes before latitude in the
        // signature, and each goes to its own column, so callers must follow the signature order
        // rather than the table's column order.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_DEVICEMODEL, deviceModel);
        values.put(KEY_USERID, userId);
        values.put(KEY_USERNAME, userName);
        values.put(KEY_PASSWORD, password);
        values.put(KEY_RECORDSTATUS, recordStatus);
        values.put(KEY_GROUPID, groupId);
        values.put(KEY_LATITUDE, latitude);
        values.put(KEY_lONGITUDE, longitude);
        values.put(KEY_BATTERYLEVEL, betterLevel);
        values.put(KEY_DEVICECOMPANYNAME, deviceCompanyName);
        values.put(KEY_SIMPLEID, id);
        values.put(KEY_STARTDATE, startDate);
        values.put(KEY_UUID, uuid);
        values.put(KEY_DEVICETYPEID, deviceTypeId);
        values.put(KEY_COUNTER, counter);
        values.put(KEY_DEVICETOKEN, deviceToken);
        values.put(KEY_VEHICLEID, vehicleId);
        values.put(KEY_DEVICEOS, deviceOS);
        values.put(KEY_DEVICEMODELNO, deviceModelNo);
        values.put(KEY_LOCATIONADDRESS, locationAddress);
        values.put(KEY_KLLDEVICENUMBER, kllDeviceNumber);
        values.put(KEY_ENDDATE, endDate);
        values.put(KEY_DEVICETYPE, deviceType);
        values.put(KEY_ISOFFLINE, isOffline);
        db.insert(USER_TABLE_NAME, null, values);
        db.close(); // Closing database connection
        Log.e("Data...", "Pinging Stored...");

    }

    /**
     * Stores one job under the id parsed from jobID. A non-numeric jobID throws
     * NumberFormatException before anything is written. An id already present makes insert fail
     * and return -1 and leaves the existing row unchanged, so new data for that id only lands
     * after DeleteAllJobs has cleared the table.
     */
    public void AddJobs(String jobID, String groupID, String jobName, String jobDesc, String jobTime,
                        String jobDate, String pickupLat, String pickupLng, String pickupLoc,
                        String jobStartTime, String jobEndTime, String jobStatus, String jobWorkerId,
                        String jobEstimateHours, String jobAttachments,String jobPhoneNo) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // Parsing makes the value the row's integer key; for example "0042" is stored as 42.
        values.put(KEY_ID, Integer.parseInt(jobID)); // Job ID
        values.put(KEY_GROUPID, groupID); // Group ID
        values.put(KEY_JOBNAME, jobName); // Job Title
        values.put(KEY_JOBDESC, jobDesc); // Job Details
        values.put(KEY_JOBTIME, jobTime); // Job Time
        values.put(KEY_JOBDATE, jobDate); // Job Date
        values.put(KEY_PICKUPLAT, pickupLat); // Pickup Latitude
        values.put(KEY_PICKUPLNG, pickupLng); // Pickup Longitude
        values.put(KEY_PICKUPLOC, pickupLoc); // Pickup Location (address)
        values.put(KEY_JOBSTARTDATE, jobStartTime); // Job start Time
        values.put(KEY_JOBENDDATE, jobEndTime);// Job End Time
        values.put(KEY_JOBSTATUS, jobStatus); // Job Status
        values.put(KEY_JOBWORKERID, jobWorkerId); // Job Worker ID
        values.put(KEY_JOBESTIMATEHOURS, jobEstimateHours);
        values.put(KEY_JOBATTACHMENTS, jobAttachments);
        values.put(KEY_PHONENO,jobPhoneNo);

        // Inserting Row
        db.insert(JOB_TABLE_NAME, null, values);
        db.close(); // Closing database connection
    }

    // Get All Data

    public ArrayList<JobBean> getAllData() {
        // Reads every job, highest id first because of ORDER BY Jobid DESC (ids 42, 17 and 5 come
        // back in that order), and copies the columns into JobBean. Jobid is an INTEGER column,
        // but getString returns its text form, such as "42". An empty table gives an empty list,
        // since moveToFirst is false and the loop never runs.
        ArrayList<JobBean> jobList = new ArrayList<JobBean>();

        // Select All Query
        String selectQuery = "SELECT * FROM " + JOB_TABLE_NAME + " ORDER BY " + KEY_ID + " DESC";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                JobBean jobBean = new JobBean();
                jobBean.setJobId(cursor.getString(cursor.getColumnIndex(KEY_ID)));
                jobBean.setJobTitle(cursor.getString(cursor.getColumnIndex(KEY_JOBNAME)));
                jobBean.setJobDetails(cursor.getString(cursor.getColumnIndex(KEY_JOBDESC)));
                jobBean.setJobDate(cursor.getString(cursor.getColumnIndex(KEY_JOBDATE)));
                jobBean.setPickupLat(cursor.getString(cursor.getColumnIndex(KEY_PICKUPLAT)));
                jobBean.setPickupLong(cursor.getString(cursor.getColumnIndex(KEY_PICKUPLNG)));
                jobBean.setJobAddress(cursor.getString(cursor.getColumnIndex(KEY_PICKUPLOC)));
                jobBean.setJobStartTime(cursor.getString(cursor.getColumnIndex(KEY_JOBSTARTDATE)));
                jobBean.setJobEndTime(cursor.getString(cursor.getColumnIndex(KEY_JOBENDDATE)));
                jobBean.setJobStatus(cursor.getString(cursor.getColumnIndex(KEY_JOBSTATUS)));
                jobBean.setJobWorkerId(cursor.getString(cursor.getColumnIndex(KEY_JOBWORKERID)));
                jobBean.setEstimateHours(cursor.getString(cursor.getColumnIndex(KEY_JOBESTIMATEHOURS)));
                jobBean.setPDfAttachmentURL(cursor.getString(cursor.getColumnIndex(KEY_JOBATTACHMENTS)));
                jobBean.setPhoneNo(cursor.getString(cursor.getColumnIndex(KEY_PHONENO)));

                // Adding job to list
                jobList.add(jobBean);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        // return job list
        return jobList;

    }

    // delete all job records
    public void DeleteAllJobs() {
        // Empties only the job table. Rows in the job status, note and image tables that refer to
        // a job id stay in place.
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from " + JOB_TABLE_NAME);
        db.close();
    }

    // Change JOB Status
    public void ChangeJobStatus(String job_id, String status) {

        // Maps the numeric status code to the word stored in Jobstatus: "1" Accepted, "2" Started,
        // "3" Suspended, "4" Finished, "5" Rejected. Any other string, such as "0" or "", falls to
        // Assigned. status must not be null, since equals is called on it.
        SQLiteDatabase db = this.getWritableDatabase();

        String job_status = "Assigned";

        if (status.equals("1")) {
            job_status = "Accepted";
        } else if (status.equals("2")) {
            job_status = "Started";
        } else if (status.equals("3")) {
            job_status = "Suspended";
        } else if (status.equals("4")) {
            job_status = "Finished";
        } else if (status.equals("5")) {
            job_status = "Rejected";
        } else {
            job_status = "Assigned";
        }

        ContentValues values = new ContentValues();
        values.put(KEY_JOBSTATUS, job_status); // update Status Accepted ,Started etc

        // The bound id text is compared with the INTEGER Jobid after numeric conversion, so "42"
        // updates job 42. An unknown id changes no row and raises no error.
        db.update(JOB_TABLE_NAME, values, KEY_ID + " = ?", new String[]{String.valueOf(job_id)});
        db.close(); // Closing database connection


    }

    //JobStatusTable Operations
    // Add Job Status detail

    public void AddJobStatus(String jobstatus, String jobid, String job_workerid) throws ParseException {
        // Queues one status change for upload. The user id comes from AppConstants.userId and the
        // date from Utils.GetCurrentDateForm at call time; that call is evaluated before the
        // insert. The stored date later becomes one of the three values DeleteJobStatusOperations
        // matches on.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_JOBSTATUS, jobstatus); // Job Status
        values.put(KEY_USERID, AppConstants.userId); // User ID
        values.put(KEY_JOBDATE, Utils.GetCurrentDateForm()); // Job Date
        values.put(KEY_JOBWORKERID, job_workerid);// Job Worker ID
        values.put("Job_id", jobid);// Job ID


        // Inserting Row
        db.insert(JOBSTATUS_TABLE_NAME, null, values);
        db.close(); // Closing database connection

    }

    /**
     * Returns every queued status row in table order with status, date, worker id and Job_id. The
     * AUTOINCREMENT key and the user id are not copied, so DeleteJobStatusOperations has only the
     * job, status and date to match rows by.
     */
    public ArrayList<JobStatusBean> getAllJobStatusRecords() {
        ArrayList<JobStatusBean> jobList = new ArrayList<JobStatusBean>();

        // Select All Query
        String selectQuery = "SELECT * FROM " + JOBSTATUS_TABLE_NAME;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                JobStatusBean jobStatusBean = new JobStatusBean();

                jobStatusBean.setJobStatus(cursor.getString(cursor.getColumnIndex(KEY_JOBSTATUS)));
                jobStatusBean.setJobDate(cursor.getString(cursor.getColumnIndex(KEY_JOBDATE)));
                jobStatusBean.setJobWorkerId(cursor.getString(cursor.getColumnIndex(KEY_JOBWORKERID)));
                jobStatusBean.setJobId(cursor.getString(cursor.getColumnIndex("Job_id")));

                // Adding job status to list
                jobList.add(jobStatusBean);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        // return job status list
        return jobList;
    }

    // delete the sent records from job status table; one queued since then stays
    public void DeleteJobStatusOperations(ArrayList<JobStatusBean> sentRecords) {
        // For each sent record, deletes the rows whose Job_id, Jobstatus and Jobdate all equal it.
        // A status added after the list was read normally has a different date and survives. Two
        // rows with the same three values are both removed by one record. An empty list opens and
        // closes the database without deleting anything.
        SQLiteDatabase db = this.getWritableDatabase();
        for (JobStatusBean record : sentRecords)
            db.delete(JOBSTATUS_TABLE_NAME, "Job_id = ? AND " + KEY_JOBSTATUS + " = ? AND " + KEY_JOBDATE + " = ?",
                    new String[]{record.getJobId(), record.getJobStatus(), record.getJobDate()});
        db.close();
    }

    // Note Operations Starts here

    // add note Details
    public void AddNote(String note_id, String job_id, String noteDescription, String noteKeyWords,
                        String isGeneral, String isRead, String createdOn, String createdBy,
                        String locationDetails, String groupId, Double latitude, Double longitude, String isNew,
                        String workerName, String isWorkerNote) {
        // Stores a note that arrives with its own note id. note_id is parsed with
        // Integer.parseInt, so a non-numeric id throws before the insert. The coordinates go
        // through String.valueOf, so a null Double is stored as the text "null". If such a row is
        // marked new, Double.valueOf in GetNewNotes throws NumberFormatException on it.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_NOTEID, Integer.parseInt(note_id)); // Note ID
        values.put(KEY_ID, job_id); // Job ID
        values.put(KEY_NOTEDESC, noteDescription); // Note Description
        values.put(KEY_NOTEKEYWORD, noteKeyWords); // Note Keywords
        values.put(KEY_NOTEISGENERAL, isGeneral);
        values.put(KEY_NOTEISREAD, isRead);
        values.put(KEY_NOTECREATEDON, createdOn);
        values.put(KEY_NOTECREATEDBY, createdBy);
        values.put(KEY_NOTELOCATIONDETAILS, locationDetails); // Location (address)
        values.put(KEY_GROUPID, groupId); // Group ID
        values.put(KEY_USERID, AppConstants.userId);// User ID
        values.put(KEY_NOTELATITUDE, String.valueOf(latitude)); // current latitude
        values.put(KEY_NOTELONGITUDE, String.valueOf(longitude)); // current longitude
        values.put(KEY_ISNEW,isNew);
        values.put(KEY_WORKERNAME,workerName);
        values.put(KEY_ISWORKERNOTE,isWorkerNote);

        // Inserting Row
        db.insert(NOTE_TABLE_NAME, null, values);
        db.close(); // Closing database connection

    }

    // add new note Details
    public void AddNewNote(String job_id, String description, String keywords,
                        String createdon,  String isWorkerNote, Double latitude, Double longitude, String isNew ) {
        // Stores a note written on the device. Group, user and worker name come from AppConstants,
        // and isWorkerNote is always stored as "true". Passing isNew as "true" puts the note into
        // the next GetNewNotes batch.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // Every device note gets Noteid 0, so it sorts after numbered notes in GetAllNotes.
        values.put(KEY_NOTEID, Integer.parseInt("0")); // Note ID
        values.put(KEY_ID, job_id); // Job ID
        values.put(KEY_NOTEDESC, description); // Note Description
        values.put(KEY_NOTEKEYWORD, keywords); // Note Keywords
        values.put(KEY_NOTEISGENERAL, "");
        values.put(KEY_NOTEISREAD, "");
        values.put(KEY_NOTECREATEDON, createdon);
        values.put(KEY_NOTECREATEDBY, "");
        values.put(KEY_NOTELOCATIONDETAILS, "");
        values.put(KEY_GROUPID, AppConstants.groupId); // Group ID
        values.put(KEY_USERID, AppConstants.userId);// User ID
        values.put(KEY_NOTELATITUDE, String.valueOf(latitude)); // current latitude
        values.put(KEY_NOTELONGITUDE, String.valueOf(longitude)); // current longitude
        values.put(KEY_ISNEW, isNew);
        values.put(KEY_WORKERNAME, AppConstants.WorkerName);
        values.put(KEY_ISWORKERNOTE, "true");

        // Inserting Row
        db.insert(NOTE_TABLE_NAME, null, values);
        db.close(); // Closing database connection

    }

    /**
     * Returns one job's notes, matched with a bound argument on the Jobid text column and sorted
     * by Noteid descending: notes with ids 12 and 7 come before device notes stored with 0.
     * Coordinates are not copied into these beans.
     */
    public ArrayList<NotesBean> GetAllNotes(String JobId) {
        ArrayList<NotesBean> NotesList = new ArrayList<NotesBean>();

        // Select All Query
        String selectQuery = "SELECT * FROM " + NOTE_TABLE_NAME +" WHERE "+KEY_ID+" = ? ORDER BY "+KEY_NOTEID+" DESC";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(JobId)});

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                NotesBean notesBean = new NotesBean();

                notesBean.setNoteid(cursor.getString(cursor.getColumnIndex(KEY_NOTEID)));
                notesBean.setJobId(cursor.getString(cursor.getColumnIndex(KEY_ID)));
                notesBean.setDescription(cursor.getString(cursor.getColumnIndex(KEY_NOTEDESC)));
                notesBean.setKeywords(cursor.getString(cursor.getColumnIndex(KEY_NOTEKEYWORD)));
                notesBean.setNoteDate(cursor.getString(cursor.getColumnIndex(KEY_NOTECREATEDON)));
                notesBean.setLocationAddress(cursor.getString(cursor.getColumnIndex(KEY_NOTELOCATIONDETAILS)));
                notesBean.setWorkerName(cursor.getString(cursor.getColumnIndex(KEY_WORKERNAME)));
                notesBean.setIsWOrkerNote(cursor.getString(cursor.getColumnIndex(KEY_ISWORKERNOTE)));

                // Adding note to list
                NotesList.add(notesBean);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        // return note list
        return NotesList;

    }

    /**
     * Collects every note, across all jobs, whose isNew text is exactly 'true', and parses the
     * coordinates back from text with Double.valueOf. A stored "null" or any other non-numeric
     * coordinate makes that call throw NumberFormatException.
     */
    public ArrayList<NotesBean> GetNewNotes() {
        ArrayList<NotesBean> NotesList = new ArrayList<NotesBean>();

        // Select All Query
        String selectQuery = "SELECT * FROM " + NOTE_TABLE_NAME + " WHERE " + KEY_ISNEW + "= 'true'";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                NotesBean notesBean = new NotesBean();

                notesBean.setNoteid(cursor.getString(cursor.getColumnIndex(KEY_NOTEID)));
                notesBean.setJobId(cursor.getString(cursor.getColumnIndex(KEY_ID)));
                notesBean.setDescription(cursor.getString(cursor.getColumnIndex(KEY_NOTEDESC)));
                notesBean.setKeywords(cursor.getString(cursor.getColumnIndex(KEY_NOTEKEYWORD)));
                notesBean.setNoteDate(cursor.getString(cursor.getColumnIndex(KEY_NOTECREATEDON)));
                notesBean.setLocationAddress(cursor.getString(cursor.getColumnIndex(KEY_NOTELOCATIONDETAILS)));
                notesBean.setLatitude(Double.valueOf(cursor.getString(cursor.getColumnIndex(KEY_NOTELATITUDE))));
                notesBean.setLongitude(Double.valueOf(cursor.getString(cursor.getColumnIndex(KEY_NOTELONGITUDE))));


                // Adding note to list
                NotesList.add(notesBean);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        // return note list
        return NotesList;

    }

    // Update the sent notes as isNew = False; one added since then stays new
    public void UpdateIsNewStatus(ArrayList<NotesBean> sentNotes) {
        // Marks sent notes as no longer new by matching rows that still have isNew 'true' and
        // share the bean's job id, description and creation time. A note added after GetNewNotes
        // ran has no bean in sentNotes and keeps 'true'. One bean updates every still-new row with
        // those same three values. The same ContentValues serves each update.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_ISNEW, "false");

        // Updating Rows
        for (NotesBean note : sentNotes)
            db.update(NOTE_TABLE_NAME, values,KEY_ISNEW+"= 'true' AND "+KEY_ID+"= ? AND "+KEY_NOTEDESC+"= ? AND "+KEY_NOTECREATEDON+"= ?",
                    new String[]{note.getJobId(), note.getDescription(), note.getNoteDate()});
        db.close(); // Closing database connection

    }

    // delete note records that are no longer new
    public void DeleteNotes(String JobId) {
        // Removes every note row whose isNew is 'false' in all jobs. Notes still at 'true', or
        // stored with another isNew value, remain.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(NOTE_TABLE_NAME,KEY_ISNEW+"= 'false'", null);
        db.close();
    }

    // Add image in image table
    public void AddImage(String ImagePath, String JobId, String JobStatus, String Tag, String Lat,
                         String Lng, String UploadedOn) {
        // Queues one image by its path, with the job, status, tag and coordinates given as
        // strings. The AUTOINCREMENT ID assigned here sets the order GetImageFromImageTable
        // follows.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put(KEY_IMAGEPATH, ImagePath); // image Path
        values.put(KEY_ID, JobId); // Job ID
        values.put(KEY_JOBSTATUS, JobStatus); // Job Status
        values.put(KEY_TAGS, Tag); // Tags
        values.put(KEY_IMAGELATITUDE, Lat); // Job Latitude
        values.put(KEY_IMAGELONGITUDE, Lng); // Job Longitude
        values.put(KEY_USERONLINESTATUSID, AppConstants.UserOnlineStatusId); // User online status id
        values.put(KEY_IMAGEUPLOADEDON, UploadedOn); // Uploaded On

        // Inserting Row
        db.insert(IMAGE_TABLE_NAME, null, values);
        db.close(); // Closing database connection

    }

    // Get image from image table
    public ImageBean GetImageFromImageTable() {
        // Returns only the oldest queued image, or null when the table is empty, since
        // ImageDetails is assigned only inside the loop. Because of LIMIT 1 the do-while body runs
        // at most once. Passing the returned id to DeleteImage removes that row, so with IDs 3, 5
        // and 8 repeated calls yield 3, then 5, then 8.
        ImageBean ImageDetails = null;

        // Select the oldest image
        String selectQuery = "SELECT * FROM " + IMAGE_TABLE_NAME + " ORDER BY " + KEY_IMAGE_ID + " ASC LIMIT 1 ";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                ImageDetails = new ImageBean();

                ImageDetails.setImage_id(cursor.getString(cursor.getColumnIndex(KEY_IMAGE_ID)));
                ImageDetails.setImagePath(cursor.getString(cursor.getColumnIndex(KEY_IMAGEPATH)));
                ImageDetails.setJob_Id(cursor.getString(cursor.getColumnIndex(KEY_ID)));
                ImageDetails.setJob_Status(cursor.getString(cursor.getColumnIndex(KEY_JOBSTATUS)));
                ImageDetails.setTags(cursor.getString(cursor.getColumnIndex(KEY_TAGS)));
                ImageDetails.setImage_lat(cursor.getString(cursor.getColumnIndex(KEY_IMAGELATITUDE)));
                ImageDetails.setImage_lng(cursor.getString(cursor.getColumnIndex(KEY_IMAGELONGITUDE)));
                ImageDetails.setImage_uploadedOn(cursor.getString(cursor.getColumnIndex(KEY_IMAGEUPLOADEDON)));

                String myPath = ImageDetails.getImagePath();
                Log.e("Data :::", myPath + "");
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        // return image details
        return ImageDetails;

    }

    // delete Image records
    public void DeleteImage(String Image_ID) {
        // The id is bound as text and compared with the INTEGER ID column after numeric
        // conversion, so "5" removes row 5. An unknown id deletes nothing.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(IMAGE_TABLE_NAME, KEY_IMAGE_ID + "=?", new String[]{String.valueOf(Image_ID)});
        db.close();
    }

    /////////////////////////////////////// User Table operations//////////////////////////////

    public ArrayList<UserTableBean> GetAllUserTableRecords() {
        // Reads every user row in table order, uploaded or not, including U_Id as text. The
        // Isupload flag is not copied, so this list does not show which rows were already
        // uploaded.
        ArrayList<UserTableBean> userList = new ArrayList<UserTableBean>();

        // Select All Query
        String selectQuery = "SELECT * FROM " + USER_TABLE_NAME;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                UserTableBean userTableBean = new UserTableBean();

                userTableBean.setUserTable_Id(cursor.getString(cursor.getColumnIndex(KEY_USERTABLE_ID)));
                userTableBean.setDeviceModel(cursor.getString(cursor.getColumnIndex(KEY_DEVICEMODEL)));
                userTableBean.setUserID(cursor.getString(cursor.getColumnIndex(KEY_USERID)));
                userTableBean.setUserName(cursor.getString(cursor.getColumnIndex(KEY_USERNAME)));
                userTableBean.setPassword(cursor.getString(cursor.getColumnIndex(KEY_PASSWORD)));
                userTableBean.setRecordStatus(cursor.getString(cursor.getColumnIndex(KEY_RECORDSTATUS)));
                userTableBean.setGroupId(cursor.getString(cursor.getColumnIndex(KEY_GROUPID)));
                userTableBean.setLongitude(cursor.getString(cursor.getColumnIndex(KEY_lONGITUDE)));
                userTableBean.setLatitude(cursor.getString(cursor.getColumnIndex(KEY_LATITUDE)));
                userTableBean.setBatterylevel(cursor.getString(cursor.getColumnIndex(KEY_BATTERYLEVEL)));
                userTableBean.setDeviceCompanyName((cursor.getString(cursor.getColumnIndex(KEY_DEVICECOMPANYNAME))));
                userTableBean.setId(cursor.getString(cursor.getColumnIndex(KEY_SIMPLEID)));
                userTableBean.setStartDate(cursor.getString(cursor.getColumnIndex(KEY_STARTDATE)));
                userTableBean.setUUID(cursor.getString(cursor.getColumnIndex(KEY_UUID)));
                userTableBean.setDeviceTypeID(cursor.getString(cursor.getColumnIndex(KEY_DEVICETYPEID)));
                userTableBean.setCounter(cursor.getString(cursor.getColumnIndex(KEY_COUNTER)));
                userTableBean.setDeviceToken(cursor.getString(cursor.getColumnIndex(KEY_DEVICETOKEN)));
                userTableBean.setVehicleId(cursor.getString(cursor.getColumnIndex(KEY_VEHICLEID)));
                userTableBean.setDeviceOS(cursor.getString(cursor.getColumnIndex(KEY_DEVICEOS)));
                userTableBean.setDeviceModelNo(cursor.getString(cursor.getColumnIndex(KEY_DEVICEMODELNO)));
                userTableBean.setLocationAddress(cursor.getString(cursor.getColumnIndex(KEY_LOCATIONADDRESS)));
                userTableBean.setKLLDeviceNumber(cursor.getString(cursor.getColumnIndex(KEY_KLLDEVICENUMBER)));
                userTableBean.setEndDate(cursor.getString(cursor.getColumnIndex(KEY_ENDDATE)));
                userTableBean.setDeviceType(cursor.getString(cursor.getColumnIndex(KEY_DEVICETYPE)));
                userTableBean.setIsoffline(cursor.getString(cursor.getColumnIndex(KEY_ISOFFLINE)));


                // Adding user record to list
                userList.add(userTableBean);
            } while (cursor.moveToNext());

        }
        cursor.close();
        return userList;

    }

    // delete all records
    public void DeleteAllRecordsFromUserTable() {
        // Clears the user table whatever the Isupload flag says. U_Id uses AUTOINCREMENT, so ids
        // are not reused after the table is emptied.
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from "+ USER_TABLE_NAME);
        db.close();
    }


    /**
     * Removes only rows that UpdateIsuploadStatus marked '1'. Calling it between GetUserIds and
     * UpdateIsuploadStatus removes nothing from that batch, because those rows are still '0'.
     */
    public void DeleteUploadedData() {
            SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL("delete from "+ USER_TABLE_NAME + " where " + KEY_ISUPLOAD + "= '1'");
            db.close();

    }


    /////////////////////////////////////// Tax Table operations//////////////////////////////

    //insert into tax table
    public void AddTax(String tax_ID, String tax_name, String tax_rate) {

        // Uses the caller's id as the INTEGER PRIMARY KEY, and SQLite turns numeric text such as
        // "3" into 3. An id already present makes insert fail and return -1, and the old rate
        // stays until DeleteTax or DeleteAllTax removes it.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(KEY_TAX_ID, tax_ID);
        values.put(KEY_TAX_NAME, tax_name);
        values.put(KEY_TAX_RATE, tax_rate);

        // Inserting Row
        db.insert(TAX_TABLE_NAME, null, values);
        db.close(); // Closing database connection

    }

    //get data from tax table

    public ArrayList<Taxbean> GetTaxdata() {
        // Returns all taxes in table order. The rate is read with getDouble from the TEXT column,
        // so "18" gives 18.0 and text that is not a number gives 0.0.
        ArrayList<Taxbean> TaxDetailsList = new ArrayList<>();

        // Select All Query
        String selectQuery = "SELECT * FROM " + TAX_TABLE_NAME;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Taxbean TaxDetail = new Taxbean();

                TaxDetail.setTaxId(cursor.getString(cursor.getColumnIndex(KEY_TAX_ID)));
                TaxDetail.setTaxname(cursor.getString(cursor.getColumnIndex(KEY_TAX_NAME)));
                TaxDetail.setTaxRate(cursor.getDouble(cursor.getColumnIndex(KEY_TAX_RATE)));

                // Adding tax to list
                TaxDetailsList.add(TaxDetail);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        // return tax list
        return TaxDetailsList;

    }
    /////////////////////////////////////// Contract Table operations//////////////////////////////


    //insert into contract table
    public void AddContract(String contractTitle, String contractdesc) {

        // Inserts a contract with a new AUTOINCREMENT id. The schema has no unique constraint, so
        // the same title and description can be stored twice. CheckContractExistorNot reports
        // whether that pair is already present.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();


        values.put(KEY_CONTRACT_TITLE, contractTitle);
        values.put(KEY_CONTRACT_DESC, contractdesc);


        // Inserting Row
        db.insert(CONTRACT_TABLE_NAME, null, values);
        db.close(); // Closing database connection

    }


    // Get Contract

    public ArrayList<Contractbean> GetContract() {
        // Returns every contract's title and description in table order; the id is not copied into
        // Contractbean.
        ArrayList<Contractbean> ContractDetailsList = new ArrayList<>();

        // Select All Query
        String selectQuery = "SELECT * FROM " + CONTRACT_TABLE_NAME;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Contractbean contractbeandata = new Contractbean();

                contractbeandata.setContracttitle(cursor.getString(cursor.getColumnIndex(KEY_CONTRACT_TITLE)));
                contractbeandata.setContractdesc(cursor.getString(cursor.getColumnIndex(KEY_CONTRACT_DESC)));


                // Adding contract to list
                ContractDetailsList.add(contractbeandata);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        // return contract list
        return ContractDetailsList;

    }

    /////////////////////////////////////// TimeZone Table operations//////////////////////////////

    // Add TimeZone Data
    public void AddTimeZoneData(String id, String timeZoneName) {
        // Parses id to an int for the INTEGER PRIMARY KEY, so non-numeric text throws
        // NumberFormatException. A repeated id makes the insert fail with -1 and leaves the first
        // name in place.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(KEY_TZ_ID, Integer.parseInt(id));
        values.put(KEY_TZ_NAME, timeZoneName);

        // Inserting Row
        db.insert(TIMEZONE_TABLE_NAME, null, values);
        db.close(); // Closing database connection

    }

    // GetTimeZone Data

    public ArrayList<TimeZoneBean> GetTimeZoneList() {
        // Reads the ID with getInt and turns it back into a string, so the bean holds text such as
        // "5", together with the zone name.
        ArrayList<TimeZoneBean> TimeZoneDetailsList = new ArrayList<>();

        // Select All Query
        String selectQuery = "SELECT * FROM " + TIMEZONE_TABLE_NAME;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                TimeZoneBean TimeZoneDetail = new TimeZoneBean();

                TimeZoneDetail.setTimeZoneID(String.valueOf(cursor.getInt(cursor.getColumnIndex(KEY_TZ_ID))));
                TimeZoneDetail.setTimeZoneNAme(cursor.getString(cursor.getColumnIndex(KEY_TZ_NAME)));

                // Adding time zone to list
                TimeZoneDetailsList.add(TimeZoneDetail);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        // return time zone list
        return TimeZoneDetailsList;

    }


    /**
     * Returns true when at least one contract has exactly this title and this description,
     * compared case-sensitively under SQLite's default collation. String.valueOf turns a null
     * argument into the text "null", which matches only a row storing that word. The cursor is
     * closed on both return paths.
     */
    public boolean CheckContractExistorNot(String title, String desc) {

        SQLiteDatabase sq = this.getReadableDatabase();
        Cursor cur = sq.query(CONTRACT_TABLE_NAME,
                new String[]{KEY_CONTRACT_TITLE, KEY_CONTRACT_DESC},
                KEY_CONTRACT_TITLE + "=? AND " + KEY_CONTRACT_DESC + "=?",
                new String[]{String.valueOf(title), String.valueOf(desc)},
                null, null, null);

        if (cur != null) {
            if (cur.getCount() > 0) {
                cur.close();
                return true;
            }
            cur.close();
            return false;
        }
        return false;
    }


    /////////////////////// Delete Tax Table

    // delete tax record
    public void DeleteTax(String TaxId) {
        // The id is compared as a number against the INTEGER TaxId; an unknown id removes nothing.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TAX_TABLE_NAME, KEY_TAX_ID + "=?", new String[]{String.valueOf(TaxId)});
        db.close();
    }

    // delete all Tax records
    public void DeleteAllTax() {
        // Empties the tax table, after which AddTax can store previously used ids without a
        // primary key conflict.
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from " + TAX_TABLE_NAME);
        db.close();
    }


    /////////////////////// Route Data Table Operations

    public void AddRouteDataTable(String latitude, String longitude, String speed, String differenceInSpeed,
                                  String directionOfTravel, String beaconRangeIn3Meter, String beaconRangeIn3MeterId,
                                  String associatedStatus, String isNewTrip, String isTripFinished,
                                  String tripId, String isHardBreaking, String isHardAcceleration,
                                  String isInCompleteStop, String isIdle, String isEngineOn,
                                  String isAssociated, String isAssociationChanged, String isDataRead,
                                  String associatedWorkerId, String locationDistance,String isSynced) {
        // Stores one route point. CreatedOn comes from the device clock at insert time, and
        // isSynced is stored as passed; only "0" makes the point visible to GetRouteDataList and
        // GetRouteIDs. GetApproxDistanceOfTrip later sums locationDistance per trip.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        Calendar calendar = Calendar.getInstance();
        // The pattern is zero-padded with millisecond digits and uses the default time zone, so
        // for points from one zone, text order of CreatedOn equals time order.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        String mIsoDate = dateFormat.format(calendar.getTime());

        values.put(KEY_ROUTE_LATITUDE, latitude);
        values.put(KEY_ROUTE_LONGITUDE, longitude);
        values.put(KEY_ROUTE_SPEED, speed);
        values.put(KEY_DIFFERENCE_IN_SPEED, differenceInSpeed);
        values.put(KEY_ROUTE_DIRECTIONOFTRAVEL, directionOfTravel);
        values.put(KEY_ROUTE_BEACONRANGEIN3METER, beaconRangeIn3Meter);
        values.put(KEY_ROUTE_BEACONRANGEIN3METERID, beaconRangeIn3MeterId);
        values.put(KEY_ROUTE_ASSOCIATEDSTATUS, associatedStatus);
        values.put(KEY_ROUTE_ISNEWTRIP, isNewTrip);
        values.put(KEY_ROUTE_ISTRIPFINISHED, isTripFinished);
        values.put(KEY_ROUTE_TRIPID, tripId);
        values.put(KEY_ROUTE_ISHANDBREAKING, isHardBreaking);
        values.put(KEY_ROUTE_ISHARDACCELERATION, isHardAcceleration);
        values.put(KEY_ROUTE_ISINCOMPLETESTOP, isInCompleteStop);
        values.put(KEY_ROUTE_ISIDLE, isIdle);
        values.put(KEY_ROUTE_ISENGINEON, isEngineOn);
        values.put(KEY_ROUTE_ISASSOCIATED, isAssociated);
        values.put(KEY_ROUTE_ISASSOCIATIONCHANGED, isAssociationChanged);
        values.put(KEY_ROUTE_ISDATAREAD, isDataRead);
        values.put(KEY_ROUTE_ASSOCIATEDWORKERID, associatedWorkerId);
        values.put(KEY_ROUTE_CREATEDON, mIsoDate);
        values.put(KEY_ROUTE_DISTANCEDIFFERENCE, locationDistance);
        values.put(KEY_ROUTE_ISSYNCHED, isSynced);


        // Inserting Row
        db.insert(ROUTE_DATA_TABLE_NAME, null, values);
        db.close(); // Closing database connection
    }

    /**
     * Returns every point still at isSynced '0', across all trips, in table order. RouteId is read
     * with getInt and converted to text for the bean; the other columns are copied as stored
     * strings.
     */
    public ArrayList<RouteDataBean> GetRouteDataList() {
        ArrayList<RouteDataBean> RouteDetailsList = new ArrayList<>();

        // Select all unsynced rows
        String selectQuery = "SELECT * FROM " + ROUTE_DATA_TABLE_NAME + " WHERE " + KEY_ROUTE_ISSYNCHED + "= '0'";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                RouteDataBean RouteDetail = new RouteDataBean();

                RouteDetail.setRouteID(String.valueOf(cursor.getInt(cursor.getColumnIndex(KEY_ROUTE_ID))));
                RouteDetail.setLatitude(cursor.getString(cursor.getColumnIndex(KEY_ROUTE_LATITUDE)));
                RouteDetail.setLongitude(cursor.getString(cursor.getColumnIndex(KEY_ROUTE_LONGITUDE)));
                RouteDetail.setSpeed(cursor.getString(cursor.getColumnIndex(KEY_ROUTE_SPEED)));
                RouteDetail.setDifferenceInSpeed(cursor.getString(cursor.getColumnIndex(KEY_DIFFERENCE_IN_SPEED)));
                RouteDetail.setDirectionOfTravel(cursor.getString(cursor.getColumnIndex(KEY_ROUTE_DIRECTIONOFTRAVEL)));
                RouteDetail.setBeaconWithin3Meter(cursor.getString(cursor.getColumnIndex(KEY_ROUTE_BEACONRANGEIN3METER)));
                RouteDetail.setIdBeaconWithin3Meter(cursor.getString(cursor.getColumnIndex(KEY_ROUTE_BEACONRANGEIN3METERID)));
                RouteDetail.setAssociatedStatus(cursor.getString(cursor.getColumnIndex(KEY_ROUTE_ASSOCIATEDSTATUS)));
                RouteDetail.setIsNewTrip(cursor.getString(cursor.getColumnIndex(KEY_ROUTE_ISNEWTRIP)));
                RouteDetail.setIsTripFinished(cursor.getString(cursor.getColumnIndex(KEY_ROUTE_ISTRIPFINISHED)));
                RouteDetail.setTripId(cursor.getString(cursor.getColumnIndex(KEY_ROUTE_TRIPID)));
                RouteDetail.setIsHardBraking(cursor.getString(cursor.getColumnIndex(KEY_ROUTE_ISHANDBREAKING)));
                RouteDetail.setIsHardAcceleration(cursor.getString(cursor.getColumnIndex(KEY_ROUTE_ISHARDACCELERATION)));
                RouteDetail.setIsInCompleteStop(cursor.getString(cursor.getColumnIndex(KEY_ROUTE_ISINCOMPLETESTOP)));
                RouteDetail.setIsIdle(cursor.getString(cursor.getColumnIndex(KEY_ROUTE_ISIDLE)));
                RouteDetail.setIsEngineOn(cursor.getString(cursor.getColumnIndex(KEY_ROUTE_ISENGINEON)));
                RouteDetail.setIsAssociated(cursor.getString(cursor.getColumnIndex(KEY_ROUTE_ISASSOCIATED)));
                RouteDetail.setIsAssociationChanged(cursor.getString(cursor.getColumnIndex(KEY_ROUTE_ISASSOCIATIONCHANGED)));
                RouteDetail.setIsDataRead(cursor.getString(cursor.getColumnIndex(KEY_ROUTE_ISDATAREAD)));
                RouteDetail.setAssociatedWorkerId(cursor.getString(cursor.getColumnIndex(KEY_ROUTE_ASSOCIATEDWORKERID)));
                RouteDetail.setCreatedOn(cursor.getString(cursor.getColumnIndex(KEY_ROUTE_CREATEDON)));
                RouteDetail.setDistanceOfLocation(cursor.getString(cursor.getColumnIndex(KEY_ROUTE_DISTANCEDIFFERENCE)));
                RouteDetail.setIsSyced(cursor.getString(cursor.getColumnIndex(KEY_ROUTE_ISSYNCHED)));

                // Adding route point to list
                RouteDetailsList.add(RouteDetail);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        // return route point list
        return RouteDetailsList;

    }

    /**
     * Builds a comma-separated RouteId list of the unsynced rows; for example rows 4, 7 and 9 give
     * "4,7,9". With no such rows TextUtils.join returns an empty string. This is the format
     * UpdateIsSynchedStatus places into its IN clause.
     */
    public String GetRouteIDs() {
        ArrayList<String> RouteIdList = new ArrayList<>();

        // Select all unsynced rows
        String selectQuery = "SELECT * FROM " + ROUTE_DATA_TABLE_NAME + " WHERE " + KEY_ROUTE_ISSYNCHED + "= '0'";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                if(String.valueOf(cursor.getInt(cursor.getColumnIndex(KEY_ROUTE_ID))).length()>0){
                    RouteIdList.add(String.valueOf(cursor.getInt(cursor.getColumnIndex(KEY_ROUTE_ID))));
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        // return comma-separated route ids
        return TextUtils.join(",",RouteIdList);

    }

    /**
     * Sets isSynced to '1' for the listed RouteIds. RouteIds is placed directly into the SQL text,
     * so it must be a comma-separated list of integers like the one GetRouteIDs returns. Points
     * inserted after those ids were read keep '0' and go into the next batch.
     */
    public void UpdateIsSynchedStatus(String RouteIds){
        // Under normal conditions getReadableDatabase returns the same writable connection, which
        // is what lets the UPDATE below apply.
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "UPDATE "+ROUTE_DATA_TABLE_NAME+" SET "+KEY_ROUTE_ISSYNCHED+" ='1' WHERE "+KEY_ROUTE_ID+" IN ("+RouteIds+")";

        // rawQuery only prepares the statement, and SQLite runs it when the cursor is first
        // stepped. moveToFirst is therefore what applies the UPDATE, even though no rows come
        // back.
        Cursor cur  = db.rawQuery(query, null);
        if (cur.moveToFirst()) {
            do {
            } while (cur.moveToNext());
        }
        cur.close();
        db.close();

    }

    /**
     * Uses the same pattern as UpdateIsSynchedStatus for the user table. userIds, normally the
     * string from GetUserIds, goes into IN (...), and matching U_Id rows get Isupload '1', which
     * makes them eligible for DeleteUploadedData.
     */
    public void UpdateIsuploadStatus(String userIds){
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "UPDATE "+USER_TABLE_NAME+" SET "+KEY_ISUPLOAD+" ='1' WHERE "+KEY_USERTABLE_ID+" IN ("+userIds+")";

        // As in UpdateIsSynchedStatus, the update takes effect when moveToFirst steps the cursor.
        Cursor cur  = db.rawQuery(query, null);
        if (cur.moveToFirst()) {
            do {
            } while (cur.moveToNext());
        }
        cur.close();
        db.close();

    }

    /**
     * Collects the U_Id of every row still at Isupload '0' into a comma-separated string such as
     * "1,2,5", or returns an empty string when every row is uploaded.
     */
    public String GetUserIds() {
        ArrayList<String> userList = new ArrayList<>();

        // Select all rows not yet uploaded
        String selectQuery = "SELECT * FROM " + USER_TABLE_NAME + " WHERE " + KEY_ISUPLOAD + "= '0'";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                if(String.valueOf(cursor.getInt(cursor.getColumnIndex(KEY_USERTABLE_ID))).length()>0){
                    userList.add(String.valueOf(cursor.getInt(cursor.getColumnIndex(KEY_USERTABLE_ID))));
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return TextUtils.join(",",userList);
    }

    /**
     * Adds up the LocationDistance text of every point with this TripId, synced or not. SQLite's
     * SUM converts numeric text and getInt truncates the total, so "12.6" and "30.5" give 43.1 and
     * the method returns 43. The aggregate always yields one row; with no matching points SUM is
     * NULL, which getInt reads as 0.
     */
    public int GetApproxDistanceOfTrip(String tripId){
        int distance =0;
        SQLiteDatabase db = this.getReadableDatabase();

        String query = "SELECT SUM("+KEY_ROUTE_DISTANCEDIFFERENCE+") FROM "+ROUTE_DATA_TABLE_NAME+" WHERE "+KEY_ROUTE_TRIPID+"= ?";
        Cursor cursor  = db.rawQuery(query, new String[]{String.valueOf(tripId)});

        if(cursor.moveToFirst()){
            distance = cursor.getInt(0);
        }
        cursor.close();

        return distance;
    }

}
