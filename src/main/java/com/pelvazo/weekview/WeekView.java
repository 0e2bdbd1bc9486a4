/*
 * Draws a fixed run of days starting at today's midnight and turns taps on events into callbacks.
 * onDraw loads events lazily: when mEvents is null it asks the MonthChangeListener once per
 * calendar month the visible days touch. It then lays out the hour grid, the day columns and each
 * event's rect, recording every rect in mEventRects. The GestureDetector fed by onTouchEvent looks
 * the touch up in those recorded rects, so hit testing matches the last frame drawn.
 */
package com.pelvazo.weekview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Calendar of a number of days from today: a row of dates, an hour grid filling the height (a
 * line every 30 minutes) and the events as coloured rects with their names. The events come from
 * the MonthChangeListener for each month shown; a tap or long press on one goes to the listeners.
 */
public class WeekView extends View {

	public interface MonthChangeListener {
		/**
		 * newMonth counts from 1. Returned events that start in another month are left out.
		 */
		List<WeekViewEvent> onMonthChange(int newYear, int newMonth);
	}

	public interface EventClickListener {
		void onEventClick(WeekViewEvent event, RectF eventRect);
	}

	public interface EventLongPressListener {
		void onEventLongPress(WeekViewEvent event, RectF eventRect);
	}

