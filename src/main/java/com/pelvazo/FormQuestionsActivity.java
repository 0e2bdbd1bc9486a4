/*
 * Walks the user through one form's questions one at a time and posts all the answers as a single
 * JSON array. onCreate reads the form id and title from the intent and starts a GET task. When
 * that task finishes, setDynamicControls builds the input views for the question at QuestionIndex
 * inside llControls. On each Next/Submit click, onClick reads those views and isValidate checks
 * the answer and appends an answer object to jsonArray; for checkboxes onClick appends it instead.
 * Only then is the index advanced or, on the last question, the POST task started. QuestionType,
 * the edit-text fields and the selection strings are shared by these methods, so they must run in
 * that order.
 */
package com.pelvazo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvazo.bean.QuestionDetailsBean;
import com.pelvazo.bean.QuestionsBean;
import com.pelvazo.utils.AppConstants;
import com.pelvazo.utils.Utils;
import com.pelvazo.webhelper.JsonHelper;
import com.pelvazo.webhelper.ServiceCaller;
import com.pelvazo.webhelper.ServiceParameters;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FormQuestionsActivity extends Activity implements View.OnClickListener {
    
    private Activity _mActivity;
    private ServiceCaller caller;
    
    /**
     * Questions parsed from the GET response, replaced as a whole in doInBackground; it stays
     * empty if the request or parse fails, and then Next/Submit does nothing.
     */
    private ArrayList<QuestionsBean> arrayList = new ArrayList<QuestionsBean>();
    /**
     * Type of the question on screen, parsed in setDynamicControls and read by onClick and
     * isValidate; cases 0 to 4 select edit box, paragraph, radio, checkbox and dropdown.
     */
    int QuestionType;
    /**
     * Position in arrayList of the question on screen; starts at 0 and only grows, by one per
     * accepted answer.
     */
    private int QuestionIndex; 
    /**
     * strRadioText and strCheckboxText carry the selection read in onClick over to isValidate,
     * which rejects them when they are blank.
     */
    private String strFormId, strTitle, strRadioText, strCheckboxText;
    
    private ImageView btnback;
    private EditText etText, etTextParagraph;
    private Button btnNextSubmit; 
    private TextView tvTitle, tvQuestion, tvHelpText;
    private LinearLayout llControls;
    /**
     * Collects one answer object per answered question; its string form becomes the POST body on
     * the last question.
     */
    private JSONArray jsonArray;
    private callServiceGETFormQuestions questionsTask;
    private callServicePOSTFormQuestions answersTask;
    /**
     * Filled in onClick case 4 from llControls, because setDynamicControls declares a local
     * spinner of its own; isValidate reads this field.
     */
    Spinner spinner;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_questions);
        _mActivity = this;
        caller = new ServiceCaller(_mActivity);
        QuestionIndex = 0;
        strRadioText = "";
        strCheckboxText = "";
        jsonArray = new JSONArray();
        // init must run before the title is set, because it binds tvTitle and the other views.
        init();
        
        strFormId = getIntent().getStringExtra("FormId");
        strTitle = getIntent().getStringExtra("Title");
        tvTitle.setText(strTitle);
        
        questionsTask = new callServiceGETFormQuestions();
        // No question views exist until this task's onPostExecute calls setDynamicControls.
        questionsTask.execute();
    }

    /**
     * initialization of all views
     */
    private void init() {
        btnback = (ImageView) findViewById(R.id.back);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvQuestion = (TextView) findViewById(R.id.tvQuestion);
        tvHelpText = (TextView) findViewById(R.id.tvHelpText);
        llControls = (LinearLayout) findViewById(R.id.llControls);
        btnNextSubmit = (Button) findViewById(R.id.btnNextSubmit);
        
        btnback.setOnClickListener(this);
        btnNextSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back:
            finish();
            break;

        case R.id.btnNextSubmit:
            // Questions are not loaded yet, or failed to load, so there is nothing to read or
            // validate.
            if (arrayList.size() == 0) {
                break;
            }
        /*  if next question validation :: save previous selected value */
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            // Reads the current question's views before validation; setDynamicControls cleared
            // llControls first, so the first control is always child 0.
            switch (QuestionType) {

            case 0: // EditBox
                // Kept in the field so isValidate can read the typed text after the keyboard is
                // hidden.
                etText = (EditText) llControls.getChildAt(0);
                imm.hideSoftInputFromWindow(etText.getWindowToken(), 0);
                break;

            case 1: // Paragraph
                etTextParagraph = (EditText) llControls.getChildAt(0);
                imm.hideSoftInputFromWindow(etTextParagraph.getWindowToken(), 0);
                break;

            case 2: // Radio buttons
                // forget the answer of a previous radio question
                strRadioText = "";
                // setDynamicControls adds one RadioGroup, so the loop runs once;
                // getCheckedRadioButtonId returns -1 when nothing is picked, so the selectid > 0
                // test leaves strRadioText empty in that case.
                for (int j=0; j < llControls.getChildCount(); j++) {
                    RadioGroup rg = (RadioGroup) llControls.getChildAt(j);
                    int selectid = rg.getCheckedRadioButtonId();
                    if (selectid > 0) {
                        RadioButton rb = (RadioButton) findViewById(selectid);
                        strRadioText = rb.getText().toString();
                    }
                }
                break;

            case 3: // CheckBoxs
                // The checkbox answer is built here rather than in isValidate because each ticked
                // box becomes its own detail entry, using the detail id stored in its tag. For
                // example, ticking 2 of 4 boxes gives a QuestionDetails array of 2 objects. The
                // object is appended only when at least one box is ticked.
                QuestionsBean bean = arrayList.get(QuestionIndex);
                strCheckboxText = "";
                JSONObject obj_Main = new JSONObject();
                try {
                    obj_Main.put("QuestionType", bean.getQuestionType());
                    obj_Main.put("ResponsedBy", AppConstants.userId);
                    obj_Main.put("FormQuestionID", bean.getID());
                    obj_Main.put("ResponsedOn", Utils.GetCurrentDateForm());
                    JSONArray jsonArr = new JSONArray();
                    for (int j=0; j < llControls.getChildCount(); j++) {
                        CheckBox cb = (CheckBox) llControls.getChildAt(j);
                        if (cb.isChecked()) {
                            // Any ticked box marks the question as answered. strCheckboxText is
                            // set back to "" at the start of this case.
                            strCheckboxText = "check";
                            JSONObject obj = new JSONObject();
                            try {
                                obj.put("FormQuestionDetailID", cb.getTag());
                                obj.put("Response", cb.getText().toString());
                                jsonArr.put(obj);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        else if (strCheckboxText.length() == 0) {
                            strCheckboxText = "";
                        }
                    }
                    obj_Main.put("QuestionDetails", jsonArr);
                    if (jsonArr.length() > 0) {
                        jsonArray.put(obj_Main);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
                
            case 4:
                // Takes the spinner that setDynamicControls added as child 0, so isValidate can
                // read its selection.
                spinner = (Spinner) llControls.getChildAt(0);
            break;
                
            }

            // submit the answers on the last question
            if (QuestionIndex == arrayList.size()-1) {
                // For example, with 3 questions, index 2 is the last one; isValidate appends that
                // answer and the whole array is then posted. If validation fails, nothing is sent
                // and the user stays on the question.
                if (isValidate()) {
                        // Call Service POST
                        Log.i("JsonString ::", jsonArray.toString());
                        answersTask = new callServicePOSTFormQuestions(jsonArray.toString());
                        answersTask.execute();
                }
                
            }
            else if (isValidate()) {
                // The index only moves when the answer was accepted and appended, so jsonArray and
                // QuestionIndex advance together.
                QuestionIndex++;
                setDynamicControls();
            }
            break;
        }
    }
    
    /**
     * all views are created here based on question's type
     */
    private void setDynamicControls() {

        // change button text to SUBMIT on the last question
        if (QuestionIndex == arrayList.size()-1) {
            // Set here for later questions; a form with a single question gets its label in the
            // GET task's onPostExecute instead.
            btnNextSubmit.setText(getString(R.string.str_btnSubmit));
        }

        if (llControls != null) {
            // Old controls must go, so that child 0 in onClick always belongs to the current
            // question.
            llControls.removeAllViewsInLayout();
        }
        
        ArrayList<QuestionDetailsBean> arrayListDetails = new ArrayList<QuestionDetailsBean>();
        
            try {

                QuestionsBean bean = arrayList.get(QuestionIndex);
                tvQuestion.setText(bean.getQuestion());
                tvQuestion.setTextColor(Color.parseColor("#0F7CCB"));
                tvQuestion.setTypeface(null, Typeface.BOLD);
                tvHelpText.setText(bean.getHelpText());
                tvHelpText.setTextColor(Color.parseColor("#0F7CCB"));
                // The type arrives as a string; a non-numeric value throws here and is caught at
                // the end, which leaves llControls empty.
                QuestionType = Integer.parseInt(bean.getQuestionType());

                arrayListDetails = arrayList.get(QuestionIndex).getArrayList();

                switch (QuestionType) {

                case 0: // EditBox
                    // One edit box is added per detail entry, but onClick and isValidate read only
                    // child 0 and detail 0.
                    for (int i = 0; i < arrayListDetails.size(); i++) {
                        EditText edit = new EditText(FormQuestionsActivity.this);
                        edit.setSingleLine(true);
                        edit.setBackgroundResource(R.drawable.shape_edit_text);
                        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                        edit.setLayoutParams(params);
                        llControls.addView(edit);
                    }
                    break;

                case 1: // Paragraph
                    for (int i = 0; i < arrayListDetails.size(); i++) {
                        EditText edit = new EditText(FormQuestionsActivity.this);
                        edit.setMinHeight(150);
                        edit.setGravity(Gravity.TOP | Gravity.LEFT);
                        edit.setHint("Enter text here");
                        edit.setBackgroundResource(R.drawable.shape_edit_text);
                        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                        edit.setLayoutParams(params);
                        llControls.addView(edit);
                    }
                    break;

                case 2: // Radio buttons
                        RadioGroup rg = new RadioGroup(FormQuestionsActivity.this);
                        for (int i = 0; i < arrayListDetails.size(); i++) {
                            QuestionDetailsBean detailsBean = arrayListDetails.get(i);

                            RadioButton rb = new RadioButton(FormQuestionsActivity.this);
                            rb.setText(detailsBean.getDetail());
                            // The radio answer is sent as the button text, together with the id of
                            // the question's first detail.
                            rb.setTag(detailsBean.getDetail());
                            rb.setTextColor(Color.parseColor("#0F7CCB"));
                            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                            rb.setLayoutParams(params);
                            rg.addView(rb);
                            
                        }
                    llControls.addView(rg);
                    break;

                case 3: // CheckBoxes
                    for (int i = 0; i < arrayListDetails.size(); i++) {
                        QuestionDetailsBean detailsBean = arrayListDetails.get(i);

                        CheckBox cb = new CheckBox(FormQuestionsActivity.this);
                        cb.setText(detailsBean.getDetail());
                        // The tag holds the detail id, which onClick copies into
                        // FormQuestionDetailID for each ticked box.
                        cb.setTag(detailsBean.getFormQuestionDetailID());
                        cb.setTextColor(Color.parseColor("#0F7CCB"));
                        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                        cb.setLayoutParams(params);
                        llControls.addView(cb);
                    }
                    break;
                    
                case 4: // DropDown
                    List<String> categories = new ArrayList<String>();
                    // This local spinner shadows the field of the same name; onClick sets the
                    // field from llControls later.
                    Spinner spinner = new Spinner(FormQuestionsActivity.this);
                    spinner.setBackgroundResource(R.drawable.dropdown);
                    spinner.setPadding(0, 12, 0, 12);
                 
                    // Spinner Drop down elements
                    for (int i = 0; i < arrayListDetails.size(); i++) {
                        categories.add(arrayListDetails.get(i).getDetail());
                    }
                 
                    // Creating adapter for spinner
                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                            android.R.layout.simple_spinner_item, categories);
                 
                    // Drop down layout style - list view with radio button
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                 
                    // attaching data adapter to spinner
                    spinner.setAdapter(dataAdapter);
                    LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    spinner.setLayoutParams(params);
                    llControls.addView(spinner);
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
    }
    
    /**
     * all questions is compulsory here
     */
    private boolean isValidate() {
        // Each case either shows a toast and breaks, so the method returns false, or appends an
        // answer for the current question and returns true.
        QuestionsBean bean = arrayList.get(QuestionIndex);
        ArrayList<QuestionDetailsBean> arrayListDetails = bean.getArrayList();
        
        switch (QuestionType) {

        case 0: // EditBox
                // Whitespace-only input counts as empty; for example, "   " trims to length 0 and
                // is rejected.
                if (etText != null && etText.getText().toString().trim().length() == 0) {
                    Toast.makeText(_mActivity, "Please enter text", Toast.LENGTH_SHORT).show();
                    break;
                }
                else {
                    JSONObject obj_Main = new JSONObject();
                    try {
                        obj_Main.put("QuestionType", bean.getQuestionType());
                        obj_Main.put("ResponsedBy", AppConstants.userId);
                        obj_Main.put("FormQuestionID", bean.getID());
                        obj_Main.put("ResponsedOn", Utils.GetCurrentDateForm());
                        JSONArray jsonArr = new JSONArray();
                        JSONObject obj = new JSONObject();
                        // Uses the first detail's id, so the question needs at least one detail
                        // entry; get(0) on an empty list throws an exception that these catch
                        // blocks do not handle.
                        obj.put("FormQuestionDetailID", arrayListDetails.get(0).getFormQuestionDetailID());
                        obj.put("Response", etText.getText().toString());
                        jsonArr.put(obj);
                        obj_Main.put("QuestionDetails", jsonArr);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    jsonArray.put(obj_Main);
                    return true;
                }

        case 1: // Paragraph
                if (etTextParagraph != null && etTextParagraph.getText().toString().trim().length() == 0) {
                    Toast.makeText(_mActivity, "Please enter text", Toast.LENGTH_SHORT).show();
                    break;
                }
                else {
                    JSONObject obj_Main = new JSONObject();
                    try {
                        obj_Main.put("QuestionType", bean.getQuestionType());
                        obj_Main.put("ResponsedBy", AppConstants.userId);
                        obj_Main.put("FormQuestionID", bean.getID());
                        obj_Main.put("ResponsedOn", Utils.GetCurrentDateForm());
                        JSONArray jsonArr = new JSONArray();
                        JSONObject obj = new JSONObject();
                        obj.put("FormQuestionDetailID", arrayListDetails.get(0).getFormQuestionDetailID());
                        obj.put("Response", etTextParagraph.getText().toString());
                        jsonArr.put(obj);
                        obj_Main.put("QuestionDetails", jsonArr);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    jsonArray.put(obj_Main);
                    return true;
                }

        case 2: // Radio buttons
                // onClick reset this to "" before reading the group, so a selection made on an
                // earlier radio question does not count here.
                if (strRadioText != null && strRadioText.trim().length() == 0) {
                    Toast.makeText(_mActivity, "Please select option", Toast.LENGTH_SHORT).show();
                    break;
                }
                else {
                    JSONObject obj_Main = new JSONObject();
                    try {
                        obj_Main.put("QuestionType", bean.getQuestionType());
                        obj_Main.put("ResponsedBy", AppConstants.userId);
                        obj_Main.put("FormQuestionID", bean.getID());
                        obj_Main.put("ResponsedOn", Utils.GetCurrentDateForm());
                        JSONArray jsonArr = new JSONArray();
                        JSONObject obj = new JSONObject();
                        obj.put("FormQuestionDetailID", arrayListDetails.get(0).getFormQuestionDetailID());
                        obj.put("Response", strRadioText);
                        jsonArr.put(obj);
                        obj_Main.put("QuestionDetails", jsonArr);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    jsonArray.put(obj_Main);
                    return true;
                }

        case 3: // CheckBoxes
                // The answer object was already appended in onClick; this only checks that a box
                // was ticked.
                if (strCheckboxText != null && strCheckboxText.trim().length() == 0) {
                    Toast.makeText(_mActivity, "Please select option", Toast.LENGTH_SHORT).show();
                    break;
                }
                else {
                    return true;
                }
            
        case 4: // DropDown
                // A dropdown is never rejected; whatever item the spinner reports as selected is
                // sent.
                JSONObject obj_Main = new JSONObject();
                try {
                    obj_Main.put("QuestionType", bean.getQuestionType());
                    obj_Main.put("ResponsedBy", AppConstants.userId);
                    obj_Main.put("FormQuestionID", bean.getID());
                    obj_Main.put("ResponsedOn", Utils.GetCurrentDateForm());
                    JSONArray jsonArr = new JSONArray();
                    JSONObject obj = new JSONObject();
                    obj.put("FormQuestionDetailID", arrayListDetails.get(0).getFormQuestionDetailID());
                    obj.put("Response", spinner.getSelectedItem());
                    jsonArr.put(obj);
                    obj_Main.put("QuestionDetails", jsonArr);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                jsonArray.put(obj_Main);
                return true;
        }
        // Reached through the break of a rejected answer, or for any QuestionType outside 0 to 4.
        return false;
    }
    
    /* Async Task for getting all questions based on formId */
    class callServiceGETFormQuestions extends AsyncTask<Void, Void, Void> {
        /**
         * Kept as a field so onDestroy can dismiss it if the activity goes away while loading.
         */
        private ProgressDialog dialog;
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(_mActivity);
            dialog.setMessage(getResources().getString(R.string.Loading) + "...");
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {

                // The only request parameter is built from the form id taken from the intent.
                List<NameValuePair> nameValuePairs = ServiceParameters
                        .parameterGetFormQuestions(strFormId);

                String response = caller.makeHttpRequest(AppConstants.METHOD_GET_FORM_QUESTIONS,
                        ServiceCaller.GET, nameValuePairs, null);
                // Any exception is logged, and arrayList keeps its previous empty value, so
                // onPostExecute shows nothing.
                arrayList = JsonHelper.parseFormQuestionResponse(_mActivity, response);
                
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            dialog.dismiss();
            
            if (arrayList.size() > 0) { 
                // a single question is also the last one: show SUBMIT right away
                if (arrayList.size()==1) {
                    btnNextSubmit.setText(getString(R.string.str_btnSubmit));
                }
                setDynamicControls();
            }
            
        }
    }
    
    /* Async Task for sending a feedback (list of feedback questions and answers) */
    class callServicePOSTFormQuestions extends AsyncTask<Void, Void, Void> {
        private ProgressDialog dialog;
        private String strJson;
        /**
         * Stays null if the request throws; null fails the success comparison and takes the error
         * path.
         */
        String strMessage;
        
        public callServicePOSTFormQuestions(String strName) {
            strJson = strName;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(_mActivity);
            dialog.setMessage(getResources().getString(R.string.Loading) + "...");
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The answers go as the raw JSON body, with no name-value parameters.
                String response = caller.makeHttpRequest(AppConstants.METHOD_POST_FEEDBACK,
                        ServiceCaller.POST, null, strJson);
                strMessage = JsonHelper.parsePostFormResponse(_mActivity, response);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            dialog.dismiss();
            // parsePostFormResponse gives its success text only when the server took the answers
            if (!"Sent successfully, thanks!".equals(strMessage)) {
                // Submit adds the last answer again on the retry
                jsonArray.remove(jsonArray.length() - 1);
                Toast.makeText(_mActivity, "Unable to send answers, please try again", Toast.LENGTH_SHORT).show();
                return;
            }
            // Shown only after the success text was matched; the array is left as it is.
            Utils.alertDialog(_mActivity, getResources().getString(R.string.str_sentSuccessfully));
        }
    }
    

    @Override
    protected void onDestroy() {
        // Both tasks are cancelled and their dialogs dismissed, so that a progress dialog does not
        // outlive the activity's window. A cancelled AsyncTask does not run onPostExecute, so it
        // would never dismiss the dialog itself.
        if (questionsTask != null) {
            questionsTask.cancel(true);
            if (questionsTask.dialog != null && questionsTask.dialog.isShowing()) {
                questionsTask.dialog.dismiss();
            }
        }
        if (answersTask != null) {
            answersTask.cancel(true);
            if (answersTask.dialog != null && answersTask.dialog.isShowing()) {
                answersTask.dialog.dismiss();
            }
        }
        super.onDestroy();
    }
}
