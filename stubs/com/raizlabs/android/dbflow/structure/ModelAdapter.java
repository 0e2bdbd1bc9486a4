// Stand-in for DBFlow's ModelAdapter: the base of a generated *_Table class. save updates an
// existing row or inserts a new one.
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public abstract class ModelAdapter<T> {
	private final DatabaseDefinition definition;

	public ModelAdapter(DatabaseDefinition definition) {
		this.definition = definition;
	}

	public SQLiteDatabase getDatabase() {
		return definition.getWritableDatabase();
	}

	/**
	 * Unlike DBFlow, which inserts with executeInsert and writes a new autoincrement id back into
	 * the model, this stub inserts through executeUpdateDelete and never updates the model's key.
	 */
	public boolean save(T model) {
		SQLiteDatabase db = getDatabase();
		boolean exists = exists(model, new DatabaseWrapper(db));
		SQLiteStatement statement = db.compileStatement(exists ? getUpdateStatementQuery() : getCompiledStatementQuery());
		try {
			if (exists) {
				bindToUpdateStatement(new DatabaseStatement(statement), model);
			} else {
				bindToInsertStatement(new DatabaseStatement(statement), model, 0);
			}
			return statement.executeUpdateDelete() > 0;
		} finally {
			statement.close();
		}
	}

	public abstract Class<T> getModelClass();

	public abstract T newInstance();

	public abstract Property getProperty(String columnName);

	public abstract IProperty[] getAllColumnProperties();

	public abstract void bindToInsertValues(ContentValues values, T model);

	public abstract void bindToInsertStatement(DatabaseStatement statement, T model, int start);

	public abstract void bindToUpdateStatement(DatabaseStatement statement, T model);

	public abstract void bindToDeleteStatement(DatabaseStatement statement, T model);

	public abstract void loadFromCursor(FlowCursor cursor, T model);

	public abstract boolean exists(T model, DatabaseWrapper wrapper);

	public abstract OperatorGroup getPrimaryConditionClause(T model);

	public abstract String getCompiledStatementQuery();

	public abstract String getCreationQuery();

	public abstract String getDeleteStatementQuery();

	public abstract String getTableName();

	public abstract String getUpdateStatementQuery();
}
