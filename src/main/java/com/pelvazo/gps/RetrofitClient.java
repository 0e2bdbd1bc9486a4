package com.pelvazo.gps;

import retrofit2.Retrofit;

/**
 * One Retrofit instance, built for the first base URL asked for.
 */
public class RetrofitClient {

	private static Retrofit retrofit;

	public static Retrofit getClient(String baseUrl) {
		if (retrofit == null) {
			retrofit = new Retrofit.Builder().baseUrl(baseUrl).build();
		}
		return retrofit;
	}
}
