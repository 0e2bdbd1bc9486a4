/*
 * Lists taxes as rows of name and rate, and deletes a tax after a long press on its row. Deletion
 * asks for confirmation, checks the network and sends a GET request in an AsyncTask. On a parsed
 * success it deletes the tax from the local database and from the shared list, then refreshes the
 * rows.
 */
package com.pelvazo.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvazo.R;
import com.pelvazo.bean.Taxbean;
import com.pelvazo.databasehandler.DatabaseHelper;
import com.pelvazo.utils.AppConstants;
import com.pelvazo.utils.Utils;
import com.pelvazo.webhelper.JsonHelper;
import com.pelvazo.webhelper.ServiceCaller;
import com.pelvazo.webhelper.ServiceParameters;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class DeleteTaxAdapter extends BaseAdapter {
    ArrayList<Taxbean> list_tax;
    Context context;
    Activity activity;


    /**
     * The list is held by reference, so removals here also change the caller's list.
     */
    public DeleteTaxAdapter(Context context, ArrayList<Taxbean> list_tax) {
        this.context = context;
        this.list_tax = list_tax;
    }

    @Override
    public int getCount() {
        return list_tax.size();
    }

    @Override
    public Object getItem(int location) {
        return list_tax.get(location);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        Taxbean taxbean = list_tax.get(position);

        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.row_deletetax, null);
            holder = new ViewHolder();

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Views are looked up on every bind, for new and recycled rows alike.
        holder.tvtaxname = (TextView) convertView.findViewById(R.id.tvtaxname);
        holder.tvtaxrate = (TextView) convertView.findViewById(R.id.tvtaxrate);

        holder.tvtaxname.setText(taxbean.getTaxname());
        // A rate of 5 is shown as 5%.
        holder.tvtaxrate.setText(taxbean.getTaxRate() + "%");



        // Each bind sets a new listener so it carries this row's position; returning true consumes
        // the long press.
        convertView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                Taxbean taxBean = list_tax.get(position);

                ShowDeleteTaxDialog(taxBean.getTaxId(), position);
                return true;
            }
        });

        return convertView;
    }

    public class ViewHolder {
        TextView tvtaxname, tvtaxrate;

    }


    public void ShowDeleteTaxDialog(String TaxID, int position) {

        AlertDialog.Builder alertadd = new AlertDialog.Builder(context);
        alertadd.setTitle(context.getResources().getString(R.string.app_name));
        alertadd.setMessage(context.getResources().getString(R.string.DeleteTax));
        // Not cancelable; only OK or Cancel closes it.
        alertadd.setCancelable(false);
        alertadd.setPositiveButton(context.getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Without a network the request is not sent, and the network dialog shows instead.
                if (Utils.isNetworkAvailable(context))
                    new Call_Delete_tax(TaxID, position).execute();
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

    public class Call_Delete_tax extends AsyncTask<Void, Void, Void> {

        ProgressDialog mDialog;
        ServiceCaller caller;
        String response = "";
        String TaxID = "";
        int position=0;

        public Call_Delete_tax(String TaxId, int pos) {
            TaxID = TaxId;
            this.position=pos;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mDialog = new ProgressDialog(context);
            mDialog.setMessage(context.getResources().getString(R.string.Loading));
            mDialog.setCancelable(false);
            mDialog.show();
            // Built on the UI thread before doInBackground uses it.
            caller = new ServiceCaller(context);

        }

        @Override
        protected Void doInBackground(Void... arg0) {

            List<NameValuePair> params = ServiceParameters.DeleteTaxparamater(TaxID);
            try {
                // An exception leaves response empty, which onPostExecute reports as a failure.
                response = caller.makeHttpRequest(AppConstants.METHOD_DELETE_TAX, ServiceCaller.GET, params, null);

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            mDialog.dismiss();
            // A non-empty response that the parser does not accept as deleted changes nothing
            // here.
            if (response.length() > 0) {

                boolean deleted = JsonHelper.parseDeleteTax(context, response);

                if (deleted) {
                    // Scans the whole list for the deleted ID. On a match it deletes the tax from
                    // the database and removes the row at the long-pressed position, so that row
                    // must still be at that index.
                    for (int i = 0; i < list_tax.size(); i++) {
                        Taxbean taxBean = list_tax.get(i);

                        if (taxBean.getTaxId().equals(TaxID)) {
                            DatabaseHelper dbhelper = new DatabaseHelper(context);
                            dbhelper.DeleteTax(taxBean.getTaxId());
                            list_tax.remove(position);
                            // Refreshes the list view right after each removal.
                            DeleteTaxAdapter.this.notifyDataSetChanged();
                        }
                    }
                }
            } else {
                // Reached when the request failed or returned nothing.
                Toast.makeText(context, "Tax could not be deleted.", Toast.LENGTH_LONG).show();
            }

        }

    }

}
