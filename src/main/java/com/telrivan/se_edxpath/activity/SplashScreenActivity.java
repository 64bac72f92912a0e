package com.telrivan.se_edxpath.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.telrivan.se_edxpath.MySharedPreferences;
import com.telrivan.se_edxpath.R;
import com.telrivan.se_edxpath.epubtest.MyApplication;
import com.telrivan.se_edxpath.json.ErrorRequest;
import com.telrivan.se_edxpath.json.Script;
import com.telrivan.se_edxpath.push.NotificationUtils;
import com.telrivan.se_edxpath.rest.ApiClient;
import com.telrivan.se_edxpath.rest.ApiInterface;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.x;

import d.a.a.c_2;
import d.a.a.l;
import d.a.a.v;

import j.p;

import k.m;

/**
 * Splash screen that waits out a delay, checks storage permission, fetches the server script and
 * routes to login or main depending on the saved token.
 */
public class SplashScreenActivity extends BaseActivity {
    /**
     * time starts as the 2000 ms delay; while resumed it holds the resume timestamp, and onPause
     * turns it back into the remaining delay so a pause does not restart the full wait.
     */
    long delay_time, time = 2000L;
    Handler handler;
    Runnable runnable;
    String Token;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    private final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 124;

    private void displayFirebaseRegId() {

        // Reads the stored registration id; the result of the emptiness check is not used, so this
        // has no visible effect.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", 0);
        String regId = pref.getString("regId", null);
        TextUtils.isEmpty(regId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splashscreen);

        MySharedPreferences preferences = MySharedPreferences.getInstance(getBaseContext(),
                "tutorialsFACE_Prefs");
        Token = preferences.getString("token", "");

        String deviceName = Build.MODEL;
        Log.e("D_BRAND", android.os.Build.BRAND);
        Log.e("D_Model", deviceName);

        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("registrationComplete")) {
                    com.google.firebase.messaging.a_2.a().a("global");
                    displayFirebaseRegId();
                } else if (intent.getAction().equals("pushNotification")) {

                }
            }
        };

        displayFirebaseRegId();

        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                // The data fetch starts only once write access to external storage is held;
                // otherwise the permission prompt is shown and the result arrives in
                // onRequestPermissionsResult.
                if (androidx.core.content.a_2.a(
                        getApplication(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    if (androidx.core.app.b_2.a(SplashScreenActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        androidx.core.app.b_2.a(SplashScreenActivity.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                MY_PERMISSIONS_REQUEST_READ_CONTACTS);
                    } else {
                        androidx.core.app.b_2.a(SplashScreenActivity.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                MY_PERMISSIONS_REQUEST_READ_CONTACTS);
                    }
                } else {
                    FeedData();
                }

            }
        };

    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(runnable);
        // Remaining delay = planned delay minus elapsed time. Example: 2000 ms planned, paused
        // after 500 ms, so 1500 ms is posted on the next resume. If more than the delay has passed
        // this goes negative, and postDelayed then runs at once.
        time = delay_time - (System.currentTimeMillis() - time);

        b.n.a.b_2.a(this).a(mRegistrationBroadcastReceiver);
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_CONTACTS: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length <= 0
                        || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getApplication().getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                }
                return;
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Snapshot the remaining delay before time is overwritten with the current timestamp
        // below; the order of these lines matters.
        delay_time = time;
        handler.postDelayed(runnable, delay_time);
        time = System.currentTimeMillis();

        // Both actions go to the same receiver, and onPause unregisters it once.
        b.n.a.b_2.a(this).a(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));

        b.n.a.b_2.a(this).a(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));

        NotificationUtils.clearNotifications(getApplicationContext());
    }

    private void redirectStore(String updateUrl) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(updateUrl));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public void FeedData() {
        showProgressDialog();

        responseObservable = ApiClient.getClient().a(ApiInterface.class).getScript()
                .subscribeOn(k.h.a_2.d())
                .observeOn(k.a.b.a_2.a())
                .unsubscribeOn(k.h.a_2.c());

        subscription = responseObservable.subscribe(new m<p<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                hideProgressDialog();

                // With no network, the app still starts if a root path was saved by an earlier
                // successful fetch. Only a first launch that has never reached the server gets the
                // retry dialog.
                if (!MyApplication.prefs(activity).getString("webservice_root_path", "").equals("")) {
                    checkStart();
                } else {
                    Log.e("SplashScreenActivity = ", e.toString());
                    showDialogAgain(getString(R.string.app_internet_server),
                            getString(R.string.app_again));
                }

            }

            @Override
            public void onNext(p<Object> response) {
                hideProgressDialog();

                if (response.b() == 200) {
                    x jsonObject = gson.a(response.a()).b();
                    Script script = gson.a(jsonObject, Script.class);

                    // Every server setting is cached at once, so later screens and the offline
                    // path above can read them.
                    MyApplication.prefs(activity).edit()
                            .putString("webservice_root_path", script.getWEBSERVICE_ROOT_PATH())
                            .putString("forgot_password_path", script.getFORGOT_PASSWORD_PATH())
                            .putString("root_http_url_path", script.getROOT_HTTP_URL_PATH())
                            .putString("root_url", script.getROOT_URL())
                            .putString("skyepub_licebse_code", script.getSKYEPUB_LICEBSE_CODE())
                            .putString("server_msg", script.getSERVER_MSG())
                            .putString("server_status", script.getSERVER_STATUS())
                            .putString("version_android", script.getVERSION_ANDROID())
                            .putString("api_key", script.getAPI_KEY())
                            .putString("api_key_translate", script.getAPI_KEY_TRANSLATE())
                            .apply();

                    // The app proceeds only when the status is "1" and the message is empty. Any
                    // other combination shows the server message, and the status decides whether
                    // closing the dialog continues or finishes.
                    if (script.getSERVER_STATUS().equals("1") && script.getSERVER_MSG().equals("")) {

                        // Push registration is sent without waiting for it; checkStart runs
                        // straight after and finishes this activity, so its result dialogs may
                        // come after navigation.
                        FeedRegisterPush("android", MyApplication.findDeviceID(activity),
                                FirebaseInstanceId.b().c());

                        checkStart();

                    } else if (!script.getSERVER_STATUS().equals("1") || !script.getSERVER_MSG().equals("")) {

                        showDialog(script.getSERVER_MSG(), getString(R.string.app_close), script.getSERVER_STATUS());

                    }

                } else {
                    if (!MyApplication.isInternetAvailable(getApplication())) {
                        showDialogAgain(getString(R.string.app_internet_your),
                                getString(R.string.app_again));
                    } else {
                        showDialogAgain(getString(R.string.app_internet_server),
                                getString(R.string.app_ok));
                    }

                }
            }
        });
    }

    /**
     * Only the first call builds the dialog. Later calls reshow it with the original message and
     * status, ignoring the new arguments.
     */
    public void showDialog(String msg, String OK, String status) {
        if (mDialog == null) {
            l.a_2 mBuilder = new l.a_2(this);
            mBuilder.a(MyApplication.font(this), MyApplication.font(this));
            mBuilder.f(R.string.app_name);
            mBuilder.a(msg);
            mBuilder.c(OK);
            mBuilder.a(v.LIGHT);
            mBuilder.b(new l.j_2() {
                @Override
                public void onClick(@NonNull l dialog, @NonNull c_2 which) {
                    if (status.equals("1")) {
                        checkStart();
                    } else {
                        finish();
                    }
                }
            });
            mDialog = mBuilder.a();
        }
        mDialog.show();
    }

    public void FeedRegisterPush(String platform, String deviceUUID, String deviceToken) {
        showProgressDialog();
        responseObservable = ApiClient.getClient(this).a(ApiInterface.class).
                getRegisterPush(platform, deviceUUID, deviceToken)
                .subscribeOn(k.h.a_2.d())
                .observeOn(k.a.b.a_2.a());

        subscription = responseObservable.subscribe(new m<p<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                hideProgressDialog();
                if (!MyApplication.isInternetAvailable(getApplication())) {
                    showDialog(getString(R.string.app_internet_your),
                            getString(R.string.app_ok));
                } else {
                    showDialog(getString(R.string.app_internet_server),
                            getString(R.string.app_ok));
                }
            }

            @Override
            public void onNext(p<Object> response) {
                hideProgressDialog();
                if (response.b() == 200) {

                    x jsonObject = gson.a(response.a()).b();

                    if (!jsonObject.a(getString(R.string.check_status)).d().equals(getString(R.string.check_success))) {
                        ErrorRequest errorRequest = gson.a(jsonObject, ErrorRequest.class);
                        showDialog(errorRequest.getMsg() , getString(R.string.app_ok));
                    }

                } else {
                    if (!MyApplication.isInternetAvailable(getApplication())) {
                        showDialog(getString(R.string.app_internet_your), getString(R.string.app_ok));
                    } else {
                        showDialog(getString(R.string.app_internet_server), getString(R.string.app_ok));
                    }
                }
            }
        });
    }

    public void checkStart() {
        // An empty saved token means no signed-in user, so login is shown; otherwise the main
        // screen opens at position 0. Clearing the task stops the back button from returning to
        // the splash.
        if (Token.equals("")) {
            Intent intent = new Intent(getApplication(), LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getApplication(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("Position", 0);
            startActivity(intent);
        }
        finish();
    }

    /**
     * The dialog cannot be cancelled, so the user must choose. The positive button retries the
     * fetch and the other button closes the app. Like showDialog, it is built once and keeps its
     * first message.
     */
    public void showDialogAgain(String msg, String OK) {
        if (mDialog == null) {
            l.a_2 mBuilder = new l.a_2(this);
            mBuilder.a(MyApplication.font(this), MyApplication.font(this));
            mBuilder.f(R.string.app_name);
            mBuilder.a(msg);
            mBuilder.a(false);
            mBuilder.c(OK);
            mBuilder.a(v.LIGHT);
            mBuilder.b(new l.j_2() {
                @Override
                public void onClick(@NonNull l dialog, @NonNull c_2 which) {
                    FeedData();
                }
            });
            mBuilder.a(new l.j_2() {
                @Override
                public void onClick(@NonNull l dialog, @NonNull c_2 which) {
                    finish();
                }
            });
            mDialog = mBuilder.a();
        }
        mDialog.show();
    }
}
