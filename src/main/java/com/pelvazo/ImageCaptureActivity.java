/*
 * Runs a full-screen camera capture screen that saves one JPEG and hands it to
 * ImagePreviewActivity. Job extras read in onCreate are held in fields and forwarded unchanged,
 * together with the saved file path. The camera is opened in onResume and released in onPause, and
 * CameraPreview is told about each change through setCamera. cameraId, which starts at 0 and is
 * toggled by ivChanegeCamera_click, persists across pause and resume, so the last chosen camera is
 * reopened. A RESULT_OK coming back for request 1112 closes this screen as well.
 */
package com.pelvazo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvazo.utils.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class ImageCaptureActivity extends Activity{

	private static final String TAG = "CamTestActivity";
	CameraPreview preview;
	Camera camera;
	ImageView buttonClick;
	SurfaceView surfaceView;
	Context ctx;
	Activity act;
	int driverId, cameraId = 0;
	String selectedJobId, jobStatus, jobTitle, jobTag, fileName;
	TextView tvCamera;

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctx = this;
		act = this;
		Intent intent = getIntent();

		// Each extra is copied only when present; otherwise the field keeps its default, 0 or
		// null, and that default is what gets forwarded.
		if (intent.hasExtra("DRIVER_ID")) {
			driverId = intent.getIntExtra("DRIVER_ID", 0);
			if (driverId != 0) {
			}
		}

		if (intent.hasExtra("SELECTED_JOB_ID")) {
			selectedJobId = intent.getStringExtra("SELECTED_JOB_ID");
			if (!selectedJobId.equals("")) {
			}
		}

		if (intent.hasExtra("JOB_STATUS")) {
			jobStatus = intent.getStringExtra("JOB_STATUS");
			if (!jobStatus.equals("")) {
			}
		}
		
		if (intent.hasExtra("JOB_TITLE")) {
			jobTitle = intent.getStringExtra("JOB_TITLE");
			if (!jobTitle.equals("")) {
			}
		}
		
		if (intent.hasExtra("TAG")) {
			jobTag = intent.getStringExtra("TAG");
			if (!jobTag.equals("")) {
			}
		}
		
		// requestWindowFeature has to run before setContentView, which the Android framework
		// enforces with an exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_capture_image);

		Utils.loadLocale(ImageCaptureActivity.this);

		surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
		// The preview wraps the layout's SurfaceView and is added to the FrameLayout to fill it.
		preview = new CameraPreview(this, surfaceView);
		preview.setLayoutParams(new ViewGroup.LayoutParams
				(ViewGroup.LayoutParams.MATCH_PARENT, 
						ViewGroup.LayoutParams.MATCH_PARENT));
		
		FrameLayout fl = (FrameLayout) findViewById(R.id.preview);
		fl.addView(preview);
		preview.setKeepScreenOn(true);
		
		tvCamera = (TextView)findViewById(R.id.textView1);
		tvCamera.setText(R.string.camera_preview);
		
		buttonClick = (ImageView) findViewById(R.id.ivCapture);
		
		buttonClick.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Before onResume opens a camera, or after opening fails, camera is null, and the
				// resulting exception is printed, so the tap does nothing.
				try {
					camera.takePicture(shutterCallback, rawCallback,
							jpegCallback);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		buttonClick.setOnLongClickListener(new View.OnLongClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public boolean onLongClick(View v) {
				if (camera != null) {
					// A long press only triggers autofocus; the outcome passed to the callback is
					// not used.
					camera.autoFocus(new Camera.AutoFocusCallback() {

						@Override
						public void onAutoFocus(boolean success, Camera camera) {

						}
					});
				}
				return true;
			}
		});
	}

	Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {

		@Override
		public void onShutter() {
		}
	};

	Camera.PictureCallback rawCallback = new Camera.PictureCallback() {

		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
		}
	};

	/**
	 * Writes the JPEG bytes to the output file and opens the preview screen for them.
	 */
	Camera.PictureCallback jpegCallback = new Camera.PictureCallback() {

		@SuppressLint("InlinedApi")
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			try {
				try {
					Log.d(TAG, "onPictureTaken - wrote bytes: " + data.length);
					File pictureFile = getOutputMediaFile();

					// A null file means the folder could not be created, and the callback returns
					// with no message and without restarting the preview.
					if (pictureFile == null)
						return;

					FileOutputStream fos = new FileOutputStream(pictureFile);
					// The finally block closes the stream even when the write throws, before the
					// IOException handler runs.
					try {
						fos.write(data);
					} finally {
						fos.close();
					}

					fileName = pictureFile.getPath();
					
					Intent i = new Intent(ctx, ImagePreviewActivity.class);
					i.putExtra("DRIVER_ID", driverId);
					i.putExtra("SELECTED_JOB_ID", selectedJobId);
					i.putExtra("JOB_STATUS", jobStatus);
					i.putExtra("JOB_TITLE", jobTitle);
					i.putExtra("TAG", jobTag);
					i.putExtra("IMAGE_PATH", fileName);
					// Request code 1112 is the one onActivityResult matches to finish this screen
					// on RESULT_OK.
					startActivityForResult(i, 1112);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					Toast.makeText(ctx, "Could not save the picture", Toast.LENGTH_LONG).show();
					// resetCam restarts the preview so the user can try another capture after a
					// failed save.
					resetCam();
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(ctx, "Could not save the picture", Toast.LENGTH_LONG).show();
					resetCam();
				}
			} finally {
			}
			Log.d(TAG, "onPictureTaken - jpeg");
		}
	};

	/** Create a file for saving an image */
	private static File getOutputMediaFile() {

		// Images go to a "BCTAndroid" folder under the shared public Pictures directory.
		File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "BCTAndroid");

		// Create the storage directory if it does not exist
		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				Log.d("MyCameraApp", "failed to create directory");
				return null;
			}
		}

		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		File mediaFile;
		// Fixed file name; each capture overwrites the previous one
		mediaFile = new File(mediaStorageDir.getPath()
				+ File.separator + "IMG_BCT" + ".jpg");
		
		return mediaFile;
	}

	/**
	 * Finishes the screen without setting a result.
	 */
	public void ivCameraClose_click(View v) {
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The camera last selected by cameraId is opened on resume.
		int numberOfCameras = Camera.getNumberOfCameras();
		// With no cameras, or when open fails, camera stays null, and the capture and switch
		// handlers then do nothing.
		if (numberOfCameras > 0) {
			try {
				camera = Camera.open(cameraId);
				camera.startPreview();
				preview.setCamera(camera);
			} catch(RuntimeException ex){
		        Toast.makeText(ctx, getString(R.string.strCameraNotFound), Toast.LENGTH_LONG).show();
		    }
		}
	}

	@Override
	protected void onPause() {
		// The camera is detached from the preview before release and set to null, so the other
		// handlers see that it is closed.
		if (camera != null) {
			camera.stopPreview();
			preview.setCamera(null);
			camera.release();
			camera = null;
		}
		super.onPause();
	}

	private void resetCam() {
		// With no open camera, reset is a no-op.
		if (camera == null)
			return;
		camera.startPreview();
		preview.setCamera(camera);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// Request 1111 returns RESULT_OK to this screen's caller along with an Intent aimed at
			// LoginActivity, while 1112 just finishes.
			if (requestCode == 1111) {
				Intent resultIntent = new Intent(ImageCaptureActivity.this, LoginActivity.class);
				setResult(RESULT_OK, resultIntent);
				finish();
			}
			if(requestCode == 1112)
			{
				finish();
			}
			
			
		}
	}

	public void btnRefresh_click(View v) {
		resetCam();
	}

	public void ivChanegeCamera_click(View v) {
		// Switching only happens while a camera is open; the current one is fully released before
		// another is opened.
		if (camera != null) {
            camera.stopPreview();
            preview.setCamera(null);
            camera.release();
            camera = null;
           
            try {
            	// The id flips between 0 and 1, for example a front request from 0 opens camera 1.
            	if(cameraId == 0)
            		cameraId = 1;
            	else
            		cameraId = 0;
            		
                camera = Camera.open(cameraId);
                
                preview.setCameraId(cameraId);
    			preview.setCameraDisplayOrientation(this, cameraId, camera);
                camera.setPreviewDisplay(preview.mHolder);
                preview.setCamera(camera);
                camera.startPreview();
            } catch (Exception exception) {
            	exception.printStackTrace();
            	// If opening the new camera failed, camera is still null, and the id is flipped
            	// back so that the next onResume reopens the previous camera.
            	if (camera == null)
            		cameraId = (cameraId == 0) ? 1 : 0;
            }
		}
	}

}
