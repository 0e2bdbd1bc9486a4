// Stand-in for DBFlow's Delete: empties whole tables.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public class Delete {
	public static void tables(Class<?>... tables) {
		for (Class<?> table : tables) {
			ModelAdapter<?> adapter = FlowManager.getModelAdapter(table);
			adapter.getDatabase().execSQL("DELETE FROM " + adapter.getTableName());
		}
	}
}
