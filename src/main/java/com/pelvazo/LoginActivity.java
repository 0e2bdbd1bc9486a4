/*
 * Runs the login screen. It builds the form and restores remembered user names for autocomplete.
 * It checks the network, the input and the location before posting the credentials with the
 * device's coordinates. On success it stores the session and any remembered credentials, starts a
 * tax download and opens the dashboard. The background task CallServices picks its request from
 * the integer passed to execute (1001 login, 1003 language list, 1004 language update), and its
 * onPostExecute reacts to the same code on the UI thread. For users whose clock-in type is 2,
 * login also turns each returned geofence into a Play services Geofence, saves it through
 * GeofenceSession and hands the list to SimpleGeofenceStore.
 */
package com.pelvazo;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.location.Geofence;
import com.pelvazo.Geofence.GeofenceSession;
import com.pelvazo.Geofence.SimpleGeofenceStore;
import com.pelvazo.bean.Geofencebean;
import com.pelvazo.bean.JobBean;
import com.pelvazo.bean.LanguageBean;
import com.pelvazo.bean.UserBean;
import com.pelvazo.gps.GPSTracker;
import com.pelvazo.receiver.AlarmReceiver;
import com.pelvazo.utils.AppConstants;
import com.pelvazo.utils.Utils;
import com.pelvazo.webhelper.JsonHelper;
import com.pelvazo.webhelper.LoginSession;
import com.pelvazo.webhelper.ServiceCaller;
import com.pelvazo.webhelper.ServiceParameters;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.NameValuePair;

public class LoginActivity extends Activity {
    /**
     * Request code shared by requestPermission and the matching case in
     * onRequestPermissionsResult; the dialog re-request passes the literal 2, which must stay
     * equal to this value.
     */
    private static final int PERMISSION_REQUEST_CODE = 2;
    public static boolean geofencesAlreadyRegistered;
    static final AlarmReceiver alarm = new AlarmReceiver();
    private final String TAG = this.getClass().getSimpleName();
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;
    /**
     * Filled by the login task from the user's geofence list; entries are appended and not cleared
     * in this class.
     */
    public ArrayList<Geofence> mGeofences;
    public MyLocationManager manager;
    public SimpleGeofenceStore store;
    String defaultLanguage = "en";
    int selectedLang = 0;
    /**
     * Language code that picks the logo in onCreate: the device locale on first launch, the stored
     * choice afterwards.
     */
    String selected = "";
    HashMap<String, String> map = new HashMap<>();
    Geofencebean bean = new Geofencebean();
    double latitude;
    double longitude;
    Location loc;
    GPSTracker gpsTracker;
    private TextView tv_siteName = null;
    private Button btnLogin;
    private EditText etPassword;
    private AutoCompleteTextView etUserId;
    private String password = "";
    private String userId;
    private SharedPreferences pref = null;
    private SharedPreferences.Editor editor = null;
    private boolean isgetLocation = false;
    private boolean isLogoutClicked = false;
    private Context mContext;
    /**
     * Returned by CallServices.getTransitionType; the geofences built at login set their own
     * enter, exit and dwell types instead of reading this value.
     */
    private int mTransitionType = Geofence.GEOFENCE_TRANSITION_ENTER;
    private CheckBox chkUnm, chkPsw;
    private ArrayAdapter<String> adapter;
    /**
     * Handle to the "HB" preferences file, where each key is a remembered user name and each value
     * is its stored password or an empty string.
     */
    private SharedPreferences prefREM = null;
    private SharedPreferences.Editor editorREM = null;
    private ArrayList<UserBean> arraylistBean;
    private ImageView img_logo;
    private String StartTime = "2016-08-11 06:41:00";
    private String EndTime = "2016-08-11 06:43:00 ";
    /**
     * Passed to every geofence as its loitering delay, so a dwell transition is reported only
     * after that long inside the region.
     */
    private int mLoiteringDelay = 86400000; // One Day = 86400000 MilliSeconds
    /**
     * When non-null, onConfigurationChanged forces this locale back onto the resources after each
     * configuration change.
     */
    private Locale myLocale;
    /**
     * Filled by the 1003 task with each language's UI culture code, in the order the parser
     * returns them; it is sized to the parsed list, so an empty list gives an empty array.
     */
    String[] supportedLanguages;
    String DateTimeOfAssociation = "";

