/*
 * Shows a fixed release-date label and the app version from Utils.App_Version, with a back button
 * that finishes the activity.
 */
package com.pelvazo;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvazo.utils.Utils;

public class SettingsScreen extends Activity implements View.OnClickListener {

    ImageView img_back;
    TextView tv_ReleaseDate,App_versionCode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_screen);
            init();

        // Html.fromHtml turns the sup tag into superscript text in the TextView.
        tv_ReleaseDate.setText(Html.fromHtml("31<sup>st</sup> Aug, 2018"));
        // Concatenating with "" turns the version value into text before it is set.
        App_versionCode.setText(""+Utils.App_Version(this));
    }

    public void init(){
        img_back =(ImageView) findViewById(R.id.back_img);
        tv_ReleaseDate=(TextView) findViewById(R.id.tv_releaseDate);
        App_versionCode =(TextView) findViewById(R.id.tv_AppversionCode);
        img_back.setOnClickListener(SettingsScreen.this);
    }

    @Override
    public void onClick(View view) {
        int id =view.getId();
        switch (id){
            case R.id.back_img:
                finish();
                break;
        }
    }
}
