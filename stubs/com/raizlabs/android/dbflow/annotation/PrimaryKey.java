// Stand-in for DBFlow's @PrimaryKey (a marker; the checked-in *_Table adapter holds the key).
package com.raizlabs.android.dbflow.annotation;

public @interface PrimaryKey {
	boolean autoincrement() default false;
}
