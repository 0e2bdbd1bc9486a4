// Stand-in for DBFlow's SQLite, Select, From and Where: SELECT queries run on the table's database.
package com.raizlabs.android.dbflow.sql.language;

import android.database.DatabaseUtils;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public class SQLite {
	public static Select select() {
		return new Select("*");
	}

	public static Select selectCountOf() {
		return new Select("COUNT(*)");
	}

	public static class Select {
		private final String columns;

		Select(String columns) {
			this.columns = columns;
		}

		public <T> From<T> from(Class<T> table) {
			return new From<>(columns, FlowManager.getModelAdapter(table));
		}
	}

	public static class From<T> {
		private final String columns;
		private final ModelAdapter<T> adapter;
		private OperatorGroup condition = OperatorGroup.clause();

		From(String columns, ModelAdapter<T> adapter) {
			this.columns = columns;
			this.adapter = adapter;
		}

		public From<T> where(OperatorGroup condition) {
			this.condition = condition;
			return this;
		}

		private String query() {
			return "SELECT " + columns + " FROM " + adapter.getTableName()
					+ (condition.query.isEmpty() ? "" : " WHERE " + condition.query);
		}

		/**
		 * The condition's values go to SQLite as bound string parameters for its ? marks, whereas
		 * DBFlow writes each value into the SQL text itself.
		 */
		private String[] args() {
			return condition.args.toArray(new String[0]);
		}

		public T querySingle() {
			try (FlowCursor cursor = new FlowCursor(adapter.getDatabase().rawQuery(query() + " LIMIT 1", args()))) {
				if (!cursor.moveToFirst()) {
					return null;
				}
				T model = adapter.newInstance();
				adapter.loadFromCursor(cursor, model);
				return model;
			}
		}

		public boolean hasData(DatabaseWrapper wrapper) {
			return DatabaseUtils.longForQuery(wrapper.database, query(), args()) > 0;
		}
	}
}
