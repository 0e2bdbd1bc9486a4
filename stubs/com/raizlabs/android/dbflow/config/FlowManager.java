// Stand-in for DBFlow's FlowManager: finds a model's adapter by the generated-code convention
// Model + "_Table", and its database from the model's @Table and that class's @Database.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.annotation.Database;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.HashMap;
import java.util.Map;

public class FlowManager {
	private static Context context;
	private static final Map<Class<?>, DatabaseDefinition> databases = new HashMap<>();
	private static final Map<Class<?>, ModelAdapter<?>> adapters = new HashMap<>();

	// Each init starts afresh, so a new application (as in each Robolectric test) gets its own files.
	public static synchronized void init(FlowConfig config) {
		context = config.context;
		databases.clear();
		adapters.clear();
	}

	@SuppressWarnings("unchecked")
	public static synchronized <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
		ModelAdapter<T> adapter = (ModelAdapter<T>) adapters.get(table);
		if (adapter == null) {
			Class<?> database = table.getAnnotation(Table.class).database();
			DatabaseDefinition definition = databases.get(database);
			if (definition == null) {
				definition = new DatabaseDefinition(context, database.getAnnotation(Database.class));
				databases.put(database, definition);
			}
			try {
				adapter = (ModelAdapter<T>) Class.forName(table.getName() + "_Table")
						.getConstructor(DatabaseDefinition.class).newInstance(definition);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
			adapter.getDatabase().execSQL(adapter.getCreationQuery());
			adapters.put(table, adapter);
		}
		return adapter;
	}
}
