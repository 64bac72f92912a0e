/*
 * Shows one product area as a three-tab pager: the same product list is requested three times with
 * different sort orders, and the three JSON bodies go to CategoriesPagerAdapter. onCreate reads
 * the "Title" and "Aid" extras, adds the tabs and starts that combined load. It also fetches the
 * reservation list separately, to count active entries for the menu screen. The book action
 * fetches categories once, caches them and offers them in a popup, and picking one reloads the
 * tabs for that category. Loads run on the io scheduler and report back on the main thread, where
 * dialogs and views are touched.
 */
package com.telrivan.se_edxpath.activity;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.telrivan.se_edxpath.MySharedPreferences;
import com.telrivan.se_edxpath.R;
import com.telrivan.se_edxpath.adapter.CategoriesPagerAdapter;
import com.telrivan.se_edxpath.epubtest.MyApplication;
import com.telrivan.se_edxpath.json.Categories;
import com.telrivan.se_edxpath.json.DateAndTitle;
import com.telrivan.se_edxpath.json.ErrorRequest;
import com.telrivan.se_edxpath.json.Reserve;
import com.telrivan.se_edxpath.rest.ApiClient;
import com.telrivan.se_edxpath.rest.ApiInterface;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func3;
import rx.schedulers.Schedulers;

import java.net.SocketTimeoutException;

/**
 * Fields and helpers used here without a declaration (activity, gson, subscription,
 * responseObservable, mDialog, showProgressDialog, hideProgressDialog, showDialog) come from the
 * superclass chain.
 */
