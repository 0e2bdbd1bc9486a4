/*
 * Shows an image whose path arrives in the IMAGE_PATH extra, lets the user rotate it, and uploads
 * it as a multipart POST. onCreate stores the path in the static outputFileUri and decodes a
 * screen-sized bitmap, turned upright from its EXIF orientation, into imageBitmap. The rotate
 * button turns that in-memory bitmap, and send starts ImageUploadTask. The task scales imageBitmap
 * to 400x300, writes it as a JPEG to a fixed file in the public pictures folder and posts that
 * file. On a successful reply it adds a PhotosBean to the shared AppConstants.estimateBean lists,
 * returns result code 110 and closes.
 */
package com.pelvazo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.location.Location;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.pelvazo.bean.PhotosBean;
import com.pelvazo.utils.AppConstants;
import com.pelvazo.utils.ImagesDecode;
import com.pelvazo.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Displays Selected Image
 * 
 */
public class PreviewPhotoEstimate extends Activity implements View.OnClickListener {

	private ImageView ivDisplayImage;
	/**
	 * This is the bitmap shown and rotated on screen. The upload task scales this bitmap, not the
	 * file on disk, so rotations made with the rotate button are part of what gets sent.
	 */
	private Bitmap imageBitmap;
	private Button btnRotate, btnRetake, btnSend;
	String status, imagepath;
	private ImageView ivCancelCapturedImage;
	byte[] image_data;
	/**
	 * Overwritten in onCreate from the isTaken extra, which defaults to false when missing. A
	 * false value hides the retake button.
	 */
	protected boolean _taken = true;
	protected static final String PHOTO_TAKEN = "photo_taken";
	private Intent intent = null;
	/**
	 * Kept static so the static decodeScaledBitmapFromSdCard can read EXIF data through it. It
	 * must be set before that method is called.
	 */
	static Uri outputFileUri; // uri of the previewed image

	/** Create a File for saving an image */
	private static File getOutputMediaFile() {
		// To be safe, you should check that the SDCard is mounted
		// using Environment.getExternalStorageState() before doing this.

		File mediaStorageDir = new File(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"PelvaZo");
		// This location works best if you want the created images to be shared
		// between applications and persist after your app has been uninstalled.

		// Create the storage directory if it does not exist
		if (!mediaStorageDir.exists()) {
			// Returns null when the folder cannot be created, so callers must check for null
			// before writing.
			if (!mediaStorageDir.mkdirs()) {
				Log.d("MyCameraApp", "failed to create directory");
				return null;
			}
		}

		// Create a media file name
		@SuppressWarnings("unused")
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		File mediaFile;

		// The file name is fixed, so every upload overwrites the same file in this folder.
		mediaFile = new File(mediaStorageDir.getPath() + File.separator
				+ "IMG_PELVAZO.jpg");

		return mediaFile;
	}

	/**
	 * Decodes the file in two passes and turns it upright from its EXIF orientation. The reqWidth
	 * and reqHeight arguments are replaced by the display size in pixels, so the 400 and 300
	 * passed from onCreate have no effect. EXIF is read from outputFileUri, not from filePath, so
	 * that field must point at the same image. onCreate derives both from one Uri.
	 */
	public static Bitmap decodeScaledBitmapFromSdCard(String filePath,
			int reqWidth, int reqHeight, Activity activity) throws Exception {

		// user screen resolution
		DisplayMetrics metrics = new DisplayMetrics();
		Display display = activity.getWindowManager().getDefaultDisplay();

		display.getMetrics(metrics);

		reqWidth = metrics.widthPixels;
		reqHeight = metrics.heightPixels;

		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, this call fills only the image bounds in options and
		// returns no pixels. calculateInSampleSize then works from those bounds and the screen
		// size.
		BitmapFactory.decodeFile(filePath, options);
		// Calculate inSampleSize
		options.inSampleSize = ImagesDecode.calculateInSampleSize(options,
				reqWidth, reqHeight);
		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;

		ExifInterface exif = new ExifInterface(outputFileUri.getPath());
		int orientationInt;
		// The value is -1 when the tag is missing. That value, like ORIENTATION_NORMAL or any
		// other value, leaves the matrix as identity, so the bitmap is copied unrotated.
		orientationInt = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
				-1);
		Log.d("Picture_Oriantation = ", orientationInt + "");
		Matrix matrix = new Matrix();
		if (orientationInt == ExifInterface.ORIENTATION_ROTATE_90)
			matrix.postRotate(90);
		else if (orientationInt == ExifInterface.ORIENTATION_ROTATE_180)
			matrix.postRotate(180);
		else if (orientationInt == ExifInterface.ORIENTATION_ROTATE_270)
			matrix.postRotate(270);

