package com.pelvazo;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

/**
 * Takes a photo with the camera app, then opens PreviewPhotoEstimate on it (with Retake). The
 * preview's "isAdded" result is handed back to the caller; Retake opens the camera again.
 */
public class OpenCameraScreen extends Activity {

	private static final int TAKE_PHOTO = 1;
	Uri imageUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			imageUri = savedInstanceState.getParcelable("imageUri");
		} else {
			OpenCamera();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("imageUri", imageUri);
	}

	/**
	 * The camera app writes into a new MediaStore entry, whose file path is then read back the
	 * same way ListOfEstimatePhotos reads a gallery pick.
	 */
	private void OpenCamera() {
		imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(intent, TAKE_PHOTO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == TAKE_PHOTO) {
			if (resultCode == RESULT_OK) {
				Cursor cursor = getContentResolver().query(imageUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
				cursor.moveToFirst();
				Intent intent = new Intent(this, PreviewPhotoEstimate.class);
				intent.putExtra("IMAGE_PATH", cursor.getString(0));
				intent.putExtra("isTaken", true);
				cursor.close();
				startActivityForResult(intent, 110);
			} else {
				if (imageUri != null) {
					getContentResolver().delete(imageUri, null, null);
				}
				finish();
			}
		} else if (requestCode == 110) {
			// The preview returns 110 with "isAdded" after an upload. Retake (or Back) returns no
			// data, and the camera opens again.
			if (data != null) {
				setResult(resultCode, data);
				finish();
			} else {
				OpenCamera();
			}
		}
	}
}
