/*
 * Chooses the app language on launch, shows the splash layout for about 1.5 seconds, then opens
 * the next screen based on the saved login state. On the first launch, the "isLang" flag in
 * CommonPrefs is false, so the device language is applied and stored under "Language". Later
 * launches read the language through Utils.GetDefaultLanguage instead. onCreate then sets the
 * flag, saves and reloads the locale, and starts a worker thread that picks ManagersDashboard,
 * DashboardScreen or HomeActivity from the PELVAZO preferences. The storage-permission helpers and
 * the result callback form a separate request-and-retry path.
 */
package com.pelvazo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import com.pelvazo.utils.AppConstants;
import com.pelvazo.utils.Utils;

import java.util.Locale;

public class SplashscreenActivity extends Activity {
    /**
     * Assigned only inside the splash thread, where it holds the PELVAZO preferences read for
     * routing.
     */
    SharedPreferences pref;
    /**
     * Language code chosen in onCreate and passed to saveLocale. It stays null when the
     * first-launch branch skips an empty device language, or when an exception is caught before it
     * is set.
     */
    String defaultLanguage;
    private Locale myLocale;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splashscreen);
        SharedPreferences sharedPrefs = getSharedPreferences("CommonPrefs", Activity.MODE_PRIVATE);
        // The flag is written as true on every launch further down, whichever branch ran, so it is
        // false only during the first onCreate.
        boolean isLangSetOnFirst = sharedPrefs.getBoolean("isLang", false);

        Log.e("Boolean :",""+isLangSetOnFirst);
        try {
            if(!isLangSetOnFirst) {
                Locale locale = getResources().getConfiguration().locale;
                // An empty device language skips the device-locale setup below, and the launch
                // continues as usual.
                if (!locale.getLanguage().equalsIgnoreCase("")) {
                //Config for Default Locale
                Locale defLocale = new Locale(locale.getLanguage());
                // Only the language part is kept, so a device locale with a country becomes a
                // plain language-only locale.
                Locale.setDefault(defLocale);
                Configuration config = new Configuration();
                config.locale = defLocale;
                getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
                String lang = defaultLanguage = defLocale.getLanguage();
                SharedPreferences pref = getSharedPreferences("CommonPrefs", Activity.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("Language", lang);
                editor.apply();
                }
            }
            else {
                defaultLanguage = Utils.GetDefaultLanguage(SplashscreenActivity.this);
            }
        }
        catch (Exception ex)
        {
            // Any exception from the locale lookup or the preference calls is only logged, and the
            // launch continues with whatever defaultLanguage holds.
            Log.d("AppEula_Local", ex.getLocalizedMessage());
        }
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putBoolean("isLang", true);
        editor.apply();
        // If defaultLanguage is still null here, putString with a null value removes the
        // "Language" key, so loadLocale falls back to "en".
        saveLocale(defaultLanguage);
        Utils.loadLocale(SplashscreenActivity.this);
        Log.e("Default Language : ",":::");
        // Rereads the saved value and applies it through changeLang, so the language written just
        // above takes effect before the splash timer starts.
        loadLocale();
        StartSplashScreeen();
    }



    /**
     * Returns the stored language code, or "en" when none is saved, after applying it.
     */
    public String loadLocale(){
        String language = getSharedPreferences("CommonPrefs", Activity.MODE_PRIVATE).getString("Language", "en");
        changeLang(language);
        return language;
    }



    public void saveLocale(String lang){
        SharedPreferences pref = getSharedPreferences("CommonPrefs", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("Language", lang);
        editor.apply();
    }

    public void changeLang(String lang) {

        if (lang.equalsIgnoreCase(""))
            return;
        myLocale = new Locale(lang);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }

    private void StartSplashScreeen() {
        // The delay runs on a worker thread, so onCreate returns and the splash layout is drawn
        // while the thread waits.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // Time to stay on splash screen
                    Thread.sleep(1500);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(!isFinishing()) {// Only continue if the activity is not finishing
                    // Mode 0 is MODE_PRIVATE. A missing AUTH key counts as logged out, and
                    // ISMANAGER is copied into AppConstants.isManager before the target is chosen.
                    pref = getSharedPreferences(
                            "PELVAZO", 0);
                    boolean isLogin = pref.getBoolean("AUTH", false);
                    AppConstants.isManager =pref.getBoolean("ISMANAGER",false);
                    if (isLogin) {
                        if (AppConstants.isManager) {
                            Intent it = new Intent(SplashscreenActivity.this, ManagersDashboard.class);
                            startActivity(it);
                            finish();
                        } else {
                            Intent it = new Intent(SplashscreenActivity.this, DashboardScreen.class);
                            startActivity(it);
                            finish();
                        }
                    } else {
                        Intent it = new Intent(SplashscreenActivity.this, HomeActivity.class);
                        startActivity(it);
                        finish();
                    }
                }
            }
        }).start();
    }

    private static final int PERMISSION_REQUEST_CODE = 2;

    /**
     * Returns true only when WRITE_EXTERNAL_STORAGE is already granted.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED) {

            return true;

        } else {

            return false;

        }
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // An empty results array shows no toast. Only the first entry is read, because a
                // single permission is requested.
                if (grantResults.length > 0) {

                    boolean storageAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;


                    if (storageAccepted) {
                        Toast.makeText(SplashscreenActivity.this, "Permission Granted, Now you can access Storage.", Toast.LENGTH_LONG).show();
                    } else {

                        Toast.makeText(SplashscreenActivity.this, "Permission Denied, You cannot access Storage.", Toast.LENGTH_LONG).show();

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // On API 23 and up, a denial that still allows a rationale shows a
                            // dialog. Its OK button asks again with the same code, so this
                            // callback runs once more with the new answer.
                            if (shouldShowRequestPermissionRationale(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                showMessageOKCancel("You need to allow access to both the permissions",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                    requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                            PERMISSION_REQUEST_CODE);
                                                }
                                            }
                                        });
                                return;
                            }
                        }

                    }
                }


                break;
        }
    }

    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        // Cancel has no listener, so it only closes the dialog.
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }
}
