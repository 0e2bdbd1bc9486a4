/*
 * Landing screen that asks for storage and location permission, settles the app language and logo,
 * caches the time zone list once and routes to manager login, worker login or sign-up. On first
 * launch the device language is used and the "isLang" flag is set; later launches take the
 * language from Utils.GetDefaultLanguage. Either way it is saved under "Language" in "CommonPrefs"
 * before Utils.loadLocale runs. The time zone fetch runs only while ISSTORED is false in the
 * default preferences, and that flag is set only after a parse reports success, so a failed fetch
 * is retried on the next launch.
 */
package com.pelvazo;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvazo.utils.AppConstants;
import com.pelvazo.utils.Utils;
import com.pelvazo.webhelper.JsonHelper;
import com.pelvazo.webhelper.ServiceCaller;

import java.util.Locale;

/**
 * Home screen.
 *
 */
public class HomeActivity extends Activity implements View.OnClickListener {
	
	private Button btnManager, btnWorker, btnSignUp;
	private ImageView img_logo;
	TextView tv_Or;
	private Locale myLocale;
	String selected = "";
	/**
	 * Links the request made in requestPermission to its result in onRequestPermissionsResult.
	 */
	private static final int PERMISSION_REQUEST_CODE = 2;
	SharedPreferences prefsTimeZOne;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		
		if(!checkPermission()){
			requestPermission();
		}
		
		init();
		
