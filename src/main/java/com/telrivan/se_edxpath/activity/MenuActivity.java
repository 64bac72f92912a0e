/*
 * Builds the account menu as a list made in code and acts on taps by row text. onCreate fills
 * three parallel lists through addRow, one entry per row, and hands them to MenuAdapter. Its click
 * callback compares the tapped title with the constants and then opens a screen, logs out, logs in
 * or fetches the help content. Logging out wipes session values from two preference stores before
 * opening the login screen on a cleared task. The help request runs off the main thread and
 * reports back on it, hiding the progress dialog in every outcome.
 */
package com.telrivan.se_edxpath.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.telrivan.se_edxpath.MySharedPreferences;
import com.telrivan.se_edxpath.R;
import com.telrivan.se_edxpath.adapter.MenuAdapter;
import com.telrivan.se_edxpath.epubtest.MyApplication;
import com.telrivan.se_edxpath.json.Constant;
import com.telrivan.se_edxpath.json.ErrorRequest;
import com.telrivan.se_edxpath.rest.ApiClient;
import com.telrivan.se_edxpath.rest.ApiInterface;

import java.util.ArrayList;

import retrofit2.Response;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The menu: the signed-in e-mail (MenuAdapter greys it), one row per account screen with the
 * reservation badge from the extra "numberReserve", Help, and log out, or log in for a guest.
 */
public class MenuActivity extends BaseActivity implements MenuAdapter.OnItemClickListener {

    /**
     * These texts are both what the rows show and what onPositiveViewClick matches on, so renaming
     * one changes both together.
     */
    static final String HISTORY = "History", BORROWING = "Borrowing list", RESERVATIONS = "Reservations",
            RETURNED = "Returned", HELP = "Help", LOG_OUT = "Log out", LOG_IN = "Log in";
    /**
     * Kept the same length by addRow: index i of titles, icons and numbers all describe row i.
     */
    private ArrayList<String> titles = new ArrayList<>(), numbers = new ArrayList<>();
    private ArrayList<Integer> icons = new ArrayList<>();
    /**
     * Read once in onCreate; a log in or out made elsewhere is not seen until the screen is
     * rebuilt.
     */
    String Token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Menu");
        MySharedPreferences prefs = MySharedPreferences.getInstance(getBaseContext(), "tutorialsFACE_Prefs");
        Token = prefs.getString("token", "");

        // An empty token is a guest: no e-mail row, and the last row logs in instead of out.
        if (!Token.equals("")) addRow(prefs.getString("email", ""), R.drawable.ic_login_s, "");
        addRow(HISTORY, R.drawable.ic_book, "");
        addRow(BORROWING, R.drawable.ic_shelf, "");
        // numberReserve is null or "" when there is nothing to show; the adapter then hides the badge.
        addRow(RESERVATIONS, R.drawable.icon_shelf, getIntent().getStringExtra("numberReserve"));
        addRow(RETURNED, R.drawable.ic_back, "");
        addRow(HELP, R.drawable.ic_logo, "");
        addRow(Token.equals("") ? LOG_IN : LOG_OUT, R.drawable.ic_login_s, "");

        // No layout file is used: the list itself becomes the whole content view.
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        MenuAdapter menuAdapter = new MenuAdapter(this, titles, icons, numbers);
        menuAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(menuAdapter);
        setContentView(recyclerView);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * The only place rows are added, so the three lists always stay aligned.
     */
    private void addRow(String title, int icon, String number) {
        titles.add(title);
        icons.add(icon);
        numbers.add(number);
    }

