/*
 * Lets the user search a product catalogue by keyword, page through the results and open an item's
 * detail. A confirmed search calls FeedData, which replaces searchList with the first 40 results.
 * Scrolling lets SearchAdapter decide when to load more; the load-more listener then appends a
 * null placeholder and, five seconds later, calls initial(), which removes it and calls
 * FeedDataLoad to append the next page, starting at the current list size. Tapping a row calls
 * FeedDetail, which on success opens DetailActivity with the raw response. The spinner's choice
 * sets show_option, product_main_aid and type, which every search request carries; lifecycle
 * callbacks cancel the pending delayed load and reset the adapter's loading state.
 */
package com.telrivan.se_edxpath.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrivan.se_edxpath.MySharedPreferences;
import com.telrivan.se_edxpath.R;
import com.telrivan.se_edxpath.adapter.SearchAdapter;
import com.telrivan.se_edxpath.click.OnLoadMoreListener;
import com.telrivan.se_edxpath.epubtest.MyApplication;
import com.telrivan.se_edxpath.json.ErrorRequest;
import com.telrivan.se_edxpath.json.Product;
import com.telrivan.se_edxpath.rest.ApiClient;
import com.telrivan.se_edxpath.rest.ApiInterface;
import com.google.gson.JsonObject;
import com.mancj.materialsearchbar.MaterialSearchBar;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

import retrofit2.Response;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

@SuppressWarnings("deprecation")
public class SearchActivity extends BaseActivity implements SearchAdapter.OnItemClickListener, MaterialSearchBar.OnSearchActionListener {

    private RecyclerView recycler_view;
    private SearchAdapter adapterSearch;
    /**
     * Backing list shared with SearchAdapter; it is mutated only on the main thread, and a
     * trailing null entry marks a load-more placeholder.
     */
    private List<Product.ResultBean> searchList = new ArrayList<>();
    private MaterialSearchBar searchBar;
    /**
     * mKeyword keeps the raw text of the last confirmed search so the retry dialog and paging can
     * repeat it; mLimit_start and mNo_record are the paging offset and page size, passed as
     * strings.
     */
    String mKeyword,Token,mLimit_start,mNo_record;
    private ProgressDialog mLoading;
    private Spinner mThaiSpinner;
    private ArrayList<String> mThaiClub = new ArrayList<String>();
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the activity, and the delayed load runs on the main thread.
     */
    Handler handler = new Handler();
    /**
     * Holds only the most recently posted load-more task, so removeCallbacks(runnable) cancels
     * that one pending page load.
     */
    Runnable runnable;
    private OnLoadMoreListener mOnLoadMoreListener;
    private boolean isLoadMore = false;
    String typeDetail,Parent_aidDetail;
    private String show_option;
    /**
     * Until a spinner item is selected, product_main_aid stays a single space and type and
     * show_option stay null, and those values go into the search request as they are.
     */
    String package_aid,product_main_aid = " ",type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("");
        setContentView(R.layout.activity_search);

       // FLAG_SECURE blocks screenshots and showing the window on non-secure displays.
       getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // The token and package_aid are read once here; changes to these preferences made while
        // the activity lives are not seen.
        MySharedPreferences myAPP = MySharedPreferences.getInstance(getBaseContext(), "tutorialsFACE_Prefs");
        Token = myAPP.getString("token", "");
        package_aid = myAPP.getString("package_aid", "");
        //recycler view
        recycler_view = (RecyclerView)findViewById(R.id.recycler_view);
        recycler_view.setHasFixedSize(true);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        adapterSearch = new SearchAdapter(SearchActivity.this,searchList);
        recycler_view.setAdapter(adapterSearch);
        adapterSearch.setOnItemClickListener(this);

        //searching
        searchBar = findViewById(R.id.searchBar);
        searchBar.setOnSearchActionListener(this);
        searchBar.setText("");
        searchBar.setCardViewElevation(10);
        searchBar.enableSearch();

        //ProgressDialog Loading
        mLoading = new ProgressDialog(activity);
        mLoading.setCancelable(false);
        mLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mLoading.setMessage("Loading....");

