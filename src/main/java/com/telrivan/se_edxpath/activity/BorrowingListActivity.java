/*
 * Shows the signed-in user's borrowing records in a tabbed pager. onCreate reads the token and
 * package id from preferences, sets up the toolbar and a single "E-Book" tab, then starts
 * FeedReserveAndBorrow_Return, which runs three network requests and waits for all of them. The
 * result picks a pager adapter: package "5" gets the two-feed BorrowingAdapter_packgatefive, and
 * every other package gets the three-feed BorrowingAdapter. Each adapter receives the JSON text of
 * its feeds plus node_id. After any failure an error dialog is shown and the same adapter is built
 * with empty strings, so the pager is filled in every outcome, and a timeout also offers a retry
 * that repeats the whole fetch.
 */
package com.telrivan.se_edxpath.activity;

import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.telrivan.se_edxpath.MySharedPreferences;
import com.telrivan.se_edxpath.R;
import com.telrivan.se_edxpath.adapter.BorrowingAdapter;
import com.telrivan.se_edxpath.adapter.BorrowingAdapter_packgatefive;
import com.telrivan.se_edxpath.epubtest.MyApplication;
import com.telrivan.se_edxpath.json.ErrorRequest;
import com.telrivan.se_edxpath.json.ReserveAndBorrow_Return;
import com.telrivan.se_edxpath.rest.ApiClient;
import com.telrivan.se_edxpath.rest.ApiInterface;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import java.net.SocketTimeoutException;

import retrofit2.Response;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func3;
import rx.schedulers.Schedulers;

public class BorrowingListActivity extends BaseActivity {

    /**
     * Token and package_aid come from preferences, and node_id comes from the launching intent.
     */
    String Token, package_aid, node_id;
    /**
     * These are the request streams of the latest fetch; each call to FeedReserveAndBorrow_Return
     * replaces all three.
     */
    private Observable<Response<Object>> responseBorrow_Book, responseBorrow_Ebook,
            responseBorrow_Emagazine;
    private BorrowingAdapter adapter;
    private BorrowingAdapter_packgatefive adapterfive;
    Typeface fontBold;

    private ViewPager viewPager;
    private TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("");
        setContentView(R.layout.activity_bookstatus);

        // Both values fall back to an empty string, so package_aid is never null and the
        // equals("5") checks below need no null guard.
        MySharedPreferences securePrefs = MySharedPreferences.getInstance(getBaseContext(), "tutorialsFACE_Prefs");
        Token = securePrefs.getString("token", "");
        package_aid = securePrefs.getString("package_aid", "");

        fontBold = Typeface.createFromAsset(getApplication().getAssets(), "fonts/CSPraJad-bold.otf");