public class CategoriesActivity extends BaseActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private CategoriesPagerAdapter adapter;
    /**
     * Read once in onCreate. The retry and popup handlers read "Aid" from it again, and they can
     * only be reached after onCreate found it non-null.
     */
    private Bundle extras;
    /**
     * Token falls back to "" when no token is stored. numberReserve stays null until
     * FeedDataReserve gets a 200 response.
     */
    String Token, numberReserve;
    /**
     * The names do not match the sorts: responseDate sends title_asc, responseTitle sends
     * publish_date_desc and responseAuthor sends author_asc.
     */
    private Observable<Response<Object>> responseDate, responseTitle, responseAuthor;
    Typeface fontBold;
    /**
     * Null until FeedData gets a successful category list. It is never cleared here, so later taps
     * on the book action reuse the first list.
     */
    private Categories categories;
    /**
     * Number of reservations with status 1 from the last successful reserve response.
     */
    int CountReserve;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("");
        setContentView(R.layout.activity_categories);
        // FLAG_SECURE makes Android treat the window as secure, blocking screenshots and display
        // on non-secure screens.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        fontBold = Typeface.createFromAsset(getApplication().getAssets(), "fonts/CSPraJad-bold.otf");

        // An empty token is still sent with every request; no request here is skipped when it is
        // "".
        Token = MySharedPreferences.getInstance(getBaseContext(), "tutorialsFACE_Prefs").getString("token","");

        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView txtTitle = toolbar.findViewById(R.id.txtTitle);
        txtTitle.setTypeface(fontBold);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        Drawable drawable = getResources().getDrawable(R.drawable.ic_back);
        // SRC_ATOP tints only the icon's opaque pixels, so the back arrow keeps its shape but
        // takes the bottom-bar colour.
        drawable.setColorFilter(getResources().getColor(R.color.colorBg_bottombar), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(drawable);


        tabLayout = findViewById(R.id.tabanim_tabs);
        viewPager = findViewById(R.id.tabanim_viewpager);

        extras = getIntent().getExtras();
        if (extras != null) {
            txtTitle.setText(extras.getString("Title"));
            // Both branches add the same three tabs and differ only in the filter: Aid 1, 7, 2 or
            // 8 asks for "none_ebook", any other Aid asks for "ebook". The "Aid" extra must be
            // present, because equals is called on it.
            if (extras.getString("Aid").equals("1") || extras.getString("Aid").equals("7") || extras.getString("Aid").equals("2") || extras.getString("Aid").equals("8")) {

                tabLayout.addTab(tabLayout.newTab().setText("Date"));
                tabLayout.addTab(tabLayout.newTab().setText("Title"));
                tabLayout.addTab(tabLayout.newTab().setText("Author"));

                // Here Aid is 1, 7, 2 or 8, so the "5" test always yields "" for os. Category "",
                // offset "0" and limit "40" request the first 40 items across all categories.
                FeedTitleAndDate("android", MyApplication.findDeviceID(activity), Token,
                        extras.getString("Aid"), "", (extras.getString("Aid").equals("5") ? "vdo" : ""), "0", "40", "none_ebook");
            } else {
                tabLayout.addTab(tabLayout.newTab().setText("Date"));
                tabLayout.addTab(tabLayout.newTab().setText("Title"));
                tabLayout.addTab(tabLayout.newTab().setText("Author"));

                // Aid "5" lands here, giving os "vdo" with filter "ebook"; any other Aid gives os
                // "".
                FeedTitleAndDate("android", MyApplication.findDeviceID(activity), Token,
                        extras.getString("Aid"), "", (extras.getString("Aid").equals("5") ? "vdo" : ""), "0", "40", "ebook");
            }
        }

        // Runs whether or not extras were present, so the reservation count loads even when no tab
        // load starts.
        FeedDataReserve("android",MyApplication.findDeviceID(activity),Token);
    }


    /**
     * Sends three product-list requests that differ only in sort order, waits for all three, then
     * rebuilds the pager. A failed load still calls setAdapter with empty strings. The progress
     * dialog shown first is hidden in whichever callback fires.
     */
    public void FeedTitleAndDate(String platform, String device, String token, String product_main_aid, String product_category_aid, String os, String offset, String limit, String filter) {
        showProgressDialog();
        ApiInterface api = ApiClient.getClient(activity).create(ApiInterface.class);
        responseDate = api.getProductList(platform, device, token, product_main_aid, "title_asc", product_category_aid, os, offset, limit, filter).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        responseTitle = api.getProductList(platform, device, token, product_main_aid, "publish_date_desc", product_category_aid, os, offset, limit, filter).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        responseAuthor = api.getProductList(platform, device, token, product_main_aid, "author_asc", product_category_aid, os, offset, limit, filter).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        // zip emits once, after all three requests have answered. If any one fails, onError runs a
        // single time instead. The Func3 parameters receive, in order, the title_asc,
        // publish_date_desc and author_asc responses, and DateAndTitle gets them in that order.
        subscription = Observable.zip(responseDate, responseTitle, responseAuthor, new Func3<Response<Object>, Response<Object>, Response<Object>, DateAndTitle>() {
                    @Override
                    public DateAndTitle call(Response<Object> responseTitle, Response<Object> responseDate, Response<Object> response) {
                        return new DateAndTitle(responseTitle, responseDate, response);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DateAndTitle>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressDialog();
                        // error
                        if (e instanceof SocketTimeoutException) {
                            showDialogAgain(getString(R.string.app_internet_timeout),
                                    getString(R.string.app_try_again));
                        } else {
                            if (!MyApplication.isInternetAvailable(getApplication()))
                                showDialog(getString(R.string.app_internet_your), getString(R.string.app_ok));
                            else showDialog(getString(R.string.app_internet_server),
                                    getString(R.string.app_ok));
                        }
                        // Empty JSON strings still give the pager its tabs, so the screen is not
                        // left without an adapter after a failure.
                        setAdapter("", "", "", product_main_aid, product_category_aid, os);
                    }

                    @Override
                    public void onNext(DateAndTitle response) {
                        hideProgressDialog();

                        // A Retrofit Response is delivered here for any HTTP code. Only network or
                        // parsing failures go to onError, so non-200 codes are handled in this
                        // branch.
                        if (response.responseTitle.code() == 200 && response.responseDate.code() == 200 && response.responseAuthor.code() == 200) {

                            JsonObject jsonObjectDate = gson.toJsonTree(response.responseDate.body()).getAsJsonObject();
                            JsonObject jsonObjectTitle = gson.toJsonTree(response.responseTitle.body()).getAsJsonObject();
                            JsonObject jsonObjectAuthor = gson.toJsonTree(response.responseAuthor.body()).getAsJsonObject();
                            // check status success
                            if (jsonObjectTitle.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))
                                    && jsonObjectDate.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))
                                    && jsonObjectAuthor.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                                setAdapter(jsonObjectDate.toString(), jsonObjectTitle.toString(), jsonObjectAuthor.toString(), product_main_aid, product_category_aid, os);
                                return;
                            } else {
                                // check status error
                                ErrorRequest errorRequest;
                                if (!jsonObjectTitle.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                                    errorRequest = gson.fromJson(jsonObjectTitle, ErrorRequest.class);

                                } else if (!jsonObjectDate.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                                    errorRequest = gson.fromJson(jsonObjectDate, ErrorRequest.class);
                                } else if (!jsonObjectAuthor.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                                    errorRequest = gson.fromJson(jsonObjectAuthor, ErrorRequest.class);
                                } else {
                                    return;
                                }
                                showDialog(errorRequest.getMsg(), getString(R.string.app_ok));
                            }

                        } else {
                            // error
                            new Throwable();
                            if (!MyApplication.isInternetAvailable(getApplication()))
                                showDialog(getString(R.string.app_internet_your), getString(R.string.app_ok));
                            else showDialog(getString(R.string.app_internet_server),
                                    getString(R.string.app_ok));
                        }
                        // Reached after any non-success answer, so the tabs are rebuilt with no
                        // data once the message is shown.
                        setAdapter("", "", "", product_main_aid, product_category_aid, os);
                    }
                });
    }

    /**
     * Builds the dialog only while mDialog is null. If mDialog is already set, the existing dialog
     * is shown as it is, and detail and btn are not applied.
     */
    public void showDialogAgain(String detail, String btn) {
        if (mDialog == null) {
            final MaterialDialog.Builder showText = new MaterialDialog.Builder(activity);
            showText.typeface(MyApplication.font(activity),
                    MyApplication.font(activity));
            showText.title(R.string.app_name);
            showText.content(detail);
            // Not cancelable, so the user can only leave it through the retry button.
            showText.cancelable(false);
            showText.positiveText(btn);
            showText.theme(Theme.LIGHT);
            showText.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    // A retry rebuilds the three tabs of tabLayout before reloading, and
                    // setAdapter passes tabLayout.getTabCount() on to the pager adapter.
                    tabLayout.removeAllTabs();
                    // The retry always passes category "", so a category picked from the popup
                    // earlier is not kept.
                    if (extras.getString("Aid").equals("1") || extras.getString("Aid").equals("7") || extras.getString("Aid").equals("2") || extras.getString("Aid").equals("8")) {

                        tabLayout.addTab(tabLayout.newTab().setText("Date"));
                        tabLayout.addTab(tabLayout.newTab().setText("Title"));
                        tabLayout.addTab(tabLayout.newTab().setText("Author"));

                        FeedTitleAndDate("android", MyApplication.findDeviceID(activity), Token,
                                extras.getString("Aid"), "", (extras.getString("Aid").equals("5") ? "vdo" : ""), "0", "40", "none_ebook");
                    } else {
                        tabLayout.addTab(tabLayout.newTab().setText("Date"));
                        tabLayout.addTab(tabLayout.newTab().setText("Title"));
                        tabLayout.addTab(tabLayout.newTab().setText("Author"));

                        FeedTitleAndDate("android", MyApplication.findDeviceID(activity), Token,
                                extras.getString("Aid"), "", (extras.getString("Aid").equals("5") ? "vdo" : ""), "0", "40", "ebook");
                    }
                }
            });
            mDialog = showText.build();
        }
        mDialog.show();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_categories, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Book, home and unknown items return early. Search and menu use break so that they share
        // the startActivity call after the switch.
        int id = item.getItemId();
        Intent intent;
        switch (id) {
            case R.id.action_book:
                if (extras != null) {
                    // The first tap loads the categories, and FeedData opens the popup when they
                    // arrive. Later taps open the popup straight from the cached list.
                    if (categories == null) {
                        FeedData("android", MyApplication.findDeviceID(activity), Token, extras.getString("Aid"), "title_asc");
                    } else PopupMenu(categories);
                }
                return true;
            case R.id.action_search:
                intent = new Intent(activity, SearchActivity.class);
                break;
            case R.id.action_menu:
                intent = new Intent(getApplication(), MenuActivity.class);
                // Passes null if the reserve request has not answered with 200 yet. It passes ""
                // when the count is zero or the status was not success.
                intent.putExtra("numberReserve",numberReserve);
                break;
            case android.R.id.home:
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
        startActivity(intent);
        return true;
    }

    /**
     * Fallback popup used when the category request does not report success. Its single "All"
     * entry reloads the tabs with category "0".
     */
    public void PopupAllMenu() {
        PopupMenu popupMenu = new PopupMenu(activity, activity.findViewById(R.id.action_book));
        popupMenu.getMenu().add(1, 0, Menu.NONE, "All");
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (extras.getString("Aid").equals("1") || extras.getString("Aid").equals("7") || extras.getString("Aid").equals("2") || extras.getString("Aid").equals("8")) {
                    FeedTitleAndDate("android", MyApplication.findDeviceID(activity), Token,
                            extras.getString("Aid"), "" + item.getItemId(), (extras.getString("Aid").equals("5") ? "vdo" : ""), "0", "40", "none_ebook");
                } else {
                    FeedTitleAndDate("android", MyApplication.findDeviceID(activity), Token,
                            extras.getString("Aid"), "" + item.getItemId(), (extras.getString("Aid").equals("5") ? "vdo" : ""), "0", "40", "ebook");
                }
                // Returning false leaves the click unconsumed, though the reload has already
                // started.
                return false;
            }
        });
        popupMenu.show();
    }

    /**
     * Lists each category under its numeric aid as the item id, then adds "All" with id 0.
     */
    public void PopupMenu(Categories categories) {
        PopupMenu popupMenu = new PopupMenu(activity, activity.findViewById(R.id.action_book));
        for (int i = 0; i < categories.getResult().size(); i++) {
            // The category aid becomes the menu item id, so every aid must parse as an int or
            // parseInt throws NumberFormatException.
            popupMenu.getMenu().add(1, Integer.parseInt(categories.getResult().get(i).getProduct_category_aid()), Menu.NONE, categories.getResult().get(i).getProduct_category_name());
        }
        // Id 0 means "All". When chosen it sends category "0", whereas the initial load and a
        // retry send "".
        popupMenu.getMenu().add(1, 0, Menu.NONE, "All");
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (extras.getString("Aid").equals("1") || extras.getString("Aid").equals("7") || extras.getString("Aid").equals("2") || extras.getString("Aid").equals("8")) {
                    // The item id is turned back into a string: a category with aid "12" gives
                    // item id 12 and sends "12".
                    FeedTitleAndDate("android", MyApplication.findDeviceID(activity), Token,
                            extras.getString("Aid"), "" + item.getItemId(), (extras.getString("Aid").equals("5") ? "vdo" : ""), "0", "40", "none_ebook");
                } else {
                    FeedTitleAndDate("android", MyApplication.findDeviceID(activity), Token,
                            extras.getString("Aid"), "" + item.getItemId(), (extras.getString("Aid").equals("5") ? "vdo" : ""), "0", "40", "ebook");
                }
                return false;
            }
        });
        popupMenu.show();
    }


    /**
     * A new adapter is built on every load. The parameter order passed on is title, date, author,
     * while this method receives date, title, author.
     */
    public void setAdapter(String jsonObjectDate, String jsonObjectTitle, String jsonObjectAuthor, String product_main_aid,
                           String product_category_aid, String os) {
        // The page count comes from tabLayout, so the tabs must be added before this is called.
        adapter = new CategoriesPagerAdapter(getSupportFragmentManager(),
                tabLayout.getTabCount(), jsonObjectTitle, jsonObjectDate, jsonObjectAuthor, product_main_aid, product_category_aid, os);
        viewPager.setAdapter(adapter);
        // Keeps the tab indicator in step when the user swipes between pages.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Restores the page of the tab that was selected before the reload, instead of jumping
        // back to the first page.
        viewPager.setCurrentItem(tabLayout.getSelectedTabPosition());
        // Moves the pager when a tab is tapped, the reverse direction of the page-change listener
        // above.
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
     * Requests the category list for one product area. On a successful status it caches the list
     * and opens the category popup. Otherwise it opens the "All"-only popup, and HTTP errors or
     * failures show a message.
     */
    public void FeedData(String platform, String device, String token, String product_main_aid, String sort) {
        showProgressDialog();
        ApiInterface api = ApiClient.getClient(activity).create(ApiInterface.class);
        responseObservable = api.getProductCategory(platform, device, token, product_main_aid, sort).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        // Assigning here replaces whatever subscription the field held before, such as the one
        // from FeedTitleAndDate.
        subscription = responseObservable.subscribe(new Subscriber<Response<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                hideProgressDialog();
                if (!MyApplication.isInternetAvailable(getApplication()))
                    showDialog(getString(R.string.app_internet_your), getString(R.string.app_ok));
                else showDialog(getString(R.string.app_internet_server),
                        getString(R.string.app_ok));
            }

            @Override
            public void onNext(Response<Object> response) {
                hideProgressDialog();

                if (response.code() == 200) {

                    Gson parser = new Gson();
                    JsonObject jsonObject = parser.toJsonTree(response.body()).getAsJsonObject();

                    // check status success
                    if (jsonObject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                        // The cached list lets later taps on the book action open the popup
                        // without a new request.
                        categories = parser.fromJson(jsonObject, Categories.class);
                        PopupMenu(categories);
                    } else {
                        // A non-success status still gives the user a way to reload, through
                        // "All".
                        PopupAllMenu();
                    }

                } else {

                    // error
                    if (!MyApplication.isInternetAvailable(getApplication()))
                        showDialog(getString(R.string.app_internet_your), getString(R.string.app_ok));
                    else showDialog(getString(R.string.app_internet_server),
                            getString(R.string.app_ok));
                }
            }
        });
    }


    /**
     * Counts the reservations whose status is 1 and stores the count as text for the menu screen.
     * It shows no progress dialog and no error message.
     */
    public void FeedDataReserve(String platform, String deviceId, String token) {

        responseObservable = ApiClient.getClient(activity).create(ApiInterface.class).getReserve(platform, deviceId, token).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        subscription = responseObservable.subscribe(new Subscriber<Response<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

                // Failures are ignored, so numberReserve keeps its previous value, which is null
                // if no reserve response has succeeded.
                if (e instanceof SocketTimeoutException) {
                } else {
                }
            }

            @Override
            public void onNext(Response<Object> response) {

                if (response.code() == 200) {
                    Gson parser = new Gson();
                    final JsonObject jsonObject = parser.toJsonTree(response.body()).getAsJsonObject();
                    // check status success
                    if (jsonObject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                        Reserve reserve = parser.fromJson(jsonObject, Reserve.class);
                        // Both values are reset before counting, so a second response does not add
                        // to the first count.
                        CountReserve = 0;
                        numberReserve = "";
                        // count the reservations whose status is 1
                        for (int j = 0; j < reserve.getResult().size(); j++) {
                            int dataJsonReserve = reserve.getResult().get(j).getStatus();

                            if (dataJsonReserve == 1) {
                                CountReserve++;
                            }
                        }
                        // Statuses [1, 0, 1] give a count of 2 and numberReserve "2". A count of 0
                        // leaves it as "".
                        if(CountReserve!=0) numberReserve= Integer.toString(CountReserve);
                    } else {
                        numberReserve= "";
                    }
                }
            }
        });
    }

}
