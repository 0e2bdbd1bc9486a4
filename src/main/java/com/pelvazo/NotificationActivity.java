/*
 * Shows a notification layout whose cancel handler sends the user on to the dashboard when a login
 * session exists, or to the login screen otherwise.
 */
package com.pelvazo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelvazo.webhelper.LoginSession;

public class NotificationActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification);
	}

	public void btnLocationMessageCancel_click(View v) {
		// Either way this screen is finished, so Back does not return to it.
		if (new LoginSession(NotificationActivity.this).isUserLoggedIn()) {
			Intent homeIntent = new Intent(NotificationActivity.this,
					DashboardScreen.class);
			startActivity(homeIntent);
			finish();
		} else {
			Intent LogoutIntent = new Intent(NotificationActivity.this,
					LoginActivity.class);
			startActivity(LogoutIntent);
			finish();
		}
	}
}
