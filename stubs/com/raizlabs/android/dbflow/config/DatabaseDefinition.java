// Stand-in for DBFlow's DatabaseDefinition: an SQLiteOpenHelper named and versioned by a @Database
// class. Tables are created by FlowManager when their adapter is first loaded.
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.annotation.Database;

public class DatabaseDefinition extends SQLiteOpenHelper {
	DatabaseDefinition(Context context, Database database) {
		super(context, database.name() + ".db", null, database.version());
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
