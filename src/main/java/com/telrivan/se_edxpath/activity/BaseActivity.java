/*
 * Base activity that gathers shared behavior: Calligraphy-wrapped fonts, a storage permission
 * prompt on every resume, one reusable progress dialog, one message dialog shared by several
 * variants, and a helper that runs a network call while the progress dialog shows. onCreate sets
 * activity and gson, which checkPermission and FeedData use, so subclasses must call
 * super.onCreate before either. The Custom Tabs connection comes from BaseWebview. The most recent
 * RxJava subscription is kept so that onDestroy can unsubscribe it.
 */
package com.telrivan.se_edxpath.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.telrivan.se_edxpath.R;
import com.telrivan.se_edxpath.epubtest.MyApplication;
import com.google.gson.Gson;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import rx.Subscriber;

import retrofit2.Response;

import rx.Observable;
import rx.Subscription;

public class BaseActivity extends BaseWebview {

    /**
     * This request code is passed to requestPermissions and matched again in
     * onRequestPermissionsResult, so both places must use the same value.
     */
    public final int MY_PERMISSIONS_REQUEST_READ_STORAGE = 124;
    private boolean settingsShown;
    static {
        // Runs once, when the class is first loaded and before any instance exists, so the setting
        // covers every subclass screen.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its configured font to inflated views;
        // it has to happen here, before any layout is inflated.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    public Activity activity;
    public Gson gson;
    public Observable<Response<Object>> responseObservable;
    public Subscription subscription;
    public MaterialDialog mProgressDialog, mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        gson = new Gson();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Running the check on each resume means that returning from the settings page checks the
        // permission again at once.
        checkPermission();

    }

    /*
     *  Permission
     */
    public void checkPermission() {
        int permissionCheck = ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE");
        // Any state but granted triggers a request. From API 33 the permission is never granted, so
        // it is not asked there.
        if (permissionCheck != PackageManager.PERMISSION_GRANTED && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                ActivityCompat.requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, MY_PERMISSIONS_REQUEST_READ_STORAGE);
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, MY_PERMISSIONS_REQUEST_READ_STORAGE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_STORAGE: {
                // The first refusal opens the app's system settings page. That includes an
                // empty result, which happens when the request is interrupted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else if (!settingsShown) {
                    // The flag belongs to this instance only, so a recreated activity can open the
                    // settings page again after another refusal.
                    settingsShown = true;
                    Intent intent = new Intent();
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    // A package-scheme URI holding this app's package name selects which app's
                    // details screen opens.
                    Uri uri = Uri.fromParts("package", getApplication().getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                }
            }
        }
    }

    /*
     * Progress and Dialog
     */

    @SuppressLint("SetTextI18n")
    public void showProgressDialog() {
        // Built once and then reused. Because of cancelable(false), only hideProgressDialog can
        // close it, so every path that shows it must also hide it.
        if (mProgressDialog == null) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.typeface(MyApplication.font(this), MyApplication.font(this));
            builder.content(R.string.app_please);
            builder.progress(true, 0);
            builder.cancelable(false);
            builder.theme(Theme.LIGHT);
            builder.widgetColorRes(R.color.colorAccent);
            builder.progressIndeterminateStyle(false);
            mProgressDialog = builder.build();
        }
        mProgressDialog.show();
    }

    public void hideProgressDialog() {
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }
    }

    public void showDialog(String title, String supportingText) {
        // showDialog, showDialogLogin, showProfileDialog and showRegisterDialog all share mDialog.
        // A new one is built for each message unless the last one is still showing.
        if (mDialog == null || !mDialog.isShowing()) {
            // While a message is still on screen, a second call builds nothing and only shows the
            // first dialog again. For example, showDialog("A", ...) followed by showDialog("B",
            // ...) leaves "A" visible.
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.typeface(MyApplication.font(this), MyApplication.font(this));
            builder.title(R.string.app_name);
            // The parameter named title becomes the body text and supportingText becomes the
            // button label; the heading is the app name.
            builder.content(title);
            builder.positiveText(supportingText);
            builder.theme(Theme.LIGHT);
            mDialog = builder.build();
        }
        mDialog.show();
    }

    @SuppressLint("SetTextI18n")
    public void showDialogLogin(String title, String supportingText) {
        if (mDialog == null || !mDialog.isShowing()) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.typeface(MyApplication.font(this), MyApplication.font(this));
            // In this variant the heading is a fixed English string instead of a string resource.
            builder.title("unable to login");
            builder.content(title);
            builder.positiveText(supportingText);
            builder.theme(Theme.LIGHT);
            mDialog = builder.build();
        }
        mDialog.show();
    }

    public void showProfileDialog(String title, String supportingText) {
        if (mDialog == null || !mDialog.isShowing()) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.typeface(MyApplication.font(this), MyApplication.font(this));
            builder.title(R.string.app_name);
            builder.content(title);
            // The dialog is not cancelable, so the positive button is the only way out, and that
            // button finishes the whole activity.
            builder.cancelable(false);
            builder.positiveText(supportingText);
            builder.theme(Theme.LIGHT);
            builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    finish();
                }
            });
            mDialog = builder.build();
        }
        mDialog.show();
    }


    public void showRegisterDialog(String title, String supportingText) {
        if (mDialog == null || !mDialog.isShowing()) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.typeface(MyApplication.font(this), MyApplication.font(this));
            builder.title(R.string.app_name);
            builder.content(title);
            builder.cancelable(false);
            builder.positiveText(supportingText);
            builder.theme(Theme.LIGHT);
            builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    Intent i = new Intent(getApplication(), LoginActivity.class);
                    // CLEAR_TOP closes any activities above an existing LoginActivity so that it
                    // comes to the front; NEW_TASK is there because the intent is started with the
                    // application context. This screen then finishes.
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                    finish();
                }
            });
            mDialog = builder.build();
        }
        mDialog.show();
    }

    public void hideDialog() {
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    }

    /**
     * Shows the progress dialog, then subscribes to myResult; onError and onNext each hide it
     * again. Only a 200 response counts as success, and then the body is only logged. Any other
     * code, or an error, shows the same connection message. On success the body must serialize to
     * a JSON object, because getAsJsonObject throws for anything else.
     */
    public void FeedData(Observable<Response<Object>> myResult, String messaeFailure, String messaeError) {
        showProgressDialog();
        // Storing the subscription lets onDestroy cancel it. A later FeedData call overwrites it,
        // so only the newest subscription is cancelled there.
        subscription = myResult.subscribe(new Subscriber<Response<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // String.valueOf keeps the log call valid when the throwable has no message.
                Log.i("json", String.valueOf(e.getMessage()));
                hideProgressDialog();
                showDialog(getString(R.string.app_internet),
                        getString(R.string.app_cancel));
            }

            @Override
            public void onNext(Response<Object> objectp) {
                hideProgressDialog();
                if (objectp.code() == 200) {
                    Log.i("json", gson.toJsonTree(objectp.body()).getAsJsonObject().toString());
                } else {
                    showDialog(getString(R.string.app_internet),
                            getString(R.string.app_cancel));
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscription != null) {
            // Unsubscribing stops callbacks from reaching the dialogs after the activity is gone.
            subscription.unsubscribe();
        }
    }
}
