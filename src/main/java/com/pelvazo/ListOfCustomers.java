/*
 * Loads the customer list from the server in a background task, sorts it, and shows it under a
 * header for each first letter. Typing in the search box replaces the adapter with one holding
 * only the names that contain the text, without headers, and clearing the box rebuilds the headed
 * list. Search does nothing until a load has set list. The back image closes the screen with
 * result code 201 and an isComesfrom extra.
 */
package com.pelvazo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.pelvazo.adapter.CustomerListAdapter;
import com.pelvazo.bean.CustomerBean;
import com.pelvazo.utils.AppConstants;
import com.pelvazo.utils.Utils;
import com.pelvazo.webhelper.JsonHelper;
import com.pelvazo.webhelper.ServiceCaller;
import com.pelvazo.webhelper.ServiceParameters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;

public class ListOfCustomers extends AppCompatActivity implements View.OnClickListener {
    EditText etSearch;
    CustomerListAdapter adapter;
    /**
     * Full sorted customer list from the last successful load; the search builds every view from
     * it and only reads it.
     */
    ArrayList<CustomerBean> list;
    ListView listView;
    ImageView img_Back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_of_customers);
        // Keeps the soft keyboard hidden when the screen opens, so the search box does not raise
        // it on entry.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        Utils.loadLocale(this);
        init();

        // Without a connection the load never starts, and list stays null.
        if (Utils.isNetworkAvailable(this)) {
            new Call_GetAllCustomers().execute();
        } else {
            Utils.NetworkNotAvailableDialog(this);
        }

        // Shows the cursor once the box is tapped.
        etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etSearch.setCursorVisible(true);
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("Search", "Result..." + etSearch.getText().toString());

                // Customers have not been loaded yet
                if (list == null) {
                    return;
                }

                String filtertext = etSearch.getText().toString();
                int textlength = filtertext.length();

                // For non-empty text, a new adapter holds each customer whose name contains the
                // text, ignoring case; for example, "an" keeps "Dana" and "Andy". The length check
                // only rejects names shorter than the text, which could not contain it anyway.
                if (textlength != 0) {
                    adapter = new CustomerListAdapter(ListOfCustomers.this);
                    for (int i = 0; i < list.size(); i++) {
                        String stringLocation = list.get(i).getCustName().toString();
                        if (textlength <= stringLocation.length() && stringLocation.toLowerCase().contains(filtertext.toLowerCase())) {
                            adapter.addItem(list.get(i));
                        }

                    }
                    listView.setAdapter(adapter);
                } else {
                    // Rebuild the full list with a section header for each first letter
                    adapter = new CustomerListAdapter(ListOfCustomers.this);
                    // 'A' never equals a lowercased character, so the first customer always gets a
                    // header. Another header is added whenever a name's first letter differs from
                    // the previous one's; for example, alice, Amy, bob gives a, alice, Amy, b,
                    // bob. A letter appears once only when its names are adjacent in list.
                    char firstchar = 'A';
                    for (int i = 0; i < list.size(); i++) {
                        CustomerBean mybean = list.get(i);

                        if (firstchar != mybean.getCustName().toLowerCase().charAt(0)) {
                            char primenumber = mybean.getCustName().toLowerCase().charAt(0);
                            CustomerBean mybean1 = new CustomerBean();
                            mybean1.setCustName(primenumber + "");
                            adapter.addSectionHeaderItem(mybean1);
                            firstchar = mybean.getCustName().toLowerCase().charAt(0);
                            adapter.addItem(mybean);
                        } else {
                            adapter.addItem(mybean);
                        }

                    }
                    listView.setAdapter(adapter);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void init() {
        img_Back = (ImageView) findViewById(R.id.back_img);
        etSearch = (EditText) findViewById(R.id.etSearch);
        listView = (ListView) findViewById(R.id.list);

        img_Back.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Returns code 201 with isComesfrom set to true to the screen that started this one for a
        // result, then closes.
        if (v.getId() == R.id.back_img) {
            Log.e("back_img", "clikced");
            Intent intent = new Intent();
            intent.putExtra("isComesfrom", true);
            setResult(201, intent);
            finish();
        }
    }


    /**
     * Loads customers: a blocking progress dialog, one GET request off the UI thread into
     * response, then parsing and display on the UI thread.
     */
    public class Call_GetAllCustomers extends AsyncTask<Void, Void, Void> {

        ServiceCaller caller;
        String response = "";
        ProgressDialog mDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mDialog = new ProgressDialog(ListOfCustomers.this);
            // Not cancellable, so the screen cannot be used until onPostExecute dismisses it.
            mDialog.setCancelable(false);
            mDialog.setMessage(getResources().getString(R.string.Loading));
            mDialog.show();
            // Created here on the UI thread and used only in doInBackground.
            caller = new ServiceCaller(ListOfCustomers.this);
        }

        @Override
        protected Void doInBackground(Void... params) {
            List<NameValuePair> values = ServiceParameters.parameterGetCustomerList();
            try {
                response = caller.makeHttpRequest(AppConstants.METHOD_GETINVOICECUSTOMERS, ServiceCaller.GET, values, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            mDialog.dismiss();
            // response stays empty if the request threw. Then the network dialog is shown, and
            // list stays null, so the search box does nothing.
            if (response.toString().length() > 0) {
                list = new ArrayList<CustomerBean>();
                list = JsonHelper.parseGetCustomers(response);

                // Sorting uses CustomerBean's own ordering, and the header loop below gives each
                // letter a single header only if that ordering keeps names with the same first
                // letter together.
                Collections.sort(list);

                if (list.size() > 0) {
                    // Build the list with a section header for each first letter
                    adapter = new CustomerListAdapter(ListOfCustomers.this);
                    // Same header rule as in the search watcher: the first customer always gets
                    // one, and each change of first letter adds another.
                    char firstchar = 'A';
                    for (int i = 0; i < list.size(); i++) {
                        CustomerBean mybean = list.get(i);

                        if (firstchar != mybean.getCustName().toLowerCase().charAt(0)) {
                            char primenumber = mybean.getCustName().toLowerCase().charAt(0);
                            CustomerBean mybean1 = new CustomerBean();
                            mybean1.setCustName(primenumber + "");
                            adapter.addSectionHeaderItem(mybean1);
                            firstchar = mybean.getCustName().toLowerCase().charAt(0);
                            adapter.addItem(mybean);
                        } else {
                            adapter.addItem(mybean);
                        }

                    }
                    listView.setAdapter(adapter);
                } else {
                    // Parsed but empty: an alert is shown and no adapter is set.
                    Utils.alertDialog(ListOfCustomers.this, getApplication().getResources().getString(R.string.NoCustomers));
                }
            } else {
                Utils.NetworkNotAvailableDialog(ListOfCustomers.this);
            }
        }
    }
}
