/*
 * Shows one list of loan records for the stored token and this device, chosen by the "check"
 * argument: "Book", "E-Book" and "E-magazine" each map to their own request and filter, and any
 * other value loads nothing. A list request runs when the view is created, on pull to refresh,
 * from the timeout dialog's retry button and after a successful cancel. Each request fetches on
 * the io scheduler and delivers on the main thread. It then clears reserveList and refills it with
 * the matching entries, which the adapter shows because it holds that same list. Tapping an item's
 * view button fetches its detail and opens DetailActivity with the raw JSON.
 */
package com.telrivan.se_edxpath.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.telrivan.se_edxpath.MySharedPreferences;
import com.telrivan.se_edxpath.R;
import com.telrivan.se_edxpath.activity.DetailActivity;
import com.telrivan.se_edxpath.activity.ProgressDialogBase;
import com.telrivan.se_edxpath.adapter.HistoryAdapter;
import com.telrivan.se_edxpath.epubtest.MyApplication;
import com.telrivan.se_edxpath.json.ErrorRequest;
import com.telrivan.se_edxpath.json.History;
import com.telrivan.se_edxpath.model.AutofitRecyclerView;
import com.telrivan.se_edxpath.model.MarginDecoration;
import com.telrivan.se_edxpath.rest.ApiClient;
import com.telrivan.se_edxpath.rest.ApiInterface;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;
import rx.Observable;
import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Registers itself as the adapter's item click listener, so onViewButtonClick receives the tapped
 * position together with the list the adapter holds.
 */
