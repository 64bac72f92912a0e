/*
 * Shows the user's returned items of one kind, chosen by the "check" argument, in a
 * pull-to-refresh grid, and lets the user open or cancel an entry. onCreate reads the arguments
 * and the saved token. onCreateView then builds the list and starts the load for that kind. Each
 * load makes a Retrofit call on the io scheduler, delivers the result on the main thread, and
 * refills reserveList in place before notifying the adapter. Row clicks go through the adapter's
 * listener either to FeedDetail, which opens DetailActivity, or to FeedCancel, which reloads the
 * list on success. Every call is added to one CompositeSubscription, which onDestroy ends.
 */
package com.telrivan.se_edxpath.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
import com.google.gson.JsonObject;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

import retrofit2.Response;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

/**
 * Acts as the adapter's click listener itself, so the adapter callbacks run against this
 * fragment's fields and token.
 */
public class ReturnedListFragment extends Fragment implements HistoryAdapter.OnItemClickListener {
    /**
     * Serves as the loading indicator for the list calls as well as the pull gesture.
     */
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Holds every request started. Each Feed call adds to it, so onDestroy unsubscribes them all.
     */
    private final CompositeSubscription subscription = new CompositeSubscription();
    /**
     * Shared by reference with mDataAdapter. The load callbacks clear and refill this same list
     * and then call notifyDataSetChanged. Assigning a new list to this field would leave the
     * adapter showing the old one.
     */
    private List<History.ResultBean> reserveList = new ArrayList<>();
    private HistoryAdapter mDataAdapter;
    /**
     * Holds only the most recent request's observable. Each call overwrites it, while the
     * subscription made from it goes into the composite.
     */
    private Observable<Response<Object>> responseObservable;
    private AutofitRecyclerView recyclerView;

    /**
     * mJson, mCheck and mNode_id come from the arguments, and Token from preferences. mCheck alone
     * decides which load runs.
     */
    String mJson, mShow_option, mNode_id, mType, mAid, Token, mOrder, mCategory, mCheck;

