/*
 * Builds Retrofit clients that parse replies with Gson and expose calls as RxJava Observables,
 * either against the fixed script URL or against a base URL read from shared preferences.
 */
package com.telrivan.se_edxpath.rest;

import android.app.Activity;

import com.telrivan.se_edxpath.epubtest.MyApplication;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    public static Retrofit retrofit = null;

    /**
     * Builds a fresh client on every call and leaves the cached field untouched.
     */
    public static Retrofit getClient() {

        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(MyApplication.SCRIPT_URL);
        builder.addConverterFactory(GsonConverterFactory.create());
        builder.addCallAdapterFactory(RxJavaCallAdapterFactory.create());


        return builder.build();
    }


    // Built once from the stored web service root path and cached afterwards
    public static Retrofit getClient(Activity activity) {
        // Once the field is set, later calls return the same client even if the stored root path
        // changes. An empty path, or one whose URL path doesn't end in '/', makes Retrofit's
        // baseUrl throw.
        if (retrofit==null){

            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(MyApplication.prefs(activity).getString("webservice_root_path",""));
            builder.addConverterFactory(GsonConverterFactory.create());
            builder.addCallAdapterFactory(RxJavaCallAdapterFactory.create());

            retrofit =  builder.build();
        }

        return retrofit;

    }

}
