/*
 * Builds the library home screen as a single vertical list and keeps it filled from the server. On
 * create it reads the saved token and logo link, sets up the toolbar logo and list, then starts
 * two requests: a combined banner, releases and categories load, and a reservation count. The
 * combined load waits for all three responses, turns each successful body into list items in a
 * fixed order and hands the list to the adapter. Swipe-to-refresh and the timeout retry dialog
 * rerun the same loads. The reservation count is kept in a field and passed to the menu screen
 * when its toolbar item is tapped.
 */
package com.telrivan.se_edxpath.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.telrivan.se_edxpath.MySharedPreferences;
import com.telrivan.se_edxpath.R;
import com.telrivan.se_edxpath.activity.CategoriesActivity;
import com.telrivan.se_edxpath.activity.MenuActivity;
import com.telrivan.se_edxpath.activity.ProgressDialogBase;
import com.telrivan.se_edxpath.activity.SearchActivity;
import com.telrivan.se_edxpath.adapter.ElibraryAdapter;
import com.telrivan.se_edxpath.epubtest.MyApplication;
import com.telrivan.se_edxpath.json.Banner;
import com.telrivan.se_edxpath.json.BannerAndReleasesAndCategories;
import com.telrivan.se_edxpath.json.Categories;
import com.telrivan.se_edxpath.json.ErrorRequest;
import com.telrivan.se_edxpath.json.Product;
import com.telrivan.se_edxpath.json.Reserve;
import com.telrivan.se_edxpath.model.BaseElibraryItem;
import com.telrivan.se_edxpath.rest.ApiClient;
import com.telrivan.se_edxpath.rest.ApiInterface;
import com.telrivan.se_edxpath.utility.ElibraryConverter;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import retrofit2.Response;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Observable;
import rx.subscriptions.CompositeSubscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func3;
import rx.schedulers.Schedulers;

/**
 * Home screen of the library: shows banner, new releases and categories in one list, and counts
 * active reservations for the menu badge. Every network request adds its subscription to the one
 * shared field, so all of them are cancelled in onDestroy.
 */
public class ElibraryFragment extends Fragment implements Toolbar.OnMenuItemClickListener, ElibraryAdapter.OnItemClickListener {

    /**
     * Created in setupView; both feed methods replace its item list and call notifyDataSetChanged
     * on it.
     */
    private ElibraryAdapter elibraryAdapter;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Token and Logo come from shared preferences in onCreateView, and Token is sent with every
     * request. numberReserve stays null until the first successful reservation response, and is ""
     * when no reservation has status 1.
     */
    String Token, Logo, numberReserve;
    /**
     * Each feed call overwrites these; the live subscriptions are tracked by the composite field,
     * not by these references.
     */
    private Observable<Response<Object>> responseObservable, responseBanner, responseReleases, responseCategories;
    /**
     * Reset to zero on each successful reservation response before counting.
     */
    int CountReserve;
    /**
     * Final and shared by every request; onDestroy unsubscribes it, which cancels whatever is
     * still in flight.
     */
    private final CompositeSubscription subscription = new CompositeSubscription();

    public ElibraryFragment() {
    }

