/*
 * Collects one or two handwritten signatures for the shared estimate in AppConstants.estimateBean
 * and uploads them to the server. The bean's isClientSign and isMySign flags decide which of the
 * two gesture pads the user can switch between. Touching and drawing on a pad sets a per-pad flag,
 * and submitting requires at least one of these flags. On submit, Call_AddSignature saves each
 * drawn pad as a PNG on the UI thread, posts the files with the estimate data as a multipart
 * request in the background, then stores the returned signature names and paths back on the bean.
 * The screen then closes with result code 110.
 */
package com.pelvazo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.gesture.GestureOverlayView;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvazo.utils.AppConstants;
import com.pelvazo.utils.Utils;
import com.pelvazo.webhelper.ServiceCaller;
import com.pelvazo.webhelper.ServiceParameters;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Two overlays hold the signatures: gestureView is the "my" pad and gestureViewClient is the
 * client pad. One hint label, tvsignature, and one clear button, image_clear, are shared between
 * them and re-toggled whenever the visible pad changes.
 */
public class DigitalSignature extends Activity implements View.OnClickListener {
	GestureOverlayView gestureView,gestureViewClient;
	ImageView image_clear, imagesubmit_signature, image_back, image_forward;
	Bitmap bitmap;
	TextView tvsignature,tvsignatureClient,tvviewcontract;
	RadioButton radioClientSign,radioMySign;
	RelativeLayout rl_viewcontract;
	LinearLayout ll_MyClientSign;


	/**
	 * These flags are set when a pad reports a gesture start and reset by the clear button. They
	 * gate submission, which pads SaveSignatures writes, and which file parts are sent.
	 */
	public boolean gestureTouch = false;
	public boolean gestureTouchClient = false;


	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The locale is loaded before setContentView so that the inflated layout uses the chosen
		// language's strings.
		Utils.loadLocale(DigitalSignature.this);
		
		setContentView(R.layout.activity_digital_signature);
		init();

		// Both signature files on the shared bean are reset so that files from an earlier visit
		// are not uploaded. SaveSignatures sets them again only after a successful write.
		AppConstants.estimateBean.setClientSignfile(null);
		AppConstants.estimateBean.setMySignfile(null);
		// The initial pad is chosen before the listeners below are attached, so the setChecked
		// calls inside it do not run them.
		SetMyClientSignRadio();

