// Stand-in for DBFlow's FlowCursor: a Cursor with null-aware reads by column name.
package com.raizlabs.android.dbflow.structure.database;

import android.database.Cursor;
import android.database.CursorWrapper;

public class FlowCursor extends CursorWrapper {
	public FlowCursor(Cursor cursor) {
		super(cursor);
	}

	public String getStringOrDefault(String columnName) {
		int index = getColumnIndex(columnName);
		return index == -1 || isNull(index) ? null : getString(index);
	}

	public boolean getBoolean(int index) {
		return getInt(index) == 1;
	}
}
