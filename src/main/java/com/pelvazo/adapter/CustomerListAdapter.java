/*
 * Shows customers as a flat list in which single-letter section header rows are mixed with
 * customer rows; sectionHeader records which positions are headers and so picks one of two row
 * layouts. A row's isCanDelete flag selects its mode. When true, a tap opens the client details
 * screen for a result and a long press offers deletion. When false, a tap returns the customer to
 * the calling activity as the selection. Deletion confirms in a dialog, checks the network, sends
 * a GET request in an AsyncTask, and on success rebuilds the rows from ClientScreen.list.
 */
package com.pelvazo.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvazo.ClientScreen;
import com.pelvazo.R;
import com.pelvazo.ViewClientDetails;
import com.pelvazo.bean.CustomerBean;
import com.pelvazo.utils.AppConstants;
import com.pelvazo.utils.Utils;
import com.pelvazo.webhelper.JsonHelper;
import com.pelvazo.webhelper.ServiceCaller;
import com.pelvazo.webhelper.ServiceParameters;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.apache.http.NameValuePair;

public class CustomerListAdapter extends BaseAdapter {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_SEPARATOR = 1;
    public ArrayList<CustomerBean> list = new ArrayList<CustomerBean>();
    Context context;
    LayoutInflater inflater;
    /**
     * Holds the list indices of header rows; they stay correct because rows are only appended, and
     * both are cleared together before a rebuild.
     */
    private TreeSet<Integer> sectionHeader = new TreeSet<Integer>();

