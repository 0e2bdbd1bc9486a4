package com.pelvazo;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

public class SeetingScreen extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seeting_screen);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_seeting_screen, menu);
		// Returning true makes the inflated menu show.
		return true;
	}

}
