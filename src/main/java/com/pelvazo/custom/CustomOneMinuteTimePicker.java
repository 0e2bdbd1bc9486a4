/*
 * Wraps the platform time-picker dialog. Once the dialog is attached, it reaches the internal
 * TimePicker and its minute NumberPicker through reflection and resets the minute range and labels
 * by TIME_PICKER_INTERVAL. A positive button press then reports hour and minute straight from that
 * picker to the caller's listener. When the reflective lookup left timePicker null, the press
 * falls back to the base dialog's handling. onStop does nothing.
 */
package com.pelvazo.custom;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class CustomOneMinuteTimePicker extends TimePickerDialog
{
    /**
     * Sets the minute step. With 1, the range is 0..59 and the labels run "00" to "59". With 5,
     * the range would be 0..11 with labels "00" to "55", an incoming minute of 37 would become
     * index 7, and index 7 would be reported back as 35.
     */
    private static final int TIME_PICKER_INTERVAL = 1;
    private TimePicker timePicker;
    private final OnTimeSetListener callback;

    public CustomOneMinuteTimePicker(Context context, OnTimeSetListener callBack,int hourOfDay, int minute, boolean is24HourView) 
    {
        super(context, callBack, hourOfDay, minute / TIME_PICKER_INTERVAL, is24HourView);
        this.callback = callBack;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // If the reflective lookup in onAttachedToWindow failed to find the picker, the base
        // dialog reports the time from its own picker.
        if (timePicker == null && which == DialogInterface.BUTTON_POSITIVE)
        {
            super.onClick(dialog, which);
            return;
        }
        if (callback != null && timePicker != null)
        {
            switch (which)
            {
            	case DialogInterface.BUTTON_POSITIVE: 
            		timePicker.clearFocus();
            		// clearFocus comes first so an hour or minute being typed into a spinner is
            		// committed before it is read.
            		callback.onTimeSet(timePicker, timePicker.getCurrentHour(),timePicker.getCurrentMinute() * TIME_PICKER_INTERVAL);
            	break;
            	default: break;
            }
        }
    }
    @Override
    protected void onStop() 
    {
        // deliberately does not call super.onStop()
    }

    @Override
    public void onAttachedToWindow() 
    {
        super.onAttachedToWindow();
        try
        {
            Class<?> clazz = Class.forName("com.android.internal.R$id");
            // Looks up internal view IDs by name. If any step throws, the exception is printed and
            // the minute spinner keeps its default labels, though timePicker may already be set.
            timePicker = (TimePicker) this.findViewById(clazz.getField("timePicker").getInt(null));

            Field field = clazz.getField("minute");

           
            NumberPicker mMinuteSpinner = (NumberPicker) timePicker.findViewById(field.getInt(null));
            mMinuteSpinner.setMinValue(0);
            mMinuteSpinner.setMaxValue((60 / TIME_PICKER_INTERVAL) - 1);
            List<String> displayedValues = new ArrayList<String>();
            for (int i = 0; i < 60; i += TIME_PICKER_INTERVAL)
            {
                displayedValues.add(String.format("%02d", i));
            }
            mMinuteSpinner.setDisplayedValues(displayedValues.toArray(new String[0]));
        } 
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
