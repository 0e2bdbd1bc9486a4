/*
 * Lists the notes attached to one job, whose id, title, driver id and status arrive as intent
 * extras. When the network is available, callserviceNotes fetches the notes through ServiceCaller
 * in an AsyncTask and parses the JSON reply on the UI thread. Otherwise the notes are read from
 * DatabaseHelper.GetAllNotes. Both paths fill the ListView through NotesAdapter, and a long press
 * on a row opens the full text in ShowNoteDialog. The create button starts NoteCreateActivity for
 * a result, and a RESULT_OK reply reloads the list the same way onCreate loads it.
 */
package com.pelvazo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the notes of the selected job, loaded from the server or, when offline, from the local database.
 */
public class NoteActivity extends Activity implements View.OnClickListener {

	ImageView ivBack;
	TextView tvJobTitle, tv_NoNotesAvailable;
	Button btnCreateNewNote, btnCancel;
	ServiceCaller caller;
	String selectedJobId, driverId;
	/**
	 * These keys are used both for the extras read in onCreate and for the extras passed on to
	 * NoteCreateActivity in onClick, so both sides depend on the same strings.
	 */
	final String SELECTED_JOB_ID = "SELECTED_JOB_ID";
	final String DRIVER_ID = "DRIVER_ID";
	final String JOB_STATUS = "JOB_STATUS";
	final String TAG = "TAG";
	/**
	 * Request code given to startActivityForResult; onActivityResult reloads the notes only when
	 * this code comes back together with RESULT_OK.
	 */
	final int NOTES_ACTION_ID = 1005;
	ImageView ivNotesRefresh;
	ProgressBar ProgressHeader;
	String selectedJobTitle = "";
	String jobStatus = "";
	DatabaseHelper dbhelper;
	/**
	 * Holds the offline list read from the database; the online path builds its own list inside
	 * callserviceNotes instead of using this field.
	 */
	ArrayList<NotesBean> notesList = null;
	ListView list = null;
	NotesAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		caller = new ServiceCaller(NoteActivity.this);
		Intent intent = getIntent();
		if (intent.hasExtra(SELECTED_JOB_ID)) {
			selectedJobId = intent.getStringExtra(SELECTED_JOB_ID);
			selectedJobTitle = intent.getStringExtra("SELECTED_JOB_TITLE");
		}
		if (intent.hasExtra(DRIVER_ID)) {
			driverId = intent.getStringExtra(DRIVER_ID);
		}
		if (intent.hasExtra(JOB_STATUS)) {
			jobStatus = intent.getStringExtra(JOB_STATUS);
		}
		// When launched from a notification, the note arrives as a parcelable extra and its dialog
		// opens at once, separately from the list loading below.
		if (intent.getBooleanExtra("isNotification", false)) {
			NotesBean notesbean = (NotesBean) getIntent().getParcelableExtra("NOTEBEAN");
			ShowNoteDialog(notesbean);

		}
		notesList = new ArrayList<NotesBean>();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_note);

		// Set app locale
		Utils.loadLocale(NoteActivity.this);

		ivBack = (ImageView) findViewById(R.id.back);
		ivBack.setOnClickListener(this);

		tvJobTitle = (TextView) findViewById(R.id.tvMyNotesSelectedJob);
		tv_NoNotesAvailable = (TextView) findViewById(R.id.tvNoNotesfound);

		tvJobTitle.setText(selectedJobTitle);

		list = (ListView) findViewById(R.id.lvNotes);
		ProgressHeader = (ProgressBar) findViewById(R.id.progressHeaderNote);

		dbhelper = new DatabaseHelper(NoteActivity.this);
		// The network check picks the data source: the server through callserviceNotes, or the
		// local database. Both end with the same adapter and long-press setup.
		if (Utils.isNetworkAvailable(NoteActivity.this)) {
			callserviceNotes(selectedJobId);
		} else {
			notesList = dbhelper.GetAllNotes(selectedJobId);

			if (notesList.size() > 0) {

				adapter = new NotesAdapter(NoteActivity.this, notesList);
				list.setAdapter(adapter);
				// A long press opens the whole description, because each row shows at most a
				// 30-character preview.
				list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
						NotesBean notesBean = (NotesBean) list.getItemAtPosition(position);
						ShowNoteDialog(notesBean);
						return true;
					}
				});

			} else {
				// Shown when the database holds no notes for this job id.
				tv_NoNotesAvailable.setVisibility(TextView.VISIBLE);
			}
		}

		btnCreateNewNote = (Button) findViewById(R.id.btnCreateNewNotes);
		btnCreateNewNote.setOnClickListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Shows the description of a note in a dialog.
	 */
	private void ShowNoteDialog(NotesBean note) {

		// Builds a cancelable dialog whose message is the note's full description. Its custom view
		// is an empty vertical layout inside a scroll view, and the OK button has no action beyond
		// closing the dialog.
		ScrollView scroll = new ScrollView(this);
		LinearLayout linear = new LinearLayout(this);
		linear.setOrientation(LinearLayout.VERTICAL);

		scroll.addView(linear);

		AlertDialog.Builder alertDiag = new AlertDialog.Builder(this);

		alertDiag.setView(scroll);
		alertDiag.setTitle(getResources().getString(R.string.Note_Detail));
		alertDiag.setMessage(note.getDescription());

		alertDiag.setCancelable(true);
		alertDiag.setIcon(R.drawable.sticky_notes_pin);

		alertDiag.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});

		alertDiag.show();
	}

	/**
	 * callserviceNotes Get notes in the background
	 */
	private ArrayList<NotesBean> callserviceNotes(final String JobId) {

		// The method returns right after starting the task, so this list is still empty when
		// returned and is filled later by onPostExecute. The callers ignore the return value and
		// rely on the adapter that onPostExecute sets.
		final ArrayList<NotesBean> listNotes = new ArrayList<NotesBean>();
		AsyncTask<ServiceCaller, Void, ArrayList<NotesBean>> callopenorderlist = new AsyncTask<ServiceCaller, Void, ArrayList<NotesBean>>() {

			// Raw server reply, written by doInBackground and read by onPostExecute. If the
			// request throws, it stays empty, and onPostExecute then only hides the progress bar
			// and leaves the list and the empty label as they were.
			String response = "";

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				ProgressHeader.setVisibility(ProgressBar.VISIBLE);
			}

			@Override
			protected ArrayList<NotesBean> doInBackground(ServiceCaller... params) {
				ArrayList<NotesBean> list = new ArrayList<NotesBean>();
				try {
					// The job id is the only input to the request; the varargs params are not
					// read, and the activity's caller field is used instead.
					List<NameValuePair> param = ServiceParameters.parameterGetNotes(JobId);
					response = caller.makeHttpRequest(AppConstants.METHOD_GET_NOTES, ServiceCaller.GET, param, null);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Always returns an empty list; the real results are parsed from the response
				// field in onPostExecute.
				return list;
			}

			@Override
			protected void onPostExecute(ArrayList<NotesBean> result) {
				super.onPostExecute(result);
				ProgressHeader.setVisibility(ProgressBar.GONE);
				if (response.length() > 0) {
					JSONObject json;
					try {
						json = new JSONObject(response);
						// Only a Status equal to the string "true" is accepted. Each element of
						// the Result array becomes one NotesBean, and absent fields are read as
						// empty strings by optString.
						if (json.optString("Status").equals("true")) {
							JSONArray array = json.getJSONArray("Result");
							if (array.length() > 0) {
								for (int i = 0; i < array.length(); i++) {
									NotesBean notesBean = new NotesBean();
									JSONObject object = array.getJSONObject(i);
									notesBean.setNoteid(object.optString("ID"));
									notesBean.setJobId(object.optString("JobID"));
									notesBean.setDescription(object.optString("Description"));
									notesBean.setGroupJobId(object.optString("GroupID"));
									notesBean.setKeywords(object.optString("Keywords"));
									notesBean.setLocationAddress(object.optString("LocationDetail"));
									notesBean.setWorkerName(object.optString("WorkerName"));
									notesBean.setIsWOrkerNote(object.optString("IsWorkerNote"));
									// The coordinates are copied into the bean by JsonHelper from
									// the same JSON object as the other fields.
									JsonHelper.setNoteCoordinates(notesBean, object);
									notesBean.setNoteStatus(object.optString("NoteStatus"));
									try {
										String date = object.optString("CreatedOn");
										// optString turns a JSON null into the text "null", so
										// that value and an empty string both leave the date
										// unset. A date that fails to format is only logged, and
										// the note is still added.
										if (!date.equals("null") && date.length() > 0) {
											notesBean.setNoteDate(Utils.DateFormatterNotes(date));

										}
									} catch (Exception e) {
										e.printStackTrace();
									}
									listNotes.add(notesBean);
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

					// Runs after any parse error too, so notes parsed before the failure are still
					// shown.
					if (listNotes.size() > 0) {
						tv_NoNotesAvailable.setVisibility(TextView.GONE);
						adapter = new NotesAdapter(NoteActivity.this, listNotes);
						list.setAdapter(adapter);
						list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
							@Override
							public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
								NotesBean notesBean = (NotesBean) list.getItemAtPosition(position);
								ShowNoteDialog(notesBean);
								return true;
							}
						});
					} else {
						tv_NoNotesAvailable.setVisibility(TextView.VISIBLE);
					}

				}

			}
		};
		// Started with no arguments, which matches doInBackground ignoring its params.
		callopenorderlist.execute();
		return listNotes;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnCreateNewNotes:
			// Will be calling NoteCreateActivity.java now...
			Intent intent = new Intent(NoteActivity.this, NoteCreateActivity.class);
			// The same job, driver and status values received by this activity are handed on, so
			// the new note is tied to this job.
			intent.putExtra(DRIVER_ID, driverId);
			intent.putExtra(SELECTED_JOB_ID, selectedJobId);
			intent.putExtra("SELECTED_JOB_TITLE", selectedJobTitle);
			intent.putExtra(JOB_STATUS, jobStatus);
			intent.putExtra("android.intent.extras.CAMERA_FACING", 1);

			startActivityForResult(intent, NOTES_ACTION_ID);
			break;
		case R.id.back:
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// After a note is created, the list is reloaded using the same network-or-database choice
		// as onCreate.
		if (resultCode == RESULT_OK) {
			if (requestCode == NOTES_ACTION_ID) {
				if (Utils.isNetworkAvailable(NoteActivity.this)) {
					callserviceNotes(selectedJobId);
				} else {
					notesList = dbhelper.GetAllNotes(selectedJobId);

					if (notesList.size() > 0) {
						tv_NoNotesAvailable.setVisibility(View.GONE);
						adapter = new NotesAdapter(NoteActivity.this, notesList);
						list.setAdapter(adapter);
						list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
							@Override
							public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
								NotesBean notesBean = (NotesBean) list.getItemAtPosition(position);
								ShowNoteDialog(notesBean);
								return true;
							}
						});
					} else {
						tv_NoNotesAvailable.setVisibility(View.VISIBLE);
					}
				}

			}
		}

	}

	/**
	 * This is the adapter which has views that will display the existing previously created notes...
	 */
	private class NotesAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private ArrayList<NotesBean> data;
		/**
		 * Both entries are opaque white, so even and odd rows get the same background.
		 */
		private int[] colors = new int[] { 0xffffffff, 0xffffffff };

		public NotesAdapter(Context context, ArrayList<NotesBean> data) {
			mInflater = LayoutInflater.from(context);
			this.data = data;
		}

		/**
		 * Clears data before copying, so passing in the adapter's own list would leave it empty.
		 */
		public void UpdateList(ArrayList<NotesBean> listData) {
			data.clear();
			data.addAll(listData);
			notifyDataSetChanged();
		}

		/*
		 * For the Note Title we create a preview that only takes the first 30 characters plus "..."
		 */
		private String GetTitlePreview(String noteDescription) {

			// For example, a 45-character description becomes its first 30 characters plus "...",
			// 33 characters in all. Descriptions of 30 characters or fewer, and the empty string,
			// are returned unchanged.
			if (!noteDescription.equals("")) {
				final int numChar = 30; // number of chars included in the preview
				if (noteDescription.length() > numChar) {
					return (noteDescription.substring(0, numChar) + "...");
				} else {
					return noteDescription;
				}
			} else {
				return (noteDescription);
			}
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position is used as the item id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh holder is built on every call, but it is replaced by the tagged one whenever
			// a recycled view is passed in.
			ViewHolder holder = new ViewHolder();

			if (convertView == null) {

				convertView = mInflater.inflate(R.layout.row_notes, null);

				holder.tvWorkerName = (TextView) convertView.findViewById(R.id.TvWorkerName);
				holder.tvNotesTitle = (TextView) convertView.findViewById(R.id.TvNotesTitle);
				holder.tvNotesDate = (TextView) convertView.findViewById(R.id.tvNotesDate);

				convertView.setTag(holder);
			} else {

				holder = (ViewHolder) convertView.getTag();
			}

			// For an empty description, the title is set and the worker name and date are
			// cleared.
			if (!data.get(position).getDescription().equals("")) {

				// Only the exact string "true" counts as a worker note and shows the worker's
				// name; any other value shows the manager-note label.
				if (data.get(position).getIsWOrkerNote().equals("true")) {
					holder.tvWorkerName.setText(data.get(position).getWorkerName());
				} else {
					holder.tvWorkerName.setText(getResources().getString(R.string.strManagerNote));
				}

				holder.tvNotesTitle.setText(GetTitlePreview(data.get(position).getDescription()));
				holder.tvNotesDate.setText(data.get(position).getNoteDate());
			} else {
				holder.tvNotesTitle.setText(getResources().getString(R.string.Empty_Notes));
				holder.tvWorkerName.setText("");
				holder.tvNotesDate.setText("");
			}

			// With two colors, colorPos is 0 for even positions and 1 for odd ones, so the branch
			// alternates between the two array entries.
			int colorPos = position % colors.length;
			if (colorPos % 2 == 0) {
				convertView.setBackgroundColor(colors[0]);
			} else {
				convertView.setBackgroundColor(colors[1]);
			}
			return convertView;
		}
	}

	/**
	 * Caches a row's three text views in the row's tag, so recycled rows skip the findViewById
	 * lookups.
	 */
	static class ViewHolder {
		TextView tvWorkerName;
		TextView tvNotesTitle;
		TextView tvNotesDate;

	}

}
