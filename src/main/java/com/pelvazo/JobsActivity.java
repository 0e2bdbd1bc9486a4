/*
 * Shows a list of jobs and the actions for a chosen job. onCreate first forwards any job or note
 * passed in the launching intent to its detail screen. It then shows jobs cached in the local
 * database at once, and when a connection is reported, callServiceJobs fetches jobs in the
 * background and swaps in a new JoblistAdapter. Tapping a row sets selectedItem, which the status,
 * camera and notes actions pass to the adapter. Swipe, the refresh button and the mail action all
 * reload the list, and camera permission is asked for at start and again before the camera action.
 */
package com.pelvazo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvazo.adapter.JoblistAdapter;
import com.pelvazo.bean.JobBean;
import com.pelvazo.bean.NotesBean;
import com.pelvazo.databasehandler.DatabaseHelper;
import com.pelvazo.utils.AppConstants;
import com.pelvazo.utils.Utils;
import com.pelvazo.webhelper.JsonHelper;
import com.pelvazo.webhelper.ServiceCaller;
import com.pelvazo.webhelper.ServiceParameters;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

@SuppressWarnings("deprecation")
public class JobsActivity extends Activity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Written by callServiceJobs.doInBackground on a worker thread and returned from it;
     * onPostExecute works from its result argument rather than from this field.
     */
    ArrayList<JobBean> jobsArrayList;
    /**
     * Position of the highlighted row in the current adapter. -1 means none, and the status,
     * camera and notes actions then show a toast instead. It is reset when a refresh replaces the
     * adapter.
     */
    public int selectedItem = -1;
    LinearLayout ll_status, ll_camera, ll_notes;
    TextView tv_camera, tv_notes, tv_status;
    private ListView list;
    private ServiceCaller caller;
    /**
     * Latest fetch task, replaced on every setListData call because an AsyncTask instance can run
     * only once.
     */
    private callServiceJobs asyncJobDetails;
    private ImageView back;
    private Button btnRefresh, btnSchedular;
    private Button btnjobNotes, btnjobCamera, btnjobStatus;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Current list adapter, rebuilt on every reload; it stays null until cached jobs or a fetch
     * result have been shown, and the job actions reach it only after a row has been selected.
     */
    private JoblistAdapter adapter;
    private ImageButton ibMail;
    /**
     * Tags the camera request so onRequestPermissionsResult can recognise its answer.
     */
    private static final int PERMISSION_REQUEST_CODE = 2;
    /**
     * Jobs behind the current adapter; each load from the server result or the local database
     * replaces it and never appends to it.
     */
    private List<JobBean> myJobArrayList = new ArrayList<JobBean>();
    private ProgressBar progressBar;
    private JobsActivity myJobsActivity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jobs);
        Utils.loadLocale(this);
        JobBean beanJobBean = getIntent().getParcelableExtra("JOBBEAN");
        NotesBean beanNotesbean = getIntent().getParcelableExtra("NOTEBEAN");

        // A job passed in the intent opens its detail screen on top of this one, with each field
        // copied into its own extra under the same keys the long-press handler uses.
        if (beanJobBean != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("JOBBEAN", beanJobBean);

            Intent intentFromNotification = new Intent(JobsActivity.this, JobDetailActivity.class);
            intentFromNotification.putExtra("JNAME", beanJobBean.getJobTitle());
            intentFromNotification.putExtra("JTIME", beanJobBean.getJobDate());
            intentFromNotification.putExtra("PULOC", beanJobBean.getJobAddress());
            intentFromNotification.putExtra("DLOC", beanJobBean.getDropLocation());
            intentFromNotification.putExtra("DESC", beanJobBean.getJobDetails());
            intentFromNotification.putExtra("ESTIMATE", beanJobBean.getEstimateHours());
            intentFromNotification.putExtra("STATS", beanJobBean.getJobStatus());
            intentFromNotification.putExtra("MOBILE", beanJobBean.getPhoneNo());
            startActivity(intentFromNotification);
        }

        // A note passed in the intent opens the note screen for its job, flagged as coming from a
        // notification, with the bean also attached in a bundle. If both extras are present both
        // screens start, and the note screen, started last, lands on top.
        if (beanNotesbean != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("NOTEBEAN", beanNotesbean);

            Intent intentNotif = new Intent(JobsActivity.this, NoteActivity.class);
            intentNotif.putExtra("DRIVER_ID", AppConstants.userId);
            intentNotif.putExtra("SELECTED_JOB_ID", beanNotesbean.getJobId());
            intentNotif.putExtra("SELECTED_JOB_TITLE", beanNotesbean.getJobTitle());
            intentNotif.putExtra("JOB_STATUS", beanNotesbean.getJobStatus());
            intentNotif.putExtra("isNotification", true);
            intentNotif.putExtras(bundle);

            startActivity(intentNotif);

        }

        // The forwarding above does not return early, so this screen still builds its views and
        // loads jobs, and it is what the user sees on leaving the opened screen.
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        back = (ImageView) findViewById(R.id.back);
        btnRefresh = (Button) findViewById(R.id.ivRefreshJobdetail);
        ll_status = (LinearLayout) findViewById(R.id.ll_JobStatus);
        ll_camera = (LinearLayout) findViewById(R.id.ll_takepicture);
        tv_camera = (TextView) findViewById(R.id.tv_Camera);
        tv_notes = (TextView) findViewById(R.id.tv_Notes);
        tv_status = (TextView) findViewById(R.id.tv_Job_status);
        ll_notes = (LinearLayout) findViewById(R.id.ll_notes);
        btnSchedular = (Button) findViewById(R.id.btnSchedular);
        ibMail = (ImageButton) findViewById(R.id.ibMail);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);

        ll_camera.setOnClickListener(this);
        ll_notes.setOnClickListener(this);
        ll_status.setOnClickListener(this);
        ibMail.setOnClickListener(this);
        back.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);

        myJobsActivity = this;
        // One ServiceCaller is shared by every fetch; setListData hands it to each new task as its
        // only parameter.
        caller = new ServiceCaller(this);

        list = (ListView) findViewById(R.id.list);

        // Without a connection no fetch starts, and the swipe spinner is switched off.
        if (Utils.isNetworkAvailable(this)) {
            setListData();
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }

        // Asks for camera access as soon as the screen opens, not only when the camera action is
        // used.
        if (!checkPermission()) {
            requestPermission();
        }

        // Cached jobs are shown at once, even when a fetch has just started. The task's
        // onPostExecute runs on the UI thread only after onCreate returns, so its adapter replaces
        // this one later. An empty cache leaves the list without an adapter here and shows no
        // dialog.
        DatabaseHelper myOfflineData = new DatabaseHelper(this);
        myJobArrayList = myOfflineData.getAllData();
        if (myJobArrayList.size() > 0) {
            Log.e("Offline Called.....!!!", "OFFLINE JOBS CALLED...!" + myJobArrayList.toString());
            Resources resources = getResources();
            adapter = new JoblistAdapter(this, myJobArrayList, resources);
            list.setAdapter(adapter);
        }


        list.setLongClickable(true);
        // A long press opens the job's details straight from the row, whatever selectedItem is;
        // returning true marks the long press as handled.
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                JobBean myBean;
                myBean = (JobBean) list.getItemAtPosition(position);
                Intent intentLongPress = new Intent(getApplicationContext(), JobDetailActivity.class);
                intentLongPress.putExtra("JNAME", myBean.getJobTitle());
                intentLongPress.putExtra("JTIME", myBean.getJobDate());
                intentLongPress.putExtra("PULOC", myBean.getJobAddress());
                intentLongPress.putExtra("DLOC", myBean.getDropLocation());
                intentLongPress.putExtra("DESC", myBean.getJobDetails());
                intentLongPress.putExtra("ESTIMATE", myBean.getEstimateHours());
                intentLongPress.putExtra("STATS", myBean.getJobStatus());
                intentLongPress.putExtra("MOBILE", myBean.getPhoneNo());
                startActivity(intentLongPress);
                return true;
            }
        });


        // Runs after the views are looked up, since it writes their labels.
        SetLocalResource();
        Log.e("Online Status ID :--->", "Online Status ID :--->" + AppConstants.UserOnlineStatusId);

    }

    /**
     * Starts one background fetch. A fresh callServiceJobs is made each time because execute
     * throws on a task that has already run. Exceptions from execute are only printed, so a failed
     * start leaves the list unchanged.
     */
    public void setListData() {
        asyncJobDetails = new callServiceJobs(this);
        try {
            asyncJobDetails.execute(caller);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Marks a row as the selected job. notifyDataSetChanged comes first so the adapter redraws its
     * rows, and the grey background is then set directly on the tapped view. mPosition must be a
     * position in the current adapter, since the action buttons pass it back to that adapter.
     */
    public void onItemClick(int mPosition, View view) {
        selectedItem = mPosition;
        adapter.notifyDataSetChanged();
        view.setBackgroundColor(Color.parseColor("#c3c3c3"));

    }

    /**
     * Refresh button. Online, it fetches as a swipe does. Offline, it reloads the cached jobs and
     * clears the selection, because positions refer to the old adapter. With an empty cache it
     * shows the dialog that closes the screen.
     */
    public void ivRefreshJobdetail_onClick(View v) {
        if (Utils.isNetworkAvailable(this)) {
            setListData();
        } else {
            DatabaseHelper myOfflineData = new DatabaseHelper(this);
            myJobArrayList = myOfflineData.getAllData();
            if (myJobArrayList.size() > 0) {
                Log.e("Offline Called.....!!!", "OFFLINE jOBS cALLED...!" + myJobArrayList.toString());
                Resources resources = getResources();
                selectedItem = -1;
                adapter = new JoblistAdapter(this, myJobArrayList, resources);
                list.setAdapter(adapter);
            } else {
                NoJobsDialod();
            }

        }
    }

    /**
     * Opens the week view on top of this screen without closing it.
     */
    public void btnCancelJobList_onClick(View v) {
        Intent intent = new Intent(this, JobWeekView.class);
        startActivity(intent);
    }

    /**
     * Fetch task: it shows the progress bar, requests jobs with the shared ServiceCaller passed as
     * its first parameter, and rebuilds the list on the UI thread.
     */
    private class callServiceJobs extends AsyncTask<ServiceCaller, Integer, ArrayList<JobBean>> {

        /**
         * Used as the parsing context and for resources in onPostExecute; when started from
         * setListData it is the enclosing activity.
         */
        private Activity _mActivity;

        public callServiceJobs(Activity activity) {
            this._mActivity = activity;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so the bar shows while the request is
            // in flight.
            JobsActivity.this.progressBar.setVisibility(View.VISIBLE);
        }

        /**
         * Runs off the UI thread and writes jobsArrayList directly. If the
         * request or the parsing throws, the empty list made here is returned, so onPostExecute
         * gets an empty, non-null result.
         */
        @Override
        protected ArrayList<JobBean> doInBackground(ServiceCaller... params) {
            jobsArrayList = new ArrayList<JobBean>();
            try {
                String serviceResponse = "";
                jobsArrayList.clear();
                List<NameValuePair> parameterGetJobs = ServiceParameters
                        .parameterGetJobs();
                // params[0] is the shared caller from setListData; a call with no parameters would
                // throw here, fall into the catch, and return the empty list.
                serviceResponse = params[0].makeHttpRequest(
                        AppConstants.METHOD_GET_JOBS,
                        ServiceCaller.GET, parameterGetJobs, null);
                // Parsing replaces the empty list, and whatever JsonHelper returns, null included,
                // is what onPostExecute receives.
                jobsArrayList = JsonHelper.parseJobResponse(_mActivity,
                        serviceResponse);


            } catch (Exception e) {
                e.printStackTrace();
            }
            return jobsArrayList;
        }

        @Override
        protected void onPostExecute(ArrayList<JobBean> result) {
            super.onPostExecute(result);
            // Both progress indicators stop before any check, so they clear even when the result
            // is null.
            JobsActivity.this.progressBar.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
            if (result != null) {
                selectedItem = -1;
                // The fetched jobs are shown first and then replaced, within this same call, by
                // the database contents below.
                myJobArrayList = result;
                Resources resources = _mActivity.getResources();
                adapter = new JoblistAdapter(JobsActivity.this, myJobArrayList, resources);
                list.setAdapter(adapter);
                // Show the jobs as stored in the local database: the fetched ones, or the cached
                // ones when the request failed
                DatabaseHelper myOfflineData = new DatabaseHelper(JobsActivity.this);
                myJobArrayList = myOfflineData.getAllData();
                if (myJobArrayList.size() > 0) {
                    Log.e("Offline Called.....!!!", "OFFLINE jOBS cALLED...!" + myJobArrayList.toString());
                    Resources resource = _mActivity.getResources();
                    adapter = new JoblistAdapter(JobsActivity.this, myJobArrayList, resource);
                    list.setAdapter(adapter);
                } else {
                    // No jobs in the database after a fetch: the dialog's OK closes this screen.
                    NoJobsDialod();
                }

            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Locale is applied again on every resume, not only in onCreate.
        Utils.loadLocale(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onRefresh() {
        // After a fetch, the spinner stops in onPostExecute; without a connection no task runs, so
        // it is stopped here.
        if (Utils.isNetworkAvailable(this)) {
            setListData();
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Builds a dialog whose only button, OK, finishes the activity. setCancelable is not called,
     * so the back key just dismisses it and leaves the screen open.
     */
    private void NoJobsDialod() {


        final android.app.AlertDialog.Builder NoJobsDialod = new android.app.AlertDialog.Builder(JobsActivity.this);
        NoJobsDialod.setTitle(getString(R.string.No_Jobs));
        NoJobsDialod.setMessage(getString(R.string.No_jobs_for));

        NoJobsDialod.setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        });
        NoJobsDialod.show();
    }

    @Override
    public void onClick(View v) {
        // Handles the clicks registered in onCreate. The three job actions need a selected row,
        // and each passes its position to the adapter, which does the work.
        switch (v.getId()) {
            case R.id.ll_JobStatus:
                if (selectedItem > -1) {
                    adapter.JobStatusUpdateDialodFromActivity(selectedItem);
                } else {
                    Toast.makeText(this, getResources()
                            .getString(R.string.Please_Select_Job_First), Toast.LENGTH_SHORT).show();



                }

                break;
            // The camera opens only once camera access is held; otherwise only the prompt shows.
            case R.id.ll_takepicture:
                if (!checkPermission()) {
                    requestPermission();
                    break;
                }
                if (selectedItem > -1) {
                    adapter.onCamera(selectedItem);
                } else {
                    Toast.makeText(this, getString(R.string.Please_Select_Job_First), Toast.LENGTH_SHORT).show();

                }

                break;

            case R.id.ll_notes:
                if (selectedItem > -1) {
                    adapter.onJobNotes(selectedItem);
                } else {
                    Toast.makeText(this, getString(R.string.Please_Select_Job_First), Toast.LENGTH_SHORT).show();

                }

                break;
            case R.id.ibMail:
                SendMail();
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * When the stored language is en, zh or es, this sets the labels of the action texts and two
     * buttons from string ids. setText resolves each id against the locale in force, so all three
     * branches set the same ids. Any other tag leaves the labels from the layout.
     */
    private void SetLocalResource() {
        String languageTag = Utils.GetDefaultLanguage(this);

        if (languageTag.equals("en")) {
            tv_status.setText(R.string.Job_Status);
            tv_camera.setText(R.string.Take_Picture);
            tv_notes.setText(R.string.Notes);
            btnRefresh.setText(R.string.Refresh);
            btnSchedular.setText(R.string.str_calender);
        }
        if (languageTag.equals("zh")) {
            tv_status.setText(R.string.Job_Status);
            tv_camera.setText(R.string.Take_Picture);
            tv_notes.setText(R.string.Notes);
            btnRefresh.setText(R.string.Refresh);
            btnSchedular.setText(R.string.str_calender);
        }

        if (languageTag.equals("es")) {
            tv_status.setText(R.string.Job_Status);
            tv_camera.setText(R.string.Take_Picture);
            tv_notes.setText(R.string.Notes);
            btnRefresh.setText(R.string.Refresh);
            btnSchedular.setText(R.string.str_calender);
        }


    }


    /**
     * Opens an email chooser with a fixed recipient, html type and empty subject and body; an
     * ActivityNotFoundException from starting it is caught and shown as a toast.
     */
    private void SendMail() {
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);

        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
                new String[]{"support@company.example"}
        );
        emailIntent.setType("text/html");
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");

        try {
            startActivity(Intent.createChooser(emailIntent, "Send Mail..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }

        // Starts a fetch as soon as the chooser is launched; unlike the other refresh paths, no
        // connection check is made first.
        setListData();
    }



    /**
     * True only when CAMERA is granted; checked at start and again before each camera action.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(JobsActivity.this, android.Manifest.permission.CAMERA);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asynchronous: the answer arrives later in onRequestPermissionsResult with
     * PERMISSION_REQUEST_CODE, so callers do not wait for it.
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(JobsActivity.this, new String[]{android.Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only the camera request is handled. An empty grantResults, as delivered when the request
        // is interrupted, shows nothing. Only the first entry is read, because a single permission
        // is asked for.
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0) {
                    boolean cameraAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    if (cameraAccepted)
                        Toast.makeText(this, "Permission Granted, Now you can access  camera.", Toast.LENGTH_LONG).show();
                    else {
                        Toast.makeText(this, "Permission Denied, You cannot access  camera.", Toast.LENGTH_LONG).show();
                        // After a denial, shouldShowRequestPermissionRationale is true after a
                        // plain denial and false once the user has chosen not to be asked again.
                        // When true, a dialog offers to ask again, and its OK repeats the request,
                        // whose answer comes back to this method.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (shouldShowRequestPermissionRationale(android.Manifest.permission.CAMERA)) {
                                showMessageOKCancel("You need to allow access to both the permissions",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                    requestPermissions(new String[]{android.Manifest.permission.CAMERA},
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
     * Cancel has no listener, so it only closes the dialog.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(JobsActivity.this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }
}
