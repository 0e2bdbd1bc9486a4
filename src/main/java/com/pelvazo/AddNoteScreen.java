/*
 * Edits one free-text note and writes it back into shared state. The isClientNote extra chooses
 * the estimate's client notes in AppConstants.estimateBean or the customer's private notes in
 * AppConstants.custBean, for both loading and saving. Done stores the text and returns result 30
 * (client note) or 202 (private note) with isSelected true. The back image finishes without saving
 * or setting a result.
 */
package com.pelvazo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvazo.utils.AppConstants;

public class AddNoteScreen extends Activity implements View.OnClickListener {
	EditText etNote;
	TextView tvDone;
	ImageView imgBack;
	boolean isClientNote = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_note_screen);
		// The keyboard opens with the screen, so the user can type at once.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		init();

		isClientNote = getIntent().getBooleanExtra("isClientNote", false);
		if (isClientNote) {
			etNote.setText(AppConstants.estimateBean.getEstClientNotes());
		} else {
			etNote.setText(AppConstants.custBean.getCustPrivateNotes());
		}
		Log.e("Note :", "" + AppConstants.custBean.getCustPrivateNotes());

		// Puts the cursor after the loaded text, so typing adds to the end of the note.
		int pos = etNote.getText().length();
		etNote.setSelection(pos, pos);

	}

	public void init() {
		imgBack = (ImageView) findViewById(R.id.back_img);
		tvDone = (TextView) findViewById(R.id.tv_Done);
		etNote = (EditText) findViewById(R.id.etNotes);

		imgBack.setOnClickListener(this);
		tvDone.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img:
			// The keyboard is hidden before finishing, so it does not stay open over the previous
			// screen.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			finish();
			break;
		case R.id.tv_Done:

			InputMethodManager imn = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imn.hideSoftInputFromWindow(v.getWindowToken(), 0);
			if (isClientNote) {

				AppConstants.estimateBean.setEstClientNotes(etNote.getText().toString());
				Intent myIntent = new Intent();
				myIntent.putExtra("isSelected", true);
				setResult(30, myIntent);
				finish();
			} else {
				AppConstants.custBean.setCustPrivateNotes(etNote.getText().toString());
				Intent myIntent = new Intent();
				myIntent.putExtra("isSelected", true);
				setResult(202, myIntent);
				finish();
			}
			break;
		default:
			break;
		}
	}
}
