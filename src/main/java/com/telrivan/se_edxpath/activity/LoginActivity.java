/*
 * Drives the sign-in screen: the login button sends the typed email and password to the server,
 * and the forgot link opens a dialog where the user first asks for a reset code by email and then
 * sets a new password with that code. Each Feed method shows the progress dialog, builds a
 * Retrofit call through ApiClient and subscribes to it, keeping the observable and subscription in
 * inherited fields. A 200 reply is turned into a JsonObject, and its status field is compared with
 * the success string. Any other reply, or a transport error, shows a message chosen by whether the
 * device has a connection. A successful login writes the user profile to two preference stores and
 * replaces the whole task with MainActivity.
 */
package com.telrivan.se_edxpath.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.telrivan.se_edxpath.MySharedPreferences;
import com.telrivan.se_edxpath.R;
import com.telrivan.se_edxpath.epubtest.MyApplication;
import com.telrivan.se_edxpath.json.ErrorRequest;
import com.telrivan.se_edxpath.json.Login;
import com.telrivan.se_edxpath.json.LoginRequest;
import com.telrivan.se_edxpath.rest.ApiClient;
import com.telrivan.se_edxpath.rest.ApiInterface;
import com.google.gson.JsonObject;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

import retrofit2.Response;

import java.net.SocketTimeoutException;

import rx.Subscriber;

/**
 * Relies on inherited state (gson, activity, mDialog, responseObservable, subscription) and on the
 * showDialog helpers. Each Feed call overwrites responseObservable and subscription, so those
 * fields hold only the latest request.
 */
public class LoginActivity extends BaseActivity {
    /**
     * Read when the login button is pressed and read again when the timeout dialog retries, so a
     * retry sends whatever the fields hold at that moment.
     */
    EditText edtEmail,edtPassword;
    /**
     * Holds the server's msg text from the latest rejected login and is replaced only when another
     * rejection arrives.
     */
    String textError="";

    /**
     * Sends the new password together with the email and the code the user typed from the reset
     * email, which is passed as the token argument. On success it only shows a fixed confirmation
     * message, and the user must then log in by hand.
     */
    public void FeedChangePassword(String device, String deviceid, String password,String email,String token){
        showProgressDialog();
        // Work runs on the scheduler from Schedulers.io() and results arrive through AndroidSchedulers.mainThread(), so the
        // callbacks below can touch views and dialogs.
        responseObservable = ApiClient.getClient(this).create(ApiInterface.class)
                .getChangePassword(device,deviceid,password,email,token)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());

        subscription = responseObservable
                .subscribe(new Subscriber<Response<Object>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        // The progress dialog is hidden before any message, so it never stays on
                        // top of the message.
                        hideProgressDialog();
                        // Failures are sorted by a connectivity check made when the error arrives,
                        // not by the exception type: no connection gives the local-network text,
                        // otherwise the server text.
                        if (!MyApplication.isInternetAvailable(getApplication())) {
                            showDialog(getString(R.string.app_internet_your),getString(R.string.app_ok));
                        }else{
                            showDialog(getString(R.string.app_internet_server),getString(R.string.app_ok));
                        }
                    }

