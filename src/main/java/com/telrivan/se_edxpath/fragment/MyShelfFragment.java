/*
 * Shows the user's shelf in two modes, e-books and videos, each in its own ViewPager with "Date"
 * and "Title" tabs. On creation it makes sure the local SQLite database exists by copying it from
 * assets, reads the token from preferences and, when there is one, requests the current mode's
 * shelf from the server with Retrofit and RxJava. Each successful response first syncs local
 * tables, adding new items and deleting items and files no longer listed, and then rebuilds the
 * pager adapter. The fields status_shelf and mCheck hold the current mode and edit toggle, and
 * mJsonObject holds the last parsed response of either mode. A separate reserve request counts
 * entries with status 1 and hands that count to MenuActivity from the toolbar menu.
 */
package com.telrivan.se_edxpath.fragment;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.telrivan.se_edxpath.MySharedPreferences;
import com.telrivan.se_edxpath.R;
import com.telrivan.se_edxpath.activity.MenuActivity;
import com.telrivan.se_edxpath.activity.ProgressDialogBase;
import com.telrivan.se_edxpath.adapter.ShelfPagerAdapter;
import com.telrivan.se_edxpath.adapter.ShelfVideoAdapter;
import com.telrivan.se_edxpath.epubtest.MyApplication;
import com.telrivan.se_edxpath.helper.MyDbHelper;
import com.telrivan.se_edxpath.json.ErrorRequest;
import com.telrivan.se_edxpath.json.MyShelf;
import com.telrivan.se_edxpath.json.MyShelfVideo;
import com.telrivan.se_edxpath.json.Reserve;
import com.telrivan.se_edxpath.rest.ApiClient;
import com.telrivan.se_edxpath.rest.ApiInterface;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import retrofit2.Response;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Registered as the toolbar's menu listener in onCreateView, so the bin and menu items arrive in
 * onMenuItemClick.
 */
public class MyShelfFragment extends Fragment implements Toolbar.OnMenuItemClickListener {

    /**
     * Read from preferences in onCreateView. An empty value makes every entry point skip the shelf
     * requests and build adapters from empty JSON instead.
     */
    String Token;
    /**
     * Opened in onCreateView after checkDatabase has run, and closed together with mHelper in
     * onPause.
     */
    SQLiteDatabase mDb;
    MyDbHelper mHelper;
    Typeface fontBold, fontNormal;
    TextView txt_shelf_ebook, txt_btn_vdo_act;
    LinearLayout layout_shelf_ebook, layout_shelf_btn_vdo;
    private ViewPager viewPagerVDO;
    private ShelfVideoAdapter adapterVdo;
    String package_aid;
    ImageView linevdo;
    /**
     * Edit toggle for the bin item: 0 gives the database pages and 1 the edit pages. It goes back
     * to 0 whenever the user switches between books and videos.
     */
    private int mCheck = 0;
    /**
     * Either "book" or "vdo". It picks which pager is visible, which request runs and which
     * adapter the bin toggles. As a field it keeps its value if the view is recreated on the same
     * instance.
     */
    String status_shelf = "book";
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ShelfPagerAdapter adapter;
    /**
     * Count of reserve entries with status 1 as text, or "" when that count is zero or the status
     * check fails. It stays null until a reserve response arrives, and is passed as an extra to
     * MenuActivity.
     */
    String numberReserve;
    int CountReserve;
    /**
     * Last parsed response body, written by both FeedData and FeedDataVdo. onMenuItemClick turns
     * it back into a string when it rebuilds an adapter for the edit toggle.
     */
    private JsonObject mJsonObject;
    /**
     * Overwritten by every request method; only the subscriptions below are kept for cancelling.
     */
    private Observable<Response<Object>> responseObservable;

    private Subscription subscription;
    private Subscription reserveSubscription;

