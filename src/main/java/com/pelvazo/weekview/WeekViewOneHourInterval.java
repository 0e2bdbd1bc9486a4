package com.pelvazo.weekview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The WeekView calendar with a grid line every hour only.
 */
public class WeekViewOneHourInterval extends WeekView {

	public WeekViewOneHourInterval(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGridMinutes = 60;
	}
}