		SharedPreferences prefsLang = getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE); 
		boolean languageSet = prefsLang.getBoolean("isLang", false);

		if(!languageSet){
			selected = Locale.getDefault().getLanguage();
			
			SharedPreferences.Editor editor = prefsLang.edit();
			editor.putBoolean("isLang", true);
			editor.apply();
		}
		else{
			// App default language selection check
			selected = Utils.GetDefaultLanguage(HomeActivity.this);
		}
		Log.e("Default Language : ", selected);
		// default shares the "en" branch, so any other language code also gets logo_2.
		switch (selected) {
		default:
		case "en":
			img_logo.setImageResource(R.drawable.logo_2);
			break;

		case "es":
			img_logo.setImageResource(R.drawable.logo_quando);
			break;
			
		case "zh":
			img_logo.setImageResource(R.drawable.logo_2);
			break;
		}
		
		this.saveLocale(selected);
		Utils.loadLocale(HomeActivity.this);
		
		// fetch and store the time zone list once
		prefsTimeZOne = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        boolean stored = prefsTimeZOne.getBoolean("ISSTORED", false);
        if(!stored){
			// check internet connection
            if (Utils.isNetworkAvailable(HomeActivity.this))
                new Call_GetTimeZone().execute();
            else
                Utils.NetworkNotAvailableDialog(HomeActivity.this);
        }
		
	}
	
	/**
	 * Reads the saved language, with "en" as the fallback, applies it through changeLang and
	 * returns the code.
	 */
	public String loadLocale(){
		SharedPreferences prefs = getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE);
		String language = prefs.getString("Language", "en");
	    changeLang(language);
	    return language;
	}

	public void saveLocale(String lang){
		SharedPreferences prefs = getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString("Language", lang);
		edit.apply();
	}

	public void changeLang(String lang) 
	{
		// An empty code leaves the current locale unchanged.
		if (lang.equalsIgnoreCase(""))
			return;
		myLocale = new Locale(lang);
		Locale.setDefault(myLocale);
		android.content.res.Configuration config = new android.content.res.Configuration();
		config.locale = myLocale;
		// After the resources are updated, later string lookups use the new locale; updateTexts
		// then reloads the two button labels that are already on screen.
		getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		updateTexts();
	}
	
	public void updateTexts()
	{
		btnManager.setText(R.string.str_btnManager);
		btnWorker.setText(R.string.str_btnWorker);
	}
	
	private void init() {
		btnManager = (Button) findViewById(R.id.btnManager);
		btnWorker = (Button) findViewById(R.id.btnWorker);
		btnSignUp = (Button) findViewById(R.id.btnSignUp);
		tv_Or = (TextView) findViewById(R.id.tv_OR);
		img_logo = (ImageView) findViewById(R.id.img_logo_home);
		
	    btnManager.setOnClickListener(this);
		btnWorker.setOnClickListener(this);
		btnSignUp.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Manager login
				
		case R.id.btnManager:
				startActivity(new Intent(HomeActivity.this, ManagersLogin.class));
				// Home is finished when going to either login, so Back does not return here;
				// sign-up keeps it on the back stack.
				finish();
				break;

		case R.id.btnSignUp:
				startActivity(new Intent(HomeActivity.this, SignupStep1Activity.class));
				break;

		// Worker login (THIS SCREEN IS "LoginActivity.java")
		
		case R.id.btnWorker:
			startActivity(new Intent(HomeActivity.this, LoginActivity.class));
			finish();
			break;
		}
	}

	private boolean checkPermission() {
		int result = ContextCompat.checkSelfPermission(HomeActivity.this, WRITE_EXTERNAL_STORAGE);
		int result1 = ContextCompat.checkSelfPermission(HomeActivity.this, ACCESS_FINE_LOCATION);
		// Both permissions must be granted; one alone counts as not granted and triggers the
		// request.
		if (result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED) {
			return true;
		}
		else {
			return false;
		}
	}

	private void requestPermission() {

		ActivityCompat.requestPermissions(HomeActivity.this, new String[]{WRITE_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION}, PERMISSION_REQUEST_CODE);

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case PERMISSION_REQUEST_CODE:
				if (grantResults.length > 0) {

					// Indexes 0 and 1 follow the order of the array passed in requestPermission:
					// storage, then location.
					if (grantResults[0] == PackageManager.PERMISSION_GRANTED
							&& grantResults[1] == PackageManager.PERMISSION_GRANTED) {

						Toast.makeText(HomeActivity.this, "Permission Granted, Now you can access Storage and Location.", Toast.LENGTH_LONG).show();

					} else {
						Toast.makeText(HomeActivity.this, "Permission Denied, You cannot access Storage and Location.", Toast.LENGTH_LONG).show();


						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							// The explanation dialog appears only when the system asks for a
							// rationale for both permissions; otherwise a denial only shows the
							// toast.
							if (shouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE)) {
								if (shouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION)) {
									showMessageOKCancel("You need to allow access to both the permissions",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
													if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
														requestPermissions(new String[]{WRITE_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION},
																PERMISSION_REQUEST_CODE);
													}
												}
											});
									return;
								}
							}
						}
					}
				}
				break;
		}

	}

	private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
		new AlertDialog.Builder(HomeActivity.this)
				.setMessage(message)
				.setPositiveButton("OK", okListener)
				.setNegativeButton("Cancel", null)
				.create()
				.show();
	}
	
	/**
	 * Service Call - Get TimeZones
	 */
	public class Call_GetTimeZone extends AsyncTask<Void, Void, Void>{
		
		ServiceCaller caller;
		/**
		 * Starts empty, so a failed request leaves length 0 and onPostExecute skips parsing and
		 * leaves the flag unset.
		 */
		String response = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			caller = new ServiceCaller(HomeActivity.this);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {

				String responseLogin = caller.makeHttpRequest(AppConstants.METHOD_GET_TIMEZONE,
																		ServiceCaller.GET, null, null);
				response = responseLogin;

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			if(response.length() > 0){
				// The flag is written only when parsing reports success, so a bad response is
				// fetched again on a later launch.
				if(JsonHelper.parseGetTimeZone(response, HomeActivity.this)) {
					SharedPreferences.Editor editor = prefsTimeZOne.edit();
					editor.putBoolean("ISSTORED", true);
					editor.apply();
					Log.e("Message", "Time Zone list stored...");
				} else{
					Log.e("Message", "Time Zone list not stored...");
				}
			}
			
		}
		
	}
	
}