        mThaiSpinner = (Spinner)findViewById(R.id.thai_club);
        createThaiClubData();
        // Runs after every layout pass, so the selected spinner text is set back to 14 after each
        // change of selection.
        mThaiSpinner.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){ @Override public void onGlobalLayout(){

            TextView mTextView=null; mTextView= (TextView) mThaiSpinner.getSelectedView();

            mTextView.setTextSize(14);

        }});
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, mThaiClub);
        mThaiSpinner.setAdapter(adapter);
        mThaiSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                ((TextView) parentView.getChildAt(0)).setTextColor(Color.WHITE);
                // Each option maps to a fixed triple: "E-Books" gives ebook, 3 and book; "Video"
                // gives none_ebook, 5 and vdo.
                if (mThaiClub.get(position).equals("E-Books")) {
                    show_option = "ebook";
                    product_main_aid = "3";
                    type = "book";
                }else if (mThaiClub.get(position).equals("Video")){
                    show_option = "none_ebook";
                    product_main_aid = "5";
                    type = "vdo";
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }
        });

        // Taken once here, so scrollFunction always receives the same manager that was set above.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recycler_view.getLayoutManager();
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                adapterSearch.scrollFunction(linearLayoutManager);
            }
        });
        adapterSearch.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Log.e("haint" ,"Load More");
                // Paging only starts once at least one full first page is held: after a search
                // that returned 25 items, nothing happens; with 40 items, a placeholder is added
                // and the next page is requested from offset 40.
                if (searchList.size() >= 40) {
                    mLoading.show();
                    // The null placeholder makes the list one item longer; initial() removes the
                    // last entry before computing the next offset, so the offset counts real items
                    // only.
                    searchList.add(null);
                    adapterSearch.notifyItemInserted(searchList.size()-1);

                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            initial();
                        }
                    };
                    // The page load starts 5000 ms after the placeholder appears; onPause, onStop
                    // and FeedDetail's success path cancel it through removeCallbacks.
                    handler.postDelayed(runnable,5000);

                }
            }
        });
    }

    private void createThaiClubData() {
        mThaiClub.add("E-Books");
        mThaiClub.add("Video");
    }

    /**
     * First-page search: on a success status the list is replaced, not appended to; on a failure
     * status the list is emptied and the server's message is shown.
     */
    public void FeedData(String platform, String uid, String token ,final String keyword,
                                String search_fields , String search_type, String limit_start, String num_record , String show_option) {
        showProgressDialog();
        responseObservable = ApiClient.getClient(this).create(ApiInterface.class).getSearch(platform,uid,token,keyword, search_fields, search_type, limit_start, num_record, show_option,product_main_aid,type)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());

        subscription = responseObservable.subscribe(new Subscriber<Response<Object>>() {
            @Override
            public void onCompleted() {
            }
            @Override
            public void onError(Throwable e) {
                mLoading.hide();
                hideProgressDialog();
                if(e instanceof SocketTimeoutException)
                    showDialogAgain(getString(R.string.app_internet_timeout),getString(R.string.app_try_again));
                else {
                    // Errors other than a timeout only show a message, choosing the text by
                    // whether the device has connectivity; they offer no retry.
                    if(! MyApplication.isInternetAvailable(activity))
                        ProgressDialogBase.showDialog(activity,getString(R.string.app_internet_your),getString(R.string.app_ok));
                    else
                        ProgressDialogBase.showDialog(activity,getString(R.string.app_internet_server),getString(R.string.app_ok));
                }
            }
            @Override
            public void onNext(Response<Object> response) {
                hideProgressDialog();
                if (response.code() == 200) {
                    JsonObject jsonObject = gson.toJsonTree(response.body()).getAsJsonObject();
                    // The response body is turned back into a JSON tree so its status field can be
                    // compared with the success string before mapping it to Product.
                    if (jsonObject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                        Product userRequest = gson.fromJson(jsonObject, Product.class);
                        searchList.clear();
                        searchList.addAll(userRequest.getResult());
                        adapterSearch.notifyDataSetChanged();
                        // Clears the adapter's loading state so scrolling can trigger another page
                        // load.
                        adapterSearch.setLoaded();
                    }else {
                        mLoading.hide();
                        searchList.clear();
                        adapterSearch.notifyDataSetChanged();
                        ErrorRequest requestError = gson.fromJson(jsonObject, ErrorRequest.class);
                        showDialog(requestError.getMsg(), getString(R.string.app_ok));
                    }
                } else {
                    mLoading.hide();
                    new Throwable();
                    if(! MyApplication.isInternetAvailable(activity))
                        ProgressDialogBase.showDialog(activity,getString(R.string.app_internet_your),getString(R.string.app_ok));
                    else
                        ProgressDialogBase.showDialog(activity,getString(R.string.app_internet_server),getString(R.string.app_ok));
                }
            }
        });
    }

    /**
     * Next-page search: unlike FeedData it shows no progress dialog of its own, because the
     * load-more listener already showed mLoading, and on success it appends to searchList instead
     * of replacing it.
     */
    public void FeedDataLoad(String platform, String uid, String token ,final String keyword,
                         String search_fields , String search_type, String limit_start, String num_record , String show_option) {
        responseObservable = ApiClient.getClient(this).create(ApiInterface.class).getSearch(platform,uid,token,keyword, search_fields, search_type, limit_start, num_record, show_option,product_main_aid,type)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());

        subscription = responseObservable.subscribe(new Subscriber<Response<Object>>() {
            @Override
            public void onCompleted() {
            }
            @Override
            public void onError(Throwable e) {
                mLoading.hide();

                if(e instanceof SocketTimeoutException)
                    showDialogAgain(getString(R.string.app_internet_timeout),getString(R.string.app_try_again));
                else {
                    if(! MyApplication.isInternetAvailable(activity))
                        ProgressDialogBase.showDialog(activity,getString(R.string.app_internet_your),getString(R.string.app_ok));
                    else
                        ProgressDialogBase.showDialog(activity,getString(R.string.app_internet_server),getString(R.string.app_ok));
                }
            }
            @Override
            public void onNext(Response<Object> response) {

                if (response.code() == 200) {
                    JsonObject jsonObject = gson.toJsonTree(response.body()).getAsJsonObject();
                    if (jsonObject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                        Product userRequest = gson.fromJson(jsonObject, Product.class);

                        // An empty page leaves the list as it is and shows a toast, but setLoaded
                        // still runs, so later scrolling can ask again.
                        if (userRequest.getResult().size() > 0) {
                            searchList.addAll(userRequest.getResult());
                            adapterSearch.notifyDataSetChanged();
                        } else {
                            Toast.makeText(activity,"No More Data Available",Toast.LENGTH_LONG).show();
                        }
                        mLoading.dismiss();
                        adapterSearch.setLoaded();
                    }else {
                        mLoading.hide();
                        Toast.makeText(activity,"No More Data Available",Toast.LENGTH_LONG).show();
                    }
                } else {
                    mLoading.hide();
                    new Throwable();
                    if(! MyApplication.isInternetAvailable(activity))
                        ProgressDialogBase.showDialog(activity,getString(R.string.app_internet_your),getString(R.string.app_ok));
                    else
                        ProgressDialogBase.showDialog(activity,getString(R.string.app_internet_server),getString(R.string.app_ok));
                }
            }
        });
    }

    @Override
    public void onSearchStateChanged(boolean enabled) {
    }

    @Override
    public void onSearchConfirmed(CharSequence text) {
        mLoading.hide();
        mKeyword = text.toString();
        // Spaces in the keyword become commas, so "red apple" is sent as "red,apple"; the first
        // page always starts at offset "0" with 40 records.
        FeedData("android", MyApplication.findDeviceID( activity ), Token,text.toString().replace(" ",","), "all,title,author,publisher", "match",  "0", "40", show_option);
    }


    @Override
    public void onButtonClicked(int buttonCode) {
        // Only button code 2 closes the activity; every other code is ignored.
        if (buttonCode == 2) {
            finish();
        }
    }

    @Override
    public void onViewButtonClick(int position, final List<Product.ResultBean> data) {
        // The type and parent id are saved in fields so showDialogAgainDetail can repeat the same
        // detail request after a timeout.
        typeDetail = data.get(position).getType();
        Parent_aidDetail = data.get(position).getParent_aid();
        FeedDetail("android", MyApplication.findDeviceID(activity),
                Token, data.get(position).getType(),
                data.get(position).getParent_aid());
    }

    /**
     * Shown when FeedData or FeedDataLoad times out; the positive button reruns the first-page
     * search for mKeyword with the current spinner values.
     */
    public void showDialogAgain(String str,String but) {
        // The dialog is built anew unless the last one is still showing, so each retry action
        // attached to mDialog belongs to the request that failed.
        if(mDialog==null || !mDialog.isShowing()) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
            builder.typeface(MyApplication.font(activity), MyApplication.font(activity));
            builder.title(R.string.app_name);
            builder.content(str);
            builder.cancelable(false);
            builder.positiveText(but);
            builder.theme(Theme.LIGHT);

            builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick (@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    FeedData("android", MyApplication.findDeviceID(activity), Token, mKeyword.toString().replace(" ",","),
                            "all,title,author,publisher", "match", "0", "40", show_option);
                }
            });
            mDialog = builder.build();
        }
        mDialog.show();
    }

    public void showDialogAgainDetail(String str,String but) {
        // Shares mDialog with showDialogAgain, so while either dialog is showing, that dialog is
        // shown again and no dialog with this detail retry is built.
        if(mDialog==null || !mDialog.isShowing()) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
            builder.typeface(MyApplication.font(activity), MyApplication.font(activity));
            builder.title(R.string.app_name);
            builder.content(str);
            builder.cancelable(false);
            builder.positiveText(but);
            builder.theme(Theme.LIGHT);

            builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick (@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    FeedDetail("android", MyApplication.findDeviceID(activity), Token, typeDetail, Parent_aidDetail);
                }
            });
            mDialog = builder.build();
        }
        mDialog.show();
    }

    /**
     * Fetches one item's detail; on a success status it opens DetailActivity, otherwise it shows
     * the server message or a connectivity message.
     */
    public void FeedDetail(String platform, String uid, String token, final String type, final String parent_aid) {

        showProgressDialog();

        responseObservable = ApiClient.getClient(this).create(ApiInterface.class).getDetail(platform,uid,token,type,parent_aid)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());

        subscription = responseObservable.subscribe(new Subscriber<Response<Object>>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {

                hideProgressDialog();

                if(e instanceof SocketTimeoutException)
                    showDialogAgainDetail(getString(R.string.app_internet_timeout),getString(R.string.app_try_again));
                else {
                    // Connectivity here is checked through the Application context, while the
                    // search handlers pass the activity.
                    if (! MyApplication.isInternetAvailable(getApplication()))
                        showDialog(getString(R.string.app_internet_your), getString(R.string.app_ok));
                    else
                        showDialog(getString(R.string.app_internet_server), getString(R.string.app_ok));
                }
            }

            @Override
            public void onNext(Response<Object> response) {
                hideProgressDialog();
                if (response.code() == 200) {

                    com.google.gson.Gson parser = new com.google.gson.Gson();
                    JsonObject jsonObject = parser.toJsonTree(response.body()).getAsJsonObject();

                    if (jsonObject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {

                        // Opening the detail screen cancels any pending delayed page load and
                        // resets the adapter's loading state first.
                        handler.removeCallbacks(runnable);
                        adapterSearch.setLoaded();

                        Intent intent = new Intent(getApplication(), DetailActivity.class);
                        // The whole response tree is passed as a JSON string, and DetailActivity
                        // receives the request's type and parent id alongside it.
                        intent.putExtra("Detail",jsonObject.toString());
                        intent.putExtra("type",type);
                        intent.putExtra("parent_aid",parent_aid);
                        startActivity(intent);
                    } else {
                        ErrorRequest requestError = parser.fromJson(jsonObject , ErrorRequest.class );
                        showDialog(requestError.getMsg(), getString(R.string.app_ok));
                    }
                } else {
                    new Throwable();
                    if (! MyApplication.isInternetAvailable(getApplication()))
                        showDialog(getString(R.string.app_internet_your), getString(R.string.app_ok));
                    else
                        showDialog(getString(R.string.app_internet_server), getString(R.string.app_ok));
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Resetting the loading state and cancelling the delayed load here means no page request
        // starts while the activity is not visible.
        adapterSearch.setLoaded();
        handler.removeCallbacks(runnable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The pending load is cancelled and the loading state reset only when a request has been
        // made, since both sit inside the subscription check.
        if (subscription != null) {
            subscription.unsubscribe();
            handler.removeCallbacks(runnable);
            adapterSearch.setLoaded();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        adapterSearch.setLoaded();
        handler.removeCallbacks(runnable);
        // Because the delayed load that would remove the placeholder has just been cancelled, the
        // null row is removed here; for example, 41 entries become 40 and position 40 is reported
        // removed.
        if (!searchList.isEmpty() && searchList.get(searchList.size() - 1) == null) {
            searchList.remove(searchList.size() - 1);
            adapterSearch.notifyItemRemoved(searchList.size());
            mLoading.hide();
        }
    }

    /**
     * Runs from the delayed runnable; it expects the last entry to be the placeholder and removes
     * it without checking, so it must only run after the load-more listener added one.
     */
    public void initial() {

        Log.e("haint" ,"Load More 2");
        //remove loading item
        searchList.remove(searchList.size() - 1);
        // After the removal the size equals the placeholder's old index, so passing the size
        // reports the right position.
        adapterSearch.notifyItemRemoved(searchList.size());
        // The next offset is the count of real items held: with 40 items loaded it requests from
        // "40", then "80" after another full page.
        mLimit_start = Integer.toString(searchList.size());
        mNo_record = Integer.toString(40);

        Log.e("mLimit_start" ,mLimit_start);
        Log.e("mNo_record" ,mNo_record);

        FeedDataLoad("android", MyApplication.findDeviceID( activity ), Token, mKeyword.toString().replace(" ",","),
                "all,title,author,publisher", "match", mLimit_start, mNo_record, show_option);

    }
}
