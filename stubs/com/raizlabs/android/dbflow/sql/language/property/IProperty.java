// Stand-in for DBFlow's IProperty: the type of a table's column list.
package com.raizlabs.android.dbflow.sql.language.property;

public interface IProperty {
}
