/*
 * Static helpers read and write single values in one shared-preferences file named by prefID,
 * which is opened in private mode on every call rather than cached. Readers fall back to a
 * type-specific default when a key is absent. Readers and writers alike catch any exception, print
 * its stack trace and carry on, and readers then return a fallback value. The three-argument
 * getPref chooses the typed getter from the GET_ selector codes.
 */
package com.pelvazo.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class MyPreferences {

	/**
	 * Every method here opens the file named by this value, so changing it points all reads and
	 * writes at a different file.
	 */
	public static String prefID = "FlightPic";
	public static String LOGIN_PREFERENCES = "login_preferences";
	public static String NOTIFICATION_STATUS_PREFERENCES = "notification_status_preferences";
	public static String HOME_PREFERENCE = "home_preference";
	public static String TIMESTAMP_BRAND = "TIMESTAMP_BRAND";
	public static String TIMESTAMP_OCCASSION = "TIMESTAMP_OCCASSION";
	public static String TIMESTAMP_COLOR = "TIMESTAMP_COLOR";
	public static String TIMESTAMP_PRODUCT = "TIMESTAMP_PRODUCT";

	/**
	 * Selector codes for the three-argument getPref; a value outside 0 to 4 makes it return null.
	 */
	public static final int GET_STRING = 0;
	public static final int GET_INT = 1;
	public static final int GET_LONG = 2;
	public static final int GET_FLOAT = 3;
	public static final int GET_BOOLEAN = 4;

	/**
	 * The boxed result's type follows the selector, so the caller must cast: GET_LONG on a missing
	 * key gives Long 0 and GET_STRING gives "". If the stored value has another type, the typed
	 * getter throws ClassCastException, which the catch turns into null.
	 */
	public static Object getPref(Context context, String key, int value) {
		try {
			SharedPreferences pref = context.getSharedPreferences(prefID,
					Context.MODE_PRIVATE);
			switch (value) {
			case GET_STRING:
				return pref.getString(key, "");

			case GET_INT:
				return pref.getInt(key, 0);

			case GET_LONG:
				return pref.getLong(key, 0);

			case GET_FLOAT:
				return pref.getFloat(key, 0);

			case GET_BOOLEAN:
				return pref.getBoolean(key, false);

			default:
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static Long getPref(Context context, String key) {
		try {
			SharedPreferences pref = context.getSharedPreferences(prefID,
					Context.MODE_PRIVATE);
			// A missing key yields 12000, and the catch returns the same 12000, so a caller cannot
			// tell a stored 12000 from an absent key or a failure.
			return pref.getLong(key, 12000);
		} catch (Exception e) {
			e.printStackTrace();
			return 12000L;
		}
	}

	public static boolean getPrefBoolean(Context context, String key) {

		try {
			SharedPreferences pref = context.getSharedPreferences(prefID,
					Context.MODE_PRIVATE);
			return pref.getBoolean(key, false);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Removes every key in the file, not just those named above, and commit writes synchronously.
	 */
	public static void setPrefClearAll(Context context) {
		try {
			SharedPreferences pref = context.getSharedPreferences(prefID,
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			editor.clear().commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setPrefClear(Context context, String key, long timestamp) {
		try {
			SharedPreferences pref = context.getSharedPreferences(prefID,
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			// Only the given key is removed; other entries stay in place.
			editor.remove(key);
			editor.apply();
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setPref(Context context, String key, Long value) {
		try {
			SharedPreferences pref = context.getSharedPreferences(prefID,
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();

			// A null value deletes the key, so a later getPref(context, key) reads the 12000
			// default again.
			if (value != null) {
				editor.remove(key);
				editor.putLong(key, value);
			} else {
				editor.remove(key);
			}
			// apply updates the in-memory copy at once and writes to disk in the background, so an
			// immediate read sees the new value.
			editor.apply();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setPrefBoolean(Context context, String key,
			boolean isBoolean) {
		try {
			SharedPreferences pref = context.getSharedPreferences(prefID,
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();

			// Both branches store isBoolean, so false is written as an explicit entry rather than
			// removing the key; getPrefBoolean reads false either way.
			if (isBoolean) {
				editor.remove(key);
				editor.putBoolean(key, isBoolean);
			} else {

				editor.remove(key);
				editor.putBoolean(key, isBoolean);
			}
			editor.apply();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
