// Stand-in for DBFlow's @Database: the database's file name (without ".db") and version.
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Database {
	String name();

	int version();
}
