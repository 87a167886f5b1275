/*
 * Retrofit endpoint interface in which each method returns an unexecuted Call that the caller must
 * execute or enqueue. Form-encoded POSTs send their fields as form parameters. login and
 * validateAuth parse into User, getResults parses into ResultResponse, and the other methods
 * return raw bodies.
 */
package com.tordavel.wdapp.utils;

import com.tordavel.wdapp.models.ResultResponse;
import com.tordavel.wdapp.models.User;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface WdApiInstance {

    @POST("login")
    @FormUrlEncoded
    Call<User> login(@Field("email") String email,
                     @Field("password") String pass,
                     @Field("fcm_token") String token);

    @POST("validation")
    @FormUrlEncoded
    Call<User> validateAuth(@Field("token") String token);

    /**
     * The date text becomes a path segment, which Retrofit URL-encodes.
     */
    @GET("logs/{date}")
    Call<ResultResponse> getResults(@Path("date") String date);

    @GET("terms")
    Call<ResponseBody> getTerms();

    @POST("terms_agree")
    @FormUrlEncoded
    Call<ResponseBody> termsAgree(@Field("token") String token);

    @GET("logout")
    Call<ResponseBody> logout();

}