                    @Override
                    public void onNext(Response<Object> response) {

                        hideProgressDialog();
                        // Only HTTP 200 reaches JSON parsing. Any other code, for example 500,
                        // drops to the same connectivity-based message as a transport error, even
                        // though the server did answer.
                        if (response.code() == 200) {
                            // The untyped body is turned back into a Gson tree so that fields can
                            // be read by key. The status key and the success value both come from
                            // string resources.
                            JsonObject jsonobject = gson.toJsonTree(response.body()).getAsJsonObject();
                            if (jsonobject.get(getString(R.string.check_status)).getAsString()
                                    .equals(getString(R.string.check_success))) {

                                showDialog("ท่านได้ทำการเปลี่ยน Password เรียบร้อยแล้ว โปรดใช้ Password ใหม่ทำการ Login",getString(R.string.app_ok));

                            } else {
                                // Any status other than success is parsed as an ErrorRequest, and
                                // its msg is shown unchanged.
                                ErrorRequest errorRequest = gson.fromJson(jsonobject, ErrorRequest.class);
                                showDialog(errorRequest.getMsg(),getString(R.string.app_ok));
                            }
                        } else {
                            if (!MyApplication.isInternetAvailable(getApplication())) {
                                showDialog(getString(R.string.app_internet_your),getString(R.string.app_ok));
                            }else{
                                showDialog(getString(R.string.app_internet_server),getString(R.string.app_ok));
                            }
                        }
                    }
                });

    }

    /**
     * Asks the server to email a reset code for the given address. The user later types that code
     * into the dialog's code field, and it is sent as the token of FeedChangePassword. Result
     * handling is the same as in FeedChangePassword apart from the success text.
     */
    public void FeedForgot(String device, String deviceid, String email){
        showProgressDialog();
        responseObservable = ApiClient.getClient(this).create(ApiInterface.class)
                .getForgot(device,deviceid,email)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());

        subscription = responseObservable
                .subscribe(new Subscriber<Response<Object>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        hideProgressDialog();
                        if (!MyApplication.isInternetAvailable(getApplication())) {
                            showDialog(getString(R.string.app_internet_your),getString(R.string.app_ok));
                        }else{
                            showDialog(getString(R.string.app_internet_server),getString(R.string.app_ok));
                        }
                    }

                    @Override
                    public void onNext(Response<Object> response) {

                        hideProgressDialog();
                        if (response.code() == 200) {
                            JsonObject jsonobject = gson.toJsonTree(response.body()).getAsJsonObject();
                            if (jsonobject.get(getString(R.string.check_status)).getAsString()
                                    .equals(getString(R.string.check_success))) {

                                showDialog("Please check your email",getString(R.string.app_ok));

                            } else {
                                ErrorRequest errorRequest = gson.fromJson(jsonobject, ErrorRequest.class);
                                showDialog(errorRequest.getMsg(),getString(R.string.app_ok));
                            }
                        } else {
                            if (!MyApplication.isInternetAvailable(getApplication())) {
                                showDialog(getString(R.string.app_internet_your),getString(R.string.app_ok));
                            }else{
                                showDialog(getString(R.string.app_internet_server),getString(R.string.app_ok));
                            }
                        }
                    }
                });

    }
    public boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Unlike the other calls, a timeout here offers a retry dialog, and failures are shown with
     * showDialogLogin instead of showDialog.
     */
    public void FeedLoginData(String device, String deviceid, String username, String password){
        showProgressDialog();
        responseObservable = ApiClient.getClient(this).create(ApiInterface.class)
                .getLogin(device,deviceid,username,password)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());

        subscription = responseObservable
                .subscribe(new Subscriber<Response<Object>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        hideProgressDialog();

                        // A SocketTimeoutException opens showDialogAgain, whose button calls this
                        // method again. Every other error falls back to the connectivity check.
                        if (e instanceof SocketTimeoutException) {
                            showDialogAgain(getString(R.string.app_internet_timeout),getString(R.string.app_try_again));
                        }else {
                            if (!MyApplication.isInternetAvailable(getApplication())) {
                                showDialogLogin(getString(R.string.app_internet_your),getString(R.string.app_ok));
                            }else{
                                showDialogLogin(getString(R.string.app_internet_server),getString(R.string.app_ok));
                            }
                        }
                    }

                    @Override
                    public void onNext(Response<Object> response) {

                        hideProgressDialog();
                        if (response.code() == 200) {
                            JsonObject jsonobject = gson.toJsonTree(response.body()).getAsJsonObject();
                            if (jsonobject.get(getString(R.string.check_status)).getAsString()
                                    .equals(getString(R.string.check_success))) {

                                // The full Login model is parsed only on success. The payload must
                                // carry result with nested logo and permission objects, because
                                // every value stored below is read through them.
                                Login login = gson.fromJson(jsonobject, Login.class);

                                // The first store is the app-wide preferences from
                                // MyApplication.prefs, written in one editor with apply(). It
                                // holds the ids, section, role, department, avatar and logo link.
                                MyApplication.prefs(activity).edit()
                                        .putString("aid", login.getResult().getAid())
                                        .putString("user_section_aid", login.getResult().getUser_section_aid())
                                        .putString("user_role_aid", login.getResult().getUser_role_aid())
                                        .putString("department_name", login.getResult().getDepartment_name())
                                        .putString("avatar_thumb", login.getResult().getAvatar_thumb())
                                        .putString("logo_link", login.getResult().getLogo().getLogo_link())

                                        .apply();

                                // The second store, named tutorialsFACE_Prefs, holds the name
                                // fields, token, package id and email. commit is called once after
                                // all the puts. logo_link goes into both stores, so readers of
                                // either one find it.
                                final MySharedPreferences prefs = MySharedPreferences.getInstance(getBaseContext(), "tutorialsFACE_Prefs");
                                prefs.putString("username", login.getResult().getUsername());
                                prefs.putString("first_name", login.getResult().getFirst_name());
                                prefs.putString("last_name", login.getResult().getLast_name());
                                prefs.putString("token", login.getResult().getToken());
                                prefs.putString("package_aid", login.getResult().getPermission().getPackage_aid());
                                // Stores the text the user typed in the email field, not a value
                                // returned by the server.
                                prefs.putString("email", username);
                                prefs.putString("logo_link", login.getResult().getLogo().getLogo_link());
                                prefs.commit();

                                Intent intent=new Intent(activity, MainActivity.class);
                                // These flags clear the whole back stack, so pressing back in
                                // MainActivity cannot return here. finish also ends this instance.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                // MainActivity passes this extra to setDefaultTabPosition, so 0
                                // opens its first tab.
                                intent.putExtra("Position",0);
                                startActivity(intent);
                                finish();

                            } else {
                                // A rejected login reads msg straight from the JSON instead of
                                // through ErrorRequest. It is shown in a dialog that cannot be
                                // cancelled and is titled with the unable-to-login string.
                                textError=jsonobject.get("msg").getAsString();
                                MaterialDialog.Builder builder =new MaterialDialog.Builder(LoginActivity.this);
                                builder.typeface(MyApplication.font(activity),MyApplication.font(activity));
                                builder.title(R.string.txt_unable_to_login);
                                builder.cancelable(false);
                                builder.content(textError);
                                builder.positiveText(R.string.app_ok);
                                builder.theme(Theme.LIGHT);
                                builder.show();
                            }
                        } else {
                            Throwable e =new Throwable();
                            // A non-200 reply is treated like a transport failure and goes through
                            // the same connectivity check.
                            if (!MyApplication.isInternetAvailable(getApplication())) {
                                showDialogLogin(getString(R.string.app_internet_your),getString(R.string.app_ok));
                            }else{
                                showDialogLogin(getString(R.string.app_internet_server),getString(R.string.app_ok));
                            }
                        }
                    }
                });

    }


    /**
     * Sends the device info and the email to the request-login endpoint; the password parameter is
     * not passed on. Its error paths show the generic internet string with a cancel button and
     * make no connectivity check.
     */
    public void FeedRequestData(String device, String deviceid, String email, String password) {

        showProgressDialog();
        responseObservable = ApiClient.getClient(this).create(ApiInterface.class)
                .getRequestLogin(device, deviceid, email)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());

        subscription = responseObservable
                .subscribe(new Subscriber<Response<Object>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        hideProgressDialog();

                        showDialog(getString(R.string.app_internet),getString(R.string.app_cancel));
                    }

                    @Override
                    public void onNext(Response<Object> response) {

                        if (response.code() == 200) {
                            JsonObject jsonobject = gson.toJsonTree(response.body()).getAsJsonObject();
                            if (jsonobject.get(getString(R.string.check_status)).getAsString()
                                    .equals(getString(R.string.check_success))) {

                                LoginRequest loginResponse = gson.fromJson(jsonobject,
                                        LoginRequest.class
                                );

                            } else {
                                hideProgressDialog();
                                ErrorRequest errorRequest = gson.fromJson(jsonobject, ErrorRequest.class);
                                showDialog(errorRequest.getMsg(),getString(R.string.app_cancel));
                            }
                        } else {
                            hideProgressDialog();
                            showDialog(getString(R.string.app_internet),getString(R.string.app_cancel));
                        }
                    }
                });

    }

    /**
     * Wires the three ways off this screen: the forgot link, the login button and the skip button.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        MySharedPreferences prefs = MySharedPreferences.getInstance(getBaseContext(), "tutorialsFACE_Prefs");

        // This only opens the reset dialog. No network call happens until a button inside that
        // dialog is pressed.
        TextView btnForgor=(TextView)findViewById(R.id.btnForgor);
        btnForgor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCustomPasswordView();
            }
        });

        edtEmail=(EditText)findViewById(R.id.edtEmail);
        edtPassword=(EditText)findViewById(R.id.edtPass);

        Button btnLogin=(Button)findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields must be non-blank after trimming, but the untrimmed text is what
                // gets sent, so leading or trailing spaces in a password reach the server.
                if (!edtEmail.getText().toString().trim().equals("") && !edtPassword.getText().toString().trim().equals("")) {
                    FeedLoginData("android",MyApplication.findDeviceID(activity), edtEmail.getText().toString(),edtPassword.getText().toString());
                }else{
                    Toast.makeText(LoginActivity.this, R.string.error_input,Toast.LENGTH_SHORT).show();
                }
            }
        });

        Button btnSkip=(Button)findViewById(R.id.btnSkip);
        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Skip opens MainActivity without storing any login data. It uses the same
              // stack-clearing flags and starting tab as a successful login.
              Intent intent=new Intent(activity, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("Position",0);
                startActivity(intent);
                finish();
            }
        });
    }
    /**
     * Builds the reset dialog. Its two buttons work independently, and neither closes the dialog,
     * so a user can request a code and then enter that code and a new password in the same dialog.
     */
    public void showCustomPasswordView(){

        MaterialDialog.Builder builder=new MaterialDialog.Builder(this);
        // Passing true wraps the custom layout in a scroll view, so the four fields still fit on
        // short screens.
        builder.customView(R.layout.dialog_password, true);
        builder.backgroundColorRes(R.color.colorWhite);

        // The dialog is built rather than shown right away, so that the custom view's children can
        // be found and wired before show().
        final MaterialDialog dialog =builder.build();

        final EditText emailTxt=(EditText)dialog.getCustomView().findViewById(R.id.emailTxt);
        final EditText codeTxt=(EditText)dialog.getCustomView().findViewById(R.id.codeTxt);
        final EditText pwdTxt=(EditText)dialog.getCustomView().findViewById(R.id.pwdTxt);
        final EditText pwdAgainTxt=(EditText)dialog.getCustomView().findViewById(R.id.pwdAgainTxt);

        final Button btnRequest =(Button)dialog.getCustomView().findViewById(R.id.btn_request);
        final Button btnChange =(Button)dialog.getCustomView().findViewById(R.id.btn_change);

        TextView txtExit =(TextView)dialog.getCustomView().findViewById(R.id.txtExit);
        txtExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request button applies the full email pattern check, while the change button
                // below only checks that the email is non-empty.
                if(isValidEmail(emailTxt.getText().toString())) {
                    FeedForgot("android",MyApplication.findDeviceID(activity), emailTxt.getText().toString());
                }else{
                    Toast.makeText(activity, R.string.error_invalid_email, Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure: empty email, empty code,
                // password shorter than 5 characters, then a mismatch. For example, "abcd" fails
                // the length check before the two password fields are compared.
                if(emailTxt.getText().toString().equals("")){
                    Toast.makeText(activity, R.string.error_invalid_email, Toast.LENGTH_SHORT).show();
                }else if(codeTxt.getText().toString().equals("")){
                    Toast.makeText(activity, R.string.error_code, Toast.LENGTH_SHORT).show();
                }else if(pwdTxt.length() < 5){
                    Toast.makeText(activity, R.string.error_invalid_password, Toast.LENGTH_SHORT).show();
                }else{

                    if(pwdTxt.getText().toString().equals(pwdAgainTxt.getText().toString())){

                        // Argument order matters: the new password, then the email, then the code
                        // as the token parameter.
                        FeedChangePassword("android",MyApplication.findDeviceID(activity),pwdTxt.getText().toString(),emailTxt.getText().toString(),codeTxt.getText().toString());

                    }else{
                        Toast.makeText(activity, R.string.error_notmatch_password, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        dialog.show();

    }

    /**
     * The dialog is kept in mDialog and built anew unless the last one is still showing.
     */
    public void showDialogAgain(String message,String btn) {
        // A dialog that is still on screen is simply shown again, so repeated timeouts do not
        // stack copies.
        if (mDialog == null || !mDialog.isShowing()) {
            MaterialDialog.Builder builder =new MaterialDialog.Builder(activity);
            builder.typeface(MyApplication.font(activity),MyApplication.font(activity));
            builder.title("unable to login");
            builder.content(message);
            // Because the dialog cannot be cancelled, its only button, which always retries, is
            // the only way to close it.
            builder.cancelable(false);
            builder.positiveText(btn);
            builder.theme(Theme.LIGHT);

            builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    // The retry reads the live EditText contents, so edits made after the timeout
                    // are the ones sent.
                    FeedLoginData("android",MyApplication.findDeviceID(activity), edtEmail.getText().toString(),edtPassword.getText().toString());
                }
            });
            mDialog =builder.build();
        }
        mDialog.show();
    }
}