		Bitmap decodeFile = BitmapFactory.decodeFile(filePath, options);
		// For 90 or 270 degrees the copy swaps width and height, so a 1600x1200 decode becomes
		// 1200x1600.
		decodeFile = Bitmap.createBitmap(decodeFile, 0, 0,
				decodeFile.getWidth(), decodeFile.getHeight(), matrix, true);
		ByteArrayOutputStream temp = new ByteArrayOutputStream();
		decodeFile.compress(Bitmap.CompressFormat.JPEG, 40, temp);

		return decodeFile;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_preview_photo_estimate);

		init();

		intent = getIntent();
		// Without the IMAGE_PATH extra nothing is decoded, and this method does not enable the
		// send button.
		if (intent.hasExtra("IMAGE_PATH")) {
			imagepath = intent.getStringExtra("IMAGE_PATH");
			_taken = intent.getBooleanExtra("isTaken", false);

			if (!_taken)
				btnRetake.setVisibility(View.GONE);
			try {
				// outputFileUri is static and is read during decoding, so it is set from this
				// screen's path before decodeScaledBitmapFromSdCard runs.
				outputFileUri = null;
				outputFileUri = Uri.parse(imagepath);

				imageBitmap = decodeScaledBitmapFromSdCard(
						outputFileUri.getPath(), 400, 300, this);
				ivDisplayImage.setImageBitmap(imageBitmap);

				btnSend.setEnabled(true);
			} catch (Exception e) {
				// If decoding fails, the image view stays empty and send is not enabled here,
				// though imageBitmap may keep a null value for the rotate check.
				e.printStackTrace();
			}

		}
	}

	/**
	 * Binds the views and their click listeners.
	 */
	public void init() {
		ivDisplayImage = (ImageView) findViewById(R.id.ivDisplayImage);
		btnRotate = (Button) findViewById(R.id.btnRotate);
		btnRetake = (Button) findViewById(R.id.btnRetake);
		btnSend = (Button) findViewById(R.id.btnSendImage);

		btnRotate.setOnClickListener(this);
		btnRetake.setOnClickListener(this);
		btnSend.setOnClickListener(this);

	}

	/**
	 * Handles the rotate, retake and send buttons.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btnRotate:
			// Each press rotates the current bitmap a further 90 degrees clockwise and swaps its
			// width and height. The file on disk is unchanged, but the upload starts from this
			// bitmap.
			if (imageBitmap != null) {
				System.gc();
				Matrix matrix = new Matrix();
				matrix.preRotate(90);
				int heightbfr = imageBitmap.getHeight();
				int widthbfr = imageBitmap.getWidth();
				imageBitmap = Bitmap.createBitmap(imageBitmap, 0, 0, widthbfr,
						heightbfr, matrix, true);
				ivDisplayImage.setImageBitmap(imageBitmap);
				System.gc();
			}
			break;
		case R.id.btnRetake:
			finish();
			break;
		case R.id.btnSendImage:
			if (Utils.isNetworkAvailable(this)) {
				// The task receives the raw IMAGE_PATH extra. It replaces this with the saved
				// file's path once the rescaled copy is written.
				ImageUploadTask task = new ImageUploadTask(imagepath);
				task.execute();
			} else {
				Utils.NetworkNotAvailableDialog(PreviewPhotoEstimate.this);
			}
			break;

		default:
			break;
		}

	}

	public class ImageUploadTask extends AsyncTask<Void, Void, String> {
		private ProgressDialog dialog;
		String sResponse;
		int JobStatus;
		String imagepath;
		Location location;

		public ImageUploadTask(String imagepath) {
			this.imagepath = imagepath;
			Log.i("Image URL ::", imagepath);
		}

		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(PreviewPhotoEstimate.this);
			dialog.setMessage(getResources().getString(R.string.Loading));
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			HttpClient httpClient = null;
			try {

				// Scale the image down and save it before uploading
				try {
					// The bitmap is scaled to exactly 400x300 whatever its aspect ratio, so a
					// 1200x1600 portrait bitmap comes out 400 wide and 300 high.
					Bitmap bitmap = Bitmap.createScaledBitmap(imageBitmap, 400,
							300, true);
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					// Quality 100 is the highest JPEG setting. The size reduction comes from the
					// 400x300 scale, not from compression.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

					byte[] byteArray = bytes.toByteArray();

					File pictureFile = getOutputMediaFile();
					if (pictureFile != null) {
						FileOutputStream fos = new FileOutputStream(pictureFile);
						try {
							fos.write(byteArray);
						} finally {
							fos.close();
						}
					}

					// This line is reached only when nothing above throws. If the file cannot be
					// created or written, imagepath keeps the constructor's value, and that path
					// is uploaded instead.
					imagepath = pictureFile.getPath();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

				File file = new File(imagepath);
				HttpParams httpParams = new BasicHttpParams();
				httpParams.setParameter(org.apache.http.params.CoreProtocolPNames.PROTOCOL_VERSION,
						HttpVersion.HTTP_1_1);
				httpClient = new DefaultHttpClient(httpParams);
				HttpContext localContext = new BasicHttpContext();
				HttpPost httpPost = new HttpPost(AppConstants.METHOD_ADDPHOTO);

				MultipartEntity entity = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE);

				FileBody filebody = new FileBody(file);
				// The multipart body has a single part, named Attachment, that holds the file.
				entity.addPart("Attachment", filebody);
				Log.i("Image :: ", filebody + "\n path ::" + imagepath);
				httpPost.setEntity(entity);
				HttpResponse response = httpClient.execute(httpPost,
						localContext);
				HttpEntity resEntity = response.getEntity();

				if (resEntity != null) {
					sResponse = EntityUtils.toString(resEntity);
					Log.i("Reponse ::", sResponse);
				}
				// This is null when the response has no entity. onPostExecute then shows an error
				// message and the screen stays open.
				return sResponse;// Server response
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Runs on success and on failure, releasing the client's connections once the
				// request is done.
				if (httpClient != null)
					httpClient.getConnectionManager().shutdown();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			dialog.dismiss();

			// Reads the sResponse field rather than the result argument. The field holds the same
			// string that doInBackground returned, and null or empty leads to the Upload failed
			// toast.
			if (sResponse != null && sResponse.length() > 0) {

				try {
					JSONObject obj = new JSONObject(sResponse);

					// optBoolean gives false when Status is missing or not a boolean, so such a
					// reply takes the failure branch with whatever Message holds, possibly an
					// empty string.
					boolean status = obj.optBoolean("Status");
					String Message = obj.optString("Message");

					if (status) {
						// getJSONObject throws when Result is missing, and this happens before any
						// bean is created. The shared lists then stay unchanged, and the catch
						// shows Upload failed.
						JSONObject result1 = obj.getJSONObject("Result");
						AppConstants.photoBean = new PhotosBean();
						AppConstants.photoBean.setPhotoID(result1
								.optString("ID"));
						AppConstants.photoBean.setInvoiceID(result1
								.optString("InvoiceId"));
						AppConstants.photoBean.setPhotoURL(result1
								.optString("AttachmentPath"));
						AppConstants.photoBean.setPhotoName(result1
								.optString("Attachment"));
						// The same bean object goes into both the full photo list and the added
						// list of the shared estimate, so a later change to it shows in both.
						AppConstants.estimateBean.getPhotoList().add(
								AppConstants.photoBean);
						AppConstants.estimateBean.getAddedPhotoList().add(
								AppConstants.photoBean);
						Intent intent = new Intent();
						intent.putExtra("isAdded", true);
						// The caller receives result code 110 with isAdded set to true. finish
						// runs before the toast, which still shows because it uses the application
						// context.
						setResult(110, intent);
						finish();
						Toast.makeText(getApplicationContext(), Message,
								Toast.LENGTH_SHORT).show();
					} else {
						// When Status is false, the server's message is shown and the screen stays
						// open, so the user can send again.
						Toast.makeText(getApplicationContext(), Message,
								Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e1) {
					e1.printStackTrace();
					Toast.makeText(getApplicationContext(), "Upload failed",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getApplicationContext(), "Upload failed",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
