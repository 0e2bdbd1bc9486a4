// Stand-in for the Estimote SDK's internal Preconditions.
package com.estimote.sdk.internal;

public class Preconditions {
	public static <T> T checkNotNull(T reference, String message) {
		if (reference == null) {
			throw new NullPointerException(message);
		}
		return reference;
	}
}
