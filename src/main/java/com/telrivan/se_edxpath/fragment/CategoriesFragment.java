/*
 * Shows a list of product results, first filled from a JSON string passed in the arguments, then
 * refreshed or paged from the server. newInstance packs five strings into the arguments, onCreate
 * reads them back with the stored token, and onCreateView builds the list, adapter, spinner dialog
 * and swipe-to-refresh, then parses the argument JSON through doSomething. Pull-to-refresh calls
 * FeedData, which replaces the list with the first 40 rows. Load-more appends a null placeholder
 * and, after a delay, initial() calls FeedDataLoad, which appends the next page. Tapping an item
 * calls FeedDetail, which opens DetailActivity. Every server request shares one
 * CompositeSubscription, and the handler and runnable pair is cancelled by the lifecycle methods.
 */
package com.telrivan.se_edxpath.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.telrivan.se_edxpath.MySharedPreferences;
import com.telrivan.se_edxpath.R;
import com.telrivan.se_edxpath.activity.DetailActivity;
import com.telrivan.se_edxpath.activity.ProgressDialogBase;
import com.telrivan.se_edxpath.adapter.CategoriesAdapter;
import com.telrivan.se_edxpath.click.OnLoadMoreListener;
import com.telrivan.se_edxpath.epubtest.MyApplication;
import com.telrivan.se_edxpath.json.ErrorRequest;
import com.telrivan.se_edxpath.json.Product;
import com.telrivan.se_edxpath.model.AutofitRecyclerView;
import com.telrivan.se_edxpath.model.MarginDecoration;
import com.telrivan.se_edxpath.rest.ApiClient;
import com.telrivan.se_edxpath.rest.ApiInterface;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import retrofit2.Response;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Observable;
import rx.subscriptions.CompositeSubscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Registered as the adapter's item click listener in onCreateView, so a tap on a row arrives in
 * onViewButtonClick with the row position and the adapter's data list.
 */
public class CategoriesFragment extends Fragment implements CategoriesAdapter.OnItemClickListener {
    private CategoriesAdapter mDataAdapter;
    private ProgressDialog mLoading;
    private AutofitRecyclerView recyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * The same list instance is handed to the adapter, so every change here must be followed by a
     * notify call. While a page is pending, its last entry is a null placeholder.
     */
    private List<Product.ResultBean> categoriesList = new ArrayList<>();

    /**
     * Holds the subscriptions of FeedData, FeedDataLoad and FeedDetail. onDestroy unsubscribes
     * them all at once. doSomething's subscription is not added here.
     */
    private final CompositeSubscription subscription = new CompositeSubscription();
    /**
     * Overwritten by each request, so it only ever refers to the most recently built call.
     */
    private Observable<Response<Object>> responseObservable;

    String mJson;
    String mAid;
    String mOrder;
    String mCategory;
    String mType;
    String mNo_record;
    String mLimit_start;
    String Token;
    String mShow_option;
    String typeDetail;
    String Parent_aidDetail;
    String authorTitle;
    Handler handler = new Handler();
    Runnable runnable;
    private boolean isLoadMore = false;
    private OnLoadMoreListener mOnLoadMoreListener;
    /**
     * Stays "0" until the first load-more fires, then becomes "1". onCreateView parses the
     * argument JSON only while it is "0", so a view rebuilt after paging keeps the fetched rows
     * instead of reverting to the initial JSON.
     */
    String status_loadmore="0";
    /**
     * Shared by showDialogAgain and showDialogAgainDetail, so whichever of them built it last
     * decides what its button does while it is showing.
     */
    public MaterialDialog mDialog;


