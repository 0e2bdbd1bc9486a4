/*
 * Keeps the list from scrolling by swallowing every move event while still letting taps reach
 * rows. On press, dispatchTouchEvent records the row under the finger. On release, it passes the
 * event on only when the finger lifts over that same row. Otherwise it clears the pressed look and
 * consumes the release, so no click fires.
 */
package com.pelvazo.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class ScrollDisablelistview extends ListView {

    /**
     * Holds the adapter position under the last ACTION_DOWN, or INVALID_POSITION when the press
     * fell outside any row.
     */
    private int mPosition;

    public ScrollDisablelistview(Context context) {
        super(context);
    }

    public ScrollDisablelistview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ScrollDisablelistview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean dispatchTouchEvent(final MotionEvent ev) {
        final int action = ev.getActionMasked() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_DOWN) {
            mPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
            return super.dispatchTouchEvent(ev);
        }
        else if (action == MotionEvent.ACTION_MOVE) {
            // Returning true without calling super consumes the move, so neither the list nor its
            // rows ever see it.
            return true;
        }
        else if(action == MotionEvent.ACTION_UP){
        	// Pressing row 2 and lifting on row 4 gives 4 != 2, so the release is consumed.
        	// Pressing and lifting over empty space gives matching INVALID_POSITION values, so the
        	// release passes through.
        	if(pointToPosition((int) ev.getX(), (int) ev.getY()) != mPosition) { //released on a different item than the one pressed
				setPressed(false);
        		
				invalidate();
				
        		return true;
        		
        	} else {
        		return super.dispatchTouchEvent(ev);
            }
        }
        
        
        // Cancel and extra-pointer actions reach the normal ListView handling.
        return super.dispatchTouchEvent(ev);
    
    }

}
