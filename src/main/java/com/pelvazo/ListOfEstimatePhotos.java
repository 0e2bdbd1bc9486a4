/*
 * Manages the photos of the estimate held in AppConstants.estimateBean. It lists them, moves one
 * to the deleted list on a long press, and adds new ones from the camera or the gallery. The add
 * icon opens a bottom dialog whose two buttons come back to onClick. The camera goes straight to
 * OpenCameraScreen, while a gallery pick is turned into a file path in onActivityResult and sent
 * to PreviewPhotoEstimate. Both screens answer under request code 110, where an isAdded flag
 * rebuilds the adapter from the shared photo list, and CAMERA permission is asked for at start and
 * again before the camera opens.
 */
package com.pelvazo;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.pelvazo.adapter.PhotoAdapter;
import com.pelvazo.bean.PhotosBean;
import com.pelvazo.utils.AppConstants;
import com.pelvazo.utils.Utils;

public class ListOfEstimatePhotos extends Activity implements View.OnClickListener
{
	ImageView ImgBack,imgAddPhoto;
	ListView listview;
	PhotoAdapter adapter;
	/**
	 * Last content URI returned by the gallery chooser; it is read only in onActivityResult.
	 */
	Uri selectedImage;
	Button btn_Camera;
	/**
	 * Source-choice dialog built in SelectPhoto; the camera and library buttons exist only inside
	 * it, so it is always set before their clicks dismiss it.
	 */
	AlertDialog dialog;
	Button btn_PhotoLibrary;
	/**
	 * Request code for the gallery chooser; the camera and preview screens report under 110
	 * instead.
	 */
	private static final int SELECT_IMAGE = 1;
	/**
	 * Shared by every CAMERA permission request so onRequestPermissionsResult can match the
	 * answers.
	 */
	private static final int PERMISSION_REQUEST_CODE = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_of_estimate_photos);
		Utils.loadLocale(ListOfEstimatePhotos.this);
		init();
		
	
		// The request does not block: the list is built whatever the answer, which arrives later
		// in onRequestPermissionsResult.
		if(!checkPermission()){
			requestPermission();
		}
		// The adapter is given the shared photo list itself, so removals from that list only need
		// notifyDataSetChanged.
		adapter = new PhotoAdapter(ListOfEstimatePhotos.this,
				AppConstants.estimateBean.getPhotoList());
		listview.setAdapter(adapter);

		listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int position, long arg3)
			{
					PhotosBean bean = AppConstants.estimateBean.getPhotoList().get(
							position);

				ShowDeletePhotoDialog(bean, position);
				return true;
			}
		});

	}

	/**
	 * Asks before removing the photo at position, and the dialog cannot be dismissed by tapping
	 * outside it. On OK the entry at that index is moved from the estimate's photo list to its
	 * deleted-photo list, then the list view is refreshed. Cancel does nothing.
	 */
	public void ShowDeletePhotoDialog(final PhotosBean bean,final int position)
	{
		final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				ListOfEstimatePhotos.this);
		alertDialogBuilder.setTitle(getApplicationContext().getResources()
				.getString(R.string.app_name));
		alertDialogBuilder.setMessage(getApplicationContext().getResources()
				.getString(R.string.DeleteCustomer));
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setPositiveButton(getApplicationContext()
				.getResources().getString(R.string.OK),
				new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// The index is read again at click time; bean was captured at the long
						// press and is used only in the log line.
						PhotosBean deletdBean = AppConstants.estimateBean.getPhotoList().get(position);
						AppConstants.estimateBean.getDeletedPhotoList().add(deletdBean);
						AppConstants.estimateBean.getPhotoList().remove(position);
						
						Log.i("Removed ID :", bean.getPhotoID()+"Deleted bean :-"+deletdBean.getPhotoID());
						adapter
								.notifyDataSetChanged();
					}
				});
		alertDialogBuilder.setNegativeButton(getApplicationContext()
				.getResources().getString(R.string.Cancel),
				new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{

					}
				});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();

	}

	public void init()
	{
		listview = (ListView) findViewById(R.id.listPhotos);
		ImgBack = (ImageView) findViewById(R.id.back_img);
		imgAddPhoto = (ImageView) findViewById(R.id.imgAddPhoto);
		ImgBack.setOnClickListener(this);
		imgAddPhoto.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Results for request 110 are handled in the else branch, that is only when the result
		// code is not RESULT_OK.
		if (resultCode == RESULT_OK)
		{
			if (requestCode == SELECT_IMAGE)
			{
				// Turns the content URI into a file path through the DATA column; a null cursor, a
				// missing column or an empty result leaves the path null.
				selectedImage = data.getData();
				String[] filePathColumn =
				{ MediaStore.Images.Media.DATA };
				CursorLoader cursorLoader = new CursorLoader(this, selectedImage, filePathColumn, null, null, null);
				// loadInBackground runs the query directly on the calling thread here.
				Cursor cursor = cursorLoader.loadInBackground();
				String selectedImagePath = null;
				if (cursor != null) {
					int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
					if (columnIndex >= 0 && cursor.moveToFirst())
						selectedImagePath = cursor.getString(columnIndex);
					cursor.close();
				}
				// Without a path the preview screen cannot open, so the user is told and nothing
				// else happens.
				if (selectedImagePath == null) {
					Toast.makeText(this, "Unable to load the selected image.", Toast.LENGTH_LONG).show();
					return;
				}
				Intent intent = new Intent(ListOfEstimatePhotos.this, PreviewPhotoEstimate.class);
				intent.putExtra("IMAGE_PATH", selectedImagePath);
				// The preview answers under 110 like the camera screen, so both reuse the refresh
				// branch below.
				startActivityForResult(intent, 110);
			}
		}else{
			if(requestCode == 110){
				if(data!=null)
					if (data.getBooleanExtra("isAdded", false))
					{
						// A new adapter over the shared list is set instead of notifying the old
						// one.
						adapter = new PhotoAdapter(ListOfEstimatePhotos.this, AppConstants.estimateBean.getPhotoList());		
						listview.setAdapter(adapter);
					}
			}
		}
	}


	@Override
	public void onClick(View arg0)
	{
		switch (arg0.getId())
		{
		case R.id.back_img:
			finish();
			break;
		case R.id.btn_Camera:
			// Without CAMERA the permission is requested again and the dialog closed; the user has
			// to tap again after granting it.
			if(!checkPermission()){
				requestPermission();
				dialog.dismiss();
				break;
			}
			// The camera screen starts only once the camera permission is held.
			startActivityForResult(new Intent(ListOfEstimatePhotos.this,OpenCameraScreen.class), 110);
			dialog.dismiss();
			break;
		case R.id.btn_PhotoLibrary:
			OpenGallery(arg0);
			dialog.dismiss();
			break;

		case R.id.imgAddPhoto:
			SelectPhoto();
			
			break;
		}
	}



	public void OpenGallery(View view) {
	    
	    Intent intent = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
	    
	    // Sets the type as image/*. This ensures only components of type image are selected
	    intent.setType("image/*");
	    intent.setAction(Intent.ACTION_GET_CONTENT); 
	    
	    // Launching the Intent
	    startActivityForResult(Intent.createChooser(intent,"Select Picture"),SELECT_IMAGE);
	}


	/**
	 * Inflates the source dialog, keeps it in the dialog field and anchors it at the bottom
	 * centre; listeners are attached after show, and both buttons route to this activity's
	 * onClick.
	 */
	public void SelectPhoto()
	{

		final View alertDialogView = getLayoutInflater().inflate(R.layout.opengallery_popup, null);
		btn_Camera = (Button) alertDialogView.findViewById(R.id.btn_Camera);
		btn_PhotoLibrary = (Button) alertDialogView.findViewById(R.id.btn_PhotoLibrary);
		AlertDialog.Builder adb = new AlertDialog.Builder(ListOfEstimatePhotos.this);
		adb.setView(alertDialogView);
		dialog = adb.create();
		// requestWindowFeature has to be called before the dialog is shown, which show() below
		// does.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_savechanges;
		dialog.getWindow().getAttributes().gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		dialog.show();
		btn_Camera.setOnClickListener(this);
		btn_PhotoLibrary.setOnClickListener(this);

	}

	 /**
	  * True only when CAMERA is granted; it checks that one permission alone.
	  */
	 private boolean checkPermission() {
		    int result = ContextCompat.checkSelfPermission(ListOfEstimatePhotos.this, Manifest.permission.CAMERA);
		  
		    if (result == PackageManager.PERMISSION_GRANTED){
		  
		        return true;
		  
		    } else {
		  
		        return false;
		  
		    }
		}
	 
	 private void requestPermission() {
		    ActivityCompat.requestPermissions(ListOfEstimatePhotos.this, new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE);
		}

	 
	 @Override
	 public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	     switch (requestCode) {
	         case PERMISSION_REQUEST_CODE:
	            if (grantResults.length > 0) {
	                boolean cameraAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
	                if (cameraAccepted)
	                    Toast.makeText(this, "Permission Granted, Now you can access camera.", Toast.LENGTH_LONG).show();
	                else {
	                    Toast.makeText(this, "Permission Denied, You cannot access camera.", Toast.LENGTH_LONG).show();

	                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
	                        // The rationale check and the repeated request name
	                        // CAMERA. The answer returns here under
	                        // the same request code.
	                        if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
	                            showMessageOKCancel("You need to allow access to both the permissions",
	                                    new DialogInterface.OnClickListener() {
	                                        @Override
	                                        public void onClick(DialogInterface dialog, int which) {
	                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
	                                                requestPermissions(new String[]{Manifest.permission.CAMERA},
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
	 /**
	  * Generic confirmation dialog; Cancel has no listener, so it only closes the dialog.
	  */
	 private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
		    new AlertDialog.Builder(ListOfEstimatePhotos.this)
		            .setMessage(message)
		            .setPositiveButton("OK", okListener)
		            .setNegativeButton("Cancel", null)
		            .create()
		            .show();
		}


}
