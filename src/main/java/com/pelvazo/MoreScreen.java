/*
 * Displays the activity_more_screen layout with no further setup, state or behaviour.
 */
package com.pelvazo;

import android.app.Activity;
import android.os.Bundle;

public class MoreScreen extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_screen);
    }
}
