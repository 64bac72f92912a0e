/*
 * Shows a paged product list in a grid-like RecyclerView, filling it from a JSON string passed as
 * an argument and later from the product list API. Swipe-to-refresh calls FeedData, which asks for
 * the first 40 records and replaces the list. Scrolling near the end, once at least 40 items are
 * loaded, appends a null placeholder and schedules initial() five seconds later; initial() calls
 * FeedDataLoad, which appends the next page at the current list size. Tapping an item calls
 * FeedDetail, which opens DetailActivity with the fetched JSON. Every request joins one
 * CompositeSubscription, and onDestroy cancels it along with the pending delayed load.
 */
package com.telrivan.se_edxpath.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.fragment.app.Fragment;

import com.telrivan.se_edxpath.MySharedPreferences;
import com.telrivan.se_edxpath.R;
import com.telrivan.se_edxpath.activity.DetailActivity;
import com.telrivan.se_edxpath.activity.ProgressDialogBase;
import com.telrivan.se_edxpath.adapter.CategoriesVdoAdapter;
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

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

import retrofit2.Response;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as the adapter's item click listener, so onViewButtonClick is where detail requests start.
 */
public class CategoriesVdoFragment extends Fragment implements CategoriesVdoAdapter.OnItemClickListener {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private AutofitRecyclerView recyclerView;
    private CategoriesVdoAdapter mDataAdapter;
    /**
     * The adapter is built with this same list instance, so every change here must be followed by
     * a notify call on mDataAdapter. During a load-more its last element is a null placeholder
     * until initial() removes it.
     */
    private List<Product.ResultBean> categoriesList = new ArrayList<>();
    /**
     * Shared by showDialogAgain and showDialogAgainDetail, so at most one retry dialog is kept at
     * a time.
     */
    public MaterialDialog mDialog;
    /**
     * Collects the subscription of every network call so onDestroy can cancel them all at once.
     */
    private final CompositeSubscription subscription = new CompositeSubscription();
    /**
     * Overwritten by each request; only the subscription added to the composite keeps earlier
     * requests cancellable.
     */
    private Observable<Response<Object>> responseObservable;
    private OnLoadMoreListener mOnLoadMoreListener;
    private boolean isLoadMore = false;

    String Token;
    String mJson;
    String mAid;
    String mOrder;
    String mCategory;
    String mType;
    /**
     * Paging offset and page size, both set in initial() just before FeedDataLoad runs.
     */
    String mLimit_start;
    String mNo_record;
    /**
     * Stays "0" until the first load-more sets it to "1"; onCreateView reparses the argument JSON
     * only while it is still "0".
     */
    String status_loadmore = "0";
    /**
     * Kept so onDestroy can remove the delayed load-more if it has not run yet.
     */
    Runnable runnable;
    Handler handler = new Handler();




    /**
     * Non-cancelable spinner shown during load-more and hidden or dismissed by FeedDataLoad's
     * callbacks.
     */
    private ProgressDialog mLoading;

    /**
     * Stores the five strings in the arguments Bundle so they survive fragment recreation;
     * onCreate reads them back by the same keys.
     */
    public static CategoriesVdoFragment newInstance(String json, String aid, String order, String category, String type) {
        CategoriesVdoFragment fragment = new CategoriesVdoFragment();
        Bundle args = new Bundle();
        args.putString("json", json);
        args.putString("aid", aid);
        args.putString("order", order);
        args.putString("category", category);
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The saved token is sent with every API call this fragment makes.
        SharedPreferences SP = MySharedPreferences.getInstance(getContext(), "tutorialsFACE_Prefs");
        Token = SP.getString("token","");

        // Get Argument
        mJson = getArguments().getString("json");
        mAid = getArguments().getString("aid");
        mOrder = getArguments().getString("order");
        mCategory = getArguments().getString("category");
        mType = getArguments().getString("type");
    }

    public CategoriesVdoFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // All view setup happens here, and it has to finish before any callback that touches
        // mDataAdapter, mLoading or mSwipeRefreshLayout can run.
        View view = inflater.inflate(R.layout.fragment_shelf, container, false);