    @Override
    public void onPositiveViewClick(String title) {
        // Dispatch is by equal text, not by position, so rows can be reordered or left out (as the
        // e-mail row is for a guest) without touching this method.
        if (title.equals(HISTORY)) {
            startActivity(new Intent(activity, HistoryActivity.class));
        } else if (title.equals(BORROWING)) {
            startActivity(new Intent(activity, BorrowingListActivity.class));
        } else if (title.equals(RESERVATIONS)) {
            startActivity(new Intent(activity, BookStatusActivity.class));
        } else if (title.equals(RETURNED)) {
            // The same screen serves both cases; without the extra it falls back to false and
            // shows reservations.
            startActivity(new Intent(activity, BookStatusActivity.class).putExtra("returned", true));
        } else if (title.equals(HELP)) {
            FeedHelp("android", MyApplication.findDeviceID(activity));
        } else if (title.equals(LOG_OUT)) {
            logOut();
        } else if (title.equals(LOG_IN)) {
            openLogin();
        }
        // The e-mail row does nothing.
    }

    /**
     * Clears what LoginActivity stored for the session (the server script values stay) and goes
     * back to the login screen.
     */
    public void logOut() {
        MySharedPreferences prefs = MySharedPreferences.getInstance(getBaseContext(), "tutorialsFACE_Prefs");
        // These keys are blanked through MySharedPreferences rather than removed, so a later read
        // of "token" returns "" and this menu then treats the user as a guest.
        for (String key : new String[]{"username", "first_name", "last_name", "token", "package_aid", "email", "logo_link"}) {
            prefs.putString(key, "");
        }
        // The blanked values are saved here, before the login screen is opened below.
        prefs.commit();
        // A second store, the default shared preferences, holds other profile values; these are
        // deleted outright.
        SharedPreferences.Editor editor = MyApplication.prefs(activity).edit();
        for (String key : new String[]{"aid", "user_section_aid", "user_role_aid", "department_name", "avatar_thumb", "logo_link"}) {
            editor.remove(key);
        }
        // apply writes to disk in the background, but the removed keys are already gone for any
        // reader in this process.
        editor.apply();
        openLogin();
    }

    private void openLogin() {
        Intent intent = new Intent(activity, LoginActivity.class);
        // Together these flags start LoginActivity as the root of a fresh task, so Back from it
        // cannot return to the menu or earlier screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Fetches the help images (ads of category "help") and opens HelpActivity with the reply JSON
     * in the extra "Help".
     */
    public void FeedHelp(String device, String deviceId) {
        // Shown before the request; onError and both branches of onNext hide it again.
        showProgressDialog();
        // The call runs on an IO thread and its reply arrives on the main thread, since the
        // callbacks show dialogs and start activities.
        responseObservable = ApiClient.getClient(activity).create(ApiInterface.class)
                .getHelp(device, deviceId, Constant.TAG_HELP)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        subscription = responseObservable.subscribe(new Subscriber<Response<Object>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                hideProgressDialog();
                // Any failure gets one of two messages, picked by whether the device reports a
                // connected network.
                showDialog(MyApplication.isInternetAvailable(getApplication()) ? getString(R.string.app_internet_server) : getString(R.string.app_internet_your), getString(R.string.app_ok));
            }

            @Override
            public void onNext(Response<Object> response) {
                hideProgressDialog();
                // Only HTTP 200 is read; any other status is treated like a failed request.
                if (response.code() == 200) {
                    JsonObject jsonObject = gson.toJsonTree(response.body()).getAsJsonObject();
                    // The reply's status field, named by a string resource, must equal the success
                    // value for HelpActivity to open.
                    if (jsonObject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                        Intent intent = new Intent(activity, HelpActivity.class);
                        intent.putExtra("Help", jsonObject.toString());
                        startActivity(intent);
                    } else {
                        // Otherwise the same JSON is read as an ErrorRequest and its message is
                        // shown.
                        ErrorRequest errorRequest = gson.fromJson(jsonObject, ErrorRequest.class);
                        showDialog(errorRequest.getMsg(), getString(R.string.app_ok));
                    }
                } else {
                    showDialog(MyApplication.isInternetAvailable(getApplication()) ? getString(R.string.app_internet_server) : getString(R.string.app_internet_your), getString(R.string.app_ok));
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the menu.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
