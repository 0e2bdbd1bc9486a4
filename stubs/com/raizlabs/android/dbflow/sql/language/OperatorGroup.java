// Stand-in for DBFlow's OperatorGroup (and its Operator): a WHERE condition as SQL with ? parameters.
package com.raizlabs.android.dbflow.sql.language;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OperatorGroup {
	String query;
	final List<String> args = new ArrayList<>();

	public OperatorGroup(String query, String... args) {
		this.query = query;
		this.args.addAll(Arrays.asList(args));
	}

	public static OperatorGroup clause() {
		return new OperatorGroup("");
	}

	public OperatorGroup and(OperatorGroup condition) {
		query = query.isEmpty() ? condition.query : query + " AND " + condition.query;
		args.addAll(condition.args);
		return this;
	}
}
