/*
 * Loads the worker's items from a web service and shows them alphabetically under one-letter
 * section headers, with a search box that narrows the list. onCreate wires the views through init
 * and starts Call_GetAllItems. Its onPostExecute parses and sorts the response into the static
 * list, then builds the grouped adapter and toggles between the search panel and the add-item
 * panel. Typing in etSearch rebuilds the adapter from that same list: a flat, filtered list while
 * text is present, the grouped list once it is cleared. Tapping the new-item view opens EditItem
 * with request code 101, and the list reloads when the editor reports an addition.
 */
package com.pelvazo;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvazo.adapter.ItemsListAdapter;
import com.pelvazo.bean.ItemsBean;
import com.pelvazo.databasehandler.DatabaseHelper;
import com.pelvazo.utils.AppConstants;
import com.pelvazo.utils.Utils;
import com.pelvazo.webhelper.JsonHelper;
import com.pelvazo.webhelper.ServiceCaller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ItemScreen extends ListActivity implements View.OnClickListener{

    /**
     * Static, so these references outlive the instance and are shared with any other instance;
     * onDestroy clears them only if they still belong to this one.
     */
    public static RelativeLayout rlSearch, rlItemadd;
    /**
     * Sorted items from the last successful load. The filter and the grouped rebuild both read
     * from it, and each load replaces it with a new list.
     */
    public static ArrayList<ItemsBean> list = new ArrayList<>();
    TextView tvNewItem;
    ImageView ImgBack;
    ItemsListAdapter adapter;
    ListView listView;
    DatabaseHelper dbHelper ;
    ItemsBean bean;
    EditText etSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_screen);
        // Keeps the keyboard hidden when the screen opens, even though the search field is on
        // screen.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Clears the shared itemBean so that no item selected earlier stays set while this screen
        // is shown.
        AppConstants.itemBean = null ;
        Utils.loadLocale(this);
        init();


        // Without a network the request is never made, so the list stays empty and both panels
        // keep their layout-file visibility.
        if (Utils.isNetworkAvailable(this)) {
            new Call_GetAllItems().execute();
        }else {
            Utils.NetworkNotAvailableDialog(ItemScreen.this);
        }

        // The cursor is made visible only after the user taps the field.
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

                /// Search
                String tempText = etSearch.getText().toString();
                int strLength = tempText.length();
                // With a query, the list is flat and has no headers. The match is a
                // case-insensitive substring test: "an" matches "Banana" and "mango" but not
                // "Apple".
                if (strLength != 0) {
                    adapter = new ItemsListAdapter(ItemScreen.this);
                    for(int i=0; i<list.size(); i++){
                        String strItemName = list.get(i).getItemName().toString();
                        // Names shorter than the query are skipped, since they could not contain
                        // it anyway.
                        if (strLength <= strItemName.length()) {
                            if (strItemName.toLowerCase().contains(tempText.toLowerCase())) {
                                adapter.addItem(list.get(i));
                            }
                        }
                    }
                    setListAdapter(adapter);
                }else {
                    // An empty query restores the full grouped list, as in onPostExecute but
                    // without setting the delete flag again.
                    adapter = new ItemsListAdapter(ItemScreen.this);
                    // 'A' never equals a lowercased first character, so the first item always gets
                    // a header. Example: "apple", "Avocado", "banana" gives header "a", apple,
                    // Avocado, header "b", banana.
                    char char1 = 'A';
                    for (int j = 0; j < list.size(); j++) {
                        ItemsBean section = new ItemsBean();
                        ItemsBean regularitems = list.get(j);

                        // Expects every item name to have at least one character. A header is
                        // added whenever the first letter differs from the previous item's, so the
                        // grouping depends on list order.
                        if (char1 != regularitems.getItemName().toLowerCase().charAt(0)) {
                            char char2 = regularitems.getItemName().toLowerCase().charAt(0);
                            section = new ItemsBean();
                            section.setItemName("" + char2);
                            adapter.addSectionHeaderItem(section);
                            char1 = regularitems.getItemName().toLowerCase().charAt(0);
                            adapter.addItem(regularitems);
                        } else {
                            adapter.addItem(regularitems);
                        }
                    }
                    setListAdapter(adapter);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The 101 here matches the request code used in onClick. A cancelled editor, a null Intent
        // or an isAdded of false leaves the current list as it is.
        if (requestCode == 101) {
            if (data != null) {
                if (data.getBooleanExtra("isAdded", false)) {
                    if (Utils.isNetworkAvailable(this)) {
                        new Call_GetAllItems().execute();
                    } else {
                        Utils.NetworkNotAvailableDialog(ItemScreen.this);

                    }
                }
            }
        }


    }
    public void init(){
        tvNewItem =(TextView)findViewById(R.id.tvNewItem);
        ImgBack = (ImageView) findViewById(R.id.back_img);
        rlItemadd = (RelativeLayout) findViewById(R.id.rl_itemadd);
        rlSearch = (RelativeLayout) findViewById(R.id.rl_search);
        etSearch = (EditText)findViewById(R.id.etSearch);
        listView = (ListView) findViewById(R.id.list);

        tvNewItem.setOnClickListener(this);
        ImgBack.setOnClickListener(this);



    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tvNewItem:
                // Cleared again before each launch, so EditItem opens without an item left over
                // from earlier.
                AppConstants.itemBean = null;
                startActivityForResult(new Intent(ItemScreen.this,EditItem.class), 101);
                break;
            case R.id.back_img:
                finish();
                break;

            default:
                break;
        }

    }

    /**
     * Fetches the item listing off the UI thread and then rebuilds the list on the UI thread. Its
     * fields hold state for a single run, so each reload creates a new instance.
     */
    public class Call_GetAllItems extends AsyncTask<Void, Void, Void> {
        ProgressDialog mDialog;
        ServiceCaller caller;
        /**
         * Starts empty, so a request that returns nothing is handled the same way as an empty
         * listing.
         */
        String resposne = "";
        /**
         * Set only by an exception in doInBackground and checked first in onPostExecute.
         */
        boolean failed = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mDialog = new ProgressDialog(ItemScreen.this);
            mDialog.setMessage(getApplicationContext().getString(R.string.Loading));
            // The dialog cannot be dismissed by the user, so the screen stays blocked until
            // onPostExecute dismisses it.
            mDialog.setCancelable(false);
            mDialog.show();

            caller = new ServiceCaller(ItemScreen.this);

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {

                List<NameValuePair> params1 = new ArrayList<NameValuePair>();
                // Items are requested per worker, using the id stored in AppConstants.userId.
                params1.add(new BasicNameValuePair("workerId",AppConstants.userId));
                resposne = caller.makeHttpRequest(AppConstants.METHOD_GET_ALL_ITEMS, ServiceCaller.GET, params1,null);
            } catch (Exception e) {
                e.printStackTrace();
                failed = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            mDialog.dismiss();
            // After a failure the previous list, adapter and panel visibility are left unchanged.
            if (failed) {
                Toast.makeText(ItemScreen.this, "Could not load items", Toast.LENGTH_LONG).show();
                return;
            }
            if(resposne.length() > 0){
                // Replaces the shared list with a new one. Any filter applied later works on this
                // new data.
                list = JsonHelper.parseItemsListingResposne(ItemScreen.this, resposne);
                Collections.sort(list);
                if(list.size()>0){
                    // When items exist, the search panel is shown and the add-item panel is
                    // hidden; when there are none, the reverse.
                    rlSearch.setVisibility(View.VISIBLE);
                    rlItemadd.setVisibility(View.GONE);

                    adapter = new ItemsListAdapter(ItemScreen.this);
                    char char1 = 'A';
                    for(int i=0; i< list.size() ; i++){

                        ItemsBean section = new ItemsBean();
                        ItemsBean regularitems = list.get(i);
                        // Marks every loaded item as deletable. The flag is set on the bean
                        // objects themselves, so filtered adapters built later from the same beans
                        // keep it.
                        regularitems.setCanDelete(true);
                        if (char1 != regularitems.getItemName().toLowerCase().charAt(0)) {
                            char char2 = regularitems.getItemName().toLowerCase().charAt(0);
                            section = new ItemsBean();
                            section.setItemName("" + char2);
                            adapter.addSectionHeaderItem(section);
                            char1 = regularitems.getItemName().toLowerCase().charAt(0);
                            adapter.addItem(regularitems);
                        } else {
                            adapter.addItem(regularitems);
                        }
                    }
                    setListAdapter(adapter);
                    // Reapplies text that is already in the search box, for example after
                    // returning from the editor, so the list matches the query again.
                    if (etSearch.getText().toString().length()>0){
                        SearchItems();
                    }
                }else {
                    rlSearch.setVisibility(View.GONE);
                    rlItemadd.setVisibility(View.VISIBLE);
                }
            }else {
                rlSearch.setVisibility(View.GONE);
                rlItemadd.setVisibility(View.VISIBLE);

            }




        }

    }

    /**
     * Runs the same filter-or-regroup logic as the text watcher, based on the current contents of
     * etSearch.
     */
    public void SearchItems(){
        String tempText = etSearch.getText().toString();
        int strLength = tempText.length();
        if (strLength != 0) {
            adapter = new ItemsListAdapter(ItemScreen.this);
            for(int i=0; i<list.size(); i++){
                String strItemName = list.get(i).getItemName().toString();
                if (strLength <= strItemName.length()) {
                    if (strItemName.toLowerCase().contains(tempText.toLowerCase())) {
                        adapter.addItem(list.get(i));
                    }
                }
            }
            setListAdapter(adapter);
        }else {
            adapter = new ItemsListAdapter(ItemScreen.this);
            char char1 = 'A';
            for (int j = 0; j < list.size(); j++) {
                ItemsBean section = new ItemsBean();
                ItemsBean regularitems = list.get(j);

                if (char1 != regularitems.getItemName().toLowerCase().charAt(0)) {
                    char char2 = regularitems.getItemName().toLowerCase().charAt(0);
                    section = new ItemsBean();
                    section.setItemName("" + char2);
                    adapter.addSectionHeaderItem(section);
                    char1 = regularitems.getItemName().toLowerCase().charAt(0);
                    adapter.addItem(regularitems);
                } else {
                    adapter.addItem(regularitems);
                }
            }
            setListAdapter(adapter);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The context check stops a later instance's views from being nulled when an older
        // instance is destroyed, and it releases this instance's views from the static fields.
        if (rlSearch != null && rlSearch.getContext() == this) {
            rlSearch = null;
            rlItemadd = null;
        }
    }
}
