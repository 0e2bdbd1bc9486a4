/*
 * Shows the legal agreement in a dialog once per app version code and remembers acceptance in the
 * default shared preferences. show builds a key from the prefix and the version code and does
 * nothing if that key is already true. Otherwise it renders the HTML legal text in a WebView
 * inside a dialog the user cannot cancel. Agreeing stores the key and restores sensor orientation;
 * declining finishes the host activity.
 */
package com.pelvazo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

public class PopupLegal {
    private Activity mContext = null;
    /**
     * Key prefix. The version code is appended, so each new version asks again; for example, code
     * 7 gives appeula7.
     */
    private String EULA_PREFIX = "appeula";

    public PopupLegal(Activity context) {
        mContext = context;
    }

    private PackageInfo getPackageInfo() {
        PackageInfo pi = null;
        try {
            pi = mContext.getPackageManager().getPackageInfo(
                    mContext.getPackageName(), PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pi;
    }

    public void show() {
        PackageInfo versionInfo = getPackageInfo();

        // Because the flag is keyed by versionCode, keys from older versions stay stored but are
        // no longer read.
        final String eulaKey = EULA_PREFIX + versionInfo.versionCode;
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        boolean hasBeenShown = prefs.getBoolean(eulaKey, false);
        if (hasBeenShown == false) {

            // Show the Eula
            String title = mContext.getString(R.string.app_name) + " v" + versionInfo.versionName;

            String message = mContext.getString(R.string.LegalContent);

            // The WebView renders the legal string as HTML at a small default font size. A loading
            // failure shows a toast, but the dialog still opens.
            View view = LayoutInflater.from(mContext).inflate(R.layout.popup_legal_content, null);
            WebView wvContent = (WebView)view.findViewById(R.id.wvContent);
            wvContent.getSettings().setDefaultFontSize(10);
            try {
                wvContent.loadData(message, "text/html", "utf-8");
            }catch (Exception ex){
                Toast.makeText(mContext,"Error : "+ex.getMessage(),Toast.LENGTH_SHORT).show();
            }

            // Not cancelable, so back or an outside tap cannot dismiss it and the user must agree
            // or decline. Both choices set sensor orientation on the activity.
            AlertDialog dialog = new AlertDialog.Builder(mContext)
                    .setView(view)
                    .setTitle(title)
                    .setCancelable(false)
                    .setPositiveButton(mContext.getString(R.string.btnLcAgreeText),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Mark this version as read.
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putBoolean(eulaKey, true);
                                    editor.apply();
                                    dialogInterface.dismiss();
                                    mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                                }
                            })

                    .setNegativeButton(mContext.getString(R.string.btnLcDeclineText),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Close the activity as they have declined the EULA
                                    mContext.finish();
                                    mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                                }

                            }).create();
            // Any exception from showing the dialog is logged. The flag then stays unset, so the
            // dialog is tried again on the next call.
            try {
                dialog.show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
