/*
 * Builds a tabbed screen with five tabs. Each tab hosts a separate activity launched by an intent,
 * and shows a custom indicator view that prepareTabView makes from a label string and a selector
 * drawable. onCreate builds every TabSpec first, then adds them, then sizes and colours the
 * indicator views the TabWidget created. It also installs a listener that hides the soft keyboard
 * and recolours the indicators by the current tab on every tab change. The tabHost field is shared
 * between onCreate and that listener.
 */
package com.pelvazo;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

public class QuotesHomeScreen extends TabActivity {
    /**
     * Set once in onCreate from getTabHost(); the tab-change listener reads it later to walk the
     * indicators and find the current tab.
     */
    TabHost tabHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quotes_home_screen);


        // Keeps the soft keyboard hidden when this window first gains focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        tabHost = getTabHost();


// Tab for Estimates
        TabHost.TabSpec estTab = tabHost.newTabSpec("estimates");
        // Every tab follows the same pattern: an indicator inflated by prepareTabView, plus an
        // intent naming the activity that the TabHost starts and shows as that tab's content.
        View tabEstIndicator = prepareTabView(getResources().getString(R.string.Estimates),R.drawable.estimate_selector);
// setting Title and Icon for the Tab
        estTab.setIndicator(tabEstIndicator);
        Intent estmateIntent = new Intent(this, QuoteestimateListing.class);
        // FLAG_ACTIVITY_CLEAR_TOP is set on every tab intent, so if the target activity is already
        // in the task, the activities above it are cleared instead of a second copy being stacked.
        estmateIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        estTab.setContent(estmateIntent);


// Tab for Invoices
        TabHost.TabSpec invoiceTab = tabHost.newTabSpec("invoices");
        View tabInvoices_Indicator = prepareTabView(getResources().getString(R.string.Invoices),R.drawable.invoice_selector);
        invoiceTab.setIndicator(tabInvoices_Indicator);
        Intent Invoice_Intent = new Intent(this, InvoiceListingScreen.class);
        Invoice_Intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        invoiceTab.setContent(Invoice_Intent);

// Tab for Clients
        TabHost.TabSpec clientTab = tabHost.newTabSpec("clients");
        View tabClient_Indicator = prepareTabView(getResources().getString(R.string.Clients), R.drawable.client_selector);
        clientTab.setIndicator(tabClient_Indicator);
        Intent clientintent = new Intent(this, ClientScreen.class);
        clientintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        clientTab.setContent(clientintent);

        TabHost.TabSpec itemTab = tabHost.newTabSpec("items");
        View tabItem_Indicator = prepareTabView(getResources().getString(R.string.Items), R.drawable.setting_selector);
        itemTab.setIndicator(tabItem_Indicator);
        Intent itemIntent = new Intent(this, ItemScreen.class);
        itemIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        itemTab.setContent(itemIntent);

        // Tab for More
        TabHost.TabSpec moreTab = tabHost.newTabSpec("more");
        View tabMore_Indicator = prepareTabView(getResources().getString(R.string.MoreTab), R.drawable.more_selector);
        moreTab.setIndicator(tabMore_Indicator);
        Intent MoreIntent = new Intent(this, MoreScreen.class);
        MoreIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        moreTab.setContent(MoreIntent);

// Adding all TabSpec to TabHost
        tabHost.addTab(estTab);
        tabHost.addTab(invoiceTab);
        tabHost.addTab(clientTab);
        tabHost.addTab(itemTab);
        tabHost.addTab(moreTab);


        // Runs only after all addTab calls, because the indicator children exist only once tabs
        // are added. Each indicator's height is fixed at 120 pixels by writing the LayoutParams
        // field directly, which takes effect at the next layout pass.
        for (int n = 0; n < tabHost.getTabWidget().getChildCount(); n++) {
            tabHost.getTabWidget().getChildAt(n).getLayoutParams().height = 120;

            if (n == 0)
                tabHost.getTabWidget().getChildAt(n).setBackgroundColor(Color.parseColor("#ffffff"));
            else
                tabHost.getTabWidget().getChildAt(n).setBackgroundColor(Color.WHITE);
        }


        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

            @Override
            public void onTabChanged(String tabId) {
                // Hides any keyboard left open by the previous tab's content. getCurrentFocus
                // returns null when no view holds focus, and in that case nothing is hidden.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                View focused = getCurrentFocus();
                if (focused != null)
                    imm.hideSoftInputFromWindow(focused.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                // Recolours every indicator by comparing its index with getCurrentTab, which
                // relies on the indicator order matching the addTab order above.
                for (int n = 0; n < tabHost.getTabWidget().getChildCount(); n++) {
                    if (n == tabHost.getCurrentTab())
                        tabHost.getTabWidget().getChildAt(n).setBackgroundColor(Color.parseColor("#ffffff"));
                    else
                        tabHost.getTabWidget().getChildAt(n).setBackgroundColor(Color.WHITE);
                }

            }
        });

    }

    /**
     * Inflates R.layout.tab_indicator without a parent, so the TabWidget supplies layout params
     * when it adds the view. The layout must contain ImageView imageestimate and TextView tvlabel,
     * which receive the drawable resource id and the label. A fresh view is made on each call
     * because a view can belong to only one parent.
     */
    private View prepareTabView(String text, int id) {
        View view = LayoutInflater.from(this).inflate(R.layout.tab_indicator,null);

        ImageView imageEstimate = (ImageView) view.findViewById(R.id.imageestimate);
        TextView tvlbl = (TextView) view.findViewById(R.id.tvlabel);

        imageEstimate.setImageResource(id);
        tvlbl.setText(text);
        return view;
    }

}