        recyclerView = (AutofitRecyclerView) view.findViewById(R.id.recycler);
        recyclerView.addItemDecoration(new MarginDecoration(getActivity()));
        recyclerView.setHasFixedSize(true);
        // specify an adapter
        mDataAdapter = new CategoriesVdoAdapter(getActivity(), categoriesList);

        recyclerView.setAdapter(mDataAdapter);
        mDataAdapter.setOnItemClickListener(this);
        mLoading = new ProgressDialog(getActivity());
        mLoading.setCancelable(false);
        mLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mLoading.setMessage("Loading....");

        // The cast requires the layout manager that AutofitRecyclerView sets up to be a
        // LinearLayoutManager or a subclass; any other type throws ClassCastException here.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Every scroll event hands the layout manager to the adapter, whose scrollFunction
                // decides when to fire the load-more listener set below.
                mDataAdapter.scrollFunction(linearLayoutManager);
            }
        });

        mDataAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // 40 is the page size used for every request, so a shorter list means the last
                // page already came back short and nothing more is asked for. For example, 25
                // items do nothing, while 40 items lead to a request at offset 40.
                if (categoriesList.size() >= 40) {
                    status_loadmore = "1";
                    Log.e("devtag", "Load More");
                    // add a null placeholder item at the bottom of the list
                    mLoading.show();
                    // The null entry sits at the end of the shared list until initial() removes
                    // it, so the adapter has to cope with a null item.
                    categoriesList.add(null);
                    mDataAdapter.notifyItemInserted(categoriesList.size() - 1);

                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            // Do something after 5s = 5000ms
                            initial();
                        }
                    };

                    // The next page is fetched only after a 5000 ms delay. The delay runs on the
                    // Handler created with the fragment, so initial() runs on that thread.
                    handler.postDelayed(runnable, 5000);

                }
            }
        });


        /** Swipe Refresh layout*/
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorIndigo,
                R.color.colorIndigo,
                R.color.colorIndigo);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts from offset "0" with "40" records and replaces the
                // whole list through FeedData.
                FeedData("android", MyApplication.findDeviceID(getActivity()),Token,mAid,mOrder,mCategory,mType,"0","40","ebook");
            }
        });


        // Keeps an earlier load-more from being wiped out by reparsing the initial JSON when the
        // view is recreated.
        if (status_loadmore.equals("0"))
        {
            doSomething();
        }

        return view;
    }
    /**
     * Runs the request on the io scheduler and delivers the result on the main thread. A 200 reply
     * whose status field equals the success string replaces the list. Any other reply or error
     * shows a dialog instead. Every path first stops the refresh spinner.
     */
    public void FeedData(String mFlatform,String mDeviceID,String mToken,String mAid,String mOrder,String mCategory,String mType,String mLimit_start,String mNo_record,String mTime) {
        responseObservable = ApiClient.getClient(getActivity()).create(ApiInterface.class)
                .getProductList(mFlatform,mDeviceID,mToken,mAid,mOrder,mCategory,mType,mLimit_start,mNo_record,mTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        subscription.add(responseObservable.subscribe(new rx.Observer<Response<Object>>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                onRefreshCompleted(false);
                // Only a timeout offers the retry dialog, which repeats the first-page request.
                // Other errors choose their message by whether the device has a connection.
                if(e instanceof SocketTimeoutException) {
                    showDialogAgain(getString(R.string.app_internet_timeout), getString(R.string.app_try_again));
                }else {
                    if(!MyApplication.isInternetAvailable(getActivity()))
                    {

                        ProgressDialogBase.showDialog(getActivity(),getString(R.string.app_internet_your), getString(R.string.app_ok));

                    }else {

                        ProgressDialogBase.showDialog(getActivity(),getString(R.string.app_internet_server), getString(R.string.app_ok));

                    }

                }
            }

            @Override
            public void onNext(Response<Object> response) {
                onRefreshCompleted(false);
                if (response.code() == 200) {

                    Gson gson = new Gson();
                    // The body arrives untyped, so it is turned back into a JSON tree to read
                    // fields by name. getAsJsonObject requires the top level to be a JSON object.
                    JsonObject jsonObject = gson.toJsonTree(response.body()).getAsJsonObject();

                    // The status field name and its success value both come from string resources.
                    if(jsonObject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success)))
                    {

                        Product product = gson.fromJson(jsonObject, Product.class);
                        // Clearing first also drops a pending null placeholder, because a refresh
                        // replaces everything.
                        categoriesList.clear();
                        categoriesList.addAll(product.getResult());
                        mDataAdapter.notifyDataSetChanged();

                        // Tells the adapter the load finished, so its scroll handling can fire
                        // onLoadMore again.
                        mDataAdapter.setLoaded();

                    }else {
                        ErrorRequest error = gson.fromJson(jsonObject, ErrorRequest.class);
                        ProgressDialogBase.showDialog(getActivity(), error.getMsg(), getString(R.string.app_ok));

                    }
                } else {

                    // A refresh can arrive while the load-more spinner is up, so it is hidden here
                    // too.
                    mLoading.hide();
                    Throwable throwable = new Throwable();

                    if(!MyApplication.isInternetAvailable(getActivity()))
                    {

                        ProgressDialogBase.showDialog(getActivity(),getString(R.string.app_internet_your), getString(R.string.app_ok));

                    }else {

                        ProgressDialogBase.showDialog(getActivity(),getString(R.string.app_internet_server), getString(R.string.app_ok));

                    }
                }
            }
        }));

    }


    /**
     * The appending version of FeedData. It adds the returned page to the end of the list instead
     * of replacing it. Every reply and error hides the load-more spinner.
     */
    public void FeedDataLoad(String mFlatform,String mDeviceID,String mToken,String mAid,String mOrder,String mCategory,String mType,String mLimit_start,String mNo_record,String mTime){
        responseObservable = ApiClient.getClient(getActivity()).create(ApiInterface.class)
                .getProductList(mFlatform,mDeviceID,mToken,mAid,mOrder,mCategory,mType,mLimit_start,mNo_record,mTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        subscription.add(responseObservable.subscribe(new rx.Observer<Response<Object>>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mLoading.hide();
                onRefreshCompleted(false);

                if(e instanceof SocketTimeoutException) {
                    showDialogAgain(getString(R.string.app_internet_timeout), getString(R.string.app_try_again));
                }else {
                    if(!MyApplication.isInternetAvailable(getActivity()))
                    {

                        ProgressDialogBase.showDialog(getActivity(),getString(R.string.app_internet_your), getString(R.string.app_ok));

                    }else {

                        ProgressDialogBase.showDialog(getActivity(),getString(R.string.app_internet_server), getString(R.string.app_ok));

                    }

                }
            }

            @Override
        public void onNext(Response<Object> response) {
            onRefreshCompleted(false);

            if (response.code() == 200) {

                Gson gson = new Gson();
                JsonObject jsonObject = gson.toJsonTree(response.body()).getAsJsonObject();

                if(jsonObject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                    Product product = gson.fromJson(jsonObject, Product.class);

                    // An empty page leaves the list unchanged, but setLoaded still runs below.
                    if(product.getResult().size()>0)
                    {
                        categoriesList.addAll(product.getResult());
                        mDataAdapter.notifyDataSetChanged();
                    }

                    mLoading.dismiss();
                    mDataAdapter.setLoaded();
                } else {
                    // A non-success status is treated as the end of the data and is shown as a
                    // toast, not a dialog.
                    mLoading.hide();
                    Toast.makeText(getActivity(), "No More Data Available", Toast.LENGTH_LONG).show();
                }
            } else {


                Throwable throwable = new Throwable();

                if(!MyApplication.isInternetAvailable(getActivity()))
                {
                    mLoading.hide();

                    ProgressDialogBase.showDialog(getActivity(),getString(R.string.app_internet_your), getString(R.string.app_ok));

                }else {
                    mLoading.hide();
                    Log.e("Test"," Load More Response Error " +String.valueOf(response.code()));

                    if(!MyApplication.isInternetAvailable(getActivity()))
                    {
                        showDialogAgain(getString(R.string.app_internet_timeout), getString(R.string.app_try_again));

                    }else {

                        ProgressDialogBase.showDialog(getActivity(),getString(R.string.app_internet_server), getString(R.string.app_ok));

                    }
                }
            }
        }
    }));
}
    /**
     * Remembered from the last tapped item so the detail retry dialog can repeat the same request.
     */
    String typeDetail;
    String Parent_aidDetail;
    /**
     * Builds a non-cancelable dialog whose single button reruns the first-page request. If the
     * previous dialog is still on screen, it is shown again unchanged, with its old message.
     */
    public void showDialogAgain(String message, String buttonText){
        // A new dialog is built for each call unless the last one is still showing.
        if (mDialog == null || !mDialog.isShowing()) {

            MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
            builder.typeface(MyApplication.font(getActivity()), MyApplication.font(getActivity()));
            builder.title(R.string.app_name);
            builder.content(message);
            builder.cancelable(false);
            builder.positiveText(buttonText);
            builder.theme(Theme.LIGHT);

            builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    FeedData("android", MyApplication.findDeviceID(getActivity()),Token,mAid,mOrder,mCategory,mType,"0","40","ebook");
                }});

            mDialog = builder.build();
        }

        mDialog.show();

    }
    /**
     * Same as showDialogAgain, but its button repeats FeedDetail using the stored typeDetail and
     * Parent_aidDetail.
     */
    public void showDialogAgainDetail(String message, String buttonText){
        // Shares mDialog with showDialogAgain; a new dialog is built for each call unless the last
        // one is still showing.
        if (mDialog == null || !mDialog.isShowing()) {

            MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
            builder.typeface(MyApplication.font(getActivity()), MyApplication.font(getActivity()));
            builder.title(R.string.app_name);
            builder.content(message);
            builder.cancelable(false);
            builder.positiveText(buttonText);
            builder.theme(Theme.LIGHT);

            builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    FeedDetail("android", MyApplication.findDeviceID(getActivity()),Token,typeDetail,Parent_aidDetail);
                }});

            mDialog = builder.build();
        }

        mDialog.show();

    }
    /**
     * Only ever called with false, to stop the swipe-refresh spinner once a reply or error
     * arrives.
     */
    private void onRefreshCompleted(boolean refreshing) {
        mSwipeRefreshLayout.setRefreshing(refreshing);
    }

    /**
     * Shows the shared progress dialog while detail is fetched and hides it on reply or error. On
     * success it opens DetailActivity with the whole JSON reply as a string and the type and
     * parent aid that were requested.
     */
    public void FeedDetail(String mFlatform,String mDeviceID,String mToken,String mType,String mParent_aid){

        ProgressDialogBase.showProgressDialog(getActivity());

        responseObservable = ApiClient.getClient(getActivity()).create(ApiInterface.class)
                .getDetail(mFlatform,mDeviceID,mToken,mType,mParent_aid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        subscription.add(responseObservable.subscribe(new rx.Observer<Response<Object>>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ProgressDialogBase.hideProgressDialog();
                if(e instanceof SocketTimeoutException) {
                    showDialogAgainDetail(getString(R.string.app_internet_timeout), getString(R.string.app_try_again));
                }else {
                    if(!MyApplication.isInternetAvailable(getActivity()))
                    {

                        ProgressDialogBase.showDialog(getActivity(),getString(R.string.app_internet_your), getString(R.string.app_ok));

                    }else {

                        ProgressDialogBase.showDialog(getActivity(),getString(R.string.app_internet_server), getString(R.string.app_ok));

                    }

                }
            }

            @Override
            public void onNext(Response<Object> response) {
                ProgressDialogBase.hideProgressDialog();

                if (response.code() == 200) {

                    Gson gson = new Gson();
                    JsonObject jsonObject = gson.toJsonTree(response.body()).getAsJsonObject();

                    if(jsonObject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                        Intent detail = new Intent(getActivity(), DetailActivity.class);
                        // The whole reply is passed as text, so DetailActivity has to parse it
                        // again.
                        detail.putExtra("Detail", jsonObject.toString());
                        detail.putExtra("type", mType);
                        detail.putExtra("parent_aid", mParent_aid);
                        startActivity(detail);

                    } else {
                        ErrorRequest error = gson.fromJson(jsonObject, ErrorRequest.class);
                        ProgressDialogBase.showDialog(getActivity(), error.getMsg(), getString(R.string.app_ok));

                    }
                } else {

                    Throwable throwable = new Throwable();

                    if(!MyApplication.isInternetAvailable(getActivity()))
                    {

                        ProgressDialogBase.showDialog(getActivity(),getString(R.string.app_internet_your), getString(R.string.app_ok));

                    }else {

                        ProgressDialogBase.showDialog(getActivity(),getString(R.string.app_internet_server), getString(R.string.app_ok));

                    }
                }
            }
        }));

    }

    /**
     * Wraps the argument JSON in Observable.just with no schedulers, so parsing runs at once on
     * the calling thread during onCreateView. Because subscribe wraps the observer, an exception
     * thrown while parsing in onNext reaches onError, which picks a dialog by connectivity.
     */
    public void doSomething() {
        Observable.just(mJson)
                .subscribe(new rx.Observer<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mLoading.hide();
                        if(e instanceof SocketTimeoutException) {
                            showDialogAgain(getString(R.string.app_internet_timeout), getString(R.string.app_try_again));
                        }else {
                            if(!MyApplication.isInternetAvailable(getActivity()))
                            {

                                ProgressDialogBase.showDialog(getActivity(),getString(R.string.app_internet_your), getString(R.string.app_ok));

                            }else {

                                ProgressDialogBase.showDialog(getActivity(),getString(R.string.app_internet_server), getString(R.string.app_ok));

                            }

                        }
                    }

                    @Override
                    public void onNext(String model) {
                        // An empty string skips parsing, and the list starts empty.
                        if (!model.equals("")) {

                            Gson gson = new Gson();
                            // The cast requires the JSON string's top level to be an object.
                            JsonObject jsonObject = (JsonObject) new JsonParser().parse(model);

                            if(jsonObject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                                Product product = gson.fromJson(jsonObject, Product.class);

                                categoriesList.clear();
                                categoriesList.addAll(product.getResult());
                                mDataAdapter.notifyDataSetChanged();
                            }

                        }
                    }
                });
    }


    /**
     * Runs from the delayed runnable. The offset is the real item count after the placeholder is
     * removed. For example, 40 items plus the null become 40 items, so the request asks for offset
     * "40" with "40" records.
     */
    public void initial(){

        Log.e("devtag","Load More 2");


        // Drops the null placeholder appended in onLoadMore, but only while it is still the last
        // item; a refresh during the delay may already have replaced the list without it.
        if (!categoriesList.isEmpty() && categoriesList.get(categoriesList.size() - 1) == null) {
            categoriesList.remove(categoriesList.size() - 1);
            // After removal, size() equals the placeholder's old index, so this notifies the
            // correct position.
            mDataAdapter.notifyItemRemoved(categoriesList.size());
        }
        // The offset is read after the placeholder removal, so the null is never counted.
        mLimit_start = Integer.toString(categoriesList.size());
        mNo_record = Integer.toString(40);
        Log.e("mLimit_start",mLimit_start);
        Log.e("mNo_record",mNo_record);

        FeedDataLoad("android",MyApplication.findDeviceID(getActivity()),Token,mAid,mOrder,mCategory,mType,mLimit_start,mNo_record,"ebook");
    }

    /**
     * Also cancels a load-more that is still waiting on its five-second delay, so initial() cannot
     * run after the fragment is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Every request is held, since each FeedData, FeedDataLoad or FeedDetail call adds to
        // subscription; all of them are cancelled here.
        if(subscription!=null){
            subscription.unsubscribe();
        }
        if(runnable!=null){
            handler.removeCallbacks(runnable);
        }
    }

    /**
     * Records the tapped item's type and parent aid for a possible retry, then requests its
     * detail.
     */
    @Override
    public void onViewButtonClick(int position, List<Product.ResultBean> model) {

        typeDetail = model.get(position).getType();
        Parent_aidDetail = model.get(position).getParent_aid();
        FeedDetail("android", MyApplication.findDeviceID(getActivity()),Token,model.get(position).getType(),model.get(position).getParent_aid());

    }

}