    /**
     * The keys written here must match those read in onCreate. Creating the fragment any other way
     * leaves getArguments() null, and onCreate would then fail.
     */
    public static CategoriesFragment newInstance(String Json, String mAid, String mOrder, String mCategory, String mType) {
        CategoriesFragment fragment = new CategoriesFragment();
        Bundle args = new Bundle();
        args.putString("json", Json);
        args.putString("aid", mAid);
        args.putString("order", mOrder);
        args.putString("category", mCategory);
        args.putString("type", mType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The token is read before super.onCreate. It falls back to an empty string when none is
        // stored, and it is sent with every list and detail request.
        Token = MySharedPreferences.getInstance(getContext(), "tutorialsFACE_Prefs").getString("token", "");
        super.onCreate(savedInstanceState);
        mJson = getArguments().getString("json");
        mAid = getArguments().getString("aid");
        mOrder = getArguments().getString("order");
        mCategory = getArguments().getString("category");
        mType = getArguments().getString("type");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shelf, container, false);
        recyclerView = (AutofitRecyclerView) view.findViewById(R.id.recycler);
        recyclerView.addItemDecoration(new MarginDecoration(getActivity()));
        recyclerView.setHasFixedSize(true);
        // The adapter gets the backing list and the order value. Both the scroll handling and the
        // load-more callback below go through it.
        mDataAdapter = new CategoriesAdapter(getActivity(), categoriesList, mOrder);
        recyclerView.setAdapter(mDataAdapter);
        mDataAdapter.setOnItemClickListener(this);
        mLoading = new ProgressDialog(getActivity());
        mLoading.setCancelable(false);
        mLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mLoading.setMessage("Loading....");

        // The cast requires the AutofitRecyclerView to already hold a LinearLayoutManager (or a
        // subclass) at this point. The scroll listener passes that manager to the adapter on each
        // scroll, and the adapter decides when onLoadMore fires.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mDataAdapter.scrollFunction(linearLayoutManager);

            }
        });
        mDataAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                // Paging starts only once at least 40 entries are present, the size of a full
                // first page. For example, a first page of 25 rows never triggers a second
                // request.
                if(categoriesList.size()>=40) {
                    status_loadmore="1";
                    Log.e("haint", "Load More");
                    // If showing the spinner throws, it is dismissed instead, and the placeholder
                    // and delayed fetch still go ahead.
                    try {
                        mLoading.show();
                    } catch (Exception ex) {
                        mLoading.dismiss();
                    }
                    // The null entry marks the pending page at the end of the list. initial()
                    // removes it before computing the next offset, and onPause removes it when the
                    // fragment pauses.
                    categoriesList.add(null);
                    mDataAdapter.notifyItemInserted(categoriesList.size() - 1);
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            initial();
                        }
                    };
                    // The next page is fetched five seconds later. The runnable is cancelled in
                    // onPause, onStop, onDestroy and when a detail request succeeds; onPause also
                    // drops the null footer and the loading dialog, so scrolling asks again.
                    handler.postDelayed(runnable, 5000);
                }
                }
            });

        // The three colour arguments are identical, so the refresh spinner stays a single colour.
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorIndigo, R.color.colorIndigo, R.color.colorIndigo);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Aid "1", "7", "2" and "8" query with show option "none_ebook", every other aid
                // with "ebook". The same branch is repeated in the retry dialog and in initial(), so
                // all three must stay in step.
                if (mAid.equals("1") || mAid.equals("7") || mAid.equals("2") || mAid.equals("8")) {
                    mShow_option="none_ebook";
                    // A refresh always asks for offset "0" and 40 records, and FeedData replaces
                    // the list with the result.
                    FeedData("android", MyApplication.findDeviceID(getActivity()), Token, mAid, mOrder, mCategory, mType, "0", "40", mShow_option);
                } else {
                    mShow_option="ebook";
                    FeedData("android", MyApplication.findDeviceID(getActivity()), Token, mAid, mOrder, mCategory, mType, "0", "40", mShow_option);
                }

            }
    });
        // Loads the rows carried in the arguments without a network call. It is skipped once
        // paging has started.
        if(status_loadmore.equals("0")) {
            doSomething();
        }
        return view;
    }
    /**
     * Every caller passes false, which stops the swipe-to-refresh spinner once a request ends,
     * whether it succeeded or failed.
     */
    private void onRefreshCompleted(boolean isCompleted) {
        mSwipeRefreshLayout.setRefreshing(isCompleted);
    }

    /**
     * Fetches a page of products and replaces the list with it. The Retrofit call runs on the io
     * scheduler and its callbacks run on the main thread, so the list and adapter are only touched
     * on the UI thread. The arguments are forwarded in the same order to getProductList.
     */
    public void FeedData(String mOS, String mDeviceID, String mToken, String Aid, String Order, String Category, String Type, String mLimit_start, String Record, String mShow_option) {
        responseObservable = ApiClient
                .getClient(getActivity())
                .create(ApiInterface.class)
                .getProductList(mOS, mDeviceID, mToken, Aid, Order, Category, Type, mLimit_start, Record, mShow_option)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        subscription.add(responseObservable.subscribe(new Subscriber<Response<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mLoading.hide();
                onRefreshCompleted(false);
                // Only a socket timeout gets the retry dialog, whose button reruns the first-page
                // request. Other errors get a one-button dialog whose text depends on whether the
                // device reports a connection.
                if (e instanceof SocketTimeoutException) {
                    showDialogAgain(getString(R.string.app_internet_timeout), getString(R.string.app_try_again));
                } else {
                    if (MyApplication.isInternetAvailable(getActivity()) == false) {
                        com.telrivan.se_edxpath.activity.ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                    } else {
                        com.telrivan.se_edxpath.activity.ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                    }
                }
            }

            @Override
            public void onNext(Response<Object> response) {
                onRefreshCompleted(false);
                // Only HTTP 200 is parsed. Any other code falls through to the connectivity-based
                // dialog without reading the body.
                if (response.code() == 200) {
                    Gson gson = new Gson();
                    // The body, deserialised as a generic Object, is turned back into a JSON tree
                    // so its status field can be read first. The field name comes from the
                    // check_status resource, and it is compared with the check_success resource.
                    JsonObject obj = gson.toJsonTree(response.body()).getAsJsonObject();

                    String status_respone = obj.get(getString(R.string.check_status)).getAsString();

                    if (status_respone.equals(getString(R.string.check_success))) {
                        Product data = gson.fromJson(obj, Product.class);
                        // Clearing first also drops any null placeholder, so a refresh during a
                        // pending page leaves only real rows.
                        categoriesList.clear();
                        categoriesList.addAll(data.getResult());
                        mDataAdapter.notifyDataSetChanged();
                        mDataAdapter.setLoaded();

                    } else {
                        // When the server status is not success, the body is read as an
                        // ErrorRequest and its message is shown in a dialog.
                        ErrorRequest errorrequest = gson.fromJson(obj, ErrorRequest.class);
                        ProgressDialogBase.showDialog(getActivity(), errorrequest.getMsg(), getString(R.string.app_ok));
                    }
                } else {
                    mLoading.hide();
                    Throwable throwable = new Throwable();
                    if (MyApplication.isInternetAvailable(getActivity()) == false) {
                        com.telrivan.se_edxpath.activity.ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                    } else {
                        com.telrivan.se_edxpath.activity.ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                    }

                }

            }
        }));
    }

    /**
     * Same request as FeedData, but the result is appended, not swapped in. It is called only from
     * initial() with the offset equal to the current row count. A non-success status is taken as
     * the end of the data and shown as a toast.
     */
    public void FeedDataLoad(String mOS, String mDeviceID, String mToken, String Aid, String Order, String Category, String Type, String mLimit_start, String Record, String mShow_option) {
        responseObservable = ApiClient
                .getClient(getActivity())
                .create(ApiInterface.class)
                .getProductList(mOS, mDeviceID, mToken, Aid, Order, Category, Type, mLimit_start, Record, mShow_option)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        subscription.add(responseObservable.subscribe(new Subscriber<Response<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mLoading.hide();
                onRefreshCompleted(false);
                if (e instanceof SocketTimeoutException) {
                    showDialogAgain(getString(R.string.app_internet_timeout), getString(R.string.app_try_again));
                } else {
                    if (MyApplication.isInternetAvailable(getActivity()) == false) {
                        com.telrivan.se_edxpath.activity.ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                    } else {

                        com.telrivan.se_edxpath.activity.ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                    }
                }
            }

            @Override
            public void onNext(Response<Object> response) {
                onRefreshCompleted(false);
                if (response.code() == 200) {
                    Gson gson = new Gson();
                    JsonObject obj = gson.toJsonTree(response.body()).getAsJsonObject();

                    String status_respone = obj.get(getString(R.string.check_status)).getAsString();

                    if (status_respone.equals(getString(R.string.check_success))) {
                        Product data = gson.fromJson(obj, Product.class);

                        // An empty page leaves the list unchanged. For example, 40 rows plus 12
                        // returned gives 52, and the next initial() then asks from offset "52".
                        if(data.getResult().size()>0){
                            categoriesList.addAll(data.getResult());
                            mDataAdapter.notifyDataSetChanged();
                        }
                        // On success the spinner is dismissed, and setLoaded is called whether or
                        // not rows were added.
                        mLoading.dismiss();
                        mDataAdapter.setLoaded();
                    } else {
                        mLoading.hide();
                        Toast.makeText(getActivity(),"No More Data Available",Toast.LENGTH_LONG).show();
                    }
                } else {
                    if (MyApplication.isInternetAvailable(getActivity()) == false) {
                        mLoading.hide();
                        com.telrivan.se_edxpath.activity.ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                    } else {
                        mLoading.hide();
                        Throwable throwable1 = new Throwable();
                        // Logs the HTTP status code before the dialog is chosen.
                        Log.e("Test"," Load More Response Error "+ String.valueOf(response.code()));

                        if(MyApplication.isInternetAvailable(getActivity()) == false){
                            showDialogAgain(getString(R.string.app_internet_timeout), getString(R.string.app_try_again));
                        }else{
                            com.telrivan.se_edxpath.activity.ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));}
                    }

                }

            }
        }));
    }

    /**
     * Fetches the detail for one item and, on success, opens DetailActivity. The shared progress
     * dialog from ProgressDialogBase is shown before subscribing and hidden first in both onNext
     * and onError.
     */
    public void FeedDetail(String mOS, String mDeviceID, String mToken, String type, String Aid) {
        ProgressDialogBase.showProgressDialog(getActivity());
        responseObservable = ApiClient
                .getClient(getActivity())
                .create(ApiInterface.class)
                .getDetail(mOS, mDeviceID, mToken, type, Aid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        subscription.add(responseObservable.subscribe(new Subscriber<Response<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogBase.hideProgressDialog();
                if (e instanceof SocketTimeoutException) {
                    // A timeout offers a retry that calls FeedDetail again with typeDetail and
                    // Parent_aidDetail, which onViewButtonClick saved.
                    showDialogAgainDetail(getString(R.string.app_internet_timeout), getString(R.string.app_try_again));
                } else {
                    if (MyApplication.isInternetAvailable(getActivity()) == false) {
                        com.telrivan.se_edxpath.activity.ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                    } else {
                        com.telrivan.se_edxpath.activity.ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                    }
                }
            }

            @Override
            public void onNext(Response<Object> response) {
                ProgressDialogBase.hideProgressDialog();
                if (response.code() == 200) {
                    Gson gson = new Gson();
                    JsonObject obj = gson.toJsonTree(response.body()).getAsJsonObject();

                    String status_respone = obj.get(getString(R.string.check_status)).getAsString();

                    if (status_respone.equals(getString(R.string.check_success))) {
                        // Cancels any delayed page fetch before leaving for the detail screen, so
                        // no request for the next page starts while DetailActivity is on top.
                        handler.removeCallbacks(runnable);
                        mDataAdapter.setLoaded();

                        Intent int_detail = new Intent(getActivity(), DetailActivity.class);
                        // The whole response JSON goes to DetailActivity as a string extra,
                        // together with the type and parent aid that were requested.
                        int_detail.putExtra("Detail", obj.toString());
                        int_detail.putExtra("type", type);
                        int_detail.putExtra("parent_aid", Aid);
                        startActivity(int_detail);


                    } else {
                        ErrorRequest errorrequest = gson.fromJson(obj, ErrorRequest.class);
                        ProgressDialogBase.showDialog(getActivity(), errorrequest.getMsg(), getString(R.string.app_ok));
                    }
                } else {
                    Throwable throwable = new Throwable();
                    if (MyApplication.isInternetAvailable(getActivity()) == false) {
                        com.telrivan.se_edxpath.activity.ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                    } else {
                        com.telrivan.se_edxpath.activity.ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                    }

                }

            }
        }));
    }


    @Override
    public void onDestroy() {

        super.onDestroy();
        // The pending runnable is removed only when a request has been subscribed, because it sits
        // inside this check.
        if (subscription.hasSubscriptions()) {
            subscription.unsubscribe();
            handler.removeCallbacks(runnable);
            mDataAdapter.setLoaded();
        }
        // mLoading is null if onCreateView never ran, hence the check before dismissing.
        if (mLoading != null && mLoading.isShowing()) {
            mLoading.dismiss();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Cancels the delayed page fetch when the fragment stops, even if onPause already did so.
        mDataAdapter.setLoaded();
        handler.removeCallbacks(runnable);
    }

    @Override
    public void onPause() {
        super.onPause();
        mDataAdapter.setLoaded();
        handler.removeCallbacks(runnable);
        // For example, with 40 rows plus the placeholder the list drops to 40, and position 40,
        // the removed row, is reported to the adapter.
        if (!categoriesList.isEmpty() && categoriesList.get(categoriesList.size() - 1) == null) {
            categoriesList.remove(categoriesList.size() - 1);
            mDataAdapter.notifyItemRemoved(categoriesList.size());
            mLoading.hide();
        }
    }

    @Override
    public void onViewButtonClick(int position, List<Product.ResultBean> data) {

        // The type and parent aid are kept in fields so that showDialogAgainDetail can repeat the
        // same request after a timeout.
        typeDetail = data.get(position).getType();
        Parent_aidDetail = data.get(position).getParent_aid();
        FeedDetail("android", MyApplication.findDeviceID(getActivity()), Token, data.get(position).getType(), data.get(position).getParent_aid());
    }

    /**
     * Parses the JSON passed in the arguments and fills the list. Observable.just delivers on the
     * calling thread, so the list is filled before onCreateView returns. Exceptions thrown inside
     * onNext, such as from malformed JSON, are passed to onError by the subscribe call, which then
     * shows one of the dialogs.
     */
    public void doSomething() {
        Observable.just(mJson)
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mLoading.hide();
                        if (e instanceof SocketTimeoutException) {
                            showDialogAgain(getString(R.string.app_internet_timeout), getString(R.string.app_try_again));
                        } else {
                            if (MyApplication.isInternetAvailable(getActivity()) == false) {
                                com.telrivan.se_edxpath.activity.ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                            } else {
                                com.telrivan.se_edxpath.activity.ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                            }
                        }
                    }


                    @Override
                    public void onNext(String s) {
                        // An empty argument skips parsing and leaves the list empty until a
                        // refresh.
                        if (!s.equals("")) {
                            Gson gson = new Gson();
                            JsonParser parser = new JsonParser();
                            // The cast requires the JSON's top level to be an object. A status
                            // other than success is ignored without any message.
                            JsonObject obj = (JsonObject) parser.parse(s);
                            String status_respone = obj.get(getString(R.string.check_status)).getAsString();
                            if (status_respone.equals(getString(R.string.check_success))) {

                                Product data = gson.fromJson(obj, Product.class);
                                categoriesList.clear();
                                categoriesList.addAll(data.getResult());

                                // Unlike FeedData, setLoaded is not called here.
                                mDataAdapter.notifyDataSetChanged();

                            }
                        }
                    }
                });
    }


    /**
     * Message fills the dialog body and Title is used as the button text. If a dialog built by
     * showDialogAgainDetail is still showing, that one is shown again with its own retry action.
     */
    public void showDialogAgain(String Message, String Title) {
        // A new dialog is built for each call unless the last one is still showing.
        if (mDialog == null || !mDialog.isShowing()) {


            MaterialDialog.Builder builder1 = new MaterialDialog.Builder(getActivity());
            builder1.typeface(MyApplication.font(getActivity()), MyApplication.font(getActivity()));
            builder1.title(R.string.app_name);
            builder1.content(Message);
            builder1.cancelable(false);
            builder1.positiveText(Title);
            builder1.theme(Theme.LIGHT);
            builder1.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    // The retry repeats the first-page request, so any pages already loaded are
                    // replaced by 40 fresh rows.
                    if (mAid.equals("1") || mAid.equals("7") || mAid.equals("2") || mAid.equals("8")) {
                        mShow_option="none_ebook";
                        FeedData("android", MyApplication.findDeviceID(getActivity()), Token, mAid, mOrder, mCategory, mType, "0", "40", mShow_option);
                    } else {
                        mShow_option="ebook";
                        FeedData("android", MyApplication.findDeviceID(getActivity()), Token, mAid, mOrder, mCategory, mType, "0", "40", mShow_option);
                    }
                }
            });
            mDialog = builder1.build();
        }
        mDialog.show();
    }


    /**
     * Same dialog as showDialogAgain, but its button repeats the last detail request using the
     * fields saved in onViewButtonClick.
     */
    public void showDialogAgainDetail(String Message, String Title) {
        if (mDialog == null || !mDialog.isShowing()) {


            MaterialDialog.Builder builder1 = new MaterialDialog.Builder(getActivity());
            builder1.typeface(MyApplication.font(getActivity()), MyApplication.font(getActivity()));
            builder1.title(R.string.app_name);
            builder1.content(Message);
            builder1.cancelable(false);
            builder1.positiveText(Title);
            builder1.theme(Theme.LIGHT);
            builder1.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    FeedDetail("android", MyApplication.findDeviceID(getActivity()), Token, typeDetail, Parent_aidDetail);
                }
            });
            mDialog = builder1.build();
        }
        mDialog.show();
    }

    /**
     * Runs from the runnable posted in onLoadMore, five seconds after the placeholder was added,
     * and requests the next page through FeedDataLoad.
     */
    public void initial() {
        Log.e("haint", "Load More 2");
        // Drops the null placeholder row added in onLoadMore, so the offset computed next counts
        // only real items. With 40 items plus the placeholder, the list shrinks to 40 and the next
        // page starts at offset "40". A refresh that cleared the list has already removed it.
        if (!categoriesList.isEmpty() && categoriesList.get(categoriesList.size() - 1) == null) {
            categoriesList.remove(categoriesList.size() - 1);
            mDataAdapter.notifyItemRemoved(categoriesList.size());
        }
        mLimit_start = Integer.toString(categoriesList.size());
        // The page size stays 40, the same as a refresh, so a full page keeps the 40-row load-more
        // condition satisfied.
        mNo_record = Integer.toString(40);
        Log.e("mLimit_start",mLimit_start);
        Log.e("mNo_record",mNo_record);
        // The same aid rule as a refresh, so appended pages use the same show option as the first
        // page.
        if (mAid.equals("1") || mAid.equals("7") || mAid.equals("2") || mAid.equals("8")) {
            mShow_option="none_ebook";
        } else {
            mShow_option="ebook";
        }
        FeedDataLoad("android", MyApplication.findDeviceID(getActivity()), Token, mAid, mOrder, mCategory, mType, mLimit_start, mNo_record, mShow_option);
    }

}