        Bundle bd = getIntent().getExtras();
        // With no extras at all the id falls back to "10"; if extras exist but lack "node_aid",
        // Bundle.getString yields null and that null is passed on to the adapters.
        node_id = (bd != null) ? bd.getString("node_aid") : "10";

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView textHeader = (TextView) toolbar.findViewById(R.id.txtTitle);
        textHeader.setText("Borrowing List");
        textHeader.setTypeface(fontBold);

        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        Drawable backArrow = getResources().getDrawable(R.drawable.ic_back);
        // SRC_ATOP keeps the icon's shape and paints it in the dark colour.
        backArrow.setColorFilter(getResources().getColor(R.color.colorBlack_800), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(backArrow);

        this.tabLayout = (TabLayout) findViewById(R.id.tabanim_tabs);
        // The result is not used: only the E-Book tab is added for every package
        package_aid.equals("5");
        // This single tab is what both adapters receive as their count through getTabCount, so the
        // count is one.
        tabLayout.addTab(tabLayout.newTab().setText("E-Book"));
        viewPager = (ViewPager) findViewById(R.id.tabanim_viewpager);
        // The fetch starts only after tabLayout and viewPager are assigned, because every result
        // path ends in setAdapter, which uses both.
        FeedReserveAndBorrow_Return("android", MyApplication.findDeviceID(activity), Token);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The toolbar's up arrow just closes this screen.
            case android.R.id.home:
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Each request is subscribed on the io scheduler and observed on the main thread. The first
     * stream calls getBorrow_Return, and the second and third both call getHistory with the same
     * arguments.
     */
    public void FeedReserveAndBorrow_Return(String deviceType,
                                            String deviceID, String token) {
        // Both onError and onNext hide this progress dialog first, so it is dismissed in every
        // outcome.
        showProgressDialog();
        ApiInterface apiService = ApiClient.getClient(activity).create(ApiInterface.class);

        responseBorrow_Book = apiService
                .getBorrow_Return(deviceType, deviceID, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        responseBorrow_Ebook = apiService
                .getHistory(deviceType, deviceID, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        responseBorrow_Emagazine = apiService
                .getHistory(deviceType, deviceID, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        // zip emits once, after each of the three streams has delivered one response; if any
        // stream fails, onError runs once instead of onNext. The result replaces any earlier value
        // in the subscription field, for example on a retry.
        subscription = Observable
                .zip(responseBorrow_Book,
                        responseBorrow_Ebook,
                        responseBorrow_Emagazine,
                        new Func3<Response<Object>, Response<Object>, Response<Object>, ReserveAndBorrow_Return>() {
                            @Override
                            public ReserveAndBorrow_Return call(Response<Object> responseBook, Response<Object> responseEbook, Response<Object> responseEmagazine) {
                                return new ReserveAndBorrow_Return(responseBook, responseEbook, responseEmagazine);
                            }
                        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ReserveAndBorrow_Return>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressDialog();
                        // A timed-out request gets the retry dialog. Other errors get a one-button
                        // notice that tells a missing connection from a server failure by checking
                        // connectivity at that moment.
                        if (e instanceof SocketTimeoutException) {
                            showDialogAgain(getString(
                                    R.string.app_internet_timeout), getString(
                                    R.string.app_try_again));
                        } else {
                            if (!MyApplication.isInternetAvailable(getApplication())) {
                                showDialog(getString(R.string.app_internet_your),
                                        getString(R.string.app_ok));
                            } else {
                                showDialog(getString(
                                        R.string.app_internet_server), getString(
                                        R.string.app_ok));
                            }
                        }
                        // Even on failure the pager gets an adapter with empty feeds, chosen by
                        // the same package rule as in onNext.
                        if (package_aid.equals("5")) {
                            setAdapter("", "");
                        } else {
                            setAdapter("", "", "");
                        }
                    }

                    @Override
                    public void onNext(ReserveAndBorrow_Return responseCombo) {
                        hideProgressDialog();
                        Throwable error;
                        // Retrofit delivers non-2xx statuses here rather than to onError, so all
                        // three HTTP codes are checked; a mix such as 200, 200 and 500 goes to the
                        // generic error branch.
                        if (responseCombo.response_Book.code() == 200 && responseCombo.response_Ebook.code() == 200 && responseCombo.response_Emagazine.code() == 200) {
                            // Each body is turned into a Gson tree and read as an object; a body
                            // that is not a JSON object makes getAsJsonObject throw.
                            JsonObject bookObject = gson.toJsonTree(responseCombo.response_Book.body()).getAsJsonObject();
                            JsonObject ebookObject = gson.toJsonTree(responseCombo.response_Ebook.body()).getAsJsonObject();
                            JsonObject emagazineObject = gson.toJsonTree(responseCombo.response_Emagazine.body()).getAsJsonObject();
                            // The feeds are shown if any one of the three status fields equals the
                            // success string. For example, a failed book status with a successful
                            // e-book status still fills the pager with all the feeds.
                            if (bookObject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success)) || ebookObject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success)) || emagazineObject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                                if (package_aid.equals("5")) {
                                    // Package "5" leaves out the book feed and passes only the two
                                    // history feeds.
                                    setAdapter(ebookObject.toString(), emagazineObject.toString());
                                } else {
                                    setAdapter(bookObject.toString(), ebookObject.toString(), emagazineObject.toString());
                                }
                            } else {
                                // When no feed reports success, the message shown is read only
                                // from the book response.
                                ErrorRequest errResponse = gson.fromJson(bookObject, ErrorRequest.class);
                                showDialog(errResponse.getMsg(), getString(R.string.app_ok));
                                if (package_aid.equals("5")) {
                                    setAdapter("", "");
                                } else {
                                    setAdapter("", "", "");
                                }
                            }
                        } else {
                            error = new Throwable();
                            // Connectivity is checked when the dialog is built, so an HTTP error
                            // while offline is reported as a connection problem rather than a
                            // server one.
                            if (!MyApplication.isInternetAvailable(getApplication())) {
                                showDialog(getString(R.string.app_internet_your), getString(R.string.app_ok));
                            } else {
                                showDialog(getString(R.string.app_internet_server), getString(R.string.app_ok));
                            }
                            if (package_aid.equals("5")) {
                                setAdapter("", "");
                            } else {
                                setAdapter("", "", "");
                            }
                        }
                    }
                });
    }

    /**
     * Builds the two-feed adapter and passes the feed strings through unchanged as JSON text or
     * "", together with node_id and the current tab count.
     */
    public void setAdapter(String burrow_ebook, String borrow_emagazine) {
        adapterfive = new BorrowingAdapter_packgatefive
                (getSupportFragmentManager(), tabLayout.getTabCount(), burrow_ebook, borrow_emagazine, node_id);
        viewPager.setAdapter(adapterfive);
        // Swiping the pager moves the selected tab.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Puts the pager on the page of the tab already selected, which with one tab is the first
        // page.
        viewPager.setCurrentItem(tabLayout.getSelectedTabPosition());
        // setOnTabSelectedListener replaces the previous listener, so after a refetch tab taps
        // still drive the pager through a single listener.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Same wiring as the two-feed overload, but it builds BorrowingAdapter with the book feed
     * placed first.
     */
    public void setAdapter(String burrow_Book, String burrow_ebook, String borrow_emagazine) {
        adapter = new BorrowingAdapter
                (getSupportFragmentManager(), tabLayout.getTabCount(), burrow_Book, burrow_ebook, borrow_emagazine, node_id);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        viewPager.setCurrentItem(tabLayout.getSelectedTabPosition());
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Called only from onError when a request times out.
     */
    public void showDialogAgain(String content, String positiveText) {
        // The retry dialog is built anew unless the last one is still showing. It cannot be cancelled, so it
        // closes only through its button, which runs the whole three-request fetch again.
        if (mDialog == null || !mDialog.isShowing()) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
            builder.typeface(MyApplication.font(activity), MyApplication.font(activity));
            builder.title(R.string.app_name);
            builder.content(content);
            builder.cancelable(false);
            builder.positiveText(positiveText);
            builder.theme(Theme.LIGHT);
            builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    FeedReserveAndBorrow_Return("android", MyApplication.findDeviceID(activity), Token);
                }
            });
            mDialog = builder.build();
        }
        // Shows either the newly built dialog or the one already on screen.
        mDialog.show();
    }
}
