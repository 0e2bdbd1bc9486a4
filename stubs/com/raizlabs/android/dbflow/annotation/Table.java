// Stand-in for DBFlow's @Table: names the @Database class the table lives in.
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
	Class<?> database();
}
