/*
 * Builds one Retrofit client for the mobile API and exposes its calls as callback-based methods
 * for the activities and services. Each request passes through HeaderInterceptor, which attaches
 * the stored auth token, then through the logging interceptor, then through ErrorInterceptor,
 * which on a 401 clears the token, opens the login screen and fails the call. The auth token and
 * the Firebase messaging token live in shared preferences. The current User is kept in the public
 * user field, which login and validateAuth replace. Results reach callers asynchronously through
 * the result interfaces they pass in.
 */
package com.tordavel.wdapp;

import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.tordavel.wdapp.models.ResultResponse;
import com.tordavel.wdapp.models.User;
import com.tordavel.wdapp.utils.GetDataResult;
import com.tordavel.wdapp.utils.GetStringResult;
import com.tordavel.wdapp.utils.LoginResult;
import com.tordavel.wdapp.utils.SharedPreferenceUtils;
import com.tordavel.wdapp.utils.ValidationResult;
import com.tordavel.wdapp.utils.WdApiInstance;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Wdapp extends Application {

    /**
     * Built once in the constructor from retrofit and shared by every API method.
     */
    WdApiInstance apiService;
    Retrofit retrofit;
    /**
     * Starts as an empty User. login sets it to the server's user, or to null on any failure.
     * validateAuth replaces it only when a body arrives.
     */
    public User user;
    /**
     * Default API root, used unless the wdapp.base_url system property is set when the constructor
     * runs.
     */
    public static final String BASE_URL = "https://www.mobile-api.example/mobile/";

    /**
     * Adds the stored auth token as the Authtoken header to every request, login included, and
     * sends an empty value when no token is stored.
     */
    public class HeaderInterceptor implements Interceptor {

        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            Request request = chain.request();

            request = request.newBuilder()
                    .addHeader("Authtoken", getToken())
                    .build();

            return chain.proceed(request);
        }
    }

    /**
     * Sits innermost of the three interceptors, nearest the network; any status other than 401 is
     * returned unchanged.
     */
    public class ErrorInterceptor implements Interceptor {

        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {

            Request request = chain.request();
            okhttp3.Response response = chain.proceed(request);

            switch (response.code()) {
                case 401:
                    // The response is closed before throwing so its connection is released. The
                    // IOException makes Retrofit report the call through onFailure, so callers see
                    // a 401 as a failed request rather than a response.
                    response.close();
                    goToLogin();
                    Log.e("WD", "Unauthorized error for: " + request.url());
                    throw new IOException("Unauthorized !");
                default:
                    break;
            }

            return response;
        }
    }

    public Wdapp() {

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // BASIC keeps the auth token header and login form body out of the log
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

        // Interceptors run in the order they are added, so the auth header is already present when
        // the logging interceptor sees the request.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new HeaderInterceptor())
                .addInterceptor(interceptor)
                .addInterceptor(new ErrorInterceptor())
                .build();

        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("wdapp.base_url", BASE_URL))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        apiService = retrofit.create(WdApiInstance.class);

        user = new User();
    }

    /**
     * Called from ErrorInterceptor on an OkHttp worker thread. It starts the activity from the
     * application context rather than from an activity, so FLAG_ACTIVITY_NEW_TASK is required.
     */
    public void goToLogin(){
        // The server refused the stored token: drop it, or the login screen would validate it again.
        SharedPreferenceUtils.getInstance(this).setValue(getString(R.string.auth_token), null);
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public String getToken(){
        return SharedPreferenceUtils.getInstance(this).getStringValue(getString(R.string.auth_token), "");
    }

    public boolean isLoggedIn(){
        boolean loggedIn = false;
        if(SharedPreferenceUtils.getInstance(this).getStringValue(getString(R.string.auth_token), "") != "") loggedIn = true;
        return loggedIn;
    }

    /**
     * Sends the stored Firebase messaging token along with the credentials. Success needs a
     * non-null body whose getLoggedIn is true; any other outcome reports false.
     */
    public void login(String email, String password, final LoginResult loginResult){
        Call<User> call = apiService.login(email, password, SharedPreferenceUtils.getInstance(this).getStringValue(getString(R.string.firebase_cloud_messaging_token)));
        call.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                if(response.body() != null && response.body().getLoggedIn()) {
                    user = response.body();
                    loginResult.onLoginFinished(true);
                }
                else{
                    user = null;
                    loginResult.onLoginFinished(false);
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                user = null;
                loginResult.onLoginFinished(false);
            }
        });
    }

    public void loadTerms(final GetStringResult requestResult){
        Call<ResponseBody> call = apiService.getTerms();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // string() consumes the whole body once; a non-2xx reply (no body), a read error
                    // or network failure is reported as the literal text "error".
                    requestResult.onRequestFinised(response.body() != null ? response.body().string() : "error");
                } catch (IOException e) {
                    e.printStackTrace();
                    requestResult.onRequestFinised("error");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                requestResult.onRequestFinised("error");
            }
        });
    }

    /**
     * A 401 here goes through ErrorInterceptor to onFailure, so the user is sent to login and
     * onValidateFailed also fires. A non-2xx reply without a body still counts as finished and
     * keeps the previous user.
     */
    public void validateAuth(final ValidationResult validationResult){
        Call<User> call = apiService.validateAuth(SharedPreferenceUtils.getInstance(this).getStringValue(getString(R.string.auth_token), ""));
        call.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                if(response.body() != null) {
                    user = response.body();
                }
                validationResult.onValidateFinished();
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                validationResult.onValidateFailed();
            }
        });
    }

    /**
     * Both callbacks are empty, so a failed agreement is not reported to anyone.
     */
    public void termsAgree(){
        Call<ResponseBody> call = apiService.termsAgree(SharedPreferenceUtils.getInstance(this).getStringValue(getString(R.string.auth_token), ""));
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    public void loadResults(String date, final GetDataResult requestResult ){
        Call<ResultResponse> call = apiService.getResults(date);
        call.enqueue(new Callback<ResultResponse>() {
            @Override
            public void onResponse(Call<ResultResponse> call, Response<ResultResponse> response) {
                // A non-2xx reply other than 401 passes a null body here; only transport errors
                // and 401s reach onRequestFailed.
                requestResult.onRequestFinised(response.body());
            }

            @Override
            public void onFailure(Call<ResultResponse> call, Throwable t) {
                requestResult.onRequestFailed();
            }
        });
    }

    public void logout(final GetStringResult requestResult) {
        Call<ResponseBody> call = apiService.logout();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Same convention as loadTerms: the body text on success, otherwise the
                    // literal error.
                    requestResult.onRequestFinised(response.body() != null ? response.body().string() : "error");
                } catch (IOException e) {
                    e.printStackTrace();
                    requestResult.onRequestFinised("error");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                requestResult.onRequestFinised("error");
            }
        });
    }
}