    @Override
    protected void onResume() {
        super.onResume();
        Utils.loadLocale(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Keeps the keyboard closed on entry even though the user id field may take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        gpsTracker = new GPSTracker(this);
        gpsTracker.getLatitude();
        gpsTracker.getLongitude();
        // Lifts all StrictMode thread checks for the main thread, so disk or network work done on
        // it is not flagged or penalised.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // init must run before the lines below, which use img_logo, chkUnm and chkPsw that it
        // looks up, and before checkPermission, which uses mContext set there.
        init();
        final SharedPreferences sp = getSharedPreferences("CommonPrefs", Activity.MODE_PRIVATE);
        boolean _LanguageFlag = sp.getBoolean("isLang", false);
        // First launch: the "isLang" flag is unset, so the device language is used once and the
        // flag is written; later launches read the stored language through Utils.
        if (!_LanguageFlag) {
            selected = Locale.getDefault().getLanguage();
            final SharedPreferences.Editor spe = sp.edit();
            spe.putBoolean("isLang", true);
            spe.apply();
        } else {
            selected = Utils.GetDefaultLanguage(this);
        }
        // Example: "es" shows logo_quando, while "zh" and every other code show logo_2.
        if (selected.equals("zh")) {
            img_logo.setImageResource(R.drawable.logo_2);
        } else if (selected.equals("es")) {
            img_logo.setImageResource(R.drawable.logo_quando);
        } else {
            img_logo.setImageResource(R.drawable.logo_2);
        }
        Calendar c = Calendar.getInstance();
        // Records when the screen was opened, to the millisecond, in the device's default locale
        // and time zone.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        DateTimeOfAssociation = df.format(c.getTime());
        // The legal popup is shown before permissions are requested; any exception from building
        // or showing it is logged so the rest of setup still runs.
        try {
            new PopupLegal(LoginActivity.this).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Requests both permissions together when either one is missing; the answer arrives in
        // onRequestPermissionsResult.
        if (!checkPermission()) {
            requestPermission();
        }
        Utils.loadLocale(this);
        // The two boxes are kept consistent: checking remember-password also checks
        // remember-username, and unchecking the username unchecks the password, so LoginSucess
        // never sees a password-only choice.
        chkPsw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    chkUnm.setChecked(true);
                }
            }
        });
        chkUnm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked)
                    chkPsw.setChecked(false);
            }
        });
        // Runs after init so that etUserId and etPassword exist when the autocomplete adapter and
        // item listener are attached.
        LoadRememberMeCredentials();
        Utils.getRegId(this);
    }

    /**
     * Checks the user id first, then the password, and shows one toast for the first empty field;
     * the text is not trimmed here, so whitespace-only input passes, but btnlogin_click then trims
     * the user id and sends no request.
     */
    public boolean ValidateFields() {
        if (etUserId.getText().toString().length() == 0) {
            Toast.makeText(this, "Please Enter valid Email id", Toast.LENGTH_LONG).show();
            return false;
        } else if (etPassword.getText().toString().length() == 0) {
            Toast.makeText(this, "Please Enter valid Password", Toast.LENGTH_LONG).show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Looks up the views, starts the vanish animation on the site name, creates the location
     * manager and tracker, and sets mContext for the permission checks.
     */
    private void init() {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.vanish);
        btnLogin = (Button) findViewById(R.id.btnLoginLogout);
        img_logo = (ImageView) findViewById(R.id.img_logo);
        mGeofences = new ArrayList<>();
        etPassword = (EditText) findViewById(R.id.etPassword);
        etUserId = (AutoCompleteTextView) findViewById(R.id.etUserName);
        manager = new MyLocationManager(LoginActivity.this);
        tv_siteName = (TextView) findViewById(R.id.tv_siteName);
        tv_siteName.startAnimation(anim);
        mContext = this;
        chkUnm = (CheckBox) findViewById(R.id.chkUsername);
        chkPsw = (CheckBox) findViewById(R.id.chkPassword);
        gpsTracker = new GPSTracker(LoginActivity.this);
        gpsTracker.getLatitude();
        gpsTracker.getLongitude();
    }

    /**
     * Login button handler. It hides the keyboard and then applies its checks in order: network,
     * field validation, location availability and the button tag. Only when all of them pass does
     * it start CallServices with code 1001. Called on the UI thread, so runOnUiThread runs the
     * runnable at once.
     */
    public void btnlogin_click(View v) {
        gpsTracker = new GPSTracker(LoginActivity.this);
        gpsTracker.getLatitude();
        gpsTracker.getLongitude();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (Utils.isNetworkAvailable(getApplicationContext())) {
                    if (LoginActivity.this.ValidateFields()) {
                        if (!gpsTracker.CheckForLoCation()) {
                            Utils.showSettingsAlert(LoginActivity.this);
                        } else {
                            // The button tag acts as a mode flag; only "0" leads to a login
                            // request, and any other tag makes the press stop after the checks
                            // above.
                            if (btnLogin.getTag().toString().trim().equals("0")) {
                                userId = etUserId.getText().toString().trim();
                                // The password goes into the shared AppConstants field, which the
                                // background task reads when building the request.
                                AppConstants.Password = etPassword.getText().toString();
                                if (userId.length() > 0 && AppConstants.Password.length() > 0) {
                                    CallServices login = new CallServices(LoginActivity.this);
                                    try {
                                        login.execute(1001);
                                    } catch (Exception e) {
                                        System.out.println(e);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // No network: a dialog with a single OK button that only closes it.
                    AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                    builder.setTitle(getResources().getString(R.string.con_alert));
                    builder.setMessage(getResources().getString(R.string.Network_not_available));
                    builder.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                dialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    builder.show();
                }
            }
        });
    }

    /**
     * Each task object serves one request, chosen by the integer passed to execute; the fields
     * status and code carry the outcome and the request type from doInBackground to onPostExecute.
     */
    private class CallServices extends AsyncTask<Integer, Integer, Boolean> {
        Boolean status = false;
        int code = 0;
        LoginActivity _mActivity;
        ServiceCaller caller;
        private ProgressDialog mProgressDialog;

        /**
         * The dialog is non-cancelable, so the user waits until onPostExecute dismisses it.
         */
        public CallServices(LoginActivity activity) {
            _mActivity = activity;
            // Set up the mProgressDialog
            mProgressDialog = new ProgressDialog(_mActivity);
            mProgressDialog.setMessage(getString(R.string.Loading));
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setCancelable(false);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
            caller = new ServiceCaller(_mActivity);
            // A fresh tracker replaces the activity's one; doInBackground reads its coordinates
            // for the 1001 request.
            gpsTracker = new GPSTracker(_mActivity);
        }

        public int getTransitionType() {
            return mTransitionType;
        }

        @Override
        protected Boolean doInBackground(Integer... code) {
            try {
                this.code = code[0];
                switch (code[0]) {
                    case 1001:
                        if (gpsTracker.canGetLocation()) {
                            // A latitude or longitude of exactly zero counts as no fix; then no
                            // request is sent and status stays false, so onPostExecute shows the
                            // login failure dialog.
                            if (gpsTracker.getLatitude() != 0 && gpsTracker.getLongitude() != 0) {
                                isgetLocation = true;
                                status = false;
                                // Coordinates are sent as decimal strings built by concatenation,
                                // together with the device token; the last argument is an empty
                                // string.
                                String parr = ServiceParameters.LoginParameters(_mActivity, userId,
                                        AppConstants.Password, gpsTracker.getLatitude() + "", gpsTracker.getLongitude() + "",
                                        AppConstants.DEVICE_TOKEN, "");
                                String response = caller.makeHttpRequest(AppConstants.METHOD_NEW_AUTHLOGIN,
                                        ServiceCaller.POST, null, parr);
                                // A null or empty response leaves status false; otherwise
                                // JsonHelper decides success, and the code after it reads
                                // AppConstants.ClockedinType and Userdetailbean.
                                if (response != null && response.length() > 0) {
                                    status = JsonHelper.parseLoginResponse(_mActivity, response);
                                }
                                if (status) {
                                    // Geofences are set up only for clock-in type 2; users of any
                                    // other type log in without them.
                                    if (AppConstants.ClockedinType == 2) {
                                        GeofenceSession geofenceSession = new GeofenceSession(_mActivity);
                                        // Each server geofence becomes a circle of its radius in
                                        // metres around its coordinates that never expires and
                                        // reports enter, exit and dwell; a radius of 150.0, for
                                        // example, gives a 150-metre circle.
                                        for (int i = 0; i < AppConstants.Userdetailbean
                                                .getGeofences().size(); i++) {
                                            bean = AppConstants.Userdetailbean.getGeofences()
                                                    .get(i);
                                            mGeofences.add(new Geofence.Builder()
                                                    .setRequestId(bean.getName())
                                                    .setCircularRegion(bean.getLatitude(),
                                                            bean.getLongitude(),
                                                            (float) bean.getRadius())
                                                    .setExpirationDuration(
                                                            Geofence.NEVER_EXPIRE)
                                                    .setLoiteringDelay(mLoiteringDelay)
                                                    .setTransitionTypes(
                                                            Geofence.GEOFENCE_TRANSITION_ENTER
                                                                    | Geofence.GEOFENCE_TRANSITION_EXIT
                                                                    | Geofence.GEOFENCE_TRANSITION_DWELL)
                                                    .build());
                                            // Each geofence bean is also saved to GeofenceSession
                                            // as it is built.
                                            geofenceSession.SaveGeofence(bean);
                                            Log.e("type value", bean.getType());
                                            // Indexing mGeofences by i finds the geofence just
                                            // built only while the list started out empty.
                                            Log.e("RequestId ",
                                                    "Login---" + mGeofences.get(i));
                                        }
                                        Log.e("geofencearray", mGeofences.toString());
                                        // The store is created only when at least one geofence
                                        // came back; with none, store keeps its previous value.
                                        if (AppConstants.Userdetailbean
                                                .getGeofences().size() > 0) {
                                            store = new SimpleGeofenceStore(LoginActivity.this, mGeofences);
                                        }
                                    }
                                }
                            }
                        } else {
                            isgetLocation = false;
                        }
                        break;
                    case 1003:
                        status = false;
                        // Any non-null response counts as success, even an empty one, and the
                        // language codes are copied from the parsed list.
                        String response = caller.makeHttpRequest(AppConstants.METHOD_GET_LANGUAGE, ServiceCaller.GET, null, null);
                        if (response != null) {
                            status = true;
                            ArrayList<LanguageBean> languages = JsonHelper.parseLanguageResponse(_mActivity, response.toString());
                            supportedLanguages = new String[languages.size()];
                            for (int i = 0; i < languages.size(); i++) {
                                supportedLanguages[i] = languages.get(i).getCultureUi();
                            }
                        }
                        break;
                    case 1004:
                        status = false;
                        // Reads the language saved under "Language", defaulting to "en", and sends
                        // it to the server with a PUT.
                        SharedPreferences sp = getSharedPreferences("CommonPrefs", MODE_PRIVATE);
                        String languageKey = sp.getString("Language", "en");
                        String param = ServiceParameters.parameterUpdateLanguage(languageKey);
                        String response1 = caller.makeHttpRequest(AppConstants.METHOD_UPDATE_LANGUAGE, ServiceCaller.PUT, null, param);
                        if (response1 != null && response1.length() > 0) {
                            status = JsonHelper.parseUpdateLanguageResponse(_mActivity, response1);
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return status;
        }

        @Override
        protected void onPostExecute(Boolean status) {
            String msgToast = "";
            switch (this.code) {
                case 1001:
                    if (status) {
                        // On success the device token is registered, the session and remembered
                        // credentials are saved, and the dashboard replaces this screen; finish
                        // removes the login screen from the back stack.
                        new Utils.SendRegistrationIdTask(AppConstants.DEVICE_TOKEN).execute();
                        LoginSucess();
                        startActivity(new Intent(LoginActivity.this, DashboardScreen.class));
                        finish();
                    } else {
                        Utils.LoginFailDialog(LoginActivity.this);
                    }
                    break;
                case 1003:
                    if (!status) {
                        msgToast = getString(R.string.Message_Fail_To_Get_Languages);
                        Toast.makeText(_mActivity, msgToast, Toast.LENGTH_LONG).show();
                    }
                    break;
                case 1004:
                    if (status) {
                        msgToast = getString(R.string.Message_Setting_Has_Been_Saved);
                        Toast.makeText(_mActivity, msgToast, Toast.LENGTH_SHORT).show();
                    } else {
                        msgToast = getString(R.string.Message_Fail_To_Save_Setting);
                        Toast.makeText(_mActivity, msgToast, Toast.LENGTH_LONG).show();
                    }
                    break;
            }
            //dismiss progress dialog
            if (mProgressDialog.isShowing()) {
                // Any exception from dismissing is logged, so it cannot escape onPostExecute.
                try {
                    mProgressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Marks the session as logged in, then writes to "HB" under the typed user name. Both boxes
     * checked stores the password, only the username box stores an empty string, and neither box
     * writes nothing. The key is the untrimmed field text, which can differ from the trimmed
     * userId sent to the server.
     */
    private void LoginSucess() {
        LoginSession lsession = new LoginSession(this);
        lsession.loggedIn();
        String userName = etUserId.getText().toString();
        String password = etPassword.getText().toString();
        prefREM = getSharedPreferences("HB", MODE_PRIVATE);
        editorREM = prefREM.edit();
        if (chkUnm.isChecked() && chkPsw.isChecked()) {
            editorREM.putString(userName, password);
        } else if (chkUnm.isChecked()) {
            editorREM.putString(userName, "");
        }
        editorREM.apply();
        // The tax task runs on its own; the caller moves on to the dashboard without waiting for
        // it.
        new Call_GetTaxes().execute();
    }

    /**
     * Fetches jobs with a GET and parses them into jobsArrayList on the UI thread; an empty
     * response only logs a warning.
     */
    public class Async_GetAllJobs extends AsyncTask<Void, Void, Void> {
        ServiceCaller caller;
        ArrayList<JobBean> jobsArrayList;
        String responce = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            jobsArrayList = new ArrayList<>();
            caller = new ServiceCaller(LoginActivity.this);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                List<NameValuePair> parameters = ServiceParameters.parameterGetJobs();
                responce = caller.makeHttpRequest(AppConstants.METHOD_GET_JOBS, ServiceCaller.GET, parameters, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // responce starts as an empty string, so a request that threw leaves length 0 and
            // takes the warning branch.
            if (responce.length() > 0) {
                jobsArrayList = JsonHelper.parseJobResponse(LoginActivity.this, responce);
            } else {
                Log.e("Warning ", "Something went wrong!!!");
            }
        }
    }

    /**
     * Downloads all taxes with a GET and passes a non-empty response to JsonHelper, with the
     * activity as context.
     */
    public class Call_GetTaxes extends AsyncTask<Void, Void, Void> {
        ServiceCaller caller;
        String response = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            caller = new ServiceCaller(LoginActivity.this);
        }

        @Override
        protected Void doInBackground(Void... params) {
            List<NameValuePair> parr = ServiceParameters.GetTaxesparameters();
            try {
                response = caller.makeHttpRequest(AppConstants.METHOD_GET_ALL_TAX, ServiceCaller.GET, parr, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // An empty response, including the case where the request threw, is skipped.
            if (response.length() > 0) {
                JsonHelper.parseGetAllTaxex(LoginActivity.this, response);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1111) {
            if (resultCode == Activity.RESULT_OK) {
                Log.i("Request Code : ", "" + requestCode);
            }
        } else if (requestCode == 101010) {
            if (resultCode == RESULT_OK) {
                Bundle extras = data.getExtras();
                Bitmap photo = (Bitmap) extras.get("data");
                if (photo != null) {
                    Utils.SaveBitmap(photo);
                }
            }
        }
    }

    private String getCompleteAddressString(double LATITUDE, double LONGITUDE) {
        String strAdd = "";
        Geocoder goecoder = new Geocoder(this, Locale.getDefault());
        try {
            List<Address> addresses = goecoder.getFromLocation(LATITUDE, LONGITUDE, 1);
            if (addresses != null) {
                Address returnedAddress = addresses.get(0);
                StringBuilder strReturnedAddress = new StringBuilder("");
                // getMaxAddressLineIndex is an inclusive index, hence <=; it is -1 for an address
                // with no lines, which yields an empty string.
                for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
                    strReturnedAddress.append(returnedAddress.getAddressLine(i)).append("\n");
                }
                strAdd = strReturnedAddress.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strAdd;
    }

    /**
     * Starts the system camera with request code 101010; with no output URI given, the camera
     * returns a small bitmap in the "data" extra, which onActivityResult saves.
     */
    public void CaptureImage() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(cameraIntent, 101010);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (myLocale != null) {
            newConfig.locale = myLocale;
            Locale.setDefault(myLocale);
            getBaseContext().getResources().updateConfiguration(newConfig,
                    getBaseContext().getResources().getDisplayMetrics());
        }
    }

    /**
     * Turns every entry of the "HB" preferences into a UserBean and feeds the user names to the
     * autocomplete, which suggests after one typed character. Picking a suggestion fills the
     * password field with that user's stored value, which is empty if only the name was
     * remembered. Any exception is logged and leaves the field without suggestions.
     */
    private void LoadRememberMeCredentials() {
        arraylistBean = new ArrayList<>();
        try {
            prefREM = getSharedPreferences("HB", MODE_PRIVATE);
            editorREM = prefREM.edit();
            Map<String, ?> allEntries = prefREM.getAll();
            // Iteration follows the order of the map returned by getAll, so the suggestions are
            // not sorted.
            for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
                UserBean ubean = new UserBean();
                String username = entry.getKey();
                // Values are cast to String; every write in LoginSucess stores a String.
                String password = (String) allEntries.get(username);
                ubean.setUsername(username);
                ubean.setPassword(password);
                arraylistBean.add(ubean);
            }
            for (int i = 0; i < arraylistBean.size(); i++) {
                UserBean ubean = arraylistBean.get(i);
                Log.e("ArrayList", "Username===" + ubean.getUsername());
            }
            // Get the email addresses as a List
            final List emailAddresses = getEmailList(arraylistBean);

            // Create the adapter
            adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                    emailAddresses);

            // Set the adapter
            etUserId.setAdapter(adapter);
            etUserId.setThreshold(1);

            etUserId.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Preference keys are unique, so at most one bean matches the picked, trimmed
                    // name.
                    String strItem = etUserId.getText().toString().trim();
                    for (int i = 0; i < arraylistBean.size(); i++) {
                        if (arraylistBean.get(i).getUsername().equals(strItem)) {
                            etPassword.setText(arraylistBean.get(i).getPassword());
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the beans' user names in the same order, as a raw List for the ArrayAdapter.
     */
    private List getEmailList(ArrayList<UserBean> arraylistBean) {
        List emailList = new ArrayList();
        for (UserBean ubean : arraylistBean) {
            emailList.add(ubean.getUsername());
        }
        return emailList;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(LoginActivity.this, HomeActivity.class));
        finish();
    }

    /**
     * True only when both fine location and notification-policy access are granted; it uses
     * mContext, so init must have run.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION);
        int result2 = ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_NOTIFICATION_POLICY);
        return result == PackageManager.PERMISSION_GRANTED && result2 == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_NOTIFICATION_POLICY}, PERMISSION_REQUEST_CODE);
    }

    /**
     * Adds the permission to the list when it is not granted and returns false when no rationale
     * would be shown for it; it returns true when the permission is already granted or a rationale
     * can be shown.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean addPermission(List<String> permissionsList, String permission) {

        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            // Check for Rationale Option
            if (!shouldShowRequestPermissionRationale(permission))
                return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // An empty result array, which Android delivers when the request is interrupted,
                // is ignored.
                if (grantResults.length > 0) {
                    boolean locationAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean notificationPolicyAccepted = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    if (!locationAccepted || !notificationPolicyAccepted) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                                showMessageOKCancel("You need to allow access to both the permissions",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                    LoginActivity.this.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_NOTIFICATION_POLICY},
                                                            2);
                                                }
                                            }
                                        });
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Builds a two-button dialog: OK runs the given listener, and Cancel has a null listener, so
     * it only closes the dialog.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(LoginActivity.this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }
}
