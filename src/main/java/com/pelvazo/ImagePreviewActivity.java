package com.pelvazo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvazo.databasehandler.DatabaseHelper;
import com.pelvazo.gps.GPSTracker;
import com.pelvazo.offlineservice.CheckInternetAvailability;
import com.pelvazo.utils.ImagesDecode;
import com.pelvazo.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Shows the photo just taken for a job. Send saves it under external HiHoImages and queues it in
 * IMAGETABLE with the job, status, tag and position; CheckInternetAvailability uploads the queue, at
 * once when the network is there, else on the next network change. Retake goes back to the camera.
 */
public class ImagePreviewActivity extends Activity implements View.OnClickListener {

	String selectedJobId, jobStatus, jobTag;
	Bitmap imageBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_preview);
		Utils.loadLocale(this);
		selectedJobId = getIntent().getStringExtra("SELECTED_JOB_ID");
		jobStatus = getIntent().getStringExtra("JOB_STATUS");
		jobTag = getIntent().getStringExtra("TAG");
		((TextView) findViewById(R.id.tvHeader)).setText(getIntent().getStringExtra("JOB_TITLE"));
		findViewById(R.id.btnRetake).setOnClickListener(this);
		findViewById(R.id.btnSendImage).setOnClickListener(this);

		String imagePath = getIntent().getStringExtra("IMAGE_PATH");
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, options);
		options.inSampleSize = ImagesDecode.calculateInSampleSize(options, 800, 600);
		options.inJustDecodeBounds = false;
		imageBitmap = BitmapFactory.decodeFile(imagePath, options);
		((ImageView) findViewById(R.id.ivDisplayImage)).setImageBitmap(imageBitmap);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnRetake:
				finish();
				break;
			case R.id.btnSendImage:
				if (imageBitmap != null) {
					// The capture file is overwritten by the next photo, so the queued copy gets
					// its own name. The table keeps the path relative to HiHoImages.
					File dir = new File(Environment.getExternalStorageDirectory(), "HiHoImages");
					dir.mkdirs();
					String name = "IMG_" + System.currentTimeMillis() + ".jpg";
					try {
						FileOutputStream fos = new FileOutputStream(new File(dir, name));
						imageBitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
						fos.close();
						GPSTracker gps = new GPSTracker(this);
						new DatabaseHelper(this).AddImage(name, selectedJobId, jobStatus, jobTag, String.valueOf(gps.getLatitude()),
								String.valueOf(gps.getLongitude()), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()));
						Toast.makeText(getApplicationContext(), "Image queued for upload.", Toast.LENGTH_LONG).show();
						if (Utils.isNetworkAvailable(this)) {
							new CheckInternetAvailability().onReceive(this, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
						}
						setResult(RESULT_OK);
						finish();
					} catch (IOException e) {
						e.printStackTrace();
						Toast.makeText(getApplicationContext(), "Image could not be saved.", Toast.LENGTH_LONG).show();
					}
				}
				break;
		}
	}
}
