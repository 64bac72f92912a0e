/*
 * Lists a user's reserved or borrowed items in a grid and lets the user confirm, cancel or open
 * each one through REST calls. The fragment's arguments set a category string in mCheck. That
 * string picks the list request (type "1", "3" or "4") and also picks which reload runs after a
 * confirm or cancel succeeds. Each request is built from ApiInterface, runs on an I/O thread,
 * delivers on the main thread, and is added to one CompositeSubscription that onDestroy
 * unsubscribes. Loaded rows go into reserveList in place, the same list the adapter renders, and
 * then notifyDataSetChanged runs. Adapter button clicks come back through the OnItemClickListener
 * methods and fan out to the Feed methods, while failures go to shared message dialogs.
 */
package com.telrivan.se_edxpath.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.fragment.app.Fragment;

import com.telrivan.se_edxpath.MySharedPreferences;
import com.telrivan.se_edxpath.R;
import com.telrivan.se_edxpath.activity.DetailActivity;
import com.telrivan.se_edxpath.activity.ProgressDialogBase;
import com.telrivan.se_edxpath.adapter.ReserveAndBorrowReturnAdapter;
import com.telrivan.se_edxpath.epubtest.MyApplication;
import com.telrivan.se_edxpath.json.ErrorRequest;
import com.telrivan.se_edxpath.json.ReserveAndBorrowReturn;
import com.telrivan.se_edxpath.model.AutofitRecyclerView;
import com.telrivan.se_edxpath.model.MarginDecoration;
import com.telrivan.se_edxpath.rest.ApiClient;
import com.telrivan.se_edxpath.rest.ApiInterface;
import com.google.gson.Gson;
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
 * Acts as its own adapter click listener, so the adapter's callbacks land here with the clicked
 * index and the adapter's list.
 */
public class ReservingListFragment extends Fragment implements ReserveAndBorrowReturnAdapter.OnItemClickListener{
    /**
     * Argument keys: newInstance writes under them and onCreate reads them back, so both sides
     * must use the same strings.
     */
    private static final String ARG_JSON = "json";
    private static final String ARG_CHECK = "check";

    String mJson;
    /**
     * Category string compared against "Book", "E-Book" and "E-magazine". It must be non-null
     * because equals is called on it, and any other value starts no list request in onCreateView.
     */
    String mCheck;

    //autofit recyclerview
    private AutofitRecyclerView recyclerView;
    /**
     * The adapter keeps this same instance, so every reload clears and refills it in place.
     * Assigning a new list to the field would leave the adapter showing the old one.
     */
    private List<ReserveAndBorrowReturn.ResultBean> reserveList = new ArrayList<>();
    private ReserveAndBorrowReturnAdapter mDataAdapter;