		// Selecting the client radio shows only the client pad. The shared hint and clear button
		// then follow that pad's own flag, so a drawn client signature keeps its clear button
		// after switching back.
		radioClientSign.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if(isChecked) {
					radioClientSign.setTextColor(getApplicationContext().getResources().getColor(android.R.color.white));
					radioClientSign.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.gradient_credit_skyblue));
					radioMySign.setTextColor(getApplicationContext().getResources().getColor(R.color.color_bg));
					radioMySign.setBackground(null);
					gestureView.setVisibility(View.GONE);
					gestureViewClient.setVisibility(View.VISIBLE);
					// When the client pad has no drawing, only the hint is shown here, and
					// image_clear keeps whatever visibility it had.
					if(gestureTouchClient){
						tvsignature.setVisibility(View.GONE);
						image_clear.setVisibility(View.VISIBLE);
					} else {
						tvsignature.setVisibility(View.VISIBLE);
					}
				}
			}
		});

		// This mirrors the client listener for the worker pad, using gestureTouch and the
		// cash-style background.
		radioMySign.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if(isChecked) {
					radioMySign.setTextColor(getApplicationContext().getResources().getColor(android.R.color.white));
					radioMySign.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.gradient_cash_skyblue));
					radioClientSign.setTextColor(getApplicationContext().getResources().getColor(R.color.color_bg));
					radioClientSign.setBackground(null);
					gestureView.setVisibility(View.VISIBLE);
					gestureViewClient.setVisibility(View.GONE);
					if(gestureTouch){
						tvsignature.setVisibility(View.GONE);
						image_clear.setVisibility(View.VISIBLE);

					} else {
						tvsignature.setVisibility(View.VISIBLE);
					}

				}
			}
		});
	}
	
	/**
	 * Picks the starting pad from the bean's flags. For example, isClientSign true and isMySign
	 * false shows only the client pad and hides the "my" radio. When both flags are true, both
	 * radios stay visible and the client pad is selected first. When neither flag is true, no
	 * branch runs and the layout's defaults stand.
	 */
	public void SetMyClientSignRadio() {
		if(AppConstants.estimateBean.isClientSign() && !AppConstants.estimateBean.isMySign()) {
			ll_MyClientSign.setVisibility(View.VISIBLE);
			radioMySign.setVisibility(View.GONE);
			radioClientSign.setChecked(true);
			gestureView.setVisibility(View.GONE);
			gestureViewClient.setVisibility(View.VISIBLE);
			radioClientSign.setTextColor(getApplicationContext().getResources().getColor(android.R.color.white));
			radioClientSign.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.gradient_credit_skyblue));
			radioMySign.setTextColor(getApplicationContext().getResources().getColor(R.color.color_bg));
		}
		else if (AppConstants.estimateBean.isMySign() && !AppConstants.estimateBean.isClientSign()) {
			ll_MyClientSign.setVisibility(View.VISIBLE);
			radioClientSign.setVisibility(View.GONE);
			radioMySign.setChecked(true);
			gestureView.setVisibility(View.VISIBLE);
			gestureViewClient.setVisibility(View.GONE);
			radioMySign.setTextColor(getApplicationContext().getResources().getColor(android.R.color.white));
			radioMySign.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.gradient_cash_skyblue));
			radioClientSign.setTextColor(getApplicationContext().getResources().getColor(R.color.color_bg));
		}
		else if(AppConstants.estimateBean.isClientSign() && AppConstants.estimateBean.isMySign()) {
			radioClientSign.setChecked(true);
			ll_MyClientSign.setVisibility(View.VISIBLE);
			gestureView.setVisibility(View.GONE);
			gestureViewClient.setVisibility(View.VISIBLE);
			radioClientSign.setTextColor(getApplicationContext().getResources().getColor(android.R.color.white));
			radioClientSign.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.gradient_credit_skyblue));
			radioMySign.setTextColor(getApplicationContext().getResources().getColor(R.color.color_bg));
		}
	}

	/**
	 * Binds the views and wires up the pads. It must run before anything that uses these fields,
	 * which is why onCreate calls it right after setContentView.
	 */
	@SuppressWarnings("deprecation")
	private void init() {
		imagesubmit_signature = (ImageView) findViewById(R.id.img_SubmitSignature);
		image_clear = (ImageView) findViewById(R.id.image_clear);
		image_back = (ImageView) findViewById(R.id.back_img);
		image_forward = (ImageView) findViewById(R.id.iv_view);
		radioClientSign = (RadioButton)findViewById(R.id.radioClientSign);
		radioMySign = (RadioButton)findViewById(R.id.radioMySign);
		tvsignature = (TextView)findViewById(R.id.tvSignHere);
		tvviewcontract = (TextView)findViewById(R.id.tvviewcontract);
		ll_MyClientSign = (LinearLayout)findViewById(R.id.ll_ClientMySign);
		rl_viewcontract = (RelativeLayout)findViewById(R.id.rl_viewcontract);

		gestureView = (GestureOverlayView) findViewById(R.id.signaturePad);
		// The drawing cache must stay enabled because SaveSignatures builds each PNG from
		// getDrawingCache().
		gestureView.setDrawingCacheEnabled(true);
		gestureView.setAlwaysDrawnWithCacheEnabled(true);
		gestureView.setHapticFeedbackEnabled(false);
		gestureView.cancelLongPress();
		gestureView.cancelClearAnimation();

		gestureViewClient = (GestureOverlayView) findViewById(R.id.signaturePadClient);
		gestureViewClient.setDrawingCacheEnabled(true);
		gestureViewClient.setAlwaysDrawnWithCacheEnabled(true);
		gestureViewClient.setHapticFeedbackEnabled(false);
		gestureViewClient.cancelLongPress();
		gestureViewClient.cancelClearAnimation();


		// Any touch on the pad hides the hint and shows clear. Returning false leaves the event
		// unconsumed, so the overlay's own handling continues.
		gestureView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				image_clear.setVisibility(View.VISIBLE);
				tvsignature.setVisibility(View.GONE);
				return false;
			}
		});


		gestureViewClient.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				image_clear.setVisibility(View.VISIBLE);
				tvsignature.setVisibility(View.GONE);

				return false;
			}

		});


		imagesubmit_signature.setOnClickListener(this);
		image_clear.setOnClickListener(this);
		image_back.setOnClickListener(this);
		rl_viewcontract.setOnClickListener(this);

		// Only onGestureStarted does work here: either branch sets gestureTouch to true, whatever
		// the event's action.
		gestureView.addOnGestureListener(new GestureOverlayView.OnGestureListener() {
			@Override
			public void onGestureStarted(GestureOverlayView overlay,
					MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_MOVE){
					gestureTouch = true;

				}else {
					gestureTouch = true;

				}
			}

			@Override
			public void onGesture(GestureOverlayView overlay, MotionEvent event) {

			}

			@Override
			public void onGestureEnded(GestureOverlayView overlay, MotionEvent event) {

			}

			@Override
			public void onGestureCancelled(GestureOverlayView overlay,MotionEvent event) {

			}
		});

		// This is the client pad's counterpart and sets gestureTouchClient the same way.
		gestureViewClient.addOnGestureListener(new GestureOverlayView.OnGestureListener() {

			@Override
			public void onGestureStarted(GestureOverlayView overlay,
					MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_MOVE){
					gestureTouchClient = true;
				}
				else {
					gestureTouchClient = true;
				}
			}

			@Override
			public void onGesture(GestureOverlayView overlay, MotionEvent event) {

			}

			@Override
			public void onGestureEnded(GestureOverlayView overlay, MotionEvent event) {

			}

			@Override
			public void onGestureCancelled(GestureOverlayView overlay,MotionEvent event) {

			}
		});

	}


	@Override
	public void onClick(View v) {

		// A single click handler dispatches on view id for submit, clear, back and view-contract.
		switch (v.getId()) {

		case R.id.img_SubmitSignature:
			// Submission needs at least one drawn pad. The network is then checked before the
			// upload task is started.
			if(!(gestureTouch) && !(gestureTouchClient)) {
				Toast.makeText(getApplicationContext(),"Please sign here.",Toast.LENGTH_LONG).show();
			} else if(Utils.isNetworkAvailable(DigitalSignature.this)) {
				new Call_AddSignature().execute();
			} else{
				Utils.NetworkNotAvailableDialog(DigitalSignature.this);
			}
			break;

		case R.id.image_clear:
			// Clear acts on the client pad only when the client radio is checked. In every other
			// case, including when neither radio is checked, the "my" pad is cleared.
			if(radioClientSign.isChecked()) {
				gestureTouchClient = false;
				// Both branches also reset the shared AppConstants.bitmap and set the pad's
				// background from it before clearing the strokes.
				AppConstants.bitmap = null;
				BitmapDrawable bd = new BitmapDrawable(getResources(),AppConstants.bitmap);
				gestureViewClient.setBackground(bd);
				gestureViewClient.invalidate();
				gestureViewClient.clear(true);
				gestureViewClient.clearAnimation();
				gestureViewClient.cancelClearAnimation();
				image_clear.setVisibility(View.GONE);
				tvsignature.setVisibility(View.VISIBLE);
			} else{
				gestureTouch = false;
				AppConstants.bitmap = null;
				BitmapDrawable bd = new BitmapDrawable(getResources(),AppConstants.bitmap);
				gestureView.setBackground(bd);
				gestureView.invalidate();
				gestureView.clear(true);
				gestureView.clearAnimation();
				gestureView.cancelClearAnimation();
				image_clear.setVisibility(View.GONE);
				tvsignature.setVisibility(View.VISIBLE);
			}
			break;

		case R.id.back_img:
			finish();
			break;

		case  R.id.rl_viewcontract:
			// Opens the estimate's contract, passing its name and text from the bean along with
			// the isEdit, isSelected and canRemove flags.
			Intent	intent = new Intent(DigitalSignature.this,EditContractActivity.class);
			intent.putExtra("isEdit", false);
			intent.putExtra("isSelected", true);
			intent.putExtra("canRemove", false);
			intent.putExtra("ContractName", AppConstants.estimateBean.getEstContractName());
			intent.putExtra("ContractText", AppConstants.estimateBean.getEstContractText());
	        startActivity(intent);
			break;

		default:
			break;
		}
	}

	// Writes the drawn signatures as 400x300 PNG files for upload.
	public void SaveSignatures() {

		// A pad is written only if the bean asks for that signature and the pad was drawn on. For
		// example, if both are required but only the client pad was drawn, only
		// ClientSignature.png is written.
		if(AppConstants.estimateBean.isClientSign() && gestureTouchClient) {
			// The bean's file is nulled first and set again only after the write completes. A
			// failure anywhere in this block therefore leaves it null, and doInBackground treats
			// that as "do not send".
			AppConstants.estimateBean.setClientSignfile(null);
			try {
				// Files go to a PelvaZo folder under the public Pictures directory, always with
				// the same file name, so each save replaces the previous file.
				File sd = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),"PelvaZo");
				sd.mkdirs();
				String path = sd.getAbsolutePath()+"/ClientSignature.png";
				Log.e("SignPath",path);
				AppConstants.Clientfile = new File(path);
				AppConstants.Clientfile.delete();
				Bitmap bitmap = Bitmap.createBitmap(gestureViewClient.getDrawingCache());
				AppConstants.Clientfile.createNewFile();
				// The pad image is scaled to exactly 400x300 whatever its on-screen size, so its
				// aspect ratio can change.
				bitmap = Bitmap.createScaledBitmap(bitmap, 400, 300, true);
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				// PNG is lossless, so the quality value of 100 has no effect on the output.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
				byte[] bitmapdata = bos.toByteArray();
				FileOutputStream fos = new FileOutputStream(AppConstants.Clientfile);
				try {
					fos.write(bitmapdata);
				} finally {
					fos.close();
				}
				AppConstants.estimateBean.setClientSignfile(AppConstants.Clientfile);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// This repeats the client steps for the worker pad, writing MySignature.png and storing it
		// through setMySignfile.
		if(AppConstants.estimateBean.isMySign() && gestureTouch){
			AppConstants.estimateBean.setMySignfile(null);
			try {
				File sd = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),"PelvaZo");
					sd.mkdirs();
					String path = sd.getAbsolutePath()+"/MySignature.png";
					AppConstants.Myfile = new File(path);
					AppConstants.Myfile.delete();
					Bitmap bitmap = Bitmap.createBitmap(gestureView.getDrawingCache());
					AppConstants.Myfile.createNewFile();
					bitmap = Bitmap.createScaledBitmap(bitmap, 400, 300, true);
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
					byte[] bitmapdata = bos.toByteArray();
					FileOutputStream fos = new FileOutputStream(AppConstants.Myfile);
					try {
						fos.write(bitmapdata);
					} finally {
						fos.close();
					}
					AppConstants.estimateBean.setMySignfile(AppConstants.Myfile);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Runs the upload. onPreExecute shows a non-cancelable progress dialog and writes the files,
	 * doInBackground posts them, and onPostExecute reads the JSON reply.
	 */
	public class Call_AddSignature extends AsyncTask<Void, Void, Void> {
		/**
		 * The value stays empty if the request is skipped, fails, or returns no entity, and
		 * onPostExecute reports any of those cases as try again.
		 */
		String Response = "";
		ProgressDialog mDialog;
		ServiceCaller caller;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mDialog = new ProgressDialog(DigitalSignature.this);
			mDialog.setMessage(getApplicationContext().getResources().getString(R.string.Loading));
			mDialog.setCancelable(false);
			mDialog.show();
			caller = new ServiceCaller(DigitalSignature.this);
			// The pads' drawing caches are read here, on the UI thread.
			SaveSignatures();

		}

		@Override
		protected Void doInBackground(Void... params) {
			// The client is declared outside the try block so that finally can shut down its
			// connection manager even when the request throws.
			HttpClient client = null;
			try {
				// The files are written in onPreExecute, before the request is built, because the
				// parts below read them from the bean. A drawn pad whose file was not written
				// leaves Response empty, which is reported as try again.
				if((AppConstants.estimateBean.isClientSign() && gestureTouchClient && AppConstants.estimateBean.getClientSignfile()==null)
						|| (AppConstants.estimateBean.isMySign() && gestureTouch && AppConstants.estimateBean.getMySignfile()==null)) {
					return null;
				}
				HttpParams httpParams = new BasicHttpParams();
				httpParams.setParameter(CoreProtocolPNames.PROTOCOL_VERSION,HttpVersion.HTTP_1_1);
				client = new DefaultHttpClient(httpParams);
				HttpContext localContext = new BasicHttpContext();
				HttpPost localPost = new HttpPost(AppConstants.METHOD_ADD_SIGNATURE);
				Log.e("Digital signature","--->>: "+httpParams);

				MultipartEntity enti = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

				// A file part is added only when the signature is required, was drawn, and its
				// file exists. The check above has already returned early for a drawn pad with no
				// file.
				if(AppConstants.estimateBean.isClientSign() && AppConstants.estimateBean.getClientSignfile()!=null && gestureTouchClient) {
					enti.addPart("CustomerSignature",new FileBody(AppConstants.estimateBean.getClientSignfile()));
					Log.e("Digital signature","--->>" +enti);
				}

				if(AppConstants.estimateBean.isMySign() && AppConstants.estimateBean.getMySignfile()!=null && gestureTouch) {
					enti.addPart("WorkerSignature",new FileBody(AppConstants.estimateBean.getMySignfile()));
				}

				// The estimate data is always sent as the Data part. It is built from
				// AppConstants.EstDraft and whether the estimate is an invoice.
				enti.addPart("Data", new StringBody(ServiceParameters.ChangeEstimateToInvoiceparameter(AppConstants.EstDraft,AppConstants.estimateBean.isInvoice())));
				Log.i("Request ::", "Request Parameters :" + enti.toString());

				localPost.setEntity(enti);
				// Any exception from building or executing the request is caught below, which
				// leaves Response empty.
				HttpResponse response = client.execute(localPost,localContext);
				HttpEntity resEntity = response.getEntity();
				if (resEntity != null) {
					Response = EntityUtils.toString(resEntity);
					Log.i("Reponse ::", Response);
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if (client != null)
					client.getConnectionManager().shutdown();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try{
				// Dismissal is wrapped so that an exception from it does not prevent the response
				// from being handled.
				mDialog.dismiss();
				}catch(Exception e){
					e.printStackTrace();
				}
			if (Response.toString().length() > 0) {
				try {
					JSONObject object = new JSONObject(Response);
					// optString returns an empty string for a missing key, so a reply without
					// Status takes the error branch, which shows Message.
					String Status = object.optString("Status");
					String Message = object.optString("Message");
					if (Status.equals("true")) {
						// A missing Result throws JSONException, which is caught below and
						// reported as try again.
						JSONObject result1 = object.getJSONObject("Result");
						// Missing fields inside Result are stored as empty strings. The returned
						// names and paths replace the bean's stored signature values.
						AppConstants.estimateBean.setEstClientSignature(result1.optString("CustomerSignature"));
						AppConstants.estimateBean.setEstClientSignURL(result1.optString("CustomerSignaturePath"));
						AppConstants.estimateBean.setEstMySignature(result1.optString("WorkerSignature"));
						AppConstants.estimateBean.setEstMySignURL(result1.optString("WorkerSignaturePath"));

						AlertDialog.Builder builder = new AlertDialog.Builder(DigitalSignature.this);
						builder.setTitle(getString(R.string.app_name));
						builder.setMessage(getResources().getString(R.string.SuccessSignature)).setCancelable(false).
						setPositiveButton("OK",new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,int which) {

								// Whether or not the worker pad was drawn, the caller receives
								// result code 110 with isAdded set to true, and this screen then
								// closes.
								if(!gestureTouch)
								{
									Intent intent = new Intent();
									intent.putExtra("isAdded", true);
									setResult(110,intent);
									finish();
								} else {
									Intent intent = new Intent();
									intent.putExtra("isAdded", true);
									setResult(110,intent);
									finish();
								}
							}
						});
						AlertDialog alert = builder.create();
						alert.show();
					} else {
						// When Status is anything other than the exact string "true", the server's
						// Message is shown and the screen stays open so the user can retry.
						Utils.CustomAlertDialog(DigitalSignature.this,Message);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Utils.CustomAlertDialog(DigitalSignature.this,getResources().getString(R.string.try_again));
				}
			} else {
				// This branch covers a skipped request, a network or I/O failure, and an empty
				// response body.
				Utils.CustomAlertDialog(DigitalSignature.this,getResources().getString(R.string.try_again));
			}
		}
	}

}
