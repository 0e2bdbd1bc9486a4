/*
 * Builds the Retrofit endpoint for posting login and logout pings. getAPIService asks
 * RetrofitClient for a client rooted at BASE_URL and creates an APIService proxy, whose savePost
 * sends a JSON array as the POST body.
 */
package com.pelvazo.gps;

import com.pelvazo.bean.UserTableBean;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public class ApiClient {

    public static final String BASE_URL = "http://api-test.example/api/";

    private ApiClient() {
    }

    public static APIService getAPIService() {
        return RetrofitClient.getClient(BASE_URL).create(APIService.class);
    }

    public interface APIService {
        /**
         * Retrofit resolves this relative path against BASE_URL, which ends in a slash, so the two
         * join without a doubled or missing separator.
         */
        @POST("LoginLogoutStatus/OfflineWorkersLoginLogoutPings")
        Call<UserTableBean> savePost(@Body JSONArray jsonArray);
    }
}
