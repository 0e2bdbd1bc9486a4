// Stand-in for DBFlow's QueryBuilder: only the backtick quoting of names.
package com.raizlabs.android.dbflow.sql;

public class QueryBuilder {
	public static String quoteIfNeeded(String name) {
		return name.startsWith("`") ? name : "`" + name + "`";
	}
}