    /**
     * Stores the values in the argument bundle so they survive recreation of the fragment, and
     * onCreate reads them back under the same keys. check should be "Book", "E-Book" or
     * "E-magazine". Any other value matches no branch, so nothing is loaded and the list stays
     * empty.
     */
    public static ReturnedListFragment newInstance(String json, String check, String Nodeid) {
        ReturnedListFragment f = new ReturnedListFragment();
        Bundle args = new Bundle();
        args.putString("json", json);
        args.putString("check", check);
        args.putString("node_id", Nodeid);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The token is read once here, so a token saved later is not used until the fragment is
        // created again. getArguments is non-null only when the fragment was made through
        // newInstance.
        Token = MySharedPreferences.getInstance(getContext(), "tutorialsFACE_Prefs").getString("token", "");
        mJson = getArguments().getString("json");
        mCheck = getArguments().getString("check");
        mNode_id = getArguments().getString("node_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bookstatus, container, false);
        recyclerView = (AutofitRecyclerView) view.findViewById(R.id.recycler);
        recyclerView.addItemDecoration(new MarginDecoration(getActivity()));
        recyclerView.setHasFixedSize(true);

        // The adapter is built over reserveList, and every load later changes that list's contents
        // rather than the field.
        mDataAdapter = new HistoryAdapter(getActivity(), reserveList);
        recyclerView.setAdapter(mDataAdapter);

        // Row clicks reach this fragment through HistoryAdapter.OnItemClickListener, for example
        // onViewButtonClick.
        mDataAdapter.setOnItemClickListener(this);

        //pull refresh
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorIndigo, R.color.colorIndigo, R.color.colorIndigo);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // This same three-way dispatch appears in onCreateView, in FeedCancel and in the
                // retry dialog. Keep all four in step when adding a kind.
                if (mCheck.equals("Book"))
                    FeedData("android", MyApplication.findDeviceID(getActivity()), Token, "1");
                else if (mCheck.equals("E-Book"))
                    FeedDataEbook("android", MyApplication.findDeviceID(getActivity()), Token, "3");
                else if (mCheck.equals("E-magazine"))
                    FeedBorrow_ReturnData("android", MyApplication.findDeviceID(getActivity()), Token);
            }
        });

        // The initial load for this kind. Because it runs in onCreateView, each time the view is
        // created again the data is fetched again.
        if (mCheck.equals("Book"))
            FeedData("android", MyApplication.findDeviceID(getActivity()), Token, "1");
        else if (mCheck.equals("E-Book"))
            FeedDataEbook("android", MyApplication.findDeviceID(getActivity()), Token, "3");
        else if (mCheck.equals("E-magazine"))
            FeedBorrow_ReturnData("android", MyApplication.findDeviceID(getActivity()), Token);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscription != null) {
            // Once a CompositeSubscription is unsubscribed, it cancels anything added to it at
            // once. A load started after this point therefore never delivers to its callbacks.
            subscription.unsubscribe();
        }
    }

    /**
     * Sets the swipe spinner. Every callback of the list loads passes false, whether the call
     * succeeded or failed, so the spinner never keeps running.
     */
    private void onRefreshCompleted(boolean isRefresh) {
        mSwipeRefreshLayout.setRefreshing(isRefresh);
    }

    /**
     * Loads the E-magazine kind from getHistory and keeps only magazine entries whose status is
     * return.
     */
    public void FeedBorrow_ReturnData(String devicePlatform, String deviceUUID, String token) {
        responseObservable = ApiClient.getClient(getActivity()).create(ApiInterface.class)
                .getHistory(devicePlatform, deviceUUID, token)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
        subscription.add(responseObservable.subscribe(new Subscriber<Response<Object>>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                onRefreshCompleted(false);
                // A timeout offers a retry dialog that reruns the load chosen by mCheck. Any other
                // error only shows a message, and its wording depends on whether the device
                // currently has a connection.
                if (e instanceof SocketTimeoutException) {
                    showDialogAgain(getString(R.string.app_internet_timeout), getString(R.string.app_try_again));
                } else {
                    if (!MyApplication.isInternetAvailable(getActivity()))
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                    else
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                }
            }

            @Override
            public void onNext(Response<Object> response) {
                onRefreshCompleted(false);
                // Only HTTP 200 is parsed. Any other code shows a message without touching the
                // list, so the rows from the previous load stay visible.
                if (response.code() == 200) {
                    com.google.gson.Gson gson = new com.google.gson.Gson();
                    // The body arrives as an untyped Object, so it is turned into a JSON tree to
                    // read the status field before being mapped to History. Both the field name
                    // and the success value come from string resources. If the field is absent,
                    // get returns null and the getAsString call throws.
                    JsonObject datamain = gson.toJsonTree(response.body()).getAsJsonObject();
                    if (datamain.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                        History historyResult = gson.fromJson(datamain, History.class);
                        // Cleared before filtering so that entries from an earlier load are not
                        // shown twice.
                        reserveList.clear();
                        for (int i = 0; i < historyResult.getResult().size(); i++) {
                            // Both status and type must match. Example: from the entries {return,
                            // magazine}, {borrow, magazine} and {return, book}, only the first is
                            // kept.
                            if (historyResult.getResult().get(i).getStatus().equals("return") && historyResult.getResult().get(i).getType().equals("magazine")) {
                                reserveList.add(historyResult.getResult().get(i));
                            }
                        }
                        mDataAdapter.notifyDataSetChanged();
                    } else {
                        // A non-success status empties the list silently; no message is shown for
                        // this kind.
                        reserveList.clear();
                        mDataAdapter.notifyDataSetChanged();
                    }

                } else {
                    new Throwable();
                    if (!MyApplication.isInternetAvailable(getActivity()))
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                    else
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                }
            }
        }));
    }

    /**
     * Cancels a reservation for the given type and copy id. On success it reloads the list of this
     * fragment's kind, as a pull to refresh does.
     */
    public void FeedCancel(String devicePlatform, String deviceUUID, String token, String Type, String mPaid) {
        responseObservable = ApiClient.getClient(getActivity()).create(ApiInterface.class)
                .getCancelReserveBook(devicePlatform, deviceUUID, token, Type, mPaid)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
        subscription.add(responseObservable.subscribe(new Subscriber<Response<Object>>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Unlike the list loads, a timeout here gets no retry dialog. Every error shows
                // the plain connection or server message.
                onRefreshCompleted(false);
                if (!MyApplication.isInternetAvailable(getActivity()))
                    ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                else
                    ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
            }

            @Override
            public void onNext(Response<Object> response) {
                onRefreshCompleted(false);
                if (response.code() == 200) {
                    com.google.gson.Gson gson = new com.google.gson.Gson();
                    JsonObject datamain = gson.toJsonTree(response.body()).getAsJsonObject();
                    // On success the cancelled row is not removed locally. Instead the whole list
                    // for this fragment's kind is fetched again.
                    if (datamain.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                        if (mCheck.equals("Book"))
                            FeedData("android", MyApplication.findDeviceID(getActivity()), Token, "1");
                        else if (mCheck.equals("E-Book"))
                            FeedDataEbook("android", MyApplication.findDeviceID(getActivity()), Token, "3");
                        else if (mCheck.equals("E-magazine"))
                            FeedBorrow_ReturnData("android", MyApplication.findDeviceID(getActivity()), Token);
                    } else {
                        // On a non-success status the server's own msg field is shown, and the
                        // list is left as it was.
                        ErrorRequest errorRequest = gson.fromJson(datamain, ErrorRequest.class);
                        ProgressDialogBase.showDialog(getActivity(), errorRequest.getMsg(), getString(R.string.app_ok));
                    }
                } else {
                    if (!MyApplication.isInternetAvailable(getActivity()))
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                    else
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                }
            }
        }));
    }

    /**
     * Loads the Book kind from getBorrow_Return, which is a different endpoint from the E-Book and
     * E-magazine loads.
     */
    public void FeedData(String devicePlatform, String deviceUUID, String token, String Status) {
        responseObservable = ApiClient.getClient(getActivity()).create(ApiInterface.class)
                .getBorrow_Return(devicePlatform, deviceUUID, token)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
        subscription.add(responseObservable.subscribe(new Subscriber<Response<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                onRefreshCompleted(false);
                if (e instanceof SocketTimeoutException) {
                    showDialogAgain(getString(R.string.app_internet_timeout), getString(R.string.app_try_again));
                } else {
                    if (!MyApplication.isInternetAvailable(getActivity()))
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                    else
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                }
            }

            @Override
            public void onNext(Response<Object> response) {
                onRefreshCompleted(false);
                if (response.code() == 200) {
                    com.google.gson.Gson gson = new com.google.gson.Gson();
                    JsonObject datamain = gson.toJsonTree(response.body()).getAsJsonObject();

                    if (datamain.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                        History historyResult = gson.fromJson(datamain, History.class);
                        reserveList.clear();
                        for (int i = 0; i < historyResult.getResult().size(); i++) {
                            // Here an entry counts as returned when its returning date is
                            // non-empty, not by its status field. Example: {book, date set} stays,
                            // while {book, empty date} and {magazine, date set} are dropped. A
                            // null date would throw on isEmpty.
                            if (!historyResult.getResult().get(i).getReturning_date().isEmpty() && historyResult.getResult().get(i).getType().equals("book")) {
                                reserveList.add(historyResult.getResult().get(i));
                            }
                        }
                        mDataAdapter.notifyDataSetChanged();
                    } else {
                        // As with the magazine load, a non-success status empties the list without
                        // a message.
                        reserveList.clear();
                        mDataAdapter.notifyDataSetChanged();
                    }
                } else {
                    new Throwable();
                    if (!MyApplication.isInternetAvailable(getActivity()))
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                    else
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                }
            }
        }));
    }

    /**
     * Loads the E-Book kind from the same getHistory endpoint as the magazine load, and keeps
     * entries whose status is return and whose type is book.
     */
    public void FeedDataEbook(String devicePlatform, String deviceUUID, String token, String Status) {
        // Only this load turns the spinner on before its request. The other loads show it only
        // when a pull gesture started them, so the first Book or magazine load runs without a
        // spinner.
        onRefreshCompleted(true);
        responseObservable = ApiClient.getClient(getActivity()).create(ApiInterface.class)
                .getHistory(devicePlatform, deviceUUID, token)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
        subscription.add(responseObservable.subscribe(new Subscriber<Response<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                onRefreshCompleted(false);
                if (e instanceof SocketTimeoutException) {
                    showDialogAgain(getString(R.string.app_internet_timeout), getString(R.string.app_try_again));
                } else {
                    if (!MyApplication.isInternetAvailable(getActivity()))
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                    else
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                }
            }

            @Override
            public void onNext(Response<Object> response) {
                onRefreshCompleted(false);

                com.google.gson.Gson gson = new com.google.gson.Gson();
                if (response.code() == 200) {
                    JsonObject datamain = gson.toJsonTree(response.body()).getAsJsonObject();
                    if (datamain.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                        History historyResult = gson.fromJson(datamain, History.class);
                        reserveList.clear();
                        for (int i = 0; i < historyResult.getResult().size(); i++) {
                            if (historyResult.getResult().get(i).getStatus().equals("return") && historyResult.getResult().get(i).getType().equals("book")) {
                                reserveList.add(historyResult.getResult().get(i));
                            }
                        }
                        mDataAdapter.notifyDataSetChanged();
                    } else {
                        // Unlike the other list loads, a non-success status here both shows the
                        // server's message and empties the list.
                        ErrorRequest errorRequest = gson.fromJson(datamain, ErrorRequest.class);
                        ProgressDialogBase.showDialog(getActivity(), errorRequest.getMsg(), getString(R.string.app_ok));
                        reserveList.clear();
                        mDataAdapter.notifyDataSetChanged();
                    }
                } else {
                    new Throwable();
                    if (!MyApplication.isInternetAvailable(getActivity()))
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                    else
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                }
            }
        }));
    }

    @Override
    public void onViewButtonClick(int position, List<History.ResultBean> model) {
        // The detail lookup uses the entry's parent aid, while cancelling uses its copy aid. The
        // two ids are not interchangeable.
        FeedDetail("android", MyApplication.findDeviceID(getActivity()), Token, model.get(position).getType(), model.get(position).getParent_aid());
    }

    /**
     * Fetches one item's details and, on success, opens DetailActivity with them. Failures leave
     * the user on this list with a message.
     */
    public void FeedDetail(String devicePlatform, String deviceUUID, String token, String Type, String mAid) {
        // This blocking progress dialog is hidden first thing in both onError and onNext. Each new
        // exit path must keep that call, or the dialog stays on screen.
        ProgressDialogBase.showProgressDialog(getActivity());
        responseObservable = ApiClient.getClient(getActivity()).create(ApiInterface.class)
                .getDetail(devicePlatform, deviceUUID, token, Type, mAid)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
        subscription.add(responseObservable.subscribe(new Subscriber<Response<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogBase.hideProgressDialog();
                if (!MyApplication.isInternetAvailable(getActivity()))
                    ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                else
                    ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
            }

            @Override
            public void onNext(Response<Object> response) {
                ProgressDialogBase.hideProgressDialog();
                if (response.code() == 200) {
                    com.google.gson.Gson gson = new com.google.gson.Gson();
                    JsonObject datamain = gson.toJsonTree(response.body()).getAsJsonObject();
                    if (datamain.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                        // success
                            Intent detail_activity = new Intent(getActivity(), DetailActivity.class);
                            // The whole response JSON is passed as one string, along with the type
                            // and parent aid, for DetailActivity to parse itself.
                            detail_activity.putExtra("Detail", datamain.toString());
                            detail_activity.putExtra("type", Type);
                            detail_activity.putExtra("parent_aid", mAid);
                            startActivity(detail_activity);
                    } else {
                        // fail
                        ErrorRequest errorRequest = gson.fromJson(datamain, ErrorRequest.class);
                        ProgressDialogBase.showDialog(getActivity(), errorRequest.getMsg(), getString(R.string.app_ok));
                    }
                } else {
                    if (!MyApplication.isInternetAvailable(getActivity()))
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                    else
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                }
            }
        }));
    }

    public void onOkButtonClick(int position, List<History.ResultBean> model, Button btn) {
        // Cancels only when the button's visible label is exactly "Cancel reserve". Renaming or
        // translating that label stops this path from cancelling anything.
        if (btn.getText().toString().equals("Cancel reserve")) {
            FeedCancel("android", MyApplication.findDeviceID(getActivity()), Token, model.get(position).getType(), model.get(position).getCopy_aid());
        }
    }

    public void onCancelButtonClick(int position, List<History.ResultBean> model) {
        // Unlike onOkButtonClick, this cancels the entry without checking any button label.
        FeedCancel("android", MyApplication.findDeviceID(getActivity()), Token, model.get(position).getType(), model.get(position).getCopy_aid());
    }

    /**
     * Builds or reuses the retry dialog shown after a list load times out.
     */
    public void showDialogAgain(String sMessage, String sOk) {
        // The dialog is kept in a static field. A new dialog is built for each call unless the last
        // one is still showing.
        if (ProgressDialogBase.mDialog == null || !ProgressDialogBase.mDialog.isShowing()) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
            builder.typeface(MyApplication.font(getActivity()), MyApplication.font(getActivity()));
            builder.title(R.string.app_name);
            builder.content(sMessage);
            // Because the dialog is not cancelable, it closes only through its button, and that
            // button starts a new load.
            builder.cancelable(false);
            builder.positiveText(sOk);
            builder.theme(Theme.LIGHT);
            builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    // mCheck is read when the button is pressed, so the retry always reloads this
                    // fragment's kind.
                    if (mCheck.equals("Book"))
                        FeedData("android", MyApplication.findDeviceID(getActivity()), Token, "1");
                    else if (mCheck.equals("E-Book"))
                        FeedDataEbook("android", MyApplication.findDeviceID(getActivity()), Token, "3");
                    else if (mCheck.equals("E-magazine"))
                        FeedBorrow_ReturnData("android", MyApplication.findDeviceID(getActivity()), Token);
                }
            });
            // Kept in the static field that the check above reads. A second timeout while this
            // dialog is still up reuses it instead of stacking another.
            ProgressDialogBase.mDialog = builder.build();
        }
        // show() runs in both cases. When the earlier dialog is still up, its message and its
        // retry action remain those from the first call, including that fragment's mCheck.
        ProgressDialogBase.mDialog.show();
    }
}
