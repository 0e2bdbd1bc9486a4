/*
 * Shows the notes screen layout and does nothing more; it has no fields or handlers.
 */
package com.pelvazo;

import android.app.Activity;
import android.os.Bundle;

public class NotesScreen extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notes_screen);
		
	}
}
