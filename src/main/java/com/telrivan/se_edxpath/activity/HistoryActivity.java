/*
 * Lists the user's reading history and opens the details of an entry that is tapped. Both lists
 * and details are fetched with the platform "android", the device ID and a stored token. Each
 * request runs on an IO thread and delivers its result on the main thread. A reply counts as
 * success only when it is HTTP 200 and its status field equals the success string; other replies
 * and errors show dialogs. The dialogs for timeouts offer a retry that repeats the same request.
 * All requests share the responseObservable, subscription and mDialog fields, and each new request
 * or dialog overwrites the last one.
 */
package com.telrivan.se_edxpath.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.telrivan.se_edxpath.MySharedPreferences;
import com.telrivan.se_edxpath.R;
import com.telrivan.se_edxpath.adapter.HistoryAdapter;
import com.telrivan.se_edxpath.epubtest.MyApplication;
import com.telrivan.se_edxpath.json.ErrorRequest;
import com.telrivan.se_edxpath.json.History;
import com.telrivan.se_edxpath.rest.ApiClient;
import com.telrivan.se_edxpath.rest.ApiInterface;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import retrofit2.Response;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HistoryActivity extends BaseActivity implements HistoryAdapter.OnItemClickListener {

    /**
     * Read once in onCreate from the "tutorialsFACE_Prefs" store; it is an empty string when no
     * "token" is saved.
     */
    String Token;
    /**
     * These remember the last tapped entry, so the detail retry dialog can repeat FeedDetail with
     * the same arguments.
     */
    String typeDetail, Parent_aidDetail;
    private RecyclerView recycler_view;
    private HistoryAdapter historyAdapter;
    /**
     * The list is refilled in place with clear and addAll rather than replaced, and the adapter is
     * then notified.
     */
    private List<History.ResultBean> historyList = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;

    private void bindView() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorIndigo, R.color.colorIndigo, R.color.colorIndigo);
        // Pull-to-refresh sends the history request again with the current token.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                FeedData("android", MyApplication.findDeviceID(activity), Token);
            }
        });

        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        // setHasFixedSize tells the RecyclerView that changes to its items do not change its own
        // size, which skips extra layout passes.
        recycler_view.setHasFixedSize(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("");
        setContentView(R.layout.activity_history);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        Token = MySharedPreferences.getInstance(getBaseContext(), "tutorialsFACE_Prefs").getString("token", "");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView txtTitle = (TextView) toolbar.findViewById(R.id.txtTitle);
        txtTitle.setText("ประวัติการอ่าน");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // bindView must run before setupView, which uses recycler_view. setupView must run before
        // FeedData, whose onNext notifies historyAdapter.
        bindView();
        setupView();
        FeedData("android", MyApplication.findDeviceID(activity), Token);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * status is passed straight on as the refreshing state, so true shows the spinner and false
     * hides it.
     */
    private void onRefreshCompleted(boolean status) {
        swipeRefreshLayout.setRefreshing(status);
    }

    private void setupView() {
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        historyAdapter = new HistoryAdapter(HistoryActivity.this, historyList);
        historyAdapter.setOnItemClickListener(this);
        recycler_view.setAdapter(historyAdapter);
    }

    public void FeedData(String Platform, String DeviceID, String Token) {
        // The spinner is shown for every history load, including the first load from onCreate.
        onRefreshCompleted(true);
        responseObservable = ApiClient.getClient(HistoryActivity.this).create(ApiInterface.class)
                .getHistory(Platform, DeviceID, Token)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        // Each call replaces the subscription stored in subscription.
        subscription = responseObservable.subscribe(new Subscriber<Response<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The spinner is hidden on every outcome, in onError here and in onNext below.
                onRefreshCompleted(false);
                // A timeout offers a retry. Other errors show a plain dialog: a server message
                // when the internet is reachable, otherwise a message about the device's
                // connection.
                if (e instanceof SocketTimeoutException) {
                    showDialogAgain(getString(R.string.app_internet_timeout), getString(R.string.app_try_again));
                } else
                    showDialog(MyApplication.isInternetAvailable(getApplication()) ? getString(R.string.app_internet_server) : getString(R.string.app_internet_your), getString(R.string.app_ok));
            }

            @Override
            public void onNext(Response<Object> objectResponse) {
                onRefreshCompleted(false);
                // Only a 200 body is parsed. The body is turned into a JsonObject, and the field
                // named by check_status is compared with check_success.
                if (objectResponse.code() == 200) {
                    JsonObject result = gson.toJsonTree(objectResponse.body()).getAsJsonObject();
                    if (result.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                        History history = gson.fromJson(result, History.class);
                        // The history result replaces the whole list, so entries from the previous
                        // load do not remain.
                        historyList.clear();
                        historyList.addAll(history.getResult());
                        historyAdapter.notifyDataSetChanged();
                    } else {
                        // A non-success body is read as an ErrorRequest, and its msg is shown to
                        // the user.
                        ErrorRequest errorRequest = gson.fromJson(result, ErrorRequest.class);
                        showDialog(errorRequest.getMsg(), getString(R.string.app_ok));
                    }
                } else {
                    new Throwable();
                    showDialog(MyApplication.isInternetAvailable(getApplication()) ? getString(R.string.app_internet_server) : getString(R.string.app_internet_your), getString(R.string.app_ok));
                }
            }
        });

    }

    @Override
    public void onViewButtonClick(int position, List<History.ResultBean> data) {
        typeDetail = data.get(position).getType();
        Parent_aidDetail = data.get(position).getParent_aid();
        FeedDetail("android", MyApplication.findDeviceID(activity), Token, data.get(position).getType(), data.get(position).getParent_aid());
    }

    public void FeedDetail(String Platform, String DeviceID, String Token, String Type, String Parent_aid) {
        // Detail loads use a modal progress dialog instead of the swipe spinner.
        showProgressDialog();
        responseObservable = ApiClient.getClient(this).create(ApiInterface.class)
                .getDetail(Platform, DeviceID, Token, Type, Parent_aid)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        subscription = responseObservable.subscribe(new Subscriber<Response<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                hideProgressDialog();
                if (e instanceof SocketTimeoutException) {
                    // This retry runs FeedDetail with the saved typeDetail and Parent_aidDetail.
                    showDialogAgainDetail(getString(R.string.app_internet_timeout), getString(R.string.app_try_again));
                } else
                    showDialog(MyApplication.isInternetAvailable(getApplication()) ? getString(R.string.app_internet_server) : getString(R.string.app_internet_your), getString(R.string.app_ok));
            }

            @Override
            public void onNext(Response<Object> objectResponse) {
                hideProgressDialog();
                if (objectResponse.code() == 200) {
                    Gson parser = new Gson();
                    JsonObject result = parser.toJsonTree(objectResponse.body()).getAsJsonObject();
                    if (result.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                        // On success, DetailActivity receives the whole response as a JSON string
                        // under "Detail", together with the type and parent_aid that were
                        // requested.
                        Intent intent = new Intent(getApplication(), DetailActivity.class);
                        intent.putExtra("Detail", result.toString());
                        intent.putExtra("type", Type);
                        intent.putExtra("parent_aid", Parent_aid);
                        startActivity(intent);
                    } else {
                        ErrorRequest errorRequest = parser.fromJson(result, ErrorRequest.class);
                        showDialog(errorRequest.getMsg(), getString(R.string.app_ok));
                    }
                } else {
                    new Throwable();
                    showDialog(MyApplication.isInternetAvailable(getApplication()) ? getString(R.string.app_internet_server) : getString(R.string.app_internet_your), getString(R.string.app_ok));
                }
            }
        });
    }

    public void showDialogAgain(String s, String t) {
        // showDialogAgain and showDialogAgainDetail share mDialog; it is built anew unless the
        // last one is still showing.
        if (mDialog == null || !mDialog.isShowing()) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
            builder.typeface(MyApplication.font(activity), MyApplication.font(activity));
            builder.title(R.string.app_name);
            builder.content(s);
            // The dialog cannot be cancelled, so the positive button, which retries, is the only
            // way to close it.
            builder.cancelable(false);
            builder.positiveText(t);
            builder.theme(Theme.LIGHT);
            builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    // The retry reuses the Token read in onCreate.
                    FeedData("android", MyApplication.findDeviceID(activity), Token);
                }
            });
            mDialog = builder.build();
        }
        mDialog.show();
    }

    public void showDialogAgainDetail(String s, String t) {
        // When mDialog is still showing, it is shown again unchanged, keeping its earlier text and
        // retry action.
        if (mDialog == null || !mDialog.isShowing()) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
            builder.typeface(MyApplication.font(activity), MyApplication.font(activity));
            builder.title(R.string.app_name);
            builder.content(s);
            builder.cancelable(false);
            builder.positiveText(t);
            builder.theme(Theme.LIGHT);
            builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    FeedDetail("android", MyApplication.findDeviceID(activity), Token, typeDetail, Parent_aidDetail);
                }
            });
            mDialog = builder.build();
        }
        mDialog.show();
    }

}