    /**
     * Must run before setupView, which sets the layout manager and adapter on the RecyclerView
     * found here.
     */
    private void bindView(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        // Nested scrolling is off, so the list scrolls itself instead of passing scroll to a
        // parent.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorIndigo, R.color.colorIndigo, R.color.colorIndigo);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh sends offset "0", while the first load in onCreateView sends an
                // empty offset; both ask for 20 items sorted by newest publish date.
                FeedReleasesAndCategories("android", MyApplication.findDeviceID(getActivity()), Token, "", "publish_date_desc", "", "", "0", "20", "all");
                FeedDataReserve("android", MyApplication.findDeviceID(getActivity()), Token);
            }
        });
    }

    /**
     * Pass true to show the swipe spinner and false to hide it; every response and error path
     * passes false.
     */
    private void onRefreshCompleted(boolean refreshing) {
        this.swipeRefreshLayout.setRefreshing(refreshing);
    }

    private void setupView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        elibraryAdapter = new ElibraryAdapter(getActivity());
        elibraryAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(elibraryAdapter);
    }

    /**
     * Counts reservations whose status is 1 and stores the count as text for the menu badge. A
     * non-200 code leaves the earlier values unchanged, and errors, timeouts included, are
     * ignored.
     */
    public void FeedDataReserve(String os, String uuid, String deviceToken) {
        ApiInterface apiInterface = ApiClient.getClient(getActivity()).create(ApiInterface.class);
        responseObservable = apiInterface.getReserve(os, uuid, deviceToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        subscription.add(responseObservable.subscribe(new Subscriber<Response<Object>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof SocketTimeoutException) {
                }
            }
            @Override
            public void onNext(Response<Object> response) {
                if (response.code() == 200) {
                    Gson gson = new Gson();
                    JsonObject jsonBody = gson.toJsonTree(response.body()).getAsJsonObject();
                    // The status field and its success value are both read from string resources,
                    // so the JSON key is configured outside the code.
                    if (jsonBody.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                        Reserve reserve = gson.fromJson(jsonBody, Reserve.class);
                        CountReserve = 0;
                        numberReserve = "";
                        // For example, statuses [1, 0, 1] give CountReserve 2 and numberReserve
                        // "2"; statuses [0, 2] leave numberReserve "".
                        for (int i = 0; i < reserve.getResult().size(); i++) {
                            int status = reserve.getResult().get(i).getStatus();
                            if(status==1){
                                CountReserve++;
                            }
                        }
                        if(CountReserve!=0)
                        numberReserve=Integer.toString(CountReserve);
                    }else {
                        // A body whose status is not the success value clears the badge text.
                        numberReserve="";
                    }
                }
            }
        }));
    }

    /**
     * Loads only the releases list and replaces the whole adapter content with that single
     * section, which removes the banner and categories. It shows the swipe spinner while loading.
     */
    public void FeedReleases(String os, String uuid, String deviceToken, String keyword, String sortBy, String category, String author, String offset, String limit, String type) {
        onRefreshCompleted(true);
        ApiInterface apiInterface = ApiClient.getClient(getActivity()).create(ApiInterface.class);
        responseReleases = apiInterface.getProductList(os, uuid, deviceToken, keyword, sortBy, category, author, offset, limit, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        subscription.add(responseReleases.subscribe(new Subscriber<Response<Object>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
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

                    Gson gson = new Gson();
                    JsonObject jsonBody = gson.toJsonTree(response.body()).getAsJsonObject();
                    if (jsonBody.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                        Product product = gson.fromJson(jsonBody, Product.class);
                        List<BaseElibraryItem> elibraryItemList = new ArrayList<>();
                        // Wraps the product results in one releases item titled "New Releases"
                        // with a line icon.
                        elibraryItemList.add(ElibraryConverter.createReleases("New Releases", R.drawable.ic_line, product.getResult()));
                        elibraryAdapter.setOrderItemList(elibraryItemList);
                        elibraryAdapter.notifyDataSetChanged();
                    } else {
                        ErrorRequest errorRequest = gson.fromJson(jsonBody, ErrorRequest.class);
                        ProgressDialogBase.showDialog(getActivity(), errorRequest.getMsg(), getString(R.string.app_ok));
                    }
                } else {
                    // A non-200 code shows a "no internet" message when the device is offline, and
                    // a server message otherwise.
                    if (!MyApplication.isInternetAvailable(getActivity()))
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                    else
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                }
            }
        }));
    }

    /**
     * Fires the banner, product list and main categories requests together under one blocking
     * progress dialog. Observable.zip emits once, after all three have answered. If any one fails,
     * onError runs and no content from this load reaches the adapter.
     */
    public void FeedReleasesAndCategories(String os, String uuid, String deviceToken, String keyword, String sortBy, String category, String author, String offset, String limit, String type) {
        ProgressDialogBase.showProgressDialog(getActivity());

        ApiInterface apiInterface = ApiClient.getClient(getActivity()).create(ApiInterface.class);
        responseBanner = apiInterface.getBanner(os, uuid, deviceToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        responseReleases = apiInterface.getProductList(os, uuid, deviceToken, keyword, sortBy, category, author, offset, limit, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        responseCategories = apiInterface.getProductMainList(os, uuid, deviceToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        // The Func3 packs the three responses, in argument order, into one holder that onNext
        // reads by field.
        subscription.add(Observable.zip(responseBanner, responseReleases, responseCategories,
                new Func3<Response<Object>, Response<Object>, Response<Object>, BannerAndReleasesAndCategories>() {
                    @Override
                    public BannerAndReleasesAndCategories call(Response<Object> getBanner, Response<Object> getReleases, Response<Object> getCategories) {
                        return new BannerAndReleasesAndCategories(getBanner, getReleases, getCategories);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BannerAndReleasesAndCategories>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The progress dialog and swipe spinner are hidden first on both paths, so
                        // neither stays up after a failure.
                        ProgressDialogBase.hideProgressDialog();
                        onRefreshCompleted(false);
                        // Only a timeout gets the retry dialog; other errors get a one-button
                        // message that depends on connectivity.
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
                    public void onNext(BannerAndReleasesAndCategories response) {
                        ProgressDialogBase.hideProgressDialog();
                        onRefreshCompleted(false);
                        // All three HTTP codes must be 200 before any body is parsed; otherwise
                        // the list is left as it was and a connectivity message is shown.
                        if (response.responseBanner.code() == 200 && response.responseReleases.code() == 200 && response.responseCategories.code() == 200) {
                            Gson gson = new Gson();
                            JsonObject jsonBannerBody = gson.toJsonTree(response.responseBanner.body()).getAsJsonObject();
                            JsonObject jsonReleasesBody = gson.toJsonTree(response.responseReleases.body()).getAsJsonObject();
                            JsonObject jsonCategoriesBody = gson.toJsonTree(response.responseCategories.body()).getAsJsonObject();
                            List<BaseElibraryItem> elibraryItemList = new ArrayList<>();
                            // A successful banner is pushed to the adapter at once as a one-item
                            // list. The same list object is filled further below and set again, so
                            // the final content is banner, releases, then categories.
                            if (jsonBannerBody.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                                Banner banner = gson.fromJson(jsonBannerBody, Banner.class);
                                elibraryItemList.add(ElibraryConverter.createBanner(banner));
                                elibraryAdapter.setOrderItemList(elibraryItemList);
                                elibraryAdapter.notifyDataSetChanged();
                            } else {
                                if (!jsonBannerBody.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                                    // When the banner status is not success, a local drawable
                                    // banner takes its place, so the list always starts with a
                                    // banner.
                                    elibraryItemList.add(ElibraryConverter.createBanner1(R.drawable.ic_banner));
                                }
                            }
                            if (jsonReleasesBody.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                                Product product = gson.fromJson(jsonReleasesBody, Product.class);
                                elibraryItemList.add(ElibraryConverter.createReleases("New Releases", R.drawable.ic_line, product.getResult()));
                            } else {
                                if (!jsonReleasesBody.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                                    // A failed releases section leaves that section out of the
                                    // list and shows the server's message through showDialogBook.
                                    ErrorRequest errorRequest = gson.fromJson(jsonReleasesBody, ErrorRequest.class);
                                    ProgressDialogBase.showDialogBook(getActivity(), errorRequest.getMsg(), getString(R.string.app_ok));
                                }
                            }
                            if (jsonCategoriesBody.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                                Categories categories = gson.fromJson(jsonCategoriesBody, Categories.class);
                                // createTitleAndCategories can add several items, a title plus the
                                // categories, which is why addAll is used here.
                                elibraryItemList.addAll(ElibraryConverter.createTitleAndCategories(categories, "Categories", R.drawable.ic_line));
                            } else {
                                if (!jsonCategoriesBody.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                                    // A failed categories section is left out, and its server
                                    // message is shown in a plain dialog.
                                    ErrorRequest errorRequest = gson.fromJson(jsonCategoriesBody, ErrorRequest.class);
                                    ProgressDialogBase.showDialog(getActivity(), errorRequest.getMsg(), getString(R.string.app_ok));
                                }
                            }
                            elibraryAdapter.setOrderItemList(elibraryItemList);
                            elibraryAdapter.notifyDataSetChanged();

                        } else {
                            Throwable error = new Throwable();
                            if (!MyApplication.isInternetAvailable(getActivity()))
                                ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                            else
                                ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                        }
                    }
                }));
    }

    /**
     * Reads the bytes as one big-endian unsigned number. For example, {0x01, 0x02} gives 1 × 256 +
     * 2 = 258. An empty array returns 0, and beyond four bytes only the last four remain in the
     * int.
     */
    public int convertByteToInt(byte[] data) {
        int value = 0;
        //Iterating through the byte array
        for (int i = 0; i < data.length; i++) {
            //Shifting the bits
            value = (value << 8) | (data[i] & 0xFF);
        }
        return value;
    }

    /**
     * Opens the category screen and passes shareId under "Title" and shareTitle under "Aid".
     */
    @Override
    public void onCategoriesClick(String shareId, String shareTitle) {
        Intent intent = new Intent(getActivity(), CategoriesActivity.class);
        intent.putExtra("Title", shareId);
        intent.putExtra("Aid", shareTitle);
        startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_elibrary, container, false);
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        toolbar.inflateMenu(R.menu.menu_elibrary);
        toolbar.setOnMenuItemClickListener(this);

        // The token and logo link are read from the same preferences file before any request,
        // because every feed call sends Token.
        MySharedPreferences preferenceManager = MySharedPreferences.getInstance(getContext(), "tutorialsFACE_Prefs");
        Token = preferenceManager.getString("token", "");
        Logo = preferenceManager.getString("logo_link", "");
        TextView txtTitle = (TextView) toolbar.findViewById(R.id.txtTitle);
        ImageView imgLogo = (ImageView) toolbar.findViewById(R.id.imgLogo);
        txtTitle.setText("");
        imgLogo.setVisibility(View.VISIBLE);

        FirebaseInstanceId.getInstance().getToken();
        com.bumptech.glide.BitmapRequestBuilder<?, android.graphics.Bitmap> request;
        // With a saved token the logo is loaded from the stored link, falling back to the bundled
        // logo while loading and on error. Without a token the bundled logo is loaded directly.
        if (!Token.equals("")) {
            imgLogo.setVisibility(View.VISIBLE);
            request = com.bumptech.glide.Glide.with(getActivity())
                    .load(Logo)
                    .asBitmap();
            request.placeholder(R.drawable.ic_logo);
            request.error(R.drawable.ic_logo);

        } else {
            imgLogo.setVisibility(View.VISIBLE);
            request = com.bumptech.glide.Glide.with(getActivity())
                    .load(R.drawable.ic_logo)
                    .asBitmap();
        }
        request.into(imgLogo);

        // bindView, then setupView, then the feeds: the response handlers use the adapter that
        // setupView creates.
        bindView(rootView);
        setupView();
        FeedReleasesAndCategories("android", MyApplication.findDeviceID(getActivity()), Token, "", "publish_date_desc", "", "", "", "20", "all");
        FeedDataReserve("android", MyApplication.findDeviceID(getActivity()), Token);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing the composite also cancels any subscription added to it later, so requests
        // started after this point never deliver.
        if (subscription != null)
            subscription.unsubscribe();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Both handled items start a new activity. Returning false reports every click as
        // unhandled.
        switch (item.getItemId()) {
            case R.id.action_search:
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.action_menu:
                Intent intent2 = new Intent(getActivity(), MenuActivity.class);
                // Sends whatever the last reservation response left: null before any success, ""
                // for none, otherwise the count as text.
                intent2.putExtra("numberReserve", numberReserve);
                startActivity(intent2);
                break;
            default:
        }
        return false;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Shows a retry dialog that reruns the full three-part load, kept in the shared
     * ProgressDialogBase.mDialog. A new dialog is built for each call unless the last one is still
     * showing.
     */
    public void showDialogAgain( String messages, final String t) {
        // If the shared dialog is already showing, no new one is built and show() is called again
        // on the existing one.
        if (ProgressDialogBase.mDialog == null || !ProgressDialogBase.mDialog.isShowing()) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
            builder.typeface(MyApplication.font(getActivity()), MyApplication.font(getActivity()));
            builder.title(R.string.app_name);
            builder.content(messages);
            // Not cancelable, so back presses and outside taps do not close it; only its single
            // button does.
            builder.cancelable(false);
            builder.positiveText(t);
            builder.theme(Theme.LIGHT);
            builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    // The retry reruns only the combined load, with offset "0", and not the
                    // reservation count.
                    FeedReleasesAndCategories("android", MyApplication.findDeviceID(getActivity()), Token, "", "publish_date_desc", "", "", "0", "20", "all");
                }
            });
            // Stored in the static field so later calls, here and elsewhere, can see whether a
            // dialog is on screen.
            ProgressDialogBase.mDialog = builder.build();
        }
        ProgressDialogBase.mDialog.show();
    }
}
