/*
 * Shows a full-screen splash for a delay that carries over across pause and resume. Once storage
 * write permission is held, or is not needed, it fetches a server script config, saves its values
 * in app preferences and opens the login or main screen. onResume posts the delayed runnable and
 * registers the local push receiver, and onPause cancels the runnable, saves the remaining delay
 * and unregisters the receiver. The config result leads to checkStart after push registration, to
 * a status dialog, or to a retry dialog whose positive button calls FeedData again. The token
 * stored at creation picks the destination.
 */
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
import com.google.gson.JsonObject;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

import retrofit2.Response;

import rx.Subscriber;

public class SplashScreenActivity extends BaseActivity {
    /**
     * time starts as the 2000 ms splash delay. Between onResume and onPause it holds the resume
     * timestamp, and after onPause it holds the remaining delay. delay_time keeps the delay last
     * posted.
     */
    long delay_time, time = 2000L;
    Handler handler;
    Runnable runnable;
    String Token;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * Request code sent with the storage permission request and matched again in
     * onRequestPermissionsResult.
     */
    private final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 124;

    private void displayFirebaseRegId() {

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

        // This token, read once at creation, decides in checkStart which screen opens. The empty
        // default sends users without a stored token to login.
        MySharedPreferences preferences = MySharedPreferences.getInstance(getBaseContext(),
                "tutorialsFACE_Prefs");
        Token = preferences.getString("token", "");

        String deviceName = Build.MODEL;
        Log.e("D_BRAND", android.os.Build.BRAND);
        Log.e("D_Model", deviceName);

        // Registered in onResume for both local broadcast actions and unregistered in onPause. A
        // completed registration subscribes the device to the global messaging topic.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("registrationComplete")) {
                    com.google.firebase.messaging.FirebaseMessaging.getInstance().subscribeToTopic("global");
                    displayFirebaseRegId();
                } else if (intent.getAction().equals("pushNotification")) {

                }
            }
        };

        displayFirebaseRegId();

        // The runnable is only built here. It is first posted in onResume, which always follows
        // onCreate.
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                // The data fetch starts only once write access to external storage is held;
                // otherwise the permission prompt is shown and the result arrives in
                // onRequestPermissionsResult. From API 33 the permission is never granted, so it is
                // not asked there.
                if (androidx.core.content.ContextCompat.checkSelfPermission(
                        getApplication(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(SplashScreenActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        androidx.core.app.ActivityCompat.requestPermissions(SplashScreenActivity.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                MY_PERMISSIONS_REQUEST_READ_CONTACTS);
                    } else {
                        androidx.core.app.ActivityCompat.requestPermissions(SplashScreenActivity.this,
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
        // Removing the pending runnable keeps the fetch from starting while the activity is not in
        // front.
        handler.removeCallbacks(runnable);
        // time still holds the resume timestamp, so this leaves the unused part of the delay. For
        // example, a 2000 ms post paused after 500 ms gives 2000 - 500 = 1500 for the next
        // onResume. If the delay has already passed, the value is zero or negative, and
        // postDelayed then runs the runnable at once.
        time = delay_time - (System.currentTimeMillis() - time);

        // Matches the two registrations made in onResume.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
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
        // Posts the initial 2000 ms or the remainder saved by onPause, then records the current
        // time so onPause can measure how long the splash was in front.
        delay_time = time;
        handler.postDelayed(runnable, delay_time);
        time = System.currentTimeMillis();

        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));

        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));

        NotificationUtils.clearNotifications(getApplicationContext());
    }

    /**
     * Opens the given URL with any app that can view it, in a new task.
     */
    private void redirectStore(String updateUrl) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(updateUrl));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Requests the script config on an IO thread and receives the result on the main thread. The
     * observable and subscription go into fields that FeedRegisterPush later overwrites.
     */
    public void FeedData() {
        showProgressDialog();

        responseObservable = ApiClient.getClient().create(ApiInterface.class).getScript()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .unsubscribeOn(rx.schedulers.Schedulers.computation());

        subscription = responseObservable.subscribe(new Subscriber<Response<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                hideProgressDialog();

                // On a network or parse failure the app still proceeds if an earlier successful
                // fetch saved a webservice root path. Only a run with no saved config gets the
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
            public void onNext(Response<Object> response) {
                hideProgressDialog();

                if (response.code() == 200) {
                    // The untyped body is turned into a JSON tree and mapped onto Script, so the
                    // reply's field names must match Script's mapping.
                    JsonObject jsonObject = gson.toJsonTree(response.body()).getAsJsonObject();
                    Script script = gson.fromJson(jsonObject, Script.class);

                    // Each config value is saved under its own key with apply, which writes
                    // asynchronously. A later failed fetch checks webservice_root_path from these
                    // keys.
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

                    // Only status "1" with an empty message goes on without a prompt. Any other
                    // status, or any message text, is shown through showDialog, which continues on
                    // status "1" and finishes otherwise. For example, status "1" with a non-empty
                    // message shows the text and proceeds when the user presses the button.
                    if (script.getSERVER_STATUS().equals("1") && script.getSERVER_MSG().equals("")) {

                        // Push registration is started, and checkStart runs right after without
                        // waiting for its reply.
                        FeedRegisterPush("android", MyApplication.findDeviceID(activity),
                                FirebaseInstanceId.getInstance().getToken());

                        checkStart();

                    } else if (!script.getSERVER_STATUS().equals("1") || !script.getSERVER_MSG().equals("")) {

                        showDialog(script.getSERVER_MSG(), getString(R.string.app_close), script.getSERVER_STATUS());

                    }

                } else {
                    // A non-200 reply with no connectivity gets the "again" button label, and with
                    // connectivity it gets the OK label. In showDialogAgain both labels sit on the
                    // same positive button, which calls FeedData.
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
     * Built anew for each message unless the last dialog is still showing.
     */
    public void showDialog(String msg, String OK, String status) {
        // mDialog is shared with showDialogAgain. While any dialog is showing, the new msg, label
        // and status are ignored and that dialog stays.
        if (mDialog == null || !mDialog.isShowing()) {
            MaterialDialog.Builder mBuilder = new MaterialDialog.Builder(this);
            mBuilder.typeface(MyApplication.font(this), MyApplication.font(this));
            mBuilder.title(R.string.app_name);
            mBuilder.content(msg);
            mBuilder.positiveText(OK);
            mBuilder.theme(Theme.LIGHT);
            mBuilder.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    // status is the server status captured when this dialog was built.
                    if (status.equals("1")) {
                        checkStart();
                    } else {
                        finish();
                    }
                }
            });
            mDialog = mBuilder.build();
        }
        mDialog.show();
    }

    /**
     * Sends the platform, device id and push token. A 200 reply whose status field is not the
     * success value has its message shown, and success shows nothing. Failures here use the
     * two-argument showDialog rather than the retry dialog, so they never fetch again.
     */
    public void FeedRegisterPush(String platform, String deviceUUID, String deviceToken) {
        showProgressDialog();
        responseObservable = ApiClient.getClient(this).create(ApiInterface.class).
                getRegisterPush(platform, deviceUUID, deviceToken)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());

        subscription = responseObservable.subscribe(new Subscriber<Response<Object>>() {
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
            public void onNext(Response<Object> response) {
                hideProgressDialog();
                if (response.code() == 200) {

                    JsonObject jsonObject = gson.toJsonTree(response.body()).getAsJsonObject();

                    // Both the status key and the success value are read from string resources.
                    if (!jsonObject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                        ErrorRequest errorRequest = gson.fromJson(jsonObject, ErrorRequest.class);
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

    /**
     * The clear-task and new-task flags leave the chosen screen alone in its task, and finish
     * closes the splash. MainActivity also gets Position 0.
     */
    public void checkStart() {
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
     * fetch and the other button closes the app. Like showDialog, it is built anew per message.
     */
    public void showDialogAgain(String msg, String OK) {
        if (mDialog == null || !mDialog.isShowing()) {
            MaterialDialog.Builder mBuilder = new MaterialDialog.Builder(this);
            mBuilder.typeface(MyApplication.font(this), MyApplication.font(this));
            mBuilder.title(R.string.app_name);
            mBuilder.content(msg);
            mBuilder.cancelable(false);
            mBuilder.positiveText(OK);
            mBuilder.theme(Theme.LIGHT);
            mBuilder.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    // Retrying runs the whole fetch again, including its progress dialog, and may
                    // end in this dialog once more.
                    FeedData();
                }
            });
            mBuilder.onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    finish();
                }
            });
            mDialog = mBuilder.build();
        }
        mDialog.show();
    }
}