    /**
     * Builds the toolbar, tabs and both pagers, then loads the current mode and starts the reserve
     * request. Tabs must exist before any setAdapter call, because the adapters take their page
     * count from tabLayout.getTabCount().
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_myshelf, container, false);
        fontBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ThaiSansNeue-Bold.ttf");
        fontNormal = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ThaiSansNeue-Regular.ttf");

        final Toolbar toolbar = view.findViewById(R.id.toolbar);
        TextView title = toolbar.findViewById(R.id.txtTitle);
        title.setText("My Shelf");
        title.setTypeface(fontBold);
        toolbar.inflateMenu(R.menu.menu_shelf);
        toolbar.setOnMenuItemClickListener(this);

        // Runs before the helper below opens the database, so on a first launch the file at the
        // database path is already the asset copy when it is first used.
        checkDatabase();
        MySharedPreferences prefs_id = MySharedPreferences.getInstance(getContext(), "tutorialsFACE_Prefs");
        Token = prefs_id.getString("token", "");
        package_aid = prefs_id.getString("package_aid", "");

        mHelper = new MyDbHelper(getActivity());
        mDb = mHelper.getWritableDatabase();

        tabLayout = view.findViewById(R.id.tabanim_tabs);
        // Two tabs are added, so both pager adapters receive a tab count of 2.
        TabLayout.Tab item1 = tabLayout.newTab().setText("Date");
        tabLayout.addTab(item1);
        TabLayout.Tab item2 = tabLayout.newTab().setText("Title");
        tabLayout.addTab(item2);

        txt_shelf_ebook = toolbar.findViewById(R.id.txt_shelf_ebook);
        txt_btn_vdo_act = toolbar.findViewById(R.id.txt_btn_vdo_act);
        txt_shelf_ebook.setTypeface(fontNormal);
        txt_btn_vdo_act.setTypeface(fontNormal);
        layout_shelf_ebook = toolbar.findViewById(R.id.layout_shelf_ebook);
        layout_shelf_btn_vdo = toolbar.findViewById(R.id.layout_shelf_btn_vdo);
        linevdo = toolbar.findViewById(R.id.line_vdo);
        viewPager = view.findViewById(R.id.tabanim_viewpager);
        viewPagerVDO = view.findViewById(R.id.tabanim_viewpager_vdo);

        // The video button and its divider line are made visible on every view creation.
        layout_shelf_btn_vdo.setVisibility(View.VISIBLE);
        linevdo.setVisibility(View.VISIBLE);

        if (status_shelf.equals("book")) {
            txt_shelf_ebook.setTextColor(getResources().getColor(R.color.colorGreen));
            txt_btn_vdo_act.setTextColor(getResources().getColor(R.color.colorGrey_700));
            // With a token, the book shelf is fetched and the adapter is built in the response
            // callback. Without one, the adapter is built at once from "" in "shelf" mode.
            if (!Token.equals("")) {
                FeedData("android", MyApplication.findDeviceID(getActivity()), Token);
            } else {
                setAdapter("", "shelf");
            }
            viewPager.setVisibility(View.VISIBLE);
            viewPagerVDO.setVisibility(View.GONE);
        } else if (status_shelf.equals("vdo")) {
            txt_shelf_ebook.setTextColor(getResources().getColor(R.color.colorGrey_700));
            txt_btn_vdo_act.setTextColor(getResources().getColor(R.color.colorGreen));
            if (!Token.equals("")) {
                FeedDataVdo("android", MyApplication.findDeviceID(getActivity()), Token);
            } else {
                setAdapterVdo("", "shelf_vdo");
            }
        }

        // Switches to book mode: shows the book pager, clears edit mode and resets the bin icon,
        // then reloads. Without a token it also shows a login message after building the empty
        // adapter.
        layout_shelf_ebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setVisibility(View.VISIBLE);
                viewPagerVDO.setVisibility(View.GONE);

                status_shelf = "book";
                mCheck = 0;
                toolbar.getMenu().findItem(R.id.action_bin).setIcon(getResources().getDrawable(R.drawable.ic_delete));
                txt_shelf_ebook.setTextColor(getResources().getColor(R.color.colorGreen));
                txt_btn_vdo_act.setTextColor(getResources().getColor(R.color.colorGrey_700));
                if (!Token.equals("")) {
                    FeedData("android", MyApplication.findDeviceID(getActivity()), Token);
                } else {
                    setAdapter("", "shelf");
                    ProgressDialogBase.showDialog(getActivity(), getString(R.string.diage_login), getString(R.string.app_ok));
                }
            }
        });

        // Mirror of the book button for videos: shows the video pager, clears edit mode and resets
        // the bin icon, then loads the video shelf or an empty "shelf_vdo" adapter with the login
        // message.
        layout_shelf_btn_vdo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setVisibility(View.GONE);
                viewPagerVDO.setVisibility(View.VISIBLE);

                status_shelf = "vdo";
                mCheck = 0;
                toolbar.getMenu().findItem(R.id.action_bin).setIcon(getResources().getDrawable(R.drawable.ic_delete));
                txt_shelf_ebook.setTextColor(getResources().getColor(R.color.colorGrey_700));
                txt_btn_vdo_act.setTextColor(getResources().getColor(R.color.colorGreen));
                if (!Token.equals("")) {
                    FeedDataVdo("android", MyApplication.findDeviceID(getActivity()), Token);
                } else {
                    setAdapterVdo("", "shelf_vdo");
                    ProgressDialogBase.showDialog(getActivity(), getString(R.string.diage_login), getString(R.string.app_ok));
                }
            }
        });
        // Runs on each view creation whatever the mode, and is called even when Token is empty.
        FeedDataReserve("android", MyApplication.findDeviceID(getActivity()), Token);

        return view;
    }

    /**
     * Copies the bundled bc.sqlite asset to the app's database path, but only when no file exists
     * there yet. An existing database is never replaced.
     */
    public void checkDatabase() {
        String DB_PATH = getActivity().getDatabasePath("bc.sqlite").getPath();
        boolean check = new File(DB_PATH).exists();
        if (!check) {
            try {
                // Opening the writable database through the helper creates the database directory
                // and a file at DB_PATH, so the FileOutputStream has a folder to write into. Both
                // are closed before the copy overwrites that file.
                mHelper = new MyDbHelper(getActivity());
                mDb = mHelper.getWritableDatabase();
                mDb.close();
                mHelper.close();

                InputStream myInput = getActivity().getAssets().open("bc.sqlite");

                String outFileName = DB_PATH;

                FileOutputStream myOutput = new FileOutputStream(outFileName);

                // Reads the asset in chunks until the end of the stream.
                byte[] buffer = new byte[8192];
                int length;
                // read returns -1 at end of stream, and only length bytes are written each time,
                // so a short last chunk is copied exactly. For example, a 20000-byte asset is
                // written as 8192, 8192 and 3616 bytes.
                while ((length = myInput.read(buffer)) != -1) {
                    myOutput.write(buffer, 0, length);
                }
                myInput.close();
                myOutput.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Shows the progress dialog and requests the book shelf. The call runs on the io scheduler,
     * and the callbacks run on the main thread, where it is safe to touch views and dialogs.
     */
    public void FeedData(String accept, String user_agent, String token) {
        ProgressDialogBase.showProgressDialog(getActivity());

        responseObservable = ApiClient.getClient(getActivity())
                .create(ApiInterface.class).getShelf(accept, user_agent, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        subscription = responseObservable
                .subscribe(new Subscriber<Response<Object>>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // A timeout opens the retry dialog, whose button calls FeedData again.
                        // Other errors end with an empty "shelf" adapter.
                        if (throwable instanceof SocketTimeoutException) {

                            showDialogAgain(getString(R.string.app_internet_timeout), getString(R.string.app_try_again));
                        } else {
                            // When no connection is reported, the progress dialog is only hidden.
                            // Otherwise a second check chooses between the connection message and
                            // the server message.
                            if (!MyApplication.isInternetAvailable(getContext())) {

                                ProgressDialogBase.hideProgressDialog();
                            } else {
                                ProgressDialogBase.hideProgressDialog();
                                if (!MyApplication.isInternetAvailable(getActivity())) {
                                    ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                                } else {
                                    ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                                }
                            }
                            setAdapter("", "shelf");
                        }
                    }

                    @Override
                    public void onNext(Response<Object> o) {
                        // The progress dialog is hidden before any outcome is handled.
                        ProgressDialogBase.hideProgressDialog();
                        int num = o.code();
                        // Stays "" unless the status check succeeds, so a non-200 response or a
                        // failed status leads to an adapter built from empty JSON.
                        String json = "";
                        if (num == 200) {
                            Gson parser = new Gson();
                            // The body is typed as Object, so Gson first turns it into a tree.
                            // That tree can be read as a JsonObject and also mapped to MyShelf or
                            // ErrorRequest.
                            mJsonObject = parser.toJsonTree(o.body()).getAsJsonObject();

                            // The response's status field, whose key is the check_status string
                            // resource, is compared with the check_success resource string.
                            if (mJsonObject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {

                                MyShelf mShelf = parser.fromJson(mJsonObject, MyShelf.class);
                                // The issue table is cleared and refilled from this response; any
                                // stored book whose copy_aid is then absent from it is treated as
                                // no longer on the shelf and deleted with its files.
                                mHelper.DeleteIsuse();
                                {
                                    // Records each listed copy_aid with its type in the issue
                                    // table.
                                    for (int j = 0; j < mShelf.getResult().size(); j++) {

                                        MyShelf.ResultBean mList = mShelf.getResult().get(j);
                                        mHelper.InsertDataBookIsuse(mList.getCopy_aid(), mList.getType());

                                    }
                                    // Rows from SelectBookDeleteData carry "copy_aid" and "path"
                                    // keys. Their path is the one used for folder deletion in
                                    // clickdelete.
                                    ArrayList<HashMap<String, String>> mList = mHelper.SelectBookDeleteData();

                                    if (mList.size() > 0) {
                                        for (int i = 0; i <= mList.size() - 1; i++) {
                                            // A null lookup means that copy_aid was not in this
                                            // response. For example, with stored copies A, B and C
                                            // and a response listing A and C, only B is null here
                                            // and gets deleted.
                                            String[] inner_list = mHelper.SelectAllDataIsuse(mList.get(i).get("copy_aid"));
                                            if (inner_list == null) {
                                                clickdelete(mList.get(i).get("copy_aid"), mList.get(i).get("path"));
                                            }
                                        }
                                    }
                                }
                                // Second pass: inserts only the copies that SelectData cannot
                                // find. Rows already stored are left unchanged, so earlier stored
                                // values are not overwritten by this response.
                                for (int i = 0; i < mShelf.getResult().size(); i++) {


                                    MyShelf.ResultBean mList = mShelf.getResult().get(i);

                                    if (mHelper.SelectData(mList.getCopy_aid()) == null) {

                                        // Several positions get fixed values ("" and "0") instead
                                        // of response data, and copy_aid is passed twice. The
                                        // argument order must match the InsertDataBook parameter
                                        // list exactly.
                                        mHelper.InsertDataBook(mList.getType(),

                                                mList.getTitle(),
                                                mList.getAuthor(),
                                                mList.getDescription(),
                                                mList.getCover_image(),
                                                mList.getIs_license(),
                                                "",
                                                "",
                                                mList.getWelcome_msg(),
                                                mList.getUser_aid(),
                                                mList.getShelf_created_date(),
                                                mList.getShelf_updated_date(),
                                                mList.getShelf_expiration_date(),

                                                mList.getCopy_aid(),
                                                mList.getCopy_cid(),
                                                mList.getCopy_barcode(),
                                                mList.getCopy_upload_path(),
                                                mList.getCopy_file_upload(),
                                                mList.getCopy_publish_date(),
                                                mList.getCopy_publish_day(),
                                                mList.getCopy_publish_month(),
                                                mList.getCopy_publish_year(),
                                                mList.getCopy_updated_date(),
                                                mList.getCopy_updated_day(),
                                                mList.getCopy_updated_month(),
                                                mList.getCopy_updated_year(),

                                                mList.getParent_aid(),
                                                mList.getParent_publish_date(),
                                                mList.getParent_publish_day(),
                                                mList.getParent_publish_month(),
                                                mList.getParent_publish_year(),
                                                mList.getParent_updated_date(),
                                                mList.getParent_updated_day(),
                                                mList.getParent_updated_month(),
                                                mList.getParent_updated_year(),

                                                mList.getCopy_digital_file_type(),
                                                "",
                                                "0",
                                                mList.getCopy_aid(),
                                                mList.getProduct_type_aid(),
                                                mList.getProduct_id_cc(),
                                                mList.getTransfer_from_cc(),
                                                mList.getEncrypt_parent_aid(),
                                                mList.getEncrypt_barcode());
                                    }
                                }
                                // Only a successful status gives the adapter real JSON to show.
                                json = mJsonObject.toString();
                            } else {
                                // A failed status clears everything stored for books: the whole
                                // book directory tree and all book rows are removed before the
                                // server's message is shown.
                                deleteRecursive(new File(MyDbHelper.getBookDirectoryAll()));
                                mHelper.DeleteAll();

                                ErrorRequest mErrorR = parser.fromJson(mJsonObject, ErrorRequest.class);
                                ProgressDialogBase.showDialog(getActivity(), mErrorR.getMsg(), getString(R.string.app_ok));
                            }

                        } else {
                            Throwable throwable = new Throwable();
                            // A non-200 status chooses a message by connectivity. json is still
                            // "", so the adapter below starts empty.
                            if (!MyApplication.isInternetAvailable(getActivity())) {
                                ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                            } else {
                                ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                            }
                        }
                        // The adapter is rebuilt after every response, whatever the outcome.
                        setAdapter(json, "shelf");
                    }
                });
    }

    /**
     * Requests the reserve list silently: no progress dialog is shown and errors are ignored. Only
     * a 200 response with a success status changes the count.
     */
    public void FeedDataReserve(String accept, String user_agent, String token) {

        // This reuses responseObservable but keeps its own subscription, so a shelf request
        // started just before is still held by subscription and unsubscribed in onDestroy.
        responseObservable = ApiClient.getClient(getActivity())
                .create(ApiInterface.class).getReserveListCheck(accept, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        reserveSubscription = responseObservable
                .subscribe(new Subscriber<Response<Object>>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                    }

                    @Override
                    public void onNext(Response<Object> o) {
                        int num = o.code();
                        if (num == 200) {
                            Gson parser = new Gson();
                            // Parsed into a local object, so the shelf state in mJsonObject is not
                            // touched.
                            JsonObject mJsonObject_reserve = parser.toJsonTree(o.body()).getAsJsonObject();

                            if (mJsonObject_reserve.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {

                                Reserve mList_reserve = parser.fromJson(mJsonObject_reserve, Reserve.class);

                                // The counters are reset before counting, so repeated calls never
                                // add to an earlier total.
                                CountReserve = 0;
                                numberReserve = "";
                                for (int i = 0; i < mList_reserve.getResult().size(); i++) {
                                    Reserve.ResultBean mListBean = mList_reserve.getResult().get(i);

                                    // Only entries with status 1 count. For example, statuses 1, 0
                                    // and 1 give CountReserve 2 and numberReserve "2", while all
                                    // zeros leave numberReserve as "".
                                    if (mListBean.getStatus() == 1) {
                                        CountReserve = CountReserve + 1;
                                    }
                                }
                                if (CountReserve != 0) {
                                    numberReserve = Integer.toString(CountReserve);
                                }

                            } else {
                                // A failed status clears the count; a non-200 response leaves the
                                // previous value in place.
                                numberReserve = "";
                            }
                        }


                    }
                });
    }


    /**
     * Video counterpart of FeedData. It uses the video endpoint and keys items by parent_aid, and
     * a timeout opens showDialogAgainMyshelfVDO so the retry reloads videos.
     */
    public void FeedDataVdo(String accept, String user_agent, String token) {
        ProgressDialogBase.showProgressDialog(getActivity());

        responseObservable = ApiClient.getClient(getActivity())
                .create(ApiInterface.class).getShelfVdo(accept, user_agent, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        subscription = responseObservable
                .subscribe(new Subscriber<Response<Object>>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (throwable instanceof SocketTimeoutException) {

                            showDialogAgainMyshelfVDO(getString(R.string.app_internet_timeout), getString(R.string.app_try_again));
                        } else {
                            // Same error handling as for books: hide the progress dialog, pick the
                            // connection or server message, then build an empty "shelf_vdo"
                            // adapter.
                            if (!MyApplication.isInternetAvailable(getContext())) {

                                ProgressDialogBase.hideProgressDialog();
                            } else {
                                ProgressDialogBase.hideProgressDialog();
                                if (!MyApplication.isInternetAvailable(getActivity())) {
                                    ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                                } else {
                                    ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                                }
                            }
                            setAdapterVdo("", "shelf_vdo");
                        }
                    }

                    @Override
                    public void onNext(Response<Object> o) {
                        // The progress dialog is hidden first, as in FeedData.
                        ProgressDialogBase.hideProgressDialog();
                        int num = o.code();
                        if (num == 200) {
                            Gson parser = new Gson();
                            mJsonObject = parser.toJsonTree(o.body()).getAsJsonObject();

                            if (mJsonObject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {

                                MyShelfVideo mVideo = parser.fromJson(mJsonObject, MyShelfVideo.class);
                                // Same sync as for books but keyed by parent_aid: rebuild the
                                // video issue table, then delete stored videos no longer listed.
                                mHelper.DeleteIsuseVdo();

                                {
                                    for (int j = 0; j < mVideo.getResult().size(); j++) {

                                        MyShelfVideo.ResultBean mList = mVideo.getResult().get(j);
                                        // Records each listed parent_aid with its type in the
                                        // video issue table.
                                        mHelper.InsertDataVdoIsuse(mList.getParent_aid(), mList.getType());
                                    }
                                    ArrayList<HashMap<String, String>> mList = mHelper.SelectVdoDeleteData();

                                    if (mList.size() > 0) {
                                        for (int i = 0; i <= mList.size() - 1; i++) {
                                            // A null lookup means this parent_aid is missing from
                                            // the response. For example, with stored videos P and
                                            // Q and a response listing only P, Q is removed with
                                            // its folder through clickdeleteVdo.
                                            String[] inner_list = mHelper.SelectAllDataIsuseVdo(mList.get(i).get("parent_aid"));
                                            if (inner_list == null) {
                                                clickdeleteVdo(mList.get(i).get("parent_aid"), mList.get(i).get("path"));
                                            }
                                        }
                                    }
                                }

                                // Inserts only the videos that SelectDataVdo cannot find, so rows
                                // already stored keep their values.
                                for (int i = 0; i < mVideo.getResult().size(); i++) {


                                    MyShelfVideo.ResultBean mList = mVideo.getResult().get(i);

                                    if (mHelper.SelectDataVdo(mList.getParent_aid()) == null) {


                                        // As with books, fixed "" and "0" values fill some
                                        // positions and parent_aid is passed twice. The order must
                                        // match InsertDataVdo.
                                        mHelper.InsertDataVdo(mList.getType(),
                                                mList.getTitle(),
                                                mList.getAuthor(),
                                                mList.getDescription(),
                                                mList.getCover_image(),
                                                mList.getUser_aid(),
                                                mList.getShelf_created_date(),
                                                mList.getShelf_updated_date(),
                                                mList.getShelf_expiration_date(),

                                                mList.getUrl(),
                                                mList.getLink_youtube(),

                                                mList.getParent_aid(),
                                                mList.getParent_publish_date(),
                                                mList.getParent_publish_day(),
                                                mList.getParent_publish_month(),
                                                mList.getParent_publish_year(),
                                                mList.getParent_updated_date(),
                                                mList.getParent_updated_day(),
                                                mList.getParent_updated_month(),
                                                mList.getParent_updated_year(),
                                                "",
                                                "0",
                                                mList.getParent_aid(),
                                                mList.getProduct_type_aid());
                                    }
                                }
                            } else {
                                // A failed status removes all video rows; no directory is removed
                                // in this branch.
                                mHelper.DeleteAllVdo();
                                ErrorRequest mErrorR = parser.fromJson(mJsonObject, ErrorRequest.class);
                                ProgressDialogBase.showDialog(getActivity(), mErrorR.getMsg(), getString(R.string.app_ok));
                            }

                        } else {
                            Throwable throwable = new Throwable();
                            if (!MyApplication.isInternetAvailable(getActivity())) {
                                ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                            } else {
                                ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                            }
                        }

                        // The video adapter gets empty JSON in every outcome, after the tables
                        // have been synced.
                        setAdapterVdo("", "shelf_vdo");

                    }
                });
    }

    /**
     * Deletes depth-first because File.delete only removes empty directories. For dir/a.epub and
     * dir/img/x.png the order is x.png, img, a.epub, dir. Only the top-level delete result is
     * returned.
     */
    public boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);
        }

        return fileOrDirectory.delete();
    }


