/*
 * Shows the review list for one item and refreshes it on demand. onCreate and every
 * pull-to-refresh send the same request: the device id, the stored token, the intent's "type" and
 * "parent_aid" extras, sort "review_date_desc" and length "20". A successful reply is checked for
 * a success status and turned into adapter items. A release entry built from the same two extras
 * comes first, then the reviews, and the result is handed to WriteCommentAdapter. The refresh
 * spinner goes on when a request starts and off in both onNext and onError. Failures raise a retry
 * dialog on timeout and an OK dialog otherwise.
 */
package com.telrivan.se_edxpath.activity;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telrivan.se_edxpath.MySharedPreferences;
import com.telrivan.se_edxpath.R;
import com.telrivan.se_edxpath.adapter.WriteCommentAdapter;
import com.telrivan.se_edxpath.epubtest.MyApplication;
import com.telrivan.se_edxpath.json.Detail;
import com.telrivan.se_edxpath.json.WriteComment;
import com.telrivan.se_edxpath.model.BaseElibraryItem;
import com.telrivan.se_edxpath.rest.ApiClient;
import com.telrivan.se_edxpath.rest.ApiInterface;
import com.telrivan.se_edxpath.utility.ElibraryConverter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.Theme;

import okhttp3.ResponseBody;

import retrofit2.Response;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class WriteCommentActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private WriteCommentAdapter detailAdapter;
    private Detail mDetail;
    private SwipeRefreshLayout swipeRefreshLayout;

    private int totalCounts = 0;
    private int finalCounts = 0;

    private ArrayList mPath = new ArrayList();
    /**
     * Intent extras, assigned in onCreate before the first request; every request path reads
     * "type" and "parent_aid" from it, so it must be non-null by then.
     */
    private Bundle extras;

    /**
     * Replaced by a new observable on every request; only the latest one is kept.
     */
    private Observable<Response<Object>> responseWrieComment;
    private Observable<Response<ResponseBody>> downloadObservable;
    /**
     * Read once in onCreate, an empty string when no token is stored; reused unchanged by refresh
     * and by the retry dialog.
     */
    String Token;

    private void bindView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setColorSchemeResources(
                R.color.colorIndigo,
                R.color.colorIndigo,
                R.color.colorIndigo
        );
        // A pull-down repeats exactly the query onCreate sends, so the list is rebuilt rather than
        // extended.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                FeedReviewList("android" , MyApplication.findDeviceID(activity), Token, extras.getString("type"),
                        extras.getString("parent_aid"), "review_date_desc", "20");
            }
        });
    }

    private void onRefreshCompleted(boolean refreshing) {
        swipeRefreshLayout.setRefreshing(refreshing);
    }

    private void setupView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        detailAdapter = new WriteCommentAdapter(this);
        recyclerView.setAdapter(detailAdapter);

    }

    public void FeedReviewList(String gParam, String gDeviceid, String gToken, String gAid, String gLkey, String gSort, String gLength) {
        // The spinner is shown before the request; onNext and onError both clear it, while
        // onCompleted leaves it untouched.
        onRefreshCompleted(true);

        // The network call runs on the io scheduler and results come back on the main thread.
        responseWrieComment = ApiClient.getClient(activity).create(ApiInterface.class).getReviewList(gParam, gDeviceid, gToken, gAid, gLkey, gSort, gLength)
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
        // responseWrieComment already carries the same subscribeOn/observeOn; repeating them
        // leaves the request on the Schedulers.io() scheduler and the callbacks on AndroidSchedulers.mainThread(),
        // which must be the UI thread because they touch views and the adapter.
        subscription = responseWrieComment.subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<Object>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The spinner is cleared first so a failed request never leaves it running
                        // behind the dialog.
                        onRefreshCompleted(false);
                        // Only a timeout offers a retry button that reissues the request; any
                        // other error gets a plain OK dialog.
                        if (e instanceof SocketTimeoutException) {
                            showDialogAgain(getString(R.string.app_internet_timeout), getString(R.string.app_try_again));
                        } else {
                            // A failure with no connectivity gets the "your internet" message,
                            // while a failure with the connection up gets the server message.
                            if (!MyApplication.isInternetAvailable(activity)) {
                                ProgressDialogBase.showDialog(activity, getString(R.string.app_internet_your), getString(R.string.app_ok));
                            } else {
                                ProgressDialogBase.showDialog(activity, getString(R.string.app_internet_server), getString(R.string.app_ok));
                            }
                        }
                    }

                    @Override
                    public void onNext(Response<Object> responseBody) {
                        onRefreshCompleted(false);
                        // Only HTTP 200 is parsed; any other code goes to the same two dialogs as
                        // onError, but never to the timeout retry dialog.
                        if (responseBody.code() == 200) {
                            Gson gson = new Gson();
                            // The body arrives as a plain Object, so Gson turns it back into a
                            // JSON tree to read its status field; getAsJsonObject throws if the
                            // body is not a JSON object.
                            JsonObject mResponse = gson.toJsonTree(responseBody.body()).getAsJsonObject();
                            // The status key and the success value both come from string
                            // resources, so they must match what the server sends.
                            if (mResponse.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                                WriteComment writeResponse = gson.fromJson(mResponse, WriteComment.class);

                                // The release entry always sits at position 0, with the converted
                                // reviews after it.
                                List<BaseElibraryItem> orderItems = new ArrayList<>();
                                orderItems.add(ElibraryConverter.createReleases(extras.getString("type"), extras.getString("parent_aid")));
                                orderItems.addAll(ElibraryConverter.createReviewWrite(writeResponse));

                                detailAdapter.setOrderItemList(orderItems);
                            } else if (mResponse.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                                return;
                            } else {
                                // With a non-success status the list still shows the release
                                // entry, so the screen holds exactly one item and no reviews.
                                List<BaseElibraryItem> orderItems = new ArrayList<>();
                                orderItems.add(ElibraryConverter.createReleases(extras.getString("type"), extras.getString("parent_aid")));

                                detailAdapter.setOrderItemList(orderItems);
                            }

                            detailAdapter.notifyDataSetChanged();
                        } else {
                            new Throwable();
                            // A non-200 reply with the connection up shows the server message;
                            // with no connectivity it shows the "your internet" message.
                            if (!MyApplication.isInternetAvailable(activity)) {
                                ProgressDialogBase.showDialog(activity, getString(R.string.app_internet_your), getString(R.string.app_ok));
                            } else {
                                ProgressDialogBase.showDialog(activity, getString(R.string.app_internet_server), getString(R.string.app_ok));
                            }
                        }
                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("");
        setContentView(R.layout.activity_writecomment);
        // FLAG_SECURE stops screenshots and screen recording and hides the window's content in the
        // recent-apps view.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        Token = MySharedPreferences.getInstance(getBaseContext(), "tutorialsFACE_Prefs").getString("token","");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView textView = (TextView) findViewById(R.id.txtTitle);
        textView.setText("Write a comment");
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // The back icon is tinted colorPrimaryDark with SRC_ATOP, which recolours its drawn pixels
        // and keeps its transparency.
        Drawable upArrow = getResources().getDrawable(R.drawable.ic_back);
        upArrow.setColorFilter(getResources().getColor(R.color.colorPrimaryDark), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        // The views and the adapter must exist before the first request, because onNext writes
        // straight into detailAdapter.
        bindView();
        setupView();
        extras = getIntent().getExtras();
        FeedReviewList("android", MyApplication.findDeviceID(activity), Token, extras.getString("type"),
                extras.getString("parent_aid"), "review_date_desc", "20");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow closes this screen instead of navigating to a parent activity.
        if (id == android.R.id.home) {
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The second argument is the text of the positive button, and pressing it resends the same
     * review query.
     */
    public void showDialogAgain(final String message, final String strona) {
        // The dialog is built anew unless the last one is still showing, so each call shows its
        // own text.
        if (mDialog == null || !mDialog.isShowing()) {
            com.afollestad.materialdialogs.MaterialDialog.Builder dialog = new com.afollestad.materialdialogs.MaterialDialog.Builder(activity);
            dialog.typeface(MyApplication.font(activity), MyApplication.font(activity));
            dialog.title(R.string.app_name);
            dialog.content(message);
            dialog.cancelable(false);
            dialog.positiveText(strona);
            dialog.theme(Theme.LIGHT);
            dialog.onPositive(new com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(com.afollestad.materialdialogs.MaterialDialog dialog, DialogAction which) {
                    FeedReviewList("android", MyApplication.findDeviceID(activity), Token, extras.getString("type"),
                            extras.getString("parent_aid"), "review_date_desc", "20");
                }
            });
            mDialog = dialog.build();
        }
        mDialog.show();
    }
}
