package com.telrivan.se_edxpath.rest;

import android.app.Activity;

import com.telrivan.se_edxpath.epubtest.MyApplication;

import j.a.a.g_2;
import j.b.a.a_2;
import j.r;

public class ApiClient {

    public static r retrofit = null;

    public static r getClient() {

        r.a_2 builder = new r.a_2();
        builder.a(MyApplication.SCRIPT_URL);
        builder.a(a_2.a());
        builder.a(g_2.a());


        return builder.a();
    }


    // Built once from the stored web service root path and cached afterwards
    public static r getClient(Activity activity) {
        if (retrofit==null){

            r.a_2 builder = new r.a_2();
            builder.a(MyApplication.prefs(activity).getString("webservice_root_path",""));
            builder.a(a_2.a());
            builder.a(g_2.a());

            retrofit =  builder.a();
        }

        return retrofit;

    }

}
