/*
 * Keeps the signed-in user's state in a private preferences file, through one editor created per
 * instance. The constructor opens the file and loads the single stored UserData row. loggedIn
 * copies values from the AppConstants statics into the file and commits them. isUserLoggedIn and
 * checkLogin read only the authentication flag, and logoutUser wipes the file and returns to
 * HomeActivity.
 */
package com.pelvazo.webhelper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.pelvazo.HomeActivity;
import com.pelvazo.bean.Geofencebean;
import com.pelvazo.model.UserData;
import com.pelvazo.utils.AppConstants;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.HashMap;

public class LoginSession {
	
	// Shared preferences file name
	private static final String PREF_NAME    = "PELVAZO";
	// All Shared Preferences Keys
	private static final String KEY_USER_NAME       = "USERNAME";
	private static final String KEY_USER_PWD       = "PASSWORD";
	private static final String KEY_PING_INTERVAL  = "PINGINTERVAL";
	private static final String KEY_AUTHENTICATE   = "AUTH";
	private static final String KEY_DRIVER_ID      = "DRIVERID";
	private static final String KEY_TASK_STATUS    = "TASKSTATUS";
	private static final String KEY_GROUP_ID       = "GROUP_ID";
	private static final String KEY_ISFOREMAN       = "ISFOREMAN";
	private static final String KEY_USERONLINESTATUSID      = "USERONLINESTATUSID";
	private static final String KEY_WORKERNAME      = "WORKERNAME";
	private static final String KEY_ISVERIFIED      = "ISVERIFIED";
	private static final String KEY_ISMANAGER      = "ISMANAGER";
	private static final String KEY_ClockedinType      = "ISClOCKEDINTYPE";
	private static final String KEY_CONVERTESTIMATE      = "CONVERTESTIMATE";
	
	
	ArrayList<Geofencebean> GeofenceList=new ArrayList<Geofencebean>();
	
	
	Geofencebean bean=new Geofencebean();
	UserData userData=new UserData();

	// Shared Preferences
	SharedPreferences pref;

	// Editor for Shared preferences
	SharedPreferences.Editor editor;

	// Context
	Context _mContext;

	// Shared pref mode
	int PRIVATE_MODE = 0;
	
	Gson gson;
	// Constructor
	public LoginSession(Context context) {
		this._mContext = context;
		pref = _mContext.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
		editor = pref.edit();
		gson=new Gson();
		// querySingle yields null when no UserData row exists; loggedIn checks for that before
		// reading the interval.
		userData = SQLite.select().from(UserData.class).querySingle();
	}
    public void loggedIn() {    	    
		
		// Storing credentials in pref
		editor.putString(KEY_USER_NAME, AppConstants.UserName);
		editor.putString(KEY_USER_PWD, AppConstants.Password);
		
		editor.putBoolean(KEY_AUTHENTICATE, AppConstants.isAuthenticated);
		// The interval is stored as a long parsed from text: "300" stores 300 and a missing row
		// stores 0. A null or non-numeric value makes parseLong throw NumberFormatException before
		// the commit runs.
		editor.putLong(KEY_PING_INTERVAL, userData == null ? 0 : Long.parseLong(userData.getTime_interval()));
		editor.putString(KEY_DRIVER_ID, AppConstants.userId);
		editor.putBoolean(KEY_TASK_STATUS, AppConstants.TaskStatus);
		editor.putString(KEY_GROUP_ID, AppConstants.groupId);
		editor.putString(KEY_ISFOREMAN, AppConstants.isForeman);
		editor.putString(KEY_USERONLINESTATUSID, AppConstants.UserOnlineStatusId);
		editor.putString(KEY_WORKERNAME, AppConstants.WorkerName);
		editor.putString(KEY_ISVERIFIED, AppConstants.IsVerified);
		editor.putBoolean(KEY_ISMANAGER, AppConstants.isManager);
		editor.putBoolean(KEY_CONVERTESTIMATE, AppConstants.isConvertestimate);
		editor.putInt(KEY_ClockedinType, AppConstants.ClockedinType);
		
		// commit changes
	    editor.commit();    
	    
	}

    // Get user details (values are always empty)
    public HashMap<String, String> getUserDetails(){
        HashMap<String, String> user = new HashMap<String, String>();
        // user name
        user.put("username", null);
        // user email id
        user.put("email", null);
        // return user
        return user;
    }
    
    public boolean isUserLoggedIn(){
    	
        // False when the AUTH key is absent, for example right after logoutUser has cleared the
        // file.
        return pref.getBoolean(KEY_AUTHENTICATE, false);
    }

    /**
     * True means the user was not authenticated and HomeActivity has already been launched; false
     * means nothing was started.
     */
    public boolean checkLogin(){
        // Check login status
        if(!this.isUserLoggedIn()){
        	 // FLAG_ACTIVITY_NEW_TASK is needed when _mContext is not an Activity, since starting
        	 // an activity from another kind of context requires it.
        	 Intent i = new Intent(_mContext, HomeActivity.class);            
             // Closing all the Activities
             i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);            
             // Starting Home Activity
             i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
             _mContext.startActivity(i);
             return true;
        }
        else{        	
        	return false;
        }
        
    }
    /**
     * Clears every key in this class's PELVAZO file only; the file used by MyPreferences is left
     * untouched.
     */
    public void logoutUser(){    	
		// Clearing all data from Shared Preferences 
		editor.clear();
		
		// commit is synchronous, so the cleared state is on disk before HomeActivity starts and
		// checks it.
		editor.commit();
        
        //  Call HomeActivity
        Intent i = new Intent(_mContext, HomeActivity.class);                
        // Closing all the Activities
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);                
        // Starting Home Activity
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);         
        _mContext.startActivity(i);        
    }
}
