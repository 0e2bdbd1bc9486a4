/*
 * Shows the manager's home screen. It binds seven tappable panels and the email label, and
 * restores the saved session values from the PELVAZO preferences into the shared AppConstants
 * fields. Each panel tap then goes to another activity, a toast or a logout confirmation. The
 * activity is its own click listener, so every panel tap arrives in onClick and is dispatched on
 * the view id. Logging out goes through a Yes/No dialog whose Yes branch ends the session through
 * LoginSession and closes this screen.
 */
package com.pelvazo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvazo.utils.AppConstants;
import com.pelvazo.webhelper.LoginSession;

public class ManagersDashboard extends Activity implements View.OnClickListener {

    TextView tv_EmailID;
    LinearLayout ll_RecentLocation,ll_AddJob,ll_QuickAddJob,ll_ClockInOut,ll_Quotes,ll_SendSMS, ll_logout;
    SharedPreferences prefs;
    boolean isLogoutClicked = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_managers_dashboard);
        // init must run before the preference reads below, because tv_EmailID is only bound there
        // and is written at the end of onCreate.
        init();
        prefs = getSharedPreferences("PELVAZO", MODE_PRIVATE);

        // Each read passes the current AppConstants value as its default, so a key absent from
        // PELVAZO leaves the in-memory value as it was, for example one just set by a login,
        // instead of clearing it.
        AppConstants.UserName = prefs.getString("USERNAME", AppConstants.UserName);
        AppConstants.Password = prefs.getString("PASSWORD", AppConstants.Password);

        AppConstants.groupId = prefs.getString("GROUP_ID", AppConstants.groupId);
        AppConstants.userId = prefs.getString("DRIVERID", AppConstants.userId);
        AppConstants.isAuthenticated = prefs.getBoolean("AUTH", AppConstants.isAuthenticated);
        AppConstants.isManager =  prefs.getBoolean("ISMANAGER", AppConstants.isManager);
        tv_EmailID.setText(AppConstants.UserName);
    }

    /**
     * Builds and shows a confirmation dialog; nothing is ended until the user presses Yes, and
     * pressing No or dismissing the dialog leaves the session as it is.
     */
    private void LogoutConfirmDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.logout_conf));
        builder.setMessage(getResources().getString(R.string.wish_logout));
        builder.setPositiveButton(getResources().getString(R.string.Yes),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        LoginSession session = new LoginSession(ManagersDashboard.this);
                        session.logoutUser();
                        // finish runs after logoutUser, so this dashboard is removed only once the
                        // session has been ended.
                        finish();
                    }
                });
        builder.setNegativeButton(getResources().getString(R.string.No),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        isLogoutClicked = false;
                    }
                });
        builder.show();
    }


    /**
     * Looks up every panel and registers this activity as their single click listener; a layout
     * missing any of these ids makes findViewById return null, and the matching setOnClickListener
     * call then fails.
     */
    public void init() {
        ll_RecentLocation=(LinearLayout)findViewById(R.id.ll_RecentLocation);
        ll_AddJob=(LinearLayout)findViewById(R.id.ll_AddJobs);
        ll_QuickAddJob=(LinearLayout)findViewById(R.id.ll_QuickAddJob);
        ll_SendSMS=(LinearLayout)findViewById(R.id.ll_SendSMS);
        ll_ClockInOut=(LinearLayout)findViewById(R.id.ll_ClockInOut);
        ll_Quotes=(LinearLayout)findViewById(R.id.ll_Quotes);
        ll_logout=(LinearLayout)findViewById(R.id.ll_logout);
        tv_EmailID=(TextView)findViewById(R.id.tv_EmailID);

        ll_logout.setOnClickListener(this);
        ll_SendSMS.setOnClickListener(this);
        ll_RecentLocation.setOnClickListener(this);
        ll_AddJob.setOnClickListener(this);
        ll_QuickAddJob.setOnClickListener(this);
        ll_ClockInOut.setOnClickListener(this);
        ll_Quotes.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped panel's id; an id not listed here falls through and does
        // nothing.
        switch (v.getId()) {

            case R.id.ll_logout:
                LogoutConfirmDialog();
                break;

            case R.id.ll_SendSMS:
                Intent i = new Intent(ManagersDashboard.this, SendSMSScreen.class);
                startActivity(i);
                break;

            case R.id.ll_RecentLocation:
                Intent i1 = new Intent(ManagersDashboard.this, RecentLocationsWorkers.class);
                startActivity(i1);
                break;

            case R.id.ll_AddJobs:
                Intent iFB = new Intent(this,ListOfQuickJobs.class);
                startActivity(iFB);
                break;

            case R.id.ll_QuickAddJob:
                Intent im = new Intent(this,QuickAddJob.class);
                startActivity(im);
                break;

            case R.id.ll_ClockInOut:
                Intent it = new Intent(this,SendSMSScreen.class);
                startActivity(it);
                break;

            case R.id.ll_Quotes:
                // The quotes panel opens no screen; it only shows a long toast with the
                // under-construction text.
                Toast.makeText(getApplicationContext(),getResources().getString(R.string.UnserConstructionMessage), Toast.LENGTH_LONG).show();
                break;


        }
    }
}
