// Stand-in for DBFlow's @Column (a marker; the checked-in *_Table adapter holds the columns).
package com.raizlabs.android.dbflow.annotation;

public @interface Column {
}