    public CustomerListAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        list.clear();
    }

    public void addItem(CustomerBean item) {
        list.add(item);
        notifyDataSetChanged();
    }

    public void addSectionHeaderItem(CustomerBean item) {
        list.add(item);
        // The new header's index is the last one; for example, after three rows the header lands
        // at index 3.
        sectionHeader.add(list.size() - 1);
        notifyDataSetChanged();
    }

    /**
     * Returns 0 or 1, which must stay below getViewTypeCount so ListView only hands back a
     * recycled view of the same layout.
     */
    public int getItemViewType(int position) {
        return sectionHeader.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("InflateParams")
    @SuppressWarnings("deprecation")
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        ViewHolder holder;

        // Computed before inflation so a new row gets the layout for its type and the holder field
        // for that layout.
        int rowType = getItemViewType(position);

        if (convertView == null) {
            holder = new ViewHolder();
            switch (rowType) {
                case TYPE_ITEM:
                    convertView = inflater.inflate(R.layout.row_allworkerlist, null);

                    holder.tvItemname = (TextView) convertView.findViewById(R.id.tvWorkerName);
                    break;
                case TYPE_SEPARATOR:
                    convertView = inflater.inflate(R.layout.row_section_item, null);

                    holder.textseparator = (TextView) convertView.findViewById(R.id.textSeparator);
                    break;
            }
            // Only the holder field matching the row type is filled; the other stays null.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (rowType == TYPE_ITEM) {

            CustomerBean customerBean = list.get(position);

            holder.tvItemname.setText(customerBean.getCustName());
            // Delete-capable rows open details and accept a long press; other rows act as a
            // picker.
            if (customerBean.isCanDelete()) {
                if (rowType == TYPE_ITEM) {
                    convertView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The bean is read again at tap time, using the position captured when
                            // the row was bound.
                            CustomerBean custBean = list.get(position);

                            // Shared static hand-off of the chosen customer; the extras below
                            // carry only email, name and phone.
                            AppConstants.custBean = custBean;

                            // The context must be an Activity, since the tap casts it to start
                            // this screen with request code 101.
                            Intent intent = new Intent(context, ViewClientDetails.class);

                            intent.putExtra("CustEmail", custBean.getCustEmail());
                            intent.putExtra("CustName", custBean.getCustName());
                            intent.putExtra("CustPhone", custBean.getCustPhone1());

                            ((Activity) context).startActivityForResult(intent, 101);
                        }
                    });
                }

                // Returning true consumes the long press, so the click listener does not also
                // fire.
                convertView.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        CustomerBean custBean = list.get(position);

                        ShowDeleteCustomerDialog(custBean.getCustID(), position);
                        return true;
                    }
                });
            } else {
                convertView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (rowType == TYPE_ITEM) {
                            CustomerBean custBean = list.get(position);

                            // Picker mode sets the shared customer, answers the calling activity
                            // with result code 201 and isSelected true, then finishes it; the
                            // context must be that Activity.
                            AppConstants.custBean = custBean;
                            Intent intent = new Intent();
                            intent.putExtra("isSelected", true);
                            ((Activity) context).setResult(201, intent);
                            ((Activity) context).finish();
                        }
                    }
                });
            }
        } else if (rowType == TYPE_SEPARATOR) {

            // Header beans carry only the letter, in their name field.
            CustomerBean customerBean = list.get(position);

            holder.textseparator.setText(customerBean.getCustName());

        }
        return convertView;
    }

    /**
     * Not cancelable, so only OK or Cancel closes it; OK starts the delete only when the network
     * is available and otherwise shows the network dialog.
     */
    public void ShowDeleteCustomerDialog(String CustID, int pos) {

        AlertDialog.Builder alertadd = new AlertDialog.Builder(context);
        alertadd.setTitle(context.getResources().getString(R.string.app_name));
        alertadd.setMessage(context.getResources().getString(R.string.DeleteCustomer));
        alertadd.setCancelable(false);
        alertadd.setPositiveButton(context.getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (Utils.isNetworkAvailable(context))
                    new Call_DeleteClient(CustID, pos).execute();
                else
                    Utils.NetworkNotAvailableDialog(context);


            }
        });

        alertadd.setNegativeButton(context.getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog alert = alertadd.create();
        alert.show();

    }

    public class Call_DeleteClient extends AsyncTask<Void, Void, Void> {

        ProgressDialog mDialog;
        ServiceCaller caller;
        String response = "";
        String CustomerID = "";
        int position=0;

        public Call_DeleteClient(String CustomerID, int pos) {
            this.CustomerID = CustomerID;
            this.position=pos;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mDialog = new ProgressDialog(context);
            mDialog.setMessage(context.getResources().getString(R.string.Loading));
            mDialog.setCancelable(false);
            mDialog.show();
            // Made in onPreExecute on the UI thread, before doInBackground uses it.
            caller = new ServiceCaller(context);

        }

        @Override
        protected Void doInBackground(Void... arg0) {

            List<NameValuePair> params = ServiceParameters.DeleteClientparameter(CustomerID);
            try {
                // Any exception leaves response empty, which onPostExecute reports as a failed
                // delete.
                response = caller.makeHttpRequest(AppConstants.METHOD_DELETE_CLIENT, ServiceCaller.GET, params, null);

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            mDialog.dismiss();
            // A non-empty response that the parser does not report as deleted leads to no change
            // here.
            if (response.length() > 0) {

                boolean deleted = JsonHelper.parseDeleteClient(context, response);

                if (deleted) {
                    // Header positions are cleared first because every row index changes in the
                    // rebuild.
                    sectionHeader.clear();
                    // Removes the deleted customer from ClientScreen.list, marks each visited bean
                    // deletable, and empties this adapter's rows when that list was non-empty
                    // beforehand.
                    if (ClientScreen.list.size() > 0) {
                        for (int i = 0; i < ClientScreen.list.size(); i++) {

                            CustomerBean custBean = ClientScreen.list.get(i);
                            custBean.setCanDelete(true);

                            if (custBean.getCustID().equals(CustomerID))
                                ClientScreen.list.remove(custBean);

                        }
                        list.clear();
                        notifyDataSetChanged();
                    }

                    if (ClientScreen.list.size() > 0) {

                        // Starting at uppercase 'A' while names are compared in lowercase gives
                        // the first customer a header every time. Example: names Anna, Amy, Bob
                        // give the rows a, Anna, Amy, b, Bob. A letter that reappears after
                        // another letter gets a second header. Each name must be non-empty for
                        // charAt(0).
                        char Previous_character = 'A', curr_character;
                        for (int i = 0; i < ClientScreen.list.size(); i++) {
                            CustomerBean bean = ClientScreen.list.get(i);
                            bean.setCanDelete(true);
                            curr_character = bean.getCustName().toLowerCase().charAt(0);
                            if (Previous_character != curr_character) {
                                char First_letter = bean.getCustName().toLowerCase().charAt(0);
                                CustomerBean bean2 = new CustomerBean();
                                bean2.setCustName(First_letter + "");
                                // Adding the header before the customer gives it the lower index,
                                // so it shows above that customer.
                                addSectionHeaderItem(bean2);
                                Previous_character = bean.getCustName().toLowerCase().charAt(0);
                                addItem(bean);

                            } else {

                                addItem(bean);
                            }

                        }

                        notifyDataSetChanged();
                    } else {

                        // Shown when no customers are left after the deletion.
                        Toast.makeText(context,context.getResources().getString(R.string.NoCustomers),Toast.LENGTH_LONG).show();

                    }
                }
            } else {
                // Reached when the request failed or returned nothing.
                Toast.makeText(context, "Customer could not be deleted.", Toast.LENGTH_LONG).show();
            }

        }

    }
    public class ViewHolder {
        /**
         * Each row fills only the field for its type: tvItemname for customers and textseparator
         * for headers.
         */
        TextView tvItemname, textseparator;

    }
}
