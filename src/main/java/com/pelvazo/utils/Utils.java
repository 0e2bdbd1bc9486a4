/*
 * Static helpers for the rest of the app: a SOAP call through ksoap2, connectivity, battery and
 * permission checks, alert dialogs, conversions between date and time string formats, log files on
 * external storage, order-total arithmetic, ListView sizing, file downloads and push-token
 * registration. The AsyncTask classes share static state. getRegId stores the token in
 * AppConstants.DEVICE_TOKEN, which Call_ClockedIn sends with its login. Call_ClockedIn schedules
 * the repeating LocationService alarm and sets the pinging flags that Call_ClockedOut clears, and
 * both update DashboardScreen's static status views. Both download paths pass through
 * isInsideFolder before a file is written.
 */
package com.pelvazo.utils;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.location.Geofence;
import com.pelvazo.DashboardScreen;
import com.pelvazo.Geofence.GeofenceIntentService;
import com.pelvazo.Geofence.GeofenceSession;
import com.pelvazo.Geofence.SimpleGeofenceStore;
import com.pelvazo.R;
import com.pelvazo.adapter.PurchaseItemAdapter;
import com.pelvazo.adapter.SelectedItemList;
import com.pelvazo.databasehandler.DatabaseHelper;
import com.pelvazo.gps.GPSTracker;
import com.pelvazo.gps.LocationService;
import com.pelvazo.model.UserData;
import com.pelvazo.webhelper.JsonHelper;
import com.pelvazo.webhelper.LoginSession;
import com.pelvazo.webhelper.ServiceCaller;
import com.pelvazo.webhelper.ServiceParameters;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpResponseException;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class Utils {

    /**
     * Codes returned by getConnectivityStatus; they are this class's own values, not the
     * ConnectivityManager type constants, so callers compare against these fields.
     */
    public static int TYPE_WIFI = 1;
    public static int TYPE_MOBILE = 2;
    public static int TYPE_NOT_CONNECTED = 0;

    // Data members for Geofencing
    // for SharedPreference
    public static final String KEY_PREFIX = "com.pelvazo.KEY";
    // KEY for each Geofence
    public static final String KEY_LATITUDE = "com.pelvazo.KEY_LATITUDE";
    public static final String KEY_LONGITUDE = "com.pelvazo.KEY_LONGITUDE";
    public static final String KEY_RADIUS = "com.pelvazo.KEY_RADIUS";
    public static final String KEY_ID = "com.pelvazo.KEY_ID";
    // KEY for Geofence type
    public static final String KEY_TYPE = "com.pelvazo.KEY_TYPE";
    public static final String KEY_NAME = "com.pelvazo.KEY_NAME";
    // KEY for Geofence status
    public static final String KEY_GEOSTATUS = "com.pelvazo.KEY_GEOSTATUS";
    /**
     * One list shared process-wide through this static field, so every caller that adds or reads
     * geofences here sees the same contents.
     */
    public static ArrayList<Geofence> mgeofences = new ArrayList<Geofence>();

    /**
     * Makes one synchronous SOAP 1.1 call and returns the response body. It blocks for up to the
     * 60000 ms transport timeout, so it must run off the main thread. Failures reach the caller
     * rather than being caught here.
     */
    public static Object ServiceClient(String MethodName, PropertyInfo[] param, Context mcontext) throws HttpResponseException, IOException, XmlPullParserException {

        // Endpoint and namespace come from string resources, and the SOAP action is the namespace
        // text followed directly by the method name, with no separator added between them.
        String URL = mcontext.getString(R.string.service_url);
        String NAMESPACE = mcontext.getString(R.string.service_namespace);
        String SOAP_ACTION = NAMESPACE + MethodName;
        SoapObject obj = new SoapObject(NAMESPACE, MethodName);
        // Each PropertyInfo is added in array order, which becomes the order of the request's
        // child elements; an empty array sends a call with no parameters.
        for (PropertyInfo p : param) {
            obj.addProperty(p);
        }
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

        envelope.setOutputSoapObject(obj);
        // implicitTypes leaves type attributes off the request elements, and dotNet makes ksoap2
        // write the element style that .NET services read.
        envelope.implicitTypes = true;
        envelope.dotNet = true;
        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL, 60000); // 1
        // minutes
        androidHttpTransport.debug = true;
        androidHttpTransport.getServiceConnection().disconnect();

        // Any failure from the call is rethrown unchanged once the finally block has closed the
        // connection, so the caller sees the original exception type.
        try {
            androidHttpTransport.call(SOAP_ACTION, envelope);

        } catch (Exception ie) {
            throw ie;
        } finally {
            androidHttpTransport.getServiceConnection().disconnect();
        }
        Log.d("HTTPREQUEST", "req performed");
        // requestDump and responseDump are only filled because debug was set to true on the
        // transport; both are written to logcat after a successful call.
        String req = androidHttpTransport.requestDump;
        Log.d("HTTPREQUEST", "HTTP REQUEST:\n" + req);
        req = androidHttpTransport.responseDump;
        Log.d("HTTPRESPONSE", "HTTP RESPONSE:\n" + req);
        // bodyIn holds the parsed response body as an Object; the caller decides how to cast it.
        return envelope.bodyIn;

    }

    /**
     * Looks only at the active network. Wi-Fi gives TYPE_WIFI and mobile gives TYPE_MOBILE. No
     * active network, or any other type such as Ethernet, gives TYPE_NOT_CONNECTED.
     */
    public static int getConnectivityStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (null != activeNetwork) {
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)
                return TYPE_WIFI;

            if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE)
                return TYPE_MOBILE;
        }
        return TYPE_NOT_CONNECTED;
    }

    // Show Login error Dialog
    public static void LoginFailDialog(Context context) {
        // The dialog is not cancelable, so back or an outside touch cannot close it. OK still
        // closes it through the dialog's default button handling, although its listener does
        // nothing.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.Login_Fail));
        builder.setMessage(context.getString(R.string.User_Name_or_Password_Invalid));
        builder.setCancelable(false);
        builder.setPositiveButton(context.getString(R.string.OK), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();
    }

    // Show Network service error Dialog
    public static void NetworkNotAvailableDialog(Context context) {
        // Unlike the login dialog this one stays cancelable; the Yes button has an empty listener
        // and only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.Network_Service));
        builder.setMessage(context.getString(R.string.Network_not_available));
        builder.setPositiveButton(context.getString(R.string.Yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    // get Device id
    public static String GetUniqueDeviceId(Context context) {
        // Reads the ANDROID_ID value from secure settings on each call; nothing is cached here.
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    // get battery level
    public static int GetBatterylevel(Context context) {
        // Registering a null receiver for the sticky ACTION_BATTERY_CHANGED broadcast registers
        // nothing and only returns the last battery intent. The raw EXTRA_LEVEL is returned
        // without dividing by EXTRA_SCALE, so it is a percentage only when the scale is 100. -1
        // means the extra was missing.
        IntentFilter iFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        Intent batteryStatus = context.getApplicationContext().registerReceiver(null, iFilter);
        return batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
    }

    /**
     * Blocking network read, so it must run off the main thread. Any IOException, including a
     * malformed URL, gives null, and BitmapFactory also returns null when the bytes are not a
     * decodable image. The nested finally blocks close the stream and the connection even when
     * decoding throws.
     */
    public static Bitmap getBitmapFromURL(String src) {
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            try {
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                try {
                    return BitmapFactory.decodeStream(input);
                } finally {
                    input.close();
                }
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Checks the Wi-Fi and mobile NetworkInfo entries directly rather than the active network, and
     * gives true if either reports connected. Any exception during the lookup is printed and
     * leaves the result false. One case is a null entry on a device without one of these radios.
     */
    public static boolean isNetworkAvailable(Context ctx) {
        boolean connected = false;
        try {
            ConnectivityManager conMgr = (ConnectivityManager) ctx
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifi = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobile = conMgr
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            if ((wifi.isConnected()) || (mobile.isConnected())) {
                connected = true;
            } else {
                connected = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return connected;
    }

    /**
     * Writes to PelvaZo/PelvaZoLog on external storage.
     */
    public static void WriteLog(String logstring) {
        writeDailyLog("PelvaZoLog", logstring);
    }

    /**
     * Appends an entry to the day's log file in the given folder under PelvaZo on external storage.
     */
    private static void writeDailyLog(String folder, String logstring) {
        logstring = "\n\n" + new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date()) + "\n" + logstring;
        // Each entry starts with a blank line and a "dd/MM/yyyy HH:mm:ss" stamp. Entries go into
        // one file per day, named with the "dd-MM-yyyy" pattern. File errors are only logged.
        File root = Environment.getExternalStorageDirectory();
        // The folder is root/PelvaZo/<folder>, and mkdirs creates missing parents. The second
        // exists check below skips writing when creation failed, for example when storage is
        // unavailable or write permission is missing.
        File logdir = new File(root + "/PelvaZo/" + folder);
        if (!logdir.exists()) {
            logdir.mkdirs();
        }
        if (logdir.exists()) {
            try {
                String date = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
                File logfile = new File(logdir, date + ".txt");

                // A new day's file gets a header line naming the date before its first entry;
                // later calls on the same day append only the entry. Both branches open the file
                // in append mode and close the writer after flushing.
                if (!logfile.exists()) {
                    logfile.createNewFile();
                    FileWriter fw = new FileWriter(logfile, true);
                    BufferedWriter buf = new BufferedWriter(fw);
                    buf.write("---HiHo Android Logs (" + date + ")---\n");
                    buf.append(logstring);
                    buf.flush();
                    buf.close();

                } else if (logfile.exists()) {
                    FileWriter fw = new FileWriter(logfile, true);
                    BufferedWriter buf = new BufferedWriter(fw);
                    buf.append(logstring);
                    buf.flush();
                    buf.close();
                }
            } catch (FileNotFoundException e) {
                Log.d("File not found", e.getMessage());
            } catch (IOException e) {
                Log.d("File I/O", e.getMessage());
            } catch (Exception e) {
                Log.d("Log File exception", e.getMessage());
            }
        }
    }

    /**
     * Same layout as WriteLog, under PelvaZo/PelvaZoOffline.
     */
    public static void WriteOfflineLog(String logstring) {
        writeDailyLog("PelvaZoOffline", logstring);
    }

    /**
     * Counts only AC and USB power as plugged. Wireless charging, or a missing extra that reads as
     * -1, gives false.
     */
    public static boolean isPlugged(Context context) {
        boolean isPlugged = false;
        // We register for the sticky
        // battery changed broadcast to read
        // information about the Battery
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        Intent batteryStatus = context.registerReceiver(null, intentFilter);

        // Then we get a int from the Intent
        // that tells us if the device is
        // charging or not. We wrap it in a
        // boolean field.
        int plugged = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        isPlugged = plugged == BatteryManager.BATTERY_PLUGGED_AC || plugged == BatteryManager.BATTERY_PLUGGED_USB;
        return isPlugged;
    }

    /**
     * Appends one line per ping to a single LocationPingLog.txt rather than a daily file, so the
     * file keeps growing. The line holds the coordinates, the source text and Date.toString of
     * now. A header goes in only when the file is first created, and errors are only logged.
     */
    public static void GPSpingLog(double latitude, double longitude, String source) {
        String s = "Latitude " + latitude + " Longitude " + longitude + "  Status " + source + " " + new Date() + "\n";
        File root = Environment.getExternalStorageDirectory();

        File logdir = new File(root + "/PelvaZo/HIHOAndroid");
        if (!logdir.exists()) {
            logdir.mkdirs();
        }
        if (logdir.exists()) {
            try {

                File logfile = new File(logdir, "LocationPingLog.txt");
                if (!logfile.exists()) {
                    logfile.createNewFile();
                    FileWriter fw = new FileWriter(logfile, true);
                    BufferedWriter buf = new BufferedWriter(fw);
                    buf.write("************BCT Android Logs************\n");
                    buf.append(s);
                    buf.flush();
                    buf.close();
                }
                else if (logfile.exists()) {
                    FileWriter fw = new FileWriter(logfile, true);
                    BufferedWriter buf = new BufferedWriter(fw);
                    buf.append(s);
                    buf.flush();
                    buf.close();
                }

            }
            catch (FileNotFoundException e) {
                Log.d("File not fond", e.getMessage());
            }
            catch (IOException e) {
                Log.d("File I/O", e.getMessage());
            }
            catch (Exception e) {
                Log.d("Log File exception", e.getMessage());
            }
        }
    }

    /**
     * Stores the bitmap as a JPEG at quality 90 in the same folder as GPSpingLog and returns its
     * absolute path. The name joins a random number from 0 to 9999 with the day stamp. Two saves
     * on one day that draw the same number share a name, and the existing file is deleted before
     * the second is written.
     */
    public static String SaveBitmap(Bitmap bitmap) {
        String imageName = "";
        File root = Environment.getExternalStorageDirectory();

        File logdir = new File(root + "/PelvaZo/HIHOAndroid");
        if (!logdir.exists()) {
            logdir.mkdirs();
        }
        // If the folder cannot be created, imageName stays empty and the returned path ends in the
        // folder and a slash. Write errors are only printed, so the returned path does not show
        // whether a file was written.
        if (logdir.exists()) {

            imageName = "Image-" + new Random().nextInt(10000) + "DT" + (new SimpleDateFormat("dd-MM-yyyy").format(new Date())) + ".jpg";

            File logfile = new File(logdir, imageName);
            if (logfile.exists()) {
                logfile.delete();
            }
            try {
                FileOutputStream fos = new FileOutputStream(logfile);
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                    fos.flush();
                } finally {
                    fos.close();
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        return logdir.getAbsolutePath() + "/" + imageName;
    }

    /**
     * Reads the "Language" entry of the private "CommonPrefs" file, giving "en" when it is absent.
     * loadLocale reads the same entry and also applies it.
     */
    public static String GetDefaultLanguage(Context context) {
        String default_lang = "en";
        SharedPreferences prefs = context.getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE);
        default_lang = prefs.getString("Language", "en");

        return default_lang;
    }


    public static String SET_LOCAL_LANGUAGE_PREF_KEY = "LOCAL";

    /**
     * Same lookup as GetDefaultLanguage, then passes the code to changeLang so the app's resources
     * use it; returns the code that was applied.
     */
    public static String loadLocale(Context context) {
        String default_lang = "en";
        SharedPreferences prefs = context.getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE);
        default_lang = prefs.getString("Language", "en");

        changeLang(default_lang, context);

        return default_lang;
    }

    /**
     * An empty code returns without any change. Otherwise both the JVM default locale and the
     * application context's resource configuration switch to the new language. The Configuration
     * is freshly built, so the locale is the only field set on it before updateConfiguration.
     */
    public static void changeLang(String lang, Context context) {
        if (lang.equalsIgnoreCase("")) return;
        Locale myLocale = new Locale(lang);//Set Selected Locale
        Locale.setDefault(myLocale);//set new locale as default
        Configuration config = new Configuration();//get Configuration
        config.locale = myLocale;//set config locale as selected locale
        context.getApplicationContext().getResources().updateConfiguration(config, context.getApplicationContext().getResources().getDisplayMetrics());
    }


    /**
     * Settings starts the system location source screen from the given context, and Cancel only
     * closes the dialog. No FLAG_ACTIVITY_NEW_TASK is added to the intent, so the context passed
     * should be an activity.
     */
    public static void showSettingsAlert(final Context context) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

        // Setting Dialog Title
        alertDialog.setTitle(context.getResources().getString(R.string.GPS_is));

        // Setting Dialog Message
        alertDialog.setMessage(context.getResources().getString(R.string.Gps_not_enabled));

        // On pressing Settings button
        alertDialog.setPositiveButton(context.getResources().getString(R.string.action_settings), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                context.startActivity(intent);
            }
        });

        // on pressing cancel button
        alertDialog.setNegativeButton(context.getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        // Showing Alert Message
        alertDialog.show();
    }


    /**
     * Uses the same title and message strings as showSettingsAlert. Settings opens the
     * battery-optimisation exemption request only on API 23 (M) and later, where that action
     * exists; on older versions the button just closes the dialog.
     */
    public static void showSettingsBatteryAlert(final Context context) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

        // Setting Dialog Title
        alertDialog.setTitle(context.getResources().getString(R.string.GPS_is));

        // Setting Dialog Message
        alertDialog.setMessage(context.getResources().getString(R.string.Gps_not_enabled));

        // On pressing Settings button
        alertDialog.setPositiveButton(context.getResources().getString(R.string.action_settings), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                    context.startActivity(intent);
                }
            }
        });

        // on pressing cancel button
        alertDialog.setNegativeButton(context.getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        // Showing Alert Message
        alertDialog.show();
    }


    /**
     * Cancelable notice with a single OK that dismisses it; nothing is retried from here.
     */
    public static void LocationFailedDialog(final Context context) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

        // Setting Dialog Title
        alertDialog.setTitle(context.getResources().getString(R.string.fail_loc));

        // Setting Dialog Message
        alertDialog.setMessage(context.getResources().getString(R.string.try_again));


        // on pressing OK button
        alertDialog.setPositiveButton(context.getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // Showing Alert Message
        alertDialog.show();
    }


    /**
     * Formats the current moment in UTC as yyyy-MM-dd HH:mm:ss, whatever the device time zone is.
     * It returns null only if formatting throws.
     */
    public static String ConvertUTCdateFromate() throws ParseException {

        String strUTCtime = null;
        try {
            Calendar c = Calendar.getInstance();
            SimpleDateFormat dfr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            dfr.setTimeZone(TimeZone.getTimeZone("UTC"));
            strUTCtime = dfr.format(c.getTime());
            Log.i("strUTCtime ==", strUTCtime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strUTCtime;
    }

    // Current local time as yyyy-MM-dd HH:mm:ss.SSS
    public static String GetCurrentDateForm() throws ParseException {
        String date;
        SimpleDateFormat dfr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        Date today = new Date();
        date = dfr.format(today);
        return date;
    }

    /**
     * Formats the current moment with milliseconds in the default time zone and parses it back, so
     * the result is the current Date rendered by Date.toString. If the parse failed, the fallback
     * new Date() is also the current moment.
     */
    public static String getDate(String date) {
        Calendar cal = Calendar.getInstance(); // creates calendar
        TimeZone tz = cal.getTimeZone(); // get time zone

        /* date formatter in local timezone */
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        sdf.setTimeZone(tz);
        String localTime = sdf.format(cal.getTime());
        Date dateLocal = new Date();
        try {
            dateLocal = sdf.parse(localTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return dateLocal.toString();
    }


    /**
     * Matches the whole string. A valid value has a local part of letters, digits, dots,
     * underscores or hyphens, then an @, then one or more labels each ending in a dot, then a
     * letters-only suffix. A host with no dot fails, and so does a plus sign in the local part. A
     * null argument throws from matcher.
     */
    public static boolean checkEmailCorrect(String et_emailID) {
        String emailPattern = "[a-zA-Z0-9._-]+@([a-zA-Z0-9-]+\\.)+[a-zA-Z]+";
        Pattern emailPat = Pattern.compile(emailPattern);
        Matcher emailMat = emailPat.matcher(et_emailID);

        if (emailMat.matches()) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Parses the leading yyyy-MM-dd'T'HH:mm:ss part; parse(String) ignores trailing text such as
     * milliseconds or a zone suffix. Returns dd/MM/yyyy, or "" when the text does not parse. Both
     * formats use the default time zone, so the day is never shifted.
     */
    public static String DateFormatter(String strDate) {
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date date11 = null;
        try {
            date11 = format1.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        DateFormat dateformate = new SimpleDateFormat("dd/MM/yyyy");

        String newDate = dateformate.format(date11);

        return newDate;
    }


    //////	method for convert yyyy-MM-dd'T'HH:mm:ss to EEEE, dd-MMMM-yyyy
    public static String DateFormatterJOB(String strDate) {
        // Same parsing and "" fallback as DateFormatter; the day and month names in the result
        // come from the device's default locale.
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date date11 = null;
        try {
            date11 = format1.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        DateFormat dateformate = new SimpleDateFormat("EEEE, dd-MMMM-yyyy");

        String newDate = dateformate.format(date11);

        return newDate;
    }


    //////	method for convert yyyy-MM-dd'T'HH:mm:ss to dd/MM/yyyy hh:mm:ss a
    public static String DateFormatterNotes(String strDate) {
        // Output is 12-hour. Its AM/PM marker follows the default locale, unlike GetTimeFromDate,
        // which fixes English.
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date date11 = null;
        try {
            date11 = format1.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }

        DateFormat dateformate = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a");

        String newDate = dateformate.format(date11);

        return newDate;
    }

    //////	method for convert dd/MM/yyyy hh:mm to EEEE MMM dd
    public static String DateFormatterDayName(String strDate) {
        // Unlike its neighbours this reads dd/MM/yyyy hh:mm input. hh is the 12-hour field, and
        // with no marker in the pattern the parsed time counts as AM. Only the weekday, month and
        // day reach the output, so the hour never changes the result.
        SimpleDateFormat format1 = new SimpleDateFormat("dd/MM/yyyy hh:mm");
        Date date11 = null;
        try {
            date11 = format1.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }

        DateFormat dateformate = new SimpleDateFormat("EEEE MMM dd");

        String newDate = dateformate.format(date11);

        return newDate;
    }

    //////	method for convert yyyy-MM-dd'T'HH:mm:ss to hh:mm am/pm
    public static String GetTimeFromDate(String strDate) {
        // The result is 12-hour with an English AM or PM marker on any device locale. An input
        // whose time part is 13:05:00 gives "01:05 PM", and an unparseable input gives "".
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date date11 = null;
        try {
            date11 = format1.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        SimpleDateFormat dateformate = new SimpleDateFormat("hh:mm aa", Locale.ENGLISH);
        String newDate = dateformate.format(date11);

        return newDate;
    }


    //Method To get 24 houres Time from DATE with formate 00:00
    public static String Get24HoursTimeFromDate(String strDate) {
        // Returns null, not "", when the input does not parse, so callers must check for null. A
        // time part of 07:30:00 gives "07:30".
        String Formatetime = "";
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date date11 = null;
        try {
            date11 = format1.parse(strDate);
            SimpleDateFormat dateformate = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
            Formatetime = dateformate.format(date11);
        } catch (ParseException e) {
            e.printStackTrace();
            Formatetime = null;
        }

        return Formatetime;
    }



    //////	method for convert yyyy-MM-dd'T'HH:mm:ss to the day name
    public static String DateFormatterDay(String strDate) {
        // Returns "" on a parse failure; the weekday name follows the default locale.
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date date11 = null;
        String day = "";
        try {
            date11 = format1.parse(strDate);
            DateFormat dateformate = new SimpleDateFormat("EEEE");
            day = dateformate.format(date11);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        return day;
    }


    /////// Method to convert 12 hours time to 24 hours format Ex: 01:00 PM TO 13:00
    public static String ConvertTime12to24(String Time) {
        // The input is read with an English locale, so "AM" and "PM" are recognised on any device,
        // and "12:30 AM" becomes "00:30". An unparseable input returns "".
        String displayValue = "";
        try {
            final String OLD_FORMAT = "hh:mm a";
            final String NEW_FORMAT = "HH:mm";

            SimpleDateFormat sdf = new SimpleDateFormat(OLD_FORMAT, Locale.ENGLISH);
            Date d = sdf.parse(Time);
            displayValue = new SimpleDateFormat(NEW_FORMAT).format(d);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return displayValue;
    }

    ////Method to convert 12 hours time to 24 hours format Ex: 01:00PM TO 13:00:00
    public static String ConvertTimeToServerFormate(String Time) {
        // Same parsing as ConvertTime12to24, but the output keeps a seconds field, which is always
        // "00" because the input has none: "12:15 PM" gives "12:15:00". Failures are printed and
        // return "".
        String outTime = "";
        try {
            SimpleDateFormat inputFormat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
            SimpleDateFormat outputFormat = new SimpleDateFormat("HH:mm:ss");
            Date date = inputFormat.parse(Time);
            outTime = outputFormat.format(date);
            Log.e("Sent Time :", Time + "Desire Time : " + outTime);
        } catch (final ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return outTime;

    }


    //////	method for convert MM/dd/yyyy to yyyy-MM-dd'T'HH:mm:ss
    public static String ChangeDateFomate(String Dateincome) {
        // The time of day in the result is always T00:00:00 because the input holds only a date;
        // an unparseable input returns "".
        String ServerFormate = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
            Date date1 = sdf.parse(Dateincome);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            ServerFormate = dateFormat.format(date1.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ServerFormate;
    }

    /**
     * The dialog is not cancelable, and OK finishes the passed activity, so the screen closes once
     * the message is acknowledged.
     */
    public static void alertDialog(final Activity activity, String ServerMsg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.app_name));
        builder
                .setMessage(ServerMsg)
                .setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                activity.finish();
                            }
                        }
                );
        AlertDialog alert11 = builder.create();
        alert11.show();
    }

    /**
     * show() is wrapped because showing a dialog for an activity that is finishing or gone throws;
     * the error is printed and no dialog appears. OK only closes the dialog.
     */
    public static void CustomAlertDialog(Context context, String ServerMsg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.app_name));
        builder
                .setMessage(ServerMsg)
                .setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        }
                );
        try {
            AlertDialog alert11 = builder.create();
            alert11.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a login with the current coordinates. On success it schedules the repeating location
     * service alarm and marks UserData and the dashboard as clocked in. onPostExecute runs on the
     * main thread, where DashboardScreen's static views are updated.
     */
    public static class Call_ClockedIn extends AsyncTask<Void, Void, Void> {
        /**
         * respp starts empty and stays so unless the request returns text; onPostExecute checks
         * its length to decide whether to act at all.
         */
        ServiceCaller serviceCaller;
        ProgressDialog pDialog;
        String respp = "";
        Context context;
        GPSTracker gpstracker;

        /**
         * Builds the GPSTracker on the calling thread, before execute; doInBackground later reads
         * its latitude and longitude.
         */
        public Call_ClockedIn(Context mContext) {
            this.context = mContext;
            gpstracker = new GPSTracker(context);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            serviceCaller = new ServiceCaller();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // A coordinate of exactly 0.0 on either axis skips the request, leaving respp empty so
            // onPostExecute does nothing. The login reuses the stored user name and password and
            // sends AppConstants.DEVICE_TOKEN, which getRegId fills.
            if (gpstracker.getLatitude() != 0.0 && gpstracker.getLongitude() != 0.0) {
                String param;
                param = ServiceParameters.LoginParameters(context, AppConstants.UserName, AppConstants.Password, "" + gpstracker.getLatitude(), "" + gpstracker.getLongitude(),
                        AppConstants.DEVICE_TOKEN,"");
                // Request failures are printed and leave respp empty.
                try {
                    respp = serviceCaller.makeHttpRequest(AppConstants.METHOD_LOGIN, ServiceCaller.POST, null, param);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (respp.length() > 0) {

                UserData userData = SQLite.select()
                        .from(UserData.class)
                        .querySingle();

                boolean ClockedStatus = JsonHelper.parseClockedinResponse(context, respp);

                // 180000 ms, three minutes, is the fallback interval when no UserData row exists.
                // Otherwise the row's time_interval string is used and must parse as a long, or
                // Long.parseLong throws on the main thread.
                String timer = "180000";
                if (userData != null) {
                    timer = userData.getTime_interval();
                }
                if (ClockedStatus) {
                    if (userData != null) {
                        userData.setClockedIn(true);
                        userData.save();
                    }
                    Intent alarmIntent = new Intent(context, LocationService.class);
                    // Request code 0 and no flags, so clock-in gets back the same PendingIntent
                    // for this service each time, and setRepeating replaces any earlier alarm that
                    // uses it.
                    PendingIntent pendingIntent = PendingIntent.getService(context, 0, alarmIntent, 0);

                    AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    // The first run comes 2000 ms from now, then one comes every timer
                    // milliseconds; RTC_WAKEUP wakes the device for each.
                    am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 2000,
                            Long.parseLong(timer), pendingIntent);

                    // These static views on DashboardScreen must already be set, which needs that
                    // screen to have been created before this task finishes.
                    DashboardScreen.tvClockedInOutStatus.setText(context.getResources().getString(R.string.ClockIn));
                    DashboardScreen.llClockedInOutStatus
                            .setBackgroundResource(R.color.GreenClockedIn);
                    // The "isPinging" flag in the "PINGING" preferences and
                    // AppConstants.isPingingStart both record that pinging is on; Call_ClockedOut
                    // sets both back to false.
                    SharedPreferences clockedSharedPreferences = context.getSharedPreferences("PINGING", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = clockedSharedPreferences.edit();
                    editor.putBoolean("isPinging", true);
                    editor.apply();
                    AppConstants.isPingingStart = true;
                }
            }
        }
    }

    /**
     * Sends a logout with the current coordinates. When the server confirms, it clears the
     * clocked-in flag on UserData, stops LocationService, shows the red clocked-out status on the
     * dashboard and clears the pinging flags that Call_ClockedIn set. Unlike clock-in, the request
     * is sent even when the coordinates are 0.0.
     */
    public static class Call_ClockedOut extends AsyncTask<Void, Void, Void> {
        Context context;
        ServiceCaller serviceCaller;
        String respp = "";
        GPSTracker gpstracker;

        public Call_ClockedOut(Context mContext) {

            this.context = mContext;
            gpstracker = new GPSTracker(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            serviceCaller = new ServiceCaller();
        }

        @Override
        protected Void doInBackground(Void... params) {
            List<NameValuePair> param = ServiceParameters.parameterLogOut(context, "" + gpstracker.getLatitude(), "" + gpstracker.getLongitude());
            try {
                respp = serviceCaller.makeHttpRequest(AppConstants.METHOD_LOGOUT, ServiceCaller.POST, param, null);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (respp.length() > 0) {

                // The UserData row is read and changed only after the server confirms, so a failed
                // logout changes nothing locally.
                boolean ClockedStatus = JsonHelper.parseLogOutResponse(context, respp);

                if (ClockedStatus) {
                    UserData userData = SQLite.select().from(UserData.class).querySingle();
                    if (userData != null) {
                        userData.setClockedIn(false);
                        userData.save();
                    }
                    // Stop Pinging Service
                    context.stopService(new Intent(context, LocationService.class));

                    DashboardScreen.tvClockedInOutStatus.setText(context.getResources().getString(R.string.ClockedOut));
                    DashboardScreen.llClockedInOutStatus.setBackgroundResource(R.color.RedClockedOut);
                    SharedPreferences clockedSharedPreferences = context.getSharedPreferences("PINGING", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = clockedSharedPreferences.edit();
                    editor.putBoolean("isPinging", false);
                    editor.apply();
                    AppConstants.isPingingStart = false;
                }
            }
        }
    }

    /**
     * Asks the server to drop the worker's device token. On success it wipes local data, geofences
     * and services, logs the user out and finishes the activity. A non-cancelable progress dialog
     * covers the whole request.
     */
    public static class Call_DeleteDeviceToken extends AsyncTask<Void, Void, Void> {
        ServiceCaller serviceCaller;
        ProgressDialog pDialog;
        String respp = "";
        Activity activity;

        public Call_DeleteDeviceToken(Activity mActivity) {
            this.activity = mActivity;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(activity);
            pDialog.setMessage(activity.getApplicationContext().getResources().getString(R.string.Loading) + "...");
            pDialog.setCancelable(false);
            pDialog.show();
            serviceCaller = new ServiceCaller(activity);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                List<NameValuePair> param = new ArrayList<NameValuePair>();
                // workerId is AppConstants.userId, sent as a GET parameter. An exception leaves
                // respp empty, and then onPostExecute only dismisses the dialog.
                param.add(new BasicNameValuePair("workerId", AppConstants.userId));
                respp = serviceCaller.makeHttpRequest(AppConstants.METHOD_DELETE_DEVICE_TOKEN, ServiceCaller.GET, param, null);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // Dismissal is guarded because the activity may already be gone when the task
                // finishes.
                pDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (respp.length() > 0) {
                try {
                    // Reads "Status" and "Message" with opt calls, so a missing Status counts as
                    // false and a missing Message is "". Text that is not JSON is printed and
                    // nothing else happens.
                    JSONObject jsonObject = new JSONObject(respp);
                    boolean status = jsonObject.optBoolean("Status");
                    String message = jsonObject.optString("Message");
                    if (status) {
                        try {
                            // Clear local data and geofences, then stop running services
                            DatabaseHelper databaseHelper = new DatabaseHelper(activity);
                            databaseHelper.DeleteAllTax();
                            databaseHelper.DeleteAllRecordsFromUserTable();
                            GeofenceSession geofenceSession = new GeofenceSession(activity);
                            new DashboardScreen();
                            SimpleGeofenceStore geofenceStore = new SimpleGeofenceStore(activity);
                            new GeofenceIntentService();
                            geofenceStore.RemoveGeofence();
                            geofenceSession.clearGeofence();
                            Delete.tables(UserData.class);
                            // Each stop is sent only when isMyServiceRunning finds that service in
                            // the running list.
                            if (isMyServiceRunning(GeofenceIntentService.class, activity)) {
                                activity.stopService(new Intent(activity, GeofenceIntentService.class));
                            }
                            if (isMyServiceRunning(LocationService.class, activity)) {
                                activity.stopService(new Intent(activity, LocationService.class));
                            }
                        } catch (SQLiteException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Logout and finish run after the cleanup block even when a cleanup step
                        // threw, because those exceptions are caught above.
                        new LoginSession(activity).logoutUser();
                        activity.finish();
                    } else {
                        ShowAlertDialog(activity, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Works on a clone, so the caller's Calendar is unchanged. It moves n weeks, then sets the day
     * to the calendar's locale-defined first day of that week. n = 0 gives the start of the
     * current week and n = -1 the start of the previous one, with time-of-day fields left as they
     * were.
     */
    public static Calendar firstDayOfWeek(Calendar m, int n)
    // n any integer
    {
        Calendar m1 = (Calendar) m.clone();
        m1.add(Calendar.WEEK_OF_YEAR, n);
        m1.set(Calendar.DAY_OF_WEEK, m1.getFirstDayOfWeek());
        return m1;
    }

    /**
     * TimeToadd is decimal hours whose fraction is turned into minutes. "1.5" gives Myhours 1,
     * Mytemp 0.5 and Mymins 50 then 30, so "10:00" becomes "11:30", and "0.25" adds 15 minutes.
     * Only HH:mm is formatted, so passing midnight wraps: "23:00" plus "2" gives "01:00". A
     * non-numeric TimeToadd throws NumberFormatException, and an unparseable time returns "".
     */
    public static String AddHoursInTime(String time, String TimeToadd) {
        String ActualTime = "";
        double MyValue = Double.parseDouble(TimeToadd);
        Log.e("Value :", ""+MyValue);
        int Myhours = (int)MyValue;
        double Mytemp = (MyValue*10 - Myhours*10)/10;
        Log.e("Double Value :",""+Myhours+"\n Minutes : "+Mytemp);
        int Mymins = (int) (Mytemp*100);
        Mymins = (Mymins*60)/100;
        Log.e("Minutes Value :",""+Mymins);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");

        try {
            Date date = simpleDateFormat.parse(time);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.HOUR, Myhours);
            calendar.add(Calendar.MINUTE, Mymins);
            ActualTime = simpleDateFormat.format(calendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ActualTime;
    }


    //////	method for convert yyyy-MM-dd to MM/dd/yyyy
    public static String ChangedateFormate(String Dateincome) {
        // Returns "" when the input does not parse; ChangedateFormateReverse below converts the
        // other way.
        String ServerFormate = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date1 = sdf.parse(Dateincome);
            SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
            ServerFormate = dateFormat.format(date1.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ServerFormate;
    }
    //////	method for convert MM/dd/yyyy to yyyy-MM-dd

    public static String ChangedateFormateReverse(String Dateincome) {
        // Inverse of ChangedateFormate, with the output formatted under an English locale; "" on a
        // parse failure.
        String ServerFormate = "";
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
        try {
            Date date1 = sdf.parse(Dateincome);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            ServerFormate = dateFormat.format(date1.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ServerFormate;
    }

    /**
     * Current local time in the yyyy-MM-dd'T'HH:mm:ss shape, the same shape that
     * ConvertDocumentDateToString and ConvertPaymentDateToString read.
     */
    public static String GetCurrentDateForDocumentDate() {
        String ServerFormate = "";
        try {
            Date date1 = new Date();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            ServerFormate = dateFormat.format(date1.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ServerFormate;
    }

    /**
     * Turns a yyyy-MM-dd'T'HH:mm:ss value into "MMM dd, yyyy" with English month abbreviations,
     * dropping the time part; failures return "". ConvertPaymentDateToString below does exactly
     * the same.
     */
    public static String ConvertDocumentDateToString(String Dateincome) {
        String ServerFormate = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Date date1 = sdf.parse(Dateincome);
            SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);
            ServerFormate = dateFormat.format(date1.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ServerFormate;
    }

    public static String ConvertPaymentDateToString(String Dateincome) {
        String ServerFormate = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Date date1 = sdf.parse(Dateincome);
            SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);
            ServerFormate = dateFormat.format(date1.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ServerFormate;
    }

    /**
     * Compares two HH:mm strings as times on the same day and gives true only when the first is
     * strictly earlier. "09:00" against "17:30" is true, and equal times give false. Either string
     * failing to parse gives false.
     */
    public static boolean CompareTimes(String datetocompare, String unavailabledate) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        Date curDate;
        Date UnAvailDate;
        boolean temp = false;
        Calendar cal = Calendar.getInstance();
        try {

            curDate = format.parse(datetocompare);
            UnAvailDate = format.parse(unavailabledate);
            if (curDate.before(UnAvailDate)) {
                Log.e("Complete !\t", "Time is Valid !");
                temp = true;
            } else {
                Log.e("Complete !\t", "Time is Not Valid !");
            }
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }

    /**
     * Reads the whole file into memory in 1024-byte chunks. A missing file throws
     * FileNotFoundException to the caller, while a read error partway through is only logged and
     * the bytes read so far are returned. The input stream is closed in finally.
     */
    public static byte[] getByteArrayFromImage(String location) throws FileNotFoundException, IOException {
        File yourFile = new File(location);
        System.out.println(yourFile.exists() + "!!");
        FileInputStream fis = new FileInputStream(yourFile);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        try {
            for (int readNum; (readNum = fis.read(buf)) != -1; ) {
                bos.write(buf, 0, readNum);
                //Writes len bytes from the specified byte array starting at offset off to this byte array output stream.
                System.out.println("read " + readNum + " bytes,");

            }
        } catch (IOException ex) {
            Log.d("error", "error");
        } finally {
            fis.close();
        }
        byte[] bytes = bos.toByteArray();
        //Fetches the current contents of this byte array output stream, as a byte array.
        return bytes;
    }

    /**
     * Sizes a ListView backed by SelectedItemList so every row shows without scrolling. Each row
     * is built through getView and measured with measure(0, 0), which means UNSPECIFIED specs.
     * Three rows of 100 px with a 2 px divider give 300 + 4 = 304. Any other adapter type throws
     * ClassCastException, and no adapter returns false with nothing changed.
     */
    public static boolean setListViewHeightBasedOnItems(ListView listView) {

        SelectedItemList listAdapter = (SelectedItemList) listView.getAdapter();
        if (listAdapter != null) {

            int numberOfItems = listAdapter.getCount();

            // Get total height of all items.
            int totalItemsHeight = 0;
            for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {
                View item = listAdapter.getView(itemPos, null, listView);
                item.measure(0, 0);
                totalItemsHeight += item.getMeasuredHeight();
            }

            // Get total height of all item dividers.
            int totalDividersHeight = listView.getDividerHeight() *
                    (numberOfItems - 1);

            // Set list height.
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalItemsHeight + totalDividersHeight;
            listView.setLayoutParams(params);
            listView.requestLayout();

            return true;


        } else {
            return false;
        }


    }

    /**
     * Same sizing as setListViewHeightBasedOnItems, for a list backed by PurchaseItemAdapter.
     */
    public static boolean setListViewHeightBasedOnItem(ListView listView) {

        PurchaseItemAdapter listAdapter = (PurchaseItemAdapter) listView.getAdapter();
        if (listAdapter != null) {

            int numberOfItems = listAdapter.getCount();

            // Get total height of all items.
            int totalItemsHeight = 0;
            for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {
                View item = listAdapter.getView(itemPos, null, listView);
                item.measure(0, 0);
                totalItemsHeight += item.getMeasuredHeight();
            }

            // Get total height of all item dividers.
            int totalDividersHeight = listView.getDividerHeight() *
                    (numberOfItems - 1);

            // Set list height.
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalItemsHeight + totalDividersHeight;
            listView.setLayoutParams(params);
            listView.requestLayout();

            return true;


        } else {
            return false;
        }


    }

    /**
     * Tax is a percentage of amount and is added before the discount is taken off. amount 100,
     * Discount 5 and TaxPercent 10 give 100 + 10 - 5 = 105. Null arguments throw
     * NullPointerException on unboxing.
     */
    public static Double CalculateTotal(Double amount, Double Discount, Double TaxPercent) {
        Double TotalAmount = 0.0;
        Double TaxAmount = (amount * TaxPercent) / 100;
        TotalAmount = (amount + TaxAmount) - Discount;
        return TotalAmount;
    }

    /**
     * ItemPrice 50 with TaxPerc 8 gives 50 + 4 = 54.
     */
    public static Double CalculateItemTotal(Double ItemPrice, Double TaxPerc) {
        Double ItemTax = (ItemPrice * TaxPerc) / 100;
        return ItemPrice + ItemTax;
    }

    /**
     * Returns the share of Discount that belongs to the part of Total not taken by ItemAmount.
     * Total 200, ItemAmount 50 and Discount 20 give (150 / 200) * 20 = 15. A Total of 0 gives NaN
     * or infinity rather than an exception, since this is double division.
     */
    public static Double AddDiscount(Double Total, Double ItemAmount, Double Discount) {
        Double Remaining = Total - ItemAmount;
        return (Remaining / Total) * Discount;
    }

    /**
     * The result is the sum of the first two arguments: TotalAmount 100 and DiscountCost -10 give
     * 90.
     */
    public static Double AddNewTotal(Double TotalAmount, Double DiscountCost, Double DeliveryPrice) {
        Double NewTotal = TotalAmount + DiscountCost;
        Log.e("total",""+TotalAmount+NewTotal+DiscountCost+DeliveryPrice);
        return NewTotal;
    }


    /**
     * Blocking download of a PDF to PelvaZo/<estimate title>.pdf on external storage. The
     * StrictMode change permits network and disk work on the current thread, including the main
     * thread, and stays in force for that thread after this returns. AppConstants.estimateBean
     * must be set first. Any failure, a rejected name included, is printed and the method returns
     * normally.
     */
    public static void downloadPdfContent(final String url) {

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy =
                    new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        try {
            String EstimateTitle= AppConstants.estimateBean.getEstTitleID();
            URL urll = new URL(url);
            HttpURLConnection c =
                    (HttpURLConnection) urll.openConnection();
            c.setRequestMethod("GET");
            c.setDoOutput(false);
            c.connect();

            String PATH = Environment.getExternalStorageDirectory() + "/PelvaZo/";
            File file = new File(PATH);
            file.mkdirs();
            File outputFile = new File(file, EstimateTitle + ".pdf");
            // The title becomes part of a path, and one holding ".." or separators could point
            // outside the folder; isInsideFolder rejects such a title before any file is opened
            // for writing.
            if (!isInsideFolder(file, outputFile)) {
                c.disconnect();
                throw new IOException("Invalid file name: " + EstimateTitle);
            }
            FileOutputStream fos =
                    new FileOutputStream(outputFile);
            InputStream is = null;
            try {
                is = c.getInputStream();
                byte[] buffer = new byte[1024];
                int len = 0;
                // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
            } finally {
                fos.close();

                if (is != null) {
                    is.close();
                }
            }
            Log.e("--pdf downloaded--ok--", AppConstants.estimateBean.getEstPDFUrl());
        } catch (Exception e) {
            e.printStackTrace();


        }
    }


    /**
     * Compares canonical paths, which resolve ".." segments and symbolic links, so "../x.pdf"
     * resolves outside the folder and is rejected. Throws IOException if either path cannot be
     * resolved.
     */
    private static boolean isInsideFolder(File folder, File file) throws IOException {
        String base = folder.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            // The trailing separator stops a sibling with a longer name, such as
            // "/a/PelvaZoOld/x.pdf", from passing as inside "/a/PelvaZo".
            base = base + File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    /* Returns the time elapsed since the given date */
    public static String printTimeDifference(String sinceDate) {
        Date startDate = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        String strDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
        Date today = new Date();
        Date ttoday = null;
        String time_diff = "";
        try {
            // sinceDate is read as yyyy-MM-dd'T'HH:mm:ss in the default time zone; if it does not
            // parse, the empty string is returned at once.
            startDate = sdf.parse(sinceDate);
            ttoday = sdf.parse(strDate);
            Log.w("Today :", "Dateeeeeeee : " + startDate + "\n :::::::: " + today);
        } catch (Exception e) {
            e.printStackTrace();
            return time_diff;
        }
        Calendar strart_date = Calendar.getInstance();
        Calendar end_date = Calendar.getInstance();
        strart_date.setTime(startDate);
        end_date.setTime(today);
        long startTime = strart_date.getTimeInMillis();
        long endTime = end_date.getTimeInMillis();
        long diffTime = endTime - startTime;
        // This line and the next three give whole seconds, minutes, hours and days, each
        // truncated. For 3725000 ms they are 3725, 62, 1 and 0.
        long diffSeconds = diffTime / (1000);
        long diffMinutes = diffTime / (60 * 1000);
        long diffHours = diffTime / (60 * 60 * 1000);
        long diffDays = diffTime / (24 * 60 * 60 * 1000);
        // Under one day the text lists whole hours, leftover minutes and leftover seconds. From
        // one day on only whole days are shown: 90000000 ms gives "1 days ago".
        if(diffDays < 1) {
            // sec and mins are the remainders after the larger units: 3725 - 62 * 60 = 5 seconds
            // and 62 - 1 * 60 = 2 minutes.
            long sec = diffSeconds - (diffMinutes * 60);
            long mins = diffMinutes - (diffHours * 60);

            Log.e("Time Data ----->", "Time : " + sec + "\n Mins : " + mins + "\n Hours : " + diffHours + "\n Days" + diffDays);

            // Hours and minutes appear only when at least 1, so 3725000 ms gives "1 Hours, 2
            // minutes, 5 seconds ago".
            if (diffHours < 24 && diffHours >= 1) {
                time_diff = time_diff + diffHours + " Hours, ";
            }
            if (mins < 60 && mins >= 1) {
                time_diff = time_diff + mins + " minutes, ";
            }
            if(sec < 60 && sec >= 1) {
                time_diff += sec +" seconds ago";
            }
            else {
                time_diff += 1 +" seconds ago";
            }
        }
        else
            time_diff += diffDays +" days ago";

        return time_diff;
    }

    /**
     * The input must include milliseconds, as yyyy-MM-dd'T'HH:mm:ss.SSS; a value without them
     * fails to parse and gives "". The month name follows the default locale.
     */
    public static String GetMonthYear(String dateStr) {
        String ServerFormate = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
            Date date11 = sdf.parse(dateStr);
            SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM yyyy");
            ServerFormate = dateFormat.format(date11.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ServerFormate;
    }

    /**
     * Same input rule as GetMonthYear; the output is the full month name and the day of month.
     */
    public static String GetMonthDate(String dateStr) {
        String ServerFormate = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
            Date date11 = sdf.parse(dateStr);
            SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM dd");
            ServerFormate = dateFormat.format(date11.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ServerFormate;
    }


    /**
     * Gives the same "MMMM yyyy" shape as GetMonthYear, for the current moment in the default
     * locale.
     */
    public static String GetCurrentMonth(){
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();

        // Create date format using SimpleDateFormat

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMMM yyyy");

        // Format date

        return simpleDateFormat.format(date);
    }

    /**
     * Rounds half up to two decimals with Math.round on the value times 100: 3.14159 gives 314 /
     * 100.0 = 3.14. A null argument throws on unboxing.
     */
    public static Double ConvertDoubleToDecimalPoint(Double Values) {

        return Math.round(Values * 100.0) / 100.0;

    }

    public static Double CalculateRemainingAmount(Double TotalAmount, Double ActualAmount) {
        Double RemaininAmount = 0.0;
        RemaininAmount = TotalAmount - ActualAmount;
        return RemaininAmount;
    }

    /**
     * Restarts R.anim.slide_down on v, clearing any animation still running on it; a null view is
     * ignored. Visibility is not changed, so the view must already be visible to be seen.
     */
    public static void slide_down(Context ctx, View v) {

        Animation a = AnimationUtils.loadAnimation(ctx, R.anim.slide_down);
        if (a != null) {
            a.reset();
            if (v != null) {
                v.clearAnimation();
                v.startAnimation(a);
            }
        }
    }


    /**
     * Plays R.anim.slide_up and sets the view to GONE when the animation ends, so the view stops
     * taking layout space afterwards.
     */
    public static void slide_up(Context ctx, final View v) {

        Animation a = AnimationUtils.loadAnimation(ctx, R.anim.slide_up);
        if (a != null) {
            a.reset();
            if (v != null) {
                v.clearAnimation();
                v.startAnimation(a);
                // The listener is attached right after startAnimation, but still before any frame
                // runs, because the animation only starts on the UI thread's next draw; the end
                // callback is therefore received.
                a.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        v.setVisibility(View.GONE);

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }
                });
            }
        }
    }

    /**
     * Same dialog as CustomAlertDialog, built from an Activity; Call_DeleteDeviceToken uses it to
     * show the server's message when Status is false.
     */
    public static void ShowAlertDialog(final Activity act, String ServerMsg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        builder.setTitle(act.getString(R.string.app_name));
        builder
                .setMessage(ServerMsg)
                .setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }

        });

        AlertDialog alertDialog = builder.create();
        try {

            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * "a##b##c" gives " b c": the text before the first "##" is dropped and each later piece is
     * prefixed with a space. Input without "##" gives "".
     */
    public static String SplitTextFormat(String ToSplit) {
        String SplitFinal = "";
        String[] array = ToSplit.split("##");

        for (int i = 1; i < array.length; i++) {
            String Splitted = array[i];

            SplitFinal += " " + Splitted;

        }
        Log.e("Information :--->", "" + SplitFinal);
        return SplitFinal;
    }

    /**
     * Returns the text before the first "##". The space is appended before splitting, so input
     * with no "##" comes back with a trailing space: "abc" gives "abc ", and an empty string gives
     * " ".
     */
    public static String GetFirstWordForSentence(String Sentence) {
        String FirstWord = "";
        String Name = Sentence;
        String Name_splitted[];
        Name = Name + " ";
        Name_splitted = Name.split("##");
        FirstWord = Name_splitted[0];
        return FirstWord;
    }


    /**
     * Parses with an English AM/PM marker and writes the time back in the same hh:mm a shape with
     * the default locale, so on an English device "9:05 pm" becomes "09:05 PM". "" on failure.
     */
    public static String ConvertJobTime(String Time) {
        String timeformate = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
            Date date = sdf.parse(Time);
            SimpleDateFormat outputFormat = new SimpleDateFormat("hh:mm a");
            timeformate = outputFormat.format(date);
            Log.e("Sent Time :", Time + "Desire Time : " + timeformate);
        } catch (final ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeformate;
    }

    /**
     * Reads "MMM dd, yyyy" with the default locale, so month abbreviations must be in the device
     * language. It writes MM/dd/yyyy, then the current time of day as hh:mm:ss a in US form; the
     * time comes from now, not from the input. A parse failure gives "".
     */
    public static String ConvertJobDate(String jobdate) {
        String ConvertDate = "";
        try {
            SimpleDateFormat inputFormat = new SimpleDateFormat("MMM dd, yyyy");
            SimpleDateFormat outputFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
            Date date = inputFormat.parse(jobdate);

            ConvertDate = outputFormat.format(date);
            SimpleDateFormat curOldTime = new SimpleDateFormat("hh:mm:ss a", Locale.US);
            String now = curOldTime.format(new Date());

            ConvertDate += " " + now;


        } catch (final ParseException e) {
            e.printStackTrace();
        }
        return ConvertDate;
    }

    //////	method for convert MM/dd/yyyy HH:mm:ss a to EEEE, dd-MMMM-yyyy
    public static String DateFormatterForJoblist(String strDate) {

        // Reads strings shaped like ConvertJobDate's output, with the AM/PM marker read in the
        // default locale. Only the date part reaches the result, which uses the day and month
        // names of the default locale; "" on failure.
        SimpleDateFormat format1 = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss a");

        Date date11 = null;
        String day = "";
        try {
            date11 = format1.parse(strDate);

            DateFormat dateformate = new SimpleDateFormat("EEEE, dd-MMMM-yyyy");
            day = dateformate.format(date11);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        return day;
    }

    /**
     * Copies in 1024-byte chunks until the end of the stream. Neither stream is closed here, so
     * the caller keeps ownership of both; any exception is rethrown wrapped in RuntimeException.
     */
    public static void CopyStream(InputStream is, OutputStream os) {
        final int buffer_size = 1024;
        try {
            byte[] bytes = new byte[buffer_size];
            for (; ; ) {
                // Read byte from input stream

                int count = is.read(bytes, 0, buffer_size);
                if (count == -1)
                    break;

                // Write byte from output stream
                os.write(bytes, 0, count);
            }
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Registers with GCM on a background thread and stores the token in AppConstants.DEVICE_TOKEN,
     * the value Call_ClockedIn sends with its login. A clock-in that starts before this finishes
     * sends the earlier value. On failure the token is left unchanged and the error text is
     * logged.
     */
    public static void getRegId(final Context mContext) {
        new AsyncTask<Void, Void, String>() {
            GoogleCloudMessaging gcm;

            @Override
            protected String doInBackground(Void... params) {
                String msg = "";
                try {
                    if (gcm == null) {
                        gcm = GoogleCloudMessaging.getInstance(mContext);
                    }
                    AppConstants.DEVICE_TOKEN = gcm.register(AppConstants.PROJECT_NUMBER);
                    msg = "Device registered, registration ID=" + AppConstants.DEVICE_TOKEN;
                    Log.i("GCM", msg + "Device Token : " + AppConstants.DEVICE_TOKEN);

                } catch (IOException ex) {
                    msg = "Error :" + ex.getMessage();
                    /*Attempts to register the application for GCM failed*/

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return msg;
            }

            @Override
            protected void onPostExecute(String msg) {
                Log.i("GCM", msg);

            }
        }.execute(null, null, null);


    }

    /**
     * Posts the registration id as a form field named "regid" to
     * AppConstants.PUSHNOTIFICATION_URL, with an Authorization header built from
     * AppConstants.SERVER_API_KEY. The response, or null on any error, goes to onPostExecute,
     * which only logs a null result or a status other than 200.
     */
    public static class SendRegistrationIdTask extends AsyncTask<String, Void, HttpResponse> {
        private String mRegId = null;

        public SendRegistrationIdTask(String regId) {
            mRegId = regId;
        }

        @Override
        protected HttpResponse doInBackground(String... arg0) {
            HttpPost post = new HttpPost(AppConstants.PUSHNOTIFICATION_URL);
            post.setHeader("Content-Type", "application/x-www-form-urlencoded");
            post.setHeader("Authorization", "key=" + AppConstants.SERVER_API_KEY);
            try {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
                nameValuePairs.add(new BasicNameValuePair("regid", mRegId));
                post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                // Execute HTTP Post and return post result
                return new DefaultHttpClient().execute(post);
            } catch (ClientProtocolException e) {
                Log.e("Client Error : ", e.getMessage(), e);
            } catch (IOException e) {
                Log.e("IO Exception : ", e.getMessage(), e);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;

        }

        @Override
        protected void onPostExecute(HttpResponse result) {
            if (result == null) {
                Log.e("HttpResponse : ", "HttpResponse is null");
                return;
            }
            final StatusLine statusLine = result.getStatusLine();
            if (statusLine.getStatusCode() != 200) {
                Log.e("Status : ", "Status: " + statusLine.getStatusCode());
            }


        }
    }

    /**
     * Sends the BADGE_COUNT_UPDATE broadcast that some launchers read to show an icon count;
     * launchers that do not listen for it ignore it. Nothing is sent when the app has no launcher
     * activity.
     */
    public static void setBadge(Context context, int count) {
        String launcherClassName = getLauncherClassName(context);
        if (launcherClassName == null) {
            return;
        }
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", launcherClassName);
        context.sendBroadcast(intent);
    }

    /**
     * Returns the first MAIN/LAUNCHER activity whose package matches this app's, compared ignoring
     * case, or null when there is none.
     */
    public static String getLauncherClassName(Context context) {

        PackageManager pm = context.getPackageManager();

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);
        for (ResolveInfo resolveInfo : resolveInfos) {
            String pkgName = resolveInfo.activityInfo.applicationInfo.packageName;
            if (pkgName.equalsIgnoreCase(context.getPackageName())) {
                return resolveInfo.activityInfo.name;
            }
        }
        return null;

    }


    /**
     * Same layout as WriteLog, under PelvaZo/PelvaZoRouteLog.
     */
    public static void WriteRouteDataLog(String logstring) {
        writeDailyLog("PelvaZoRouteLog", logstring);
    }

    /**
     * True only when both BLUETOOTH and BLUETOOTH_ADMIN are granted.
     */
    public static boolean checkBluetoothPermission(Context context) {
        int result = ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH);
        int result1 = ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_ADMIN);

        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Same layout as WriteLog, under PelvaZo/GeofenceEntryExitLog.
     */
    public static void WriteEntryExitLog(String logstring) {
        writeDailyLog("GeofenceEntryExitLog", logstring);
    }


    /**
     * Same layout as WriteLog, under PelvaZo/TrackingApiLog.
     */
    public static void PingApiResponse(String logstring) {
        writeDailyLog("TrackingApiLog", logstring);
    }


    // Start time of the previous ping interval, the interval given in milliseconds
    public String GetPrevPingStartDate(int interval) {
        // This is an instance method, so it needs a Utils object. The interval is cut to whole
        // minutes before subtracting: 180000 ms gives 3 minutes and 90000 ms gives 1. The result
        // keeps milliseconds, in yyyy-MM-dd'T'HH:mm:ss.SSS form.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        String currentTime = sdf.format(calendar.getTime());
        long minutes = interval / 60000;
        Date date = null;
        try {
            date = sdf.parse(currentTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar prevCalendar = Calendar.getInstance();
        prevCalendar.setTime(date);
        prevCalendar.add(Calendar.MINUTE, -(int) minutes);
        return sdf.format(prevCalendar.getTime());
    }

    // method to get compass directions From Bearing Values

    public static String GetDirectionFromBearingValue(float Bearing) {
        // Maps a bearing in degrees to one of eight names by band, each lower bound inclusive: 100
        // gives "East" and 300 gives "NorthWest". A value outside every band, negative or 350 and
        // above, returns "".
        String Direction = "";
        if (Bearing >= 0 && Bearing < 23) {
            Direction = "North";
        } else if (Bearing >= 23 && Bearing < 68) {
            Direction = "NorthEast";
        } else if (Bearing >= 68 && Bearing < 113) {
            Direction = "East";
        } else if (Bearing >= 113 && Bearing < 158) {
            Direction = "SouthEast";
        } else if (Bearing >= 158 && Bearing < 203) {
            Direction = "South";
        } else if (Bearing >= 203 && Bearing < 249) {
            Direction = "SouthWest";
        } else if (Bearing >= 249 && Bearing < 293) {
            Direction = "West";
        } else if (Bearing >= 293 && Bearing < 350) {
            Direction = "NorthWest";
        }
        return Direction;
    }


    /**
     * Compares the class name with every entry from getRunningServices. On Android 8.0 and later
     * that list holds only the calling app's own services.
     */
    public static boolean isMyServiceRunning(Class<?> serviceClass, Context context) {

        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only above 7.9; zero, negative values and exactly 7.9 give false. The unit is whatever
     * the caller measures in.
     */
    public static boolean GetHardAcceleration(double acceleration) {
        boolean Accelerationstatus = false;
        if (acceleration > 0) {
            if (acceleration > 7.9) {
                Accelerationstatus = true;

            }
        }
        return Accelerationstatus;
    }

    /**
     * True only below -8.77; exactly -8.77 or anything higher gives false.
     */
    public static boolean GetHardBreaking(double deceleration) {
        boolean decelerationstatus = false;
        if (deceleration < 0) {
            if (deceleration < -8.77) {
                decelerationstatus = true;

            }
        }
        return decelerationstatus;
    }

    // Method to Check Location permissions
    public static boolean checkLocationPermission(Context context) {
        int result = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
        int result1 = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    // Get App version
    public static String App_Version(Context ctx) {
        // versionName from the app's own package info; "" when the package lookup fails.
        PackageInfo packageInfo;
        String version = "";
        try {
            packageInfo = ctx.getPackageManager().getPackageInfo(
                    ctx.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("tag", e.getMessage());
        }
        return version;
    }

    /**
     * Takes the URL and the file name as the first two execute arguments, creates the file in its
     * own folder on external storage and hands it to FileDownloader. A progress dialog shows from
     * onPreExecute until onPostExecute.
     */
    public static class DownloadFile extends AsyncTask<String, Void, Void> {

        Context context;
        public DownloadFile(Context ctx){
            context = ctx;
        }


        ProgressDialog pDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // create a progress dialog
            pDialog = new ProgressDialog(context);
            pDialog.setMessage(context.getApplicationContext().getResources().getString(R.string.Loading)+"...");
            try {
                // show progress dialog
                pDialog.show();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        protected Void doInBackground(String... Path_url) {
            String fileUrl = Path_url[0];
            String fileName = Path_url[1];
            String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
            // custom path
             File folder = new File(extStorageDirectory, "/HiHoPDF/");
            // mkdir makes only this one level, which is enough because the storage root exists.
            // The name is checked with isInsideFolder before any file is created, and a name
            // leading outside the folder ends the task without a download.
            folder.mkdir();
            File pdfFile = new File(folder, fileName);
            try {
                if (!isInsideFolder(folder, pdfFile)) {
                    Log.e("Invalid pdf file name", fileName);
                    return null;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            Log.e("Successpdf file",pdfFile.toString());
            try{
                // createNewFile does nothing if the file already exists; a failure is printed and
                // the download is still attempted.
                pdfFile.createNewFile();
            }catch (IOException e){
                e.printStackTrace();
            }
            FileDownloader.downloadFile(fileUrl, pdfFile);
            return null;
        }


        @Override
        protected void onPostExecute(Void v) {
            super.onPostExecute(v);
            // dismiss progress dialog
            try {
                pDialog.dismiss();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }


    }
}