    /**
     * Removes one book row and, when entry 38 of that row equals "1", also the folder named by the
     * caller's path under the book directory. The row is deleted even if the folder deletion
     * fails.
     */
    public void clickdelete(String copy_aid, String path) {

        String[] all_data = mHelper.SelectData(copy_aid);
        if (all_data != null) {
            if (all_data[38].equals("1")) {
                File deleteFolder = new File(MyDbHelper.getBookDirectory() + "/" + path);
                deleteRecursive(deleteFolder);
            }
            mHelper.DeleteData(copy_aid);
        }
    }

    /**
     * Video version of clickdelete: entry 23 equal to "1" decides whether the folder under the
     * video directory is removed. The row is always deleted when it exists.
     */
    public void clickdeleteVdo(String parent_aid, String path) {

        String[] all_data = mHelper.SelectDataVdo(parent_aid);
        if (all_data != null) {
            if (all_data[23].equals("1")) {
                File deleteFolder = new File(MyDbHelper.getVdoDirectory() + "/" + path);
                deleteRecursive(deleteFolder);
            }
            mHelper.DeleteDataVdo(parent_aid);
        }

    }

    /**
     * Unlike clickdelete, the folder name comes from entry 39 of the stored row. The row is
     * deleted only if the folder deletion reports success, so a failed file delete leaves the row
     * in place.
     */
    public void deletebook(String copy_aid) {
        String[] all_data = mHelper.SelectData(copy_aid);
        if (all_data != null) {
            if (all_data[38].equals("1")) {
                File deleteFolder = new File(MyDbHelper.getBookDirectory() + "/" + all_data[39]);
                if (deleteRecursive(deleteFolder)) {
                    mHelper.DeleteData(copy_aid);
                }
            } else {
                mHelper.DeleteData(copy_aid);
            }
        }
    }

