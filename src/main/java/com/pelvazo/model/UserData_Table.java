/*
 * Maps UserData to and from the SQLite table UserData for DBFlow. The Property fields name the
 * three columns for typed queries, the bind methods copy model values into statement placeholders
 * in the order of the SQL strings below, and loadFromCursor copies a row back. Rows are identified
 * only by user_id, which drives the update, delete and exists lookups.
 */
package com.pelvazo.model;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * This is generated code. Do not modify.
 */
public final class UserData_Table extends ModelAdapter<UserData> {
    /**
     * Primary Key
     */
    public static final Property<String> user_id = new Property<String>(UserData.class, "user_id");

    public static final Property<String> time_interval = new Property<String>(UserData.class, "time_interval");

    public static final Property<Boolean> isClockedIn = new Property<Boolean>(UserData.class, "isClockedIn");

    /**
     * Column order here matches the insert statement's placeholder order.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{user_id,time_interval,isClockedIn};

    public UserData_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<UserData> getModelClass() {
        return UserData.class;
    }

    @Override
    public final UserData newInstance() {
        return new UserData();
    }

    @Override
    public final Property getProperty(String columnName) {
        // Quoting first lets callers pass user_id or `user_id` alike; any other name throws.
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`user_id`": {
                return user_id;
            }
            case "`time_interval`": {
                return time_interval;
            }
            case "`isClockedIn`": {
                return isClockedIn;
            }
            default: {
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void bindToInsertValues(ContentValues values, UserData model) {
        values.put("`user_id`", model.getUser_id());
        values.put("`time_interval`", model.getTime_interval());
        // The boolean is stored as an integer, 1 for true and 0 for false.
        values.put("`isClockedIn`", model.isClockedIn() ? 1 : 0);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement sqLiteStatement, UserData model, int start) {
        // Placeholders are offset by start, so with start 0 the values fill positions 1 to 3 of
        // the VALUES list.
        sqLiteStatement.bindStringOrNull(1 + start, model.getUser_id());
        sqLiteStatement.bindStringOrNull(2 + start, model.getTime_interval());
        sqLiteStatement.bindLong(3 + start, model.isClockedIn() ? 1L : 0L);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement sqLiteStatement, UserData model) {
        sqLiteStatement.bindStringOrNull(1, model.getUser_id());
        sqLiteStatement.bindStringOrNull(2, model.getTime_interval());
        sqLiteStatement.bindLong(3, model.isClockedIn() ? 1L : 0L);
        // Position 4 is the WHERE key; it reuses the model's current user_id, so a model whose id
        // was changed after loading matches no row and updates nothing.
        sqLiteStatement.bindStringOrNull(4, model.getUser_id());
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement sqLiteStatement, UserData model) {
        sqLiteStatement.bindStringOrNull(1, model.getUser_id());
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, UserData model) {
        // String columns are read through getStringOrDefault, which supplies a default when the
        // column is absent or NULL.
        model.setUser_id(cursor.getStringOrDefault("user_id"));
        model.setTime_interval(cursor.getStringOrDefault("time_interval"));
        int index_isClockedIn = cursor.getColumnIndex("isClockedIn");
        // getColumnIndex gives -1 when the column is not in the cursor; that case and a NULL value
        // both load as false.
        if(index_isClockedIn != -1 && !cursor.isNull(index_isClockedIn)) {
            model.setClockedIn(cursor.getBoolean(index_isClockedIn));
        } else {
            model.setClockedIn((false));
        }
    }

    @Override
    public final boolean exists(UserData model, DatabaseWrapper wrapper) {
        // Counts rows matching the primary-key clause; hasData is true when the count is above
        // zero.
        return SQLite.selectCountOf()
        .from(UserData.class).where(getPrimaryConditionClause(model))
        .hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(UserData model) {
        OperatorGroup clause = OperatorGroup.clause();
        // The clause has only the user_id equality, since that column alone is the key.
        clause.and(user_id.eq(model.getUser_id()));
        return clause;
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `UserData`(`user_id`,`time_interval`,`isClockedIn`) VALUES (?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS lets creation run repeatedly without error; the boolean column is INTEGER
        // to match the 1/0 binding.
        return "CREATE TABLE IF NOT EXISTS `UserData`(`user_id` TEXT, `time_interval` TEXT, `isClockedIn` INTEGER, PRIMARY KEY(`user_id`))";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `UserData` WHERE `user_id`=?";
    }

    @Override
    public final String getTableName() {
        return "`UserData`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `UserData` SET `user_id`=?,`time_interval`=?,`isClockedIn`=? WHERE `user_id`=?";
    }
}