	/**
	 * The events drawn, each with its rect; rebuilt on every draw.
	 */
	public List<Pair<WeekViewEvent, RectF>> mEventRects = new ArrayList<>();
	/**
	 * Minutes between grid lines.
	 */
	protected int mGridMinutes = 30;
	private List<WeekViewEvent> mEvents;
	private int mNumberOfVisibleDays = 7, mColumnGap;
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG), mEventTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mLinePaint = new Paint(), mEventPaint = new Paint();
	private MonthChangeListener mMonthChangeListener;
	private EventClickListener mEventClickListener;
	private EventLongPressListener mEventLongPressListener;
	private final GestureDetector mGestureDetector;

	public WeekView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 12sp converted to pixels for this display, so text follows the user's font size setting.
		int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
		mTextPaint.setTextSize(size);
		mTextPaint.setColor(Color.DKGRAY);
		mEventTextPaint.setTextSize(size);
		mEventTextPaint.setColor(Color.WHITE);
		mLinePaint.setColor(Color.LTGRAY);
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Claiming the down event keeps the rest of the gesture coming; returning false
				// would lose taps and long presses.
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				Pair<WeekViewEvent, RectF> hit = eventAt(e);
				if (hit != null && mEventClickListener != null) {
					mEventClickListener.onEventClick(hit.first, hit.second);
				}
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				Pair<WeekViewEvent, RectF> hit = eventAt(e);
				if (hit != null && mEventLongPressListener != null) {
					mEventLongPressListener.onEventLongPress(hit.first, hit.second);
				}
			}
		});
	}

	public void setMonthChangeListener(MonthChangeListener listener) {
		mMonthChangeListener = listener;
	}

	public void setOnEventClickListener(EventClickListener listener) {
		mEventClickListener = listener;
	}

	public void setEventLongPressListener(EventLongPressListener listener) {
		mEventLongPressListener = listener;
	}

	/**
	 * Events are fetched only for the visible days, so a new count drops the loaded list and
	 * fetches again on the next draw.
	 */
	public void setNumberOfVisibleDays(int days) {
		mNumberOfVisibleDays = days;
		notifyDatasetChanged();
	}

	public void setColumnGap(int gap) {
		mColumnGap = gap;
		invalidate();
	}

	public void setTextSize(int size) {
		mTextPaint.setTextSize(size);
		invalidate();
	}

	public void setEventTextSize(int size) {
		mEventTextPaint.setTextSize(size);
		invalidate();
	}

	/**
	 * Fetches the events again from the MonthChangeListener and redraws.
	 */
	public void notifyDatasetChanged() {
		mEvents = null;
		invalidate();
	}

	/**
	 * Calls the listener once per distinct month among the visible days, keyed by year*12+month;
	 * seven days from 30 January give one call for January and one for February. Without a
	 * listener mEvents stays an empty list, so nothing is drawn.
	 */
	private void loadEvents(Calendar firstDay) {
		mEvents = new ArrayList<>();
		Calendar day = (Calendar) firstDay.clone();
		int loaded = -1;
		for (int d = 0; d < mNumberOfVisibleDays && mMonthChangeListener != null; d++, day.add(Calendar.DATE, 1)) {
			int year = day.get(Calendar.YEAR), month = day.get(Calendar.MONTH);
			if (year * 12 + month != loaded) {
				loaded = year * 12 + month;
				for (WeekViewEvent event : mMonthChangeListener.onMonthChange(year, month + 1)) {
					if (event.getStartTime().get(Calendar.YEAR) == year && event.getStartTime().get(Calendar.MONTH) == month) {
						mEvents.add(event);
					}
				}
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Today at 00:00:00.000 local time, the first column's start; the calendar moves one day
		// per column below.
		Calendar day = Calendar.getInstance();
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		if (mEvents == null) {
			loadEvents(day);
		}
		// The header is two text heights tall for the date row; the left gutter is as wide as
		// "00:00" plus half a text height.
		float text = mTextPaint.getTextSize(), header = text * 2, left = mTextPaint.measureText("00:00") + text / 2;
		// The 24 hours fill the height below the header: a height of 1000 px with 30 px text gives
		// a header of 60 and an hourHeight of 940/24, about 39.2 px.
		float hourHeight = (getHeight() - header) / 24, dayWidth = (getWidth() - left) / mNumberOfVisibleDays;
		// With 30-minute steps this draws 49 lines, 0 to 1440 inclusive, and 24 labels, one per
		// full hour except the closing 24:00 line.
		for (int m = 0; m <= 24 * 60; m += mGridMinutes) {
			float y = header + m * hourHeight / 60;
			canvas.drawLine(left, y, getWidth(), y, mLinePaint);
			if (m % 60 == 0 && m < 24 * 60) {
				canvas.drawText(String.format("%02d:00", m / 60), 0, y + text, mTextPaint);
			}
		}
		mEventRects.clear();
		SimpleDateFormat format = new SimpleDateFormat("EEE d");
		for (int d = 0; d < mNumberOfVisibleDays; d++) {
			float x = left + d * dayWidth;
			canvas.drawLine(x, header, x, getHeight(), mLinePaint);
			canvas.drawText(format.format(day.getTime()), x + text / 2, text * 1.5f, mTextPaint);
			long start = day.getTimeInMillis();
			day.add(Calendar.DATE, 1);
			long end = day.getTimeInMillis();
			for (WeekViewEvent event : mEvents) {
				long s = event.getStartTime().getTimeInMillis(), t = event.getEndTime().getTimeInMillis();
				// Skips events that start at or after this day's end, or that start before its
				// start and end at or before it; an event across midnight appears in both days,
				// clipped to each.
				if (s >= end || (t <= start && s < start)) {
					continue;
				}
				// Top and bottom clamp to the day and scale milliseconds at hourHeight per hour:
				// 09:30 to 11:00 with header 60 and hourHeight 40 gives top 440 and bottom 500.
				RectF rect = new RectF(x + mColumnGap / 2f, header + (Math.max(s, start) - start) * hourHeight / 3600000,
						x + dayWidth - mColumnGap / 2f, header + (Math.min(t, end) - start) * hourHeight / 3600000);
				// Very short events still get 1.5 text heights so their name has room.
				rect.bottom = Math.max(rect.bottom, rect.top + mEventTextPaint.getTextSize() * 1.5f);
				mEventPaint.setColor(event.getColor());
				canvas.drawRect(rect, mEventPaint);
				// The clip keeps a long name inside its rect; save and restore lift it for later
				// drawing.
				canvas.save();
				canvas.clipRect(rect);
				canvas.drawText(event.getName(), rect.left + 4, rect.top + mEventTextPaint.getTextSize(), mEventTextPaint);
				canvas.restore();
				mEventRects.add(new Pair<>(event, rect));
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mGestureDetector.onTouchEvent(event);
	}

	private Pair<WeekViewEvent, RectF> eventAt(MotionEvent e) {
		// Returns the first recorded rect containing the touch, in the order the events were
		// drawn.
		for (Pair<WeekViewEvent, RectF> eventRect : mEventRects) {
			if (eventRect.second.contains(e.getX(), e.getY())) {
				return eventRect;
			}
		}
		return null;
	}
}