    /**
     * Stores both values in the arguments bundle rather than in fields, so Android restores them
     * when it recreates the fragment and onCreate reads them back.
     */
    public static ReservingListFragment newInstance(String json, String check) {
        ReservingListFragment fragment = new ReservingListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_JSON, json);
        args.putString(ARG_CHECK, check);
        fragment.setArguments(args);
        return fragment;
    }

    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Turns the pull-to-refresh spinner on or off. FeedDataEbook is the only caller that passes
     * true, and the list and action callbacks pass false when they finish.
     */
    private void onRefreshCompleted(boolean isRefresh)
    {
        mSwipeRefreshLayout.setRefreshing(isRefresh);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_bookstatus, container, false);

        recyclerView = (AutofitRecyclerView) rootView.findViewById(R.id.recycler);
        recyclerView.addItemDecoration(new MarginDecoration(getActivity()));
        recyclerView.setHasFixedSize(true);

        // The adapter is given mCheck, which onCreate has already set, since Android runs onCreate
        // before onCreateView.
        mDataAdapter = new ReserveAndBorrowReturnAdapter(getActivity(), reserveList, mCheck);
        recyclerView.setAdapter(mDataAdapter);
        mDataAdapter.setOnItemClickListener(this);

        // swipe refresh
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorIndigo, R.color.colorIndigo,
                R.color.colorIndigo);
        // A pull-to-refresh reruns the same category-to-request mapping used for the first load
        // below.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Book loads type "1" through FeedData, E-Book loads type "3" through
                // FeedDataEbook, and E-magazine loads type "4" through FeedBorrow_ReturnData.
                if (mCheck.equals("Book")) {
                    // fetching data
                    FeedData("android", MyApplication.findDeviceID(getActivity()), Token, "1");
                }
                else if (mCheck.equals("E-Book")) {
                    // fetching data
                    FeedDataEbook("android", MyApplication.findDeviceID(getActivity()), Token, "3");
                }
                else if (mCheck.equals("E-magazine")) {
                    // fetching data
                    FeedBorrow_ReturnData("android", MyApplication.findDeviceID(getActivity()), Token, "4");
                }
            }
        });

        // fetching data
        if (mCheck.equals("Book")) {
            // fetching data
            FeedData("android", MyApplication.findDeviceID(getActivity()), Token, "1");
        }
        else if (mCheck.equals("E-Book")) {
            // fetching data
            FeedDataEbook("android", MyApplication.findDeviceID(getActivity()), Token, "3");
        }
        else if (mCheck.equals("E-magazine")) {
            // fetching data
            FeedBorrow_ReturnData("android", MyApplication.findDeviceID(getActivity()), Token, "4");
        }

        // The load started above is asynchronous, so the view returns with an empty list and rows
        // appear once onNext fills reserveList.
        return rootView;
    }

    String mType, mAid, mCategory, mShow_option, mOrder, mNode_id;
    /**
     * Reads the saved token and the arguments. getArguments() must be non-null, so the fragment
     * has to be built with arguments, for example through newInstance. A missing "token"
     * preference yields an empty string, which is still sent with every request.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // shared preferences
        Token = MySharedPreferences.getInstance(getContext(), "tutorialsFACE_Prefs").getString("token", "");

        mJson = getArguments().getString(ARG_JSON);
        mCheck = getArguments().getString(ARG_CHECK);
        // newInstance does not write "node_id", so this stays null unless the caller puts that key
        // into the bundle itself.
        mNode_id = getArguments().getString("node_id");
    }

    /**
     * Set once in onCreate and passed as the token to every request and reload.
     */
    String Token;
    /**
     * Routes by the label of the tapped button: "Cancel reserve" cancels, and any other label
     * confirms through FeedAdd. The index i must be valid for dataList, since each branch reads
     * dataList.get(i).
     */
    @Override
    public void onOkButtonClick(int i, List<ReserveAndBorrowReturn.ResultBean> dataList, Button button, String check) {
        // The comparison is on the displayed text, so the label the adapter puts on this button
        // decides which request runs.
        if (button.getText().toString().equals("Cancel reserve")) {
            // Lower-casing makes "Book" and "BOOK" both match, while "E-Book" becomes "e-book" and
            // goes to FeedCancel along with E-magazine items.
            if (check.toLowerCase().equals("book")) {
                // call cancel api for book
                FeedCancelBook("android", MyApplication.findDeviceID(getActivity()), Token,
                        dataList.get(i).getType(), dataList.get(i).getCopy_aid());
            }
            else {
                // call cancel api for ebook and emagazine
                FeedCancel("android", MyApplication.findDeviceID(getActivity()), Token,
                        dataList.get(i).getType(), dataList.get(i).getCopy_aid());
            }
        }
        else {
            // check is forwarded so that the reload after a confirmed reservation follows the
            // clicked item's category string.
            FeedAdd("android", MyApplication.findDeviceID(getActivity()), Token,
                    dataList.get(i).getType(), dataList.get(i).getCopy_aid(),
                    dataList.get(i).getConfirm_code(), dataList.get(i).getProduct_type_aid(), check);
        }
    }

    /**
     * Opens the item's detail using parent_aid, while the confirm and cancel calls send copy_aid.
     */
    @Override
    public void onViewButtonClick(int i, List<ReserveAndBorrowReturn.ResultBean> dataList) {
        // product detail
        FeedDetail("android", MyApplication.findDeviceID(getActivity()), Token, dataList.get(i).getType(),
                dataList.get(i).getParent_aid());


    }

    /**
     * Sends every cancel from this button to FeedCancel whatever check holds, so the reload
     * afterward depends on the mCheck field.
     */
    @Override
    public void onCancelButtonClick(int i, List<ReserveAndBorrowReturn.ResultBean> dataList, String check) {
        // call cancel api for ebook and emagazine
        FeedCancel("android", MyApplication.findDeviceID(getActivity()), Token,
                dataList.get(i).getType(), dataList.get(i).getCopy_aid());
    }


    /**
     * Each Feed call overwrites the observable and adds its request to subscription, so onDestroy
     * unsubscribes every request started.
     */
    private final CompositeSubscription subscription = new CompositeSubscription();
    private Observable<Response<Object>> responseObservable;
    /**
     * Loads the type "4" list through getReserveList, the same endpoint FeedDataEbook uses, but
     * without first turning the refresh spinner on.
     */
    public void FeedBorrow_ReturnData(String device, String userDeviceID, String token, String type)
    {
        // api interface
        ApiInterface apiService = ApiClient.getClient(getActivity()).create(ApiInterface.class);

        // subscribeOn runs the network call on an I/O thread, and observeOn delivers every
        // callback on the main thread, which the list and dialog updates below require.
        responseObservable = apiService.getReserveList(device, userDeviceID, token, type).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
        // Adding the subscription to the composite lets onDestroy cancel this request along with
        // all the others.
        subscription.add(responseObservable.subscribe(new Subscriber<Response<Object>>() {
            @Override
            public void onCompleted() {

            }

            // Network and conversion failures land here rather than in onNext. The spinner is
            // cleared first so it never stays on after an error.
            @Override
            public void onError(Throwable e)
            {
                // rereshing
                onRefreshCompleted(false);

                // Only a timeout gets the non-cancelable retry dialog; any other failure gets a
                // plain message.
                if (e instanceof SocketTimeoutException)
                {
                    showDialogAgain(getString(R.string.app_internet_timeout), getString(R.string.app_try_again));
                }
                else
                {
                    // The message depends on connectivity at the moment of failure: no connection
                    // gives the internet message, otherwise the server message.
                    if (!MyApplication.isInternetAvailable(getActivity()))
                    {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                    }
                    else
                    {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                    }
                }
            }

            @Override
            public void onNext(Response<Object> responseBodyResponse) {

                // rereshing
                onRefreshCompleted(false);

                Gson gson = new Gson();

                // With a Response wrapper, non-2xx HTTP codes also arrive in onNext. Any code
                // other than 200, such as 401 or 500, goes to the message dialog and leaves the
                // list as it was.
                if (responseBodyResponse.code() == 200) {

                    // The body is a generic Object, so it is turned back into a JSON tree in order
                    // to read the status field named by R.string.check_status.
                    JsonObject objJson = gson.toJsonTree(responseBodyResponse.body()).getAsJsonObject();
                    String check = objJson.get(getString(R.string.check_status)).getAsString();
                    // On success the list is replaced by the result array. On any other status it
                    // is emptied, so old rows never stay on screen after a refused load.
                    if (check.equals(getString(R.string.check_success))) {
                        ReserveAndBorrowReturn dataList = gson.fromJson(objJson, ReserveAndBorrowReturn.class);
                        // Clearing before addAll replaces the rows rather than appending to them;
                        // without it each refresh would duplicate the list.
                        reserveList.clear();
                        reserveList.addAll(dataList.getResult());
                    }
                    else {
                        reserveList.clear();
                    }

                    // Runs in both branches so the grid always matches reserveList after a 200
                    // response.
                    mDataAdapter.notifyDataSetChanged();


                } else {
                    Throwable t = new Throwable();

                    if (!MyApplication.isInternetAvailable(getActivity()))
                    {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                    }
                    else
                    {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                    }
                }
            }
        }));
    }

    /**
     * The last parameter shadows the mCheck field, so the reload after success follows the
     * caller's check value. "E-Book" reloads type "3", "Book" reloads type "1", and anything else
     * reloads type "4".
     */
    public void FeedAdd(String device, String userDeviceID, String token, String type, String copy_aid, String confirm_code, String productTypeAid, final String mCheck)
    {
        // api interface
        ApiInterface apiService = ApiClient.getClient(getActivity()).create(ApiInterface.class);

        // Confirms a reservation with the item's type, copy_aid, confirm code and product type.
        responseObservable = apiService.getconfirmReserve(device, userDeviceID, token, type, copy_aid, confirm_code, productTypeAid).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
        subscription.add(responseObservable.subscribe(new Subscriber<Response<Object>>() {
            @Override
            public void onCompleted() {

            }

            // Unlike the list loaders, a timeout here gets no retry dialog, only the
            // connectivity-based message.
            @Override
            public void onError(Throwable e)
            {
                // rereshing
                onRefreshCompleted(false);

                if (!MyApplication.isInternetAvailable(getActivity()))
                {
                    ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                }
                else
                {
                    ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                }
            }

            @Override
            public void onNext(Response<Object> responseBodyResponse) {

                // rereshing
                onRefreshCompleted(false);

                Gson gson = new Gson();

                // A 200 with a success status reloads and reports success, a 200 with another
                // status shows the server's reason, and any other HTTP code shows a
                // connectivity-based message.
                if (responseBodyResponse.code() == 200) {

                    JsonObject objJson = gson.toJsonTree(responseBodyResponse.body()).getAsJsonObject();
                    String check = objJson.get(getString(R.string.check_status)).getAsString();
                    if (check.equals(getString(R.string.check_success))) {
                        // The reload starts before the success dialog is shown, so the dialog
                        // appears at once while the list request is still running.
                        if (mCheck.equals("E-Book")) {
                            // fetching data
                            FeedDataEbook("android", MyApplication.findDeviceID(getActivity()), Token, "3");
                        }
                        else if (mCheck.equals("Book")) {
                            // fetching data
                            FeedData("android", MyApplication.findDeviceID(getActivity()), Token, "1");
                        }
                        else {
                            // fetching data
                            FeedBorrow_ReturnData("android", MyApplication.findDeviceID(getActivity()), Token, "4");
                        }

                        // show dialog Success
                        showDialog(getString(R.string.app_shelf_reserve), getString(R.string.app_ok));
                    }
                    else {
                        // A refused action returns its reason in the same body, which is read
                        // through ErrorRequest and shown as the dialog text.
                        ErrorRequest dataList = gson.fromJson(objJson, ErrorRequest.class);
                        ProgressDialogBase.showDialog(getActivity(), dataList.getMsg(), getString(R.string.app_ok));
                    }
                } else {
                    if (!MyApplication.isInternetAvailable(getActivity()))
                    {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                    }
                    else
                    {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                    }
                }
            }
        }));
    }

    /**
     * Loads the type "1" list through getReserveAndBorrow_Return, the only loader on that
     * endpoint. FeedCancelBook and a confirmed Book reservation also reload through here.
     */
    public void FeedData(String device, String userDeviceID, String token, String type)
    {
        // api interface
        ApiInterface apiService = ApiClient.getClient(getActivity()).create(ApiInterface.class);

        responseObservable = apiService.getReserveAndBorrow_Return(device, userDeviceID, token, type).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
        subscription.add(responseObservable.subscribe(new Subscriber<Response<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e)
            {
                // rereshing
                onRefreshCompleted(false);

                if (e instanceof SocketTimeoutException)
                {
                    showDialogAgain(getString(R.string.app_internet_timeout), getString(R.string.app_try_again));
                }
                else
                {
                    if (!MyApplication.isInternetAvailable(getActivity()))
                    {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                    }
                    else
                    {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                    }
                }
            }

            @Override
            public void onNext(Response<Object> responseBodyResponse) {

                // rereshing
                onRefreshCompleted(false);

                Gson gson = new Gson();

                // Same handling as the type "4" loader: a success status replaces the rows,
                // another status empties them, and a non-200 code leaves them and shows a message.
                if (responseBodyResponse.code() == 200) {

                    JsonObject objJson = gson.toJsonTree(responseBodyResponse.body()).getAsJsonObject();
                    String check = objJson.get(getString(R.string.check_status)).getAsString();
                    if (check.equals(getString(R.string.check_success))) {
                        ReserveAndBorrowReturn dataList = gson.fromJson(objJson, ReserveAndBorrowReturn.class);
                        reserveList.clear();
                        reserveList.addAll(dataList.getResult());
                    }
                    else {
                        reserveList.clear();
                    }

                    mDataAdapter.notifyDataSetChanged();
                } else {
                    Throwable t = new Throwable();

                    if (!MyApplication.isInternetAvailable(getActivity()))
                    {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                    }
                    else
                    {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                    }
                }
            }
        }));
    }

    /**
     * Turns the spinner on before requesting, so a reload started by a cancel or confirm also
     * shows progress until onNext or onError clears it.
     */
    public void FeedDataEbook(String device, String userDeviceID, String token, String type)
    {
        // rereshing
        onRefreshCompleted(true);

        // api interface
        ApiInterface apiService = ApiClient.getClient(getActivity()).create(ApiInterface.class);

        responseObservable = apiService.getReserveList(device, userDeviceID, token, type).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
        subscription.add(responseObservable.subscribe(new Subscriber<Response<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e)
            {
                // rereshing
                onRefreshCompleted(false);

                if (e instanceof SocketTimeoutException)
                {
                    showDialogAgain(getString(R.string.app_internet_timeout), getString(R.string.app_try_again));
                }
                else
                {
                    if (!MyApplication.isInternetAvailable(getActivity()))
                    {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                    }
                    else
                    {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                    }
                }
            }

            @Override
            public void onNext(Response<Object> responseBodyResponse) {

                // rereshing
                onRefreshCompleted(false);

                Gson gson = new Gson();

                if (responseBodyResponse.code() == 200) {

                    JsonObject objJson = gson.toJsonTree(responseBodyResponse.body()).getAsJsonObject();
                    String check = objJson.get(getString(R.string.check_status)).getAsString();
                    if (check.equals(getString(R.string.check_success))) {
                        ReserveAndBorrowReturn dataList = gson.fromJson(objJson, ReserveAndBorrowReturn.class);
                        reserveList.clear();
                        reserveList.addAll(dataList.getResult());
                    }
                    else {
                        reserveList.clear();
                    }

                    mDataAdapter.notifyDataSetChanged();
                } else {
                    Throwable t = new Throwable();

                    if (!MyApplication.isInternetAvailable(getActivity()))
                    {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                    }
                    else
                    {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                    }
                }
            }
        }));
    }

    /**
     * Shows a modal progress dialog for the whole request. Both callbacks hide it before anything
     * else, so it is not left on screen.
     */
    public void FeedDetail(String device, String userDeviceID, String token, final String type, final String id)
    {
        // show progress dialog
        ProgressDialogBase.showProgressDialog(getActivity());
        // api interface
        ApiInterface apiService = ApiClient.getClient(getActivity()).create(ApiInterface.class);

        responseObservable = apiService.getDetail(device, userDeviceID, token, type, id).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
        subscription.add(responseObservable.subscribe(new Subscriber<Response<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e)
            {
                // hide progress dialog
                ProgressDialogBase.hideProgressDialog();

                if (!MyApplication.isInternetAvailable(getActivity()))
                {
                    ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                }
                else
                {
                    ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                }
            }

            @Override
            public void onNext(Response<Object> responseBodyResponse) {

                //hide progress dialog
                ProgressDialogBase.hideProgressDialog();

                Gson gson = new Gson();

                if (responseBodyResponse.code() == 200) {

                    JsonObject objJson = gson.toJsonTree(responseBodyResponse.body()).getAsJsonObject();
                    String check = objJson.get(getString(R.string.check_status)).getAsString();
                    // On success the whole JSON response goes to DetailActivity as text, together
                    // with the type and parent_aid that were requested, so that screen gets the
                    // data without fetching it again.
                    if (check.equals(getString(R.string.check_success))) {
                        Intent i;
                        i = new Intent(getActivity(), DetailActivity.class);
                        i.putExtra("Detail", objJson.toString());
                        i.putExtra("type", type);
                        i.putExtra("parent_aid", id);
                        startActivity(i);
                    } else {
                        ErrorRequest errorRequest = gson.fromJson(objJson, ErrorRequest.class);
                        ProgressDialogBase.showDialog(getActivity(), errorRequest.getMsg(), getString(R.string.app_ok));
                    }
                } else {
                    if (!MyApplication.isInternetAvailable(getActivity()))
                    {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                    }
                    else
                    {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                    }
                }
            }
        }));
    }

    /**
     * Cancels an E-Book or E-magazine reservation and, on success, reloads one list without
     * showing a success dialog.
     */
    public void FeedCancel(String device, String userDeviceID, String token, String type, String copy_aid)
    {
        // api interface
        ApiInterface apiService = ApiClient.getClient(getActivity()).create(ApiInterface.class);

        responseObservable = apiService.getCancelReserve(device, userDeviceID, token, type, copy_aid).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
        subscription.add(responseObservable.subscribe(new Subscriber<Response<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e)
            {
                // rereshing
                onRefreshCompleted(false);

                if (!MyApplication.isInternetAvailable(getActivity()))
                {
                    ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                }
                else
                {
                    ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                }
            }

            @Override
            public void onNext(Response<Object> responseBodyResponse)
            {
                // rereshing
                onRefreshCompleted(false);

                Gson gson = new Gson();

                // A 200 with a success status triggers a reload, a 200 with another status shows
                // the server's message, and any other HTTP code shows a connectivity-based
                // message.
                if (responseBodyResponse.code() == 200) {

                    JsonObject objJson = gson.toJsonTree(responseBodyResponse.body()).getAsJsonObject();
                    String check = objJson.get(getString(R.string.check_status)).getAsString();
                    if (check.equals(getString(R.string.check_success))) {
                        // The reload follows the mCheck field, not the cancelled item: "E-Book"
                        // reloads type "3", and every other value, "Book" included, reloads type
                        // "4".
                        if (mCheck.equals("E-Book")) {
                            // fetching data
                            FeedDataEbook("android", MyApplication.findDeviceID(getActivity()), Token, "3");

                        }
                        else {
                            // fetching data
                            FeedBorrow_ReturnData("android", MyApplication.findDeviceID(getActivity()), Token, "4");
                        }
                    }
                    else {
                        ErrorRequest dataList = gson.fromJson(objJson, ErrorRequest.class);
                        ProgressDialogBase.showDialog(getActivity(), dataList.getMsg(), getString(R.string.app_ok));
                    }
                } else {
                    if (!MyApplication.isInternetAvailable(getActivity()))
                    {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                    }
                    else
                    {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                    }
                }
            }
        }));
    }

    /**
     * Cancels a Book reservation through getCancelReserveBook. On success it reloads the type "1"
     * list through FeedData, whatever mCheck holds.
     */
    public void FeedCancelBook(String device, String userDeviceID, String token, String type, String copy_aid)
    {
        // api interface
        ApiInterface apiService = ApiClient.getClient(getActivity()).create(ApiInterface.class);

        responseObservable = apiService.getCancelReserveBook(device, userDeviceID, token, type, copy_aid).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
        subscription.add(responseObservable.subscribe(new Subscriber<Response<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e)
            {
                // rereshing
                onRefreshCompleted(false);

                if (!MyApplication.isInternetAvailable(getActivity()))
                {
                    ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                }
                else
                {
                    ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                }
            }

            @Override
            public void onNext(Response<Object> responseBodyResponse)
            {
                // rereshing
                onRefreshCompleted(false);

                Gson gson = new Gson();

                if (responseBodyResponse.code() == 200) {

                    JsonObject objJson = gson.toJsonTree(responseBodyResponse.body()).getAsJsonObject();
                    String check = objJson.get(getString(R.string.check_status)).getAsString();
                    if (check.equals(getString(R.string.check_success))) {
                        // fetching data
                        FeedData("android", MyApplication.findDeviceID(getActivity()), Token, "1");

                    }
                    else {
                        ErrorRequest dataList = gson.fromJson(objJson, ErrorRequest.class);
                        ProgressDialogBase.showDialog(getActivity(), dataList.getMsg(), getString(R.string.app_ok));
                    }
                } else {
                    if (!MyApplication.isInternetAvailable(getActivity()))
                    {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                    }
                    else
                    {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                    }
                }
            }
        }));
    }

    /**
     * Stops every request started, so none delivers callbacks after the fragment is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (subscription != null)
        {
            // Once unsubscribed, the composite stays that way, and RxJava unsubscribes at once any
            // subscription a later Feed call adds to it.
            subscription.unsubscribe();
        }
    }

    // message dialog
    public void showDialog(String msg, String okbutton)
    {
        // When the dialog held in ProgressDialogBase.mDialog is still showing, msg is ignored and
        // that dialog is shown again. For example, a timeout dialog from showDialogAgain that is
        // still on screen means the reservation success message never appears.
        if (ProgressDialogBase.mDialog == null || !ProgressDialogBase.mDialog.isShowing())
        {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
            builder.typeface(MyApplication.font(getActivity()), MyApplication.font(getActivity()));
            builder.title(R.string.app_name);
            builder.content(msg);
            builder.positiveText(okbutton);
            builder.theme(Theme.LIGHT);
            builder.positiveText(R.string.app_ok);
            builder.negativeText(R.string.app_cancel);
            // The positive callback does nothing, so tapping it only closes the dialog through the
            // library's default dismissal.
            builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {

                }
            });
            // Kept in ProgressDialogBase.mDialog; a new dialog is built for each call unless the
            // last one is still showing.
            ProgressDialogBase.mDialog = builder.build();
        }

        ProgressDialogBase.mDialog.show();
    }

    // dialog server timeout
    public void showDialogAgain(String msg, String okbutton)
    {
        // Shares ProgressDialogBase.mDialog with showDialog, so only one of the two is on screen;
        // if one is already showing, it is reused and msg is dropped.
        if (ProgressDialogBase.mDialog == null || !ProgressDialogBase.mDialog.isShowing())
        {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
            builder.typeface(MyApplication.font(getActivity()), MyApplication.font(getActivity()));
            builder.title(R.string.app_name);
            builder.content(msg);
            // Non-cancelable, so the back key and taps outside cannot close it and the user has to
            // press the retry button.
            builder.cancelable(false);
            builder.positiveText(okbutton);
            builder.theme(Theme.LIGHT);
            builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    // The retry repeats the load for the fragment's category with the same mapping
                    // as onCreateView. An unknown category just closes the dialog with no request.
                    if (mCheck.equals("Book")) {
                        // fetching data
                        FeedData("android", MyApplication.findDeviceID(getActivity()), Token, "1");
                    }
                    else if (mCheck.equals("E-Book")) {
                        // fetching data
                        FeedDataEbook("android", MyApplication.findDeviceID(getActivity()), Token, "3");
                    }
                    else if (mCheck.equals("E-magazine")) {
                        // fetching data
                        FeedBorrow_ReturnData("android", MyApplication.findDeviceID(getActivity()), Token, "4");
                    }
                }
            });
            // Stored in the shared field so the next showDialog or showDialogAgain call sees it as
            // showing and reuses it.
            ProgressDialogBase.mDialog = builder.build();
        }

        ProgressDialogBase.mDialog.show();
    }
}