public class BorrowingListFragment extends Fragment
        implements HistoryAdapter.OnItemClickListener {
    String mOrder, mShow_option, mAid, mType, mCategory;
    /**
     * Handed to mDataAdapter by reference. Every handler clears and refills this same instance and
     * then calls notifyDataSetChanged, so assigning a new list object here would leave the adapter
     * showing the old one.
     */
    private List<History.ResultBean> reserveList = new ArrayList<>();
    /**
     * Token is read once in onCreate and passed to every request. mCheck picks which request and
     * filter fill the list. typeDetail and Parent_aidDetail hold the last tapped item's type and
     * parent id.
     */
    String Token, mNode_id, mCheck, mJson, typeDetail, Parent_aidDetail;
    private HistoryAdapter mDataAdapter;
    private AutofitRecyclerView recyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Puts the three values in the argument Bundle instead of fields, so they survive when Android
     * recreates the fragment through its no-argument constructor; onCreate reads them back under
     * the same keys.
     */
    public static BorrowingListFragment newInstance(final String json, final String check, final String node_id) {
        BorrowingListFragment fragmentFirst = new BorrowingListFragment();
        Bundle args = new Bundle();
        args.putString("json", json);
        args.putString("check", check);
        args.putString("node_id", node_id);

        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to an empty string when no token is saved under "token" in that preferences
        // file, and that value is then sent as is with each request.
        Token = MySharedPreferences.getInstance(getContext(), "tutorialsFACE_Prefs").getString("token", "");
        // The arguments Bundle is the only source of these values, so the fragment must be created
        // through newInstance for them to be set.
        mJson = getArguments().getString("json");
        mCheck = getArguments().getString("check");
        mNode_id = getArguments().getString("node_id");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_bookstatus, container, false);

        recyclerView = (AutofitRecyclerView) view.findViewById(R.id.recycler);
        recyclerView.addItemDecoration(new MarginDecoration(getActivity()));
        recyclerView.setHasFixedSize(true);

        // The adapter is built over reserveList before any data arrives, so the first frame shows
        // an empty grid until a request fills the list.
        mDataAdapter = new HistoryAdapter(getActivity(), reserveList);
        recyclerView.setAdapter(mDataAdapter);
        // Without this listener the adapter's view button would not reach FeedDetail.
        mDataAdapter.setOnItemClickListener(this);
        // SwipeRefreshLayout
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorIndigo, R.color.colorIndigo, R.color.colorIndigo);
        // A pull reruns the same request as the first load, chosen by the same mCheck comparison,
        // so both stay in step only if the two branch lists match.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mCheck.equals("Book")) {
                    FeedData("android", MyApplication.findDeviceID(getActivity()), Token);
                } else if (mCheck.equals("E-Book")) {
                    FeedDataEbook("android", MyApplication.findDeviceID(getActivity()), Token);
                } else if (mCheck.equals("E-magazine")) {
                    FeedBorrow_ReturnData("android", MyApplication.findDeviceID(getActivity()), Token);
                }

            }
        });
        // First load. Only FeedDataEbook turns the spinner on by itself, so the Book and
        // E-magazine loads run here with no visible indicator, while during a pull the layout
        // shows its own spinner.
        if (mCheck.equals("Book")) {
            FeedData("android", MyApplication.findDeviceID(getActivity()), Token);
        } else if (mCheck.equals("E-Book")) {
            FeedDataEbook("android", MyApplication.findDeviceID(getActivity()), Token);
        } else if (mCheck.equals("E-magazine")) {
            FeedBorrow_ReturnData("android", MyApplication.findDeviceID(getActivity()), Token);
        }
        return view;
    }

    /**
     * Every list request and FeedCancel call this with false in both onNext and onError, so the
     * spinner stops however the request ends.
     */
    private void onRefreshCompleted(final boolean refreshing) {
        mSwipeRefreshLayout.setRefreshing(refreshing);
    }

    /**
     * Every request method reassigns the observable field and adds its request to subscription, so
     * onDestroy unsubscribes every request still running.
     */
    private Observable<Response<Object>> responseObservable;
    /**
     * Once onDestroy unsubscribes it, RxJava unsubscribes anything added afterwards at once, so a
     * request started after that point never delivers.
     */
    private final CompositeSubscription subscription = new CompositeSubscription();

    /**
     * Loads the E-magazine list through getHistory and keeps entries whose status is "on shelf"
     * and whose type is "magazine". For example, results [on shelf/magazine, borrowed/magazine, on
     * shelf/book] leave only the first entry in the list.
     */
    public void FeedBorrow_ReturnData(String os, String uuid, String token) {
        // A fresh service proxy is created per call. subscribeOn moves the network call to the io
        // scheduler and observeOn brings every callback back to the main thread, where the adapter
        // and views may be touched.
        responseObservable = ApiClient.getClient(getActivity())
                .create(ApiInterface.class)
                .getHistory(os, uuid, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        subscription.add(responseObservable
                .subscribe(new Subscriber<Response<Object>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        onRefreshCompleted(false);
                        // A timeout gets the retry dialog, whose button reruns the list request
                        // for mCheck. Any other error gets a one-button notice whose text depends
                        // on whether the device has a connection at all.
                        if (e instanceof SocketTimeoutException) {
                            showDialogAgain(getString(R.string.app_internet_timeout), getString(R.string.app_try_again));
                        } else {
                            if (!MyApplication.isInternetAvailable(getActivity())) {
                                ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                            } else {
                                ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                            }
                        }
                    }

                    @Override
                    public void onNext(final Response<Object> response) {
                        onRefreshCompleted(false);
                        // Only HTTP 200 is parsed; any other status code gets the same
                        // connection-or-server notice as an error.
                        if (response.code() == 200) {
                            Gson gson = new Gson();
                            // The body arrives as a plain Object, so it is turned back into a Gson
                            // tree to read the status field; the key and its success value both
                            // come from string resources.
                            JsonObject convertedObject = gson.toJsonTree(response.body()).getAsJsonObject();
                            if (convertedObject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                                History status = gson.fromJson(convertedObject, History.class);
                                // Clearing before the loop makes a successful response replace the
                                // previous rows instead of adding to them, so repeated refreshes
                                // never duplicate entries.
                                reserveList.clear();
                                for (int i = 0; i < status.getResult().size(); i++) {
                                    if (status.getResult().get(i).getStatus().equals("on shelf") && status.getResult().get(i).getType().equals("magazine")) {
                                        reserveList.add(status.getResult().get(i));

                                    }
                                }
                                mDataAdapter.notifyDataSetChanged();
                            } else {
                                // A non-success status empties the list rather than keeping rows
                                // from an earlier load.
                                reserveList.clear();
                                mDataAdapter.notifyDataSetChanged();
                            }
                        } else {
                            Throwable throwable = new Throwable();
                            if (!MyApplication.isInternetAvailable(getActivity())) {
                                ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                            } else {
                                ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                            }
                        }
                    }
                }));
    }

    /**
     * Cancels a reservation. On success it reloads the list that mCheck picks, as a pull to refresh
     * does.
     */
    public void FeedCancel(String os,String uuid,String token,String digitalCode,String reserveID) {
        // Reassigns the shared observable field like the list requests; only subscription keeps
        // track of every request still running.
        responseObservable = ApiClient.getClient(getActivity())
                .create(ApiInterface.class)
                .getCancelReserveBook(os,uuid,token,digitalCode,reserveID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        subscription.add(responseObservable
                .subscribe(new Subscriber<Response<Object>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Cancel errors have no timeout branch, so a timeout gets the plain notice
                        // without a retry button.
                        onRefreshCompleted(false);
                        if (!MyApplication.isInternetAvailable(getActivity())) {
                            ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                        } else {
                            ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                        }

                    }

                    @Override
                    public void onNext(final Response<Object> response) {
                        onRefreshCompleted(false);
                        if (response.code() == 200) {
                            Gson gson = new Gson();
                            JsonObject convertedObject = gson.toJsonTree(response.body()).getAsJsonObject();
                            if (convertedObject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                                // The reload is a second request that replaces the list. The
                                // spinner was already stopped above and is turned back on only
                                // when the reload is FeedDataEbook.
                                if (mCheck.equals("Book")) {
                                    FeedData("android", MyApplication.findDeviceID(getActivity()), Token);
                                } else if (mCheck.equals("E-Book")) {
                                    FeedDataEbook("android", MyApplication.findDeviceID(getActivity()), Token);
                                } else if (mCheck.equals("E-magazine")) {
                                    FeedBorrow_ReturnData("android", MyApplication.findDeviceID(getActivity()), Token);
                                }

                            }else
                            {
                                // On a non-success status the server's own message, parsed through
                                // ErrorRequest, is shown instead of a fixed string, and the list
                                // is left as it was.
                                ErrorRequest errorMsg = gson.fromJson(convertedObject, ErrorRequest.class);
                                ProgressDialogBase.showDialog(getActivity(), errorMsg.getMsg(), getString(R.string.app_ok));
                            }
                        }else
                        {
                            if (!MyApplication.isInternetAvailable(getActivity())) {
                                ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                            } else {
                                ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                            }
                        }
                    }
                }));
    }
    /**
     * Loads the Book list through getBorrow_Return and keeps "book" entries whose returning date
     * is an empty string. For example, [book, returning ""], [book, returning set] and [magazine,
     * returning ""] leave only the first entry.
     */
    public void FeedData(String os, String uuid, String token) {
        responseObservable = ApiClient.getClient(getActivity())
                .create(ApiInterface.class)
                .getBorrow_Return(os, uuid, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        subscription.add(responseObservable
                .subscribe(new Subscriber<Response<Object>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        onRefreshCompleted(false);
                        if (e instanceof SocketTimeoutException) {
                            showDialogAgain(getString(R.string.app_internet_timeout), getString(R.string.app_try_again));
                        } else {
                            if (!MyApplication.isInternetAvailable(getActivity())) {
                                ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                            } else {
                                ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                            }
                        }
                    }

                    @Override
                    public void onNext(final Response<Object> response) {
                        onRefreshCompleted(false);
                        if (response.code() == 200) {
                            Gson gson = new Gson();
                            JsonObject convertedObject = gson.toJsonTree(response.body()).getAsJsonObject();
                            if (convertedObject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                                History status = gson.fromJson(convertedObject, History.class);
                                reserveList.clear();
                                for (int i = 0; i < status.getResult().size(); i++) {
                                    // isEmpty is true only for an empty string, so a returning
                                    // date made of spaces counts as set and that entry is left
                                    // out.
                                    if (status.getResult().get(i).getReturning_date().isEmpty() && status.getResult().get(i).getType().equals("book")) {
                                        reserveList.add(status.getResult().get(i));

                                    }
                                }
                                mDataAdapter.notifyDataSetChanged();
                            } else {
                                reserveList.clear();
                                mDataAdapter.notifyDataSetChanged();
                            }
                        } else {
                            Throwable throwable = new Throwable();
                            if (!MyApplication.isInternetAvailable(getActivity())) {
                                ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                            } else {
                                ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                            }
                        }
                    }
                }));
    }

    /**
     * Loads the E-Book list through getHistory, the same call as FeedBorrow_ReturnData, and keeps
     * "on shelf" entries of type "book" instead of "magazine".
     */
    public void FeedDataEbook(String os, String uuid, String token) {
        // Turns the spinner on itself, so it also shows on the first load and on a dialog retry;
        // onNext and onError turn it off again.
        onRefreshCompleted(true);
        responseObservable = ApiClient.getClient(getActivity())
                .create(ApiInterface.class)
                .getHistory(os, uuid, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        subscription.add(responseObservable
                .subscribe(new Subscriber<Response<Object>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        onRefreshCompleted(false);
                        if (e instanceof SocketTimeoutException) {
                            showDialogAgain(getString(R.string.app_internet_timeout), getString(R.string.app_try_again));
                        } else {
                            if (!MyApplication.isInternetAvailable(getActivity())) {
                                ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                            } else {
                                ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                            }
                        }

                    }

                    @Override
                    public void onNext(final Response<Object> response) {
                        onRefreshCompleted(false);
                        Gson gson = new Gson();
                        if (response.code() == 200) {
                            JsonObject convertedObject = gson.toJsonTree(response.body()).getAsJsonObject();
                            if (convertedObject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                                History status = gson.fromJson(convertedObject, History.class);
                                reserveList.clear();
                                for (int i = 0; i < status.getResult().size(); i++) {
                                    if (status.getResult().get(i).getStatus().equals("on shelf") && status.getResult().get(i).getType().equals("book")) {
                                        reserveList.add(status.getResult().get(i));

                                    }
                                }
                                mDataAdapter.notifyDataSetChanged();
                            } else {
                                reserveList.clear();
                                mDataAdapter.notifyDataSetChanged();

                            }
                        } else {
                            Throwable throwable = new Throwable();
                            if (!MyApplication.isInternetAvailable(getActivity())) {
                                ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                            } else {
                                ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                            }
                        }
                    }
                }));

    }

    @Override
    public void onDestroy() {
        // Tied to onDestroy rather than onDestroyView, so requests keep running while only the
        // view is torn down and can still refill reserveList and notify the adapter.
        super.onDestroy();
        // Every request started is unsubscribed here, since each one is added to subscription.
        if (subscription != null) subscription.unsubscribe();
    }

    @Override
    public void onViewButtonClick(int position, List<History.ResultBean> mHistoryList) {
        // Reads the tapped entry from the list the adapter passes in, not from reserveList; the
        // type and parent id go into fields and straight into FeedDetail.
        typeDetail = mHistoryList.get(position).getType();
        Parent_aidDetail = mHistoryList.get(position).getParent_aid();
        FeedDetail("android", MyApplication.findDeviceID(getActivity()), Token, mHistoryList.get(position).getType(), mHistoryList.get(position).getParent_aid());
    }
    /**
     * Uses the progress dialog instead of the swipe spinner, and hides it first in both onNext and
     * onError, so it closes however the request ends.
     */
    public void FeedDetail(String os, String uuid, String token, String type, String parent_aid) {
        ProgressDialogBase.showProgressDialog(getActivity());
        responseObservable = ApiClient.getClient(getActivity())
                .create(ApiInterface.class)
                .getDetail(os, uuid, token, type, parent_aid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        subscription.add(responseObservable
                .subscribe(new Subscriber<Response<Object>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressDialogBase.hideProgressDialog();
                        if (!MyApplication.isInternetAvailable(getActivity())) {
                            ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                        } else {
                            ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                        }
                    }

                    @Override
                    public void onNext(final Response<Object> response) {
                        ProgressDialogBase.hideProgressDialog();
                        if (response.code() == 200) {
                            Gson gson = new Gson();
                            JsonObject convertedObject = gson.toJsonTree(response.body()).getAsJsonObject();
                            if (convertedObject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                                // On success DetailActivity receives the whole response as a JSON
                                // string under "Detail", along with the type and parent id that
                                // were sent in the request.
                                Intent intent = new Intent(getActivity(), DetailActivity.class);
                                intent.putExtra("Detail", convertedObject.toString());
                                intent.putExtra("type", type);
                                intent.putExtra("parent_aid", parent_aid);
                                startActivity(intent);

                            }  else
                            {
                                // A non-success status shows the server's message and opens
                                // nothing.
                                ErrorRequest errorMsg = gson.fromJson(convertedObject, ErrorRequest.class);
                                ProgressDialogBase.showDialog(getActivity(), errorMsg.getMsg(), getString(R.string.app_ok));
                            }
                        } else {
                            if (!MyApplication.isInternetAvailable(getActivity())) {
                                ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                            } else {
                                ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                            }
                        }
                    }
                }));

    }
    /**
     * The dialog is stored in a static field shared through ProgressDialogBase. A new dialog is
     * built for each call unless the last one is still showing.
     */
    public void showDialogAgain(String message, String button) {
        // If the shared dialog is still on screen it is shown again unchanged, so its retry button
        // still runs the request of the fragment that built it, which may be a different instance.
        if (ProgressDialogBase.mDialog == null || !ProgressDialogBase.mDialog.isShowing()) {
            MaterialDialog.Builder Builder;
            Builder = new MaterialDialog.Builder(getActivity());
            Builder.typeface(MyApplication.font(getActivity()), MyApplication.font(getActivity()));
            Builder.title(R.string.app_name);
            Builder.content(message);
            // Not cancelable, so neither the back key nor a touch outside closes it; the positive
            // button is the only way out, and it reruns the list request.
            Builder.cancelable(false);
            Builder.positiveText(button);
            Builder.theme(Theme.LIGHT);
            // retry the request that matches the current list type
            Builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    if (mCheck.equals("Book")) {
                        FeedData("android", MyApplication.findDeviceID(getActivity()), Token);
                    } else if (mCheck.equals("E-Book")) {
                        FeedDataEbook("android", MyApplication.findDeviceID(getActivity()), Token);
                    } else if (mCheck.equals("E-magazine")) {
                        FeedBorrow_ReturnData("android", MyApplication.findDeviceID(getActivity()), Token);
                    }

                }

            });
            // Kept in the static field so the check above sees it the next time a timeout occurs,
            // whether in this fragment or another one.
            ProgressDialogBase.mDialog = Builder.build();

        }
        ProgressDialogBase.mDialog.show();
    }
}