    /**
     * The bin item switches between edit and normal views in the current mode. An empty
     * fragmentNumber makes the adapter's tab handling use the edit fragments; "shelf" or
     * "shelf_vdo" selects the database ones. The menu item opens MenuActivity with the reserve
     * count.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_bin:

                if (status_shelf.equals("book")) {
                    if (mCheck == 0) {
                        mCheck = 1;
                        item.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_delete_green));
                        // Before any response has arrived mJsonObject is null, so "" is passed.
                        // Note that mJsonObject holds the last response of either mode.
                        setAdapter(mJsonObject == null ? "" : mJsonObject.toString(), "");
                    } else {
                        mCheck = 0;
                        item.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_delete));
                        setAdapter(mJsonObject == null ? "" : mJsonObject.toString(), "shelf");
                    }
                } else if (status_shelf.equals("vdo")) {
                    if (mCheck == 0) {
                        mCheck = 1;
                        item.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_delete_green));
                        setAdapterVdo(mJsonObject == null ? "" : mJsonObject.toString(), "");
                    } else {
                        mCheck = 0;
                        item.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_delete));
                        setAdapterVdo(mJsonObject == null ? "" : mJsonObject.toString(), "shelf_vdo");
                    }
                }
                break;
            case R.id.action_menu:
                Intent intent = new Intent(getActivity(), MenuActivity.class);
                // Can be null if the reserve request has not answered yet, or "" when there is
                // nothing to show.
                intent.putExtra("numberReserve", numberReserve);
                startActivity(intent);
                break;
            default:
                break;
        }


        // Returns false for every item.
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both are closed on every pause.
        mHelper.close();
        mDb.close();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The last shelf request assigned to subscription and the reserve request are cancelled.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        if (reserveSubscription != null) {
            reserveSubscription.unsubscribe();
        }
    }

    /**
     * Builds a new ShelfPagerAdapter from the JSON and mode and links the pager to the tabs.
     * setOnTabSelectedListener replaces the listener from the last setAdapter or setAdapterVdo
     * call, so tab clicks drive whichever pager was set up most recently.
     */
    public void setAdapter(String jsonData, String fragmentNumber) {
        adapter = new ShelfPagerAdapter(getChildFragmentManager(), tabLayout.getTabCount(), jsonData, fragmentNumber);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                // empty = edit fragment, otherwise database fragment
                if (!fragmentNumber.equals("")) {
                    // instantiateItem returns the page fragment the adapter holds for that
                    // position. The cast relies on the adapter creating ShelfDatabaseFragment
                    // pages when fragmentNumber is not empty.
                    ShelfDatabaseFragment f = (ShelfDatabaseFragment) adapter.instantiateItem(viewPager, tab.getPosition());
                    if (f != null) {
                        f.update();
                    }
                } else {
                    // In edit mode the pages are expected to be ShelfEditFragment; update lets the
                    // newly selected page refresh itself.
                    ShelfEditFragment f = (ShelfEditFragment) adapter.instantiateItem(viewPager, tab.getPosition());
                    if (f != null) {
                        f.update();
                    }
                }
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
     * Video counterpart of setAdapter, using ShelfVideoAdapter and viewPagerVDO. It takes over the
     * shared tab listener in the same way.
     */
    public void setAdapterVdo(String jsonData, String fragmentNumber) {
        adapterVdo = new ShelfVideoAdapter(getChildFragmentManager(), tabLayout.getTabCount(), jsonData, fragmentNumber);
        viewPagerVDO.setAdapter(adapterVdo);
        viewPagerVDO.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPagerVDO.setCurrentItem(tab.getPosition());
                // empty = edit fragment, otherwise database fragment
                if (!fragmentNumber.equals("")) {
                    // The cast relies on ShelfVideoAdapter creating ShelfDatabaseFragmentVdo pages
                    // when fragmentNumber is not empty, and ShelfEditFragmentVdo pages otherwise.
                    ShelfDatabaseFragmentVdo f = (ShelfDatabaseFragmentVdo) adapterVdo.instantiateItem(viewPagerVDO, tab.getPosition());
                    if (f != null) {
                        f.update();
                    }
                } else {
                    ShelfEditFragmentVdo f = (ShelfEditFragmentVdo) adapterVdo.instantiateItem(viewPagerVDO, tab.getPosition());
                    if (f != null) {
                        f.update();
                    }
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }


    public void showDialogAgain(String text, String ok) {
        // The retry dialog is kept in the static ProgressDialogBase.mDialog. A new dialog is built
        // for each call unless the last one is still showing.
        if (ProgressDialogBase.mDialog == null || !ProgressDialogBase.mDialog.isShowing()) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
            builder.typeface(MyApplication.font(getActivity()), MyApplication.font(getActivity()));
            builder.title(R.string.app_name);
            builder.content(text);
            builder.cancelable(false);
            builder.positiveText(ok);
            builder.theme(Theme.LIGHT);
            builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    // The retry runs the whole FeedData again, including a new progress dialog
                    // and, on success, the full table sync.
                    FeedData("android", MyApplication.findDeviceID(getActivity()), Token);
                }
            });
            ProgressDialogBase.mDialog = builder.build();
        }
        ProgressDialogBase.mDialog.show();
    }

    /**
     * Shares ProgressDialogBase.mDialog with showDialogAgain. If a dialog is already showing, it
     * is shown again unchanged, keeping its earlier text and retry action.
     */
    public void showDialogAgainMyshelfVDO(String text, String ok) {
        if (ProgressDialogBase.mDialog == null || !ProgressDialogBase.mDialog.isShowing()) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
            builder.typeface(MyApplication.font(getActivity()), MyApplication.font(getActivity()));
            builder.title(R.string.app_name);
            builder.content(text);
            builder.cancelable(false);
            builder.positiveText(ok);
            builder.theme(Theme.LIGHT);
            builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    // The retry reloads the video shelf through the full FeedDataVdo path.
                    FeedDataVdo("android", MyApplication.findDeviceID(getActivity()), Token);

                }
            });
            ProgressDialogBase.mDialog = builder.build();
        }
        ProgressDialogBase.mDialog.show();
    }

}
