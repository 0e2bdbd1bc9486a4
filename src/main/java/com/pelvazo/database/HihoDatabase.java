/*
 * Declares the app's DBFlow database, giving the name and schema version that DBFlow's generated
 * code uses.
 */
package com.pelvazo.database;

import com.raizlabs.android.dbflow.annotation.Database;

@Database(name = HihoDatabase.NAME,version = HihoDatabase.VERSION)
public class HihoDatabase {
    public static final String NAME = "MyDataBase";

    public static final int VERSION = 1;

}
