// Stand-in for DBFlow's DatabaseWrapper: the open SQLiteDatabase.
package com.raizlabs.android.dbflow.structure.database;

import android.database.sqlite.SQLiteDatabase;

public class DatabaseWrapper {
	public final SQLiteDatabase database;

	public DatabaseWrapper(SQLiteDatabase database) {
		this.database = database;
	}
}
