/*
 * Shows a list of shelved videos read from a local SQLite database and keeps that database in step
 * with a server. onCreate reads the saved token and the "json" and "order" arguments. onCreateView
 * makes sure the database file exists (copying a bundled asset if it is absent), opens the helper,
 * wires the adapter and the swipe refresh, and reads the local rows when a token is present. A
 * swipe calls FeedDataVdo, which fetches the shelf on an IO thread, marks the returned videos as
 * in use, removes stored videos the helper lists for deletion that have no such mark, inserts new
 * ones, and then re-reads the list. Tapping a row opens one of two player activities, and onPause
 * closes the helper and database.
 */
package com.telrivan.se_edxpath.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.fragment.app.Fragment;

import com.telrivan.se_edxpath.MySharedPreferences;
import com.telrivan.se_edxpath.R;
import com.telrivan.se_edxpath.activity.ProgressDialogBase;
import com.telrivan.se_edxpath.activity.UrlVideoActivity;
import com.telrivan.se_edxpath.activity.YoutubeVideoActivity;
import com.telrivan.se_edxpath.adapter.ShelfDatabaseAdapterVdo;
import com.telrivan.se_edxpath.click.ClickListenerShelf;
import com.telrivan.se_edxpath.epubtest.MyApplication;
import com.telrivan.se_edxpath.helper.MyDbHelper;
import com.telrivan.se_edxpath.json.Download;
import com.telrivan.se_edxpath.json.ErrorRequest;
import com.telrivan.se_edxpath.json.MyShelfVideo;
import com.telrivan.se_edxpath.model.AutofitRecyclerView;
import com.telrivan.se_edxpath.rest.ApiClient;
import com.telrivan.se_edxpath.rest.ApiInterface;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.yqritc.recyclerview.flexibledivider.HorizontalDividerItemDecoration;

import okhttp3.ResponseBody;

import retrofit2.Response;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import rx.Subscriber;
import rx.Subscription;

/**
 * Implements ClickListenerShelf so that the adapter reports row taps to itemClicked.
 */
public class ShelfDatabaseFragmentVdo extends Fragment implements ClickListenerShelf {

    private static final DecimalFormat DFS = new DecimalFormat("0");

    /**
     * mOrder is passed to SelectVdoData on each reload; mJson is only emitted by doSomething as
     * its trigger value.
     */
    private String mJson,mOrder;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private AutofitRecyclerView recyclerView;
    private ShelfDatabaseAdapterVdo mDataAdapter;

    /**
     * Both are opened in onCreateView and closed in onPause; checkDatabase also assigns mHelper
     * briefly while creating the file.
     */
    private SQLiteDatabase mDb;
    private MyDbHelper mHelper;
    /**
     * The adapter holds this same list instance, so readShelfBase refills it in place; assigning a
     * new list here would leave the adapter showing the old one.
     */
    private ArrayList<HashMap<String, String>> shelfList = new ArrayList<>();

    /**
     * An empty token disables both the initial load and the server refresh.
     */
    String Token;

    private int totalCounts, finalCounts;
    private TextView downloadMsgTv;
    private ProgressBar progressBar;

    private Boolean isExporting = false;

    private rx.Observable<Response<ResponseBody>> downloadObservable;
    private rx.Observable<Response<Download>> requestObservable;
    private rx.Observable<Response<Object>> shelfObservable;
    /**
     * Holds the latest shelf request so onDestroy can cancel it; each FeedDataVdo call overwrites
     * it.
     */
    private Subscription subscription;

    private TextView uploadCount;
    private MaterialDialog dialog;
    private View positive;
    /**
     * Request code matched in onRequestPermissionsResult.
     */
    private final int MY_PERMISSIONS_REQUEST_READ_CONTACTS=124;

    public ShelfDatabaseFragmentVdo() {
    }

    /**
     * Create a new instance of the fragment
     */
    public static ShelfDatabaseFragmentVdo newInstance(String json,String order) {
        // Instantiate a new fragment
        ShelfDatabaseFragmentVdo fragment = new ShelfDatabaseFragmentVdo();
        // The keys "json" and "order" must match the ones onCreate reads; the bundle survives the
        // fragment being recreated.
        Bundle bundle = new Bundle();
        bundle.putString("json", json);
        bundle.putString("order",order);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Shows or hides the swipe refresh indicator
     */
    private void onRefreshCompleted(boolean flag) {
        // True shows the spinner and false hides it; it needs mSwipeRefreshLayout, so it must not
        // run before onCreateView.
        mSwipeRefreshLayout.setRefreshing(flag);
    }

    /**
     * Fetches the server shelf for this device and token, merges it into the local video tables,
     * and refreshes the list whichever way the request ends.
     */
    public void FeedDataVdo(String os_type ,String device_id, String token) {

        // Work runs on the IO scheduler, but callbacks arrive on the main thread because they
        // touch views and the database helper.
        shelfObservable = ApiClient.getClient(getActivity()).create(ApiInterface.class).getShelfVdo(os_type,device_id,token)
                .subscribeOn(rx.schedulers.Schedulers.io()) // {@link Scheduler} to perform work on.
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()); // {@link Scheduler} to emit results on.

        subscription = shelfObservable.subscribe(new Subscriber<Response<Object>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On a network or parsing failure the local rows are shown first, then a message
                // chosen by whether the device has a connection at all.
                readShelfBase();
                if(!MyApplication.isInternetAvailable(ShelfDatabaseFragmentVdo.this.getActivity())){
                    ProgressDialogBase.showDialog(ShelfDatabaseFragmentVdo.this.getActivity(),ShelfDatabaseFragmentVdo.this.getString(R.string.app_internet_your),ShelfDatabaseFragmentVdo.this.getString(R.string.app_ok));
                }else {
                    ProgressDialogBase.showDialog(ShelfDatabaseFragmentVdo.this.getActivity(),ShelfDatabaseFragmentVdo.this.getString(R.string.app_internet_server),ShelfDatabaseFragmentVdo.this.getString(R.string.app_ok));
                }
            }

            @Override
            public void onNext(Response<Object> objectResponse) {
                // Any code other than 200 leaves the database untouched and only shows a message;
                // the list is still re-read at the end.
                if (objectResponse.code() == 200) {
                    Gson parser = new Gson();
                    // The body arrives as a generic Object, so it is turned back into a JSON tree
                    // to read the status key and then parsed again as MyShelfVideo.
                    JsonObject get = parser.toJsonTree(objectResponse.body()).getAsJsonObject();

                    if (get.get(ShelfDatabaseFragmentVdo.this.getString(R.string.check_status)).getAsString().equals(ShelfDatabaseFragmentVdo.this.getString(R.string.check_success))) {
                        MyShelfVideo myShelf_new = parser.fromJson(get,MyShelfVideo.class);

                        // Clears all in-use marks so that only items in this response are marked
                        // below.
                        mHelper.DeleteIsuseVdo();



                        // With an empty result every stored video is unused and is deleted.
                        {
                            for (int i = 0; i < myShelf_new.getResult().size(); i++) {
                                MyShelfVideo.ResultBean resultBean = myShelf_new.getResult().get(i);

                                        mHelper.InsertDataVdoIsuse(resultBean.getParent_aid(), resultBean.getType());
                            }

                            // Each candidate row is removed, files included, only when
                            // SelectAllDataIsuseVdo finds no in-use mark for its parent_aid.
                            ArrayList<HashMap<String, String>> arrayDel = mHelper.SelectVdoDeleteData();
                            if (arrayDel.size() > 0) {
                                for (int p = 0; p <= arrayDel.size() - 1; p++) {
                                    String[] DataIsuse = mHelper.SelectAllDataIsuseVdo(arrayDel.get(p).get("parent_aid"));
                                    if (DataIsuse == null) {
                                        clickdelete(arrayDel.get(p).get("parent_aid"),arrayDel.get(p).get("path"));
                                    }
                                }
                            }
                        }



                        // Second pass: an item is inserted only when no row with its parent_aid
                        // exists, so rows already stored are not updated from the server.
                        for (int i = 0; i < myShelf_new.getResult().size(); i++) {
                            MyShelfVideo.ResultBean resultBean = myShelf_new.getResult().get(i);
                            String[] parent = mHelper.SelectDataVdo(resultBean.getParent_aid());
                            if (parent == null) {


                                // The arguments after the parent updated year are fixed values (""
                                // and "0"), then parent_aid again and the product type.
                                mHelper.InsertDataVdo(resultBean.getType(),resultBean.getTitle(),resultBean.getAuthor(),
                                        resultBean.getDescription(),resultBean.getCover_image(),resultBean.getUser_aid(),
                                        resultBean.getShelf_created_date(),resultBean.getShelf_updated_date(),resultBean.getShelf_expiration_date(),
                                        resultBean.getUrl(),resultBean.getLink_youtube(),resultBean.getParent_aid(),resultBean.getParent_publish_date(),
                                        resultBean.getParent_publish_day(),resultBean.getParent_publish_month(),resultBean.getParent_publish_year(),resultBean.getParent_updated_date(),
                                        resultBean.getParent_updated_day(),resultBean.getParent_updated_month(),resultBean.getParent_updated_year(),
                                        "","0",resultBean.getParent_aid(),resultBean.getProduct_type_aid());

                                 }
                                }

                    } else {
                        // A non-success status wipes the whole video directory and every video row
                        // before the server's message is shown.
                        deleteRecursive(new File(MyDbHelper.getVdoDirectory()));
                        mHelper.DeleteAllVdo();

                        ErrorRequest errorRequest = parser.fromJson(get,ErrorRequest.class);
                        ProgressDialogBase.showDialog(ShelfDatabaseFragmentVdo.this.getActivity(),errorRequest.getMsg(),ShelfDatabaseFragmentVdo.this.getString(R.string.app_ok));
                    }

                } else {
                    if(!MyApplication.isInternetAvailable(ShelfDatabaseFragmentVdo.this.getActivity())){
                        ProgressDialogBase.showDialog(ShelfDatabaseFragmentVdo.this.getActivity(),ShelfDatabaseFragmentVdo.this.getString(R.string.app_internet_your),ShelfDatabaseFragmentVdo.this.getString(R.string.app_ok));
                    }else {
                        ProgressDialogBase.showDialog(ShelfDatabaseFragmentVdo.this.getActivity(),ShelfDatabaseFragmentVdo.this.getString(R.string.app_internet_server),ShelfDatabaseFragmentVdo.this.getString(R.string.app_ok));
                    }
                }

                // Runs after every onNext branch so the list and the spinner are always brought up
                // to date.
                readShelfBase();

            }
        });
    }


    public void checkDatabase() {
        // When the database file is missing, the helper first opens and closes it so the path
        // exists for FileOutputStream, then the asset bytes overwrite it. I/O errors are only
        // printed, leaving whatever the helper created.
        String outFileName = getActivity().getDatabasePath("bc.sqlite").getPath();
        File f = new File(outFileName);
        if (!f.exists()) {

            try {
                mHelper = new MyDbHelper(getActivity());
                mDb = mHelper.getWritableDatabase();
                mDb.close();
                mHelper.close();
                InputStream myInput = getActivity().getAssets().open("bc.sqlite");
                FileOutputStream myOutput = new FileOutputStream(outFileName);
                // Reads the asset in chunks until the end of the stream.
                byte[] buffer = new byte[8192];
                int length;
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
     * Returns "1" when the path is a directory and "0" otherwise, which includes a path that does
     * not exist.
     */
    public String chekPath(String path){
        String str;
        File file = new File(path);
        if (file.isDirectory())
        {
            str="1";
        }else{
            str="0";
        }
        return str;
    }

    /**
     * Delete the files and folders
     */
    public void clickdelete(String Aid,String path) {
        // Files are removed only when the row's field at index 23 equals "1"; the row itself is
        // deleted either way, even if the file deletion failed.
        String[] datafind = mHelper.SelectDataVdo(Aid);
        if (datafind != null) {

            if (datafind[23].equals("1")) {

                deleteRecursive(new File(MyDbHelper.getVdoDirectory() + "/" + path));
            }


            mHelper.DeleteDataVdo(Aid);
        }
    }

    /**
     * Deletes depth-first, children before their parent, because File.delete fails on a non-empty
     * directory. The result reflects only the top entry: for a folder holding one file, the file
     * goes first, then the folder, and true means the folder is gone.
     */
    public boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);

        return fileOrDirectory.delete();
    }



    /**
     * Delete the files and folders
     */
    public void deletebook(String Aid) {
        // Works on the book table rather than the video table: index 38 equal to "1" selects file
        // removal, and index 39 names the folder under the book directory.
        String[] datafind = mHelper.SelectData(Aid);
        if (datafind != null) {

            if (datafind[38].equals("1")) {

                boolean deleteDirectory = deleteRecursive(new File(MyDbHelper.getBookDirectory() + "/" + datafind[39]));
                // If the folder could not be removed, the row is kept and nothing else changes.
                if (!deleteDirectory) {
                    return;
                }
            }


            mHelper.DeleteData(Aid);
        }
    }

    public void doSomething() {
        // Emits mJson once, synchronously; both onNext and onError hide the spinner and load the
        // list from the local database only.
        rx.Observable<String> myObservable = rx.Observable.just(mJson);
        myObservable.subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                onRefreshCompleted(false);
                readShelfBase();
            }

            @Override
            public void onNext(String s) {
                onRefreshCompleted(false);
                readShelfBase();
            }
        });
    }

    @Override
    public void itemClicked(View view, int position,ArrayList<HashMap<String, String>> shelf) {

        // Both counters are reset on every tap.
        totalCounts = 0;
        finalCounts = 0;

        Intent intent;
        // Each row map must hold a non-null "link_youtube". A non-empty value, say a video link,
        // opens YoutubeVideoActivity with url, title and link; an empty one opens UrlVideoActivity
        // with title and url only.
        if(!shelf.get(position).get("link_youtube").equals("")){
            intent = new Intent(getActivity(),YoutubeVideoActivity.class);
            intent.putExtra("url",shelf.get(position).get("url"));
            intent.putExtra("title",shelf.get(position).get("title"));
            intent.putExtra("link_youtube",shelf.get(position).get("link_youtube"));
        }else {
            intent = new Intent(getActivity(),UrlVideoActivity.class);
            intent.putExtra("title",shelf.get(position).get("title"));
            intent.putExtra("url",shelf.get(position).get("url"));
        }
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing token reads as an empty string, which disables loading below.
        Token = MySharedPreferences.getInstance(getContext(),"tutorialsFACE_Prefs").getString("token","");
        // getArguments is used without a null check, so the fragment has to be created through
        // newInstance.
        mJson = getArguments().getString("json");
        mOrder = getArguments().getString("order");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_shelf_vdo, container, false);

        // Runs before the helper is opened so that the copied asset, not a fresh empty file, is
        // the database opened next.
        checkDatabase();
        mHelper = new MyDbHelper(getActivity());
        mDb = mHelper.getWritableDatabase();

        /***RECYCLERVIEW***/
        recyclerView = (AutofitRecyclerView) rootView.findViewById(R.id.recycler);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .drawable(R.drawable.icon_shelf)
                .size(43)
                .marginResId(R.dimen.leftmargin,R.dimen.rightmargin)
                .build());
        recyclerView.setHasFixedSize(true);

        // The adapter is given shelfList itself; readShelfBase relies on that shared instance.
        mDataAdapter = new ShelfDatabaseAdapterVdo(getActivity(), shelfList);
        recyclerView.setAdapter(mDataAdapter);
        mDataAdapter.setClickListener(this);

        /***SWIPE_REFRESH***/
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorIndigo, R.color.colorIndigo, R.color.colorIndigo);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Without a token a swipe only hides the spinner again.
                if (!Token.equals("")) {
                    FeedDataVdo("android",MyApplication.findDeviceID(ShelfDatabaseFragmentVdo.this.getActivity()), Token);
                } else {
                    onRefreshCompleted(false);
                }

            }
        });

        // show loader and load the shelf
        if (!Token.equals("")) {
            // The first load shows the spinner and reads local rows only; the server is contacted
            // only on a swipe or a dialog retry.
            onRefreshCompleted(true);
            doSomething();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pauses every download in the downloader and cancels the shelf request so its callbacks
        // do not reach a destroyed fragment.
        com.liulishuo.filedownloader.FileDownloader.getImpl().pauseAll();
        if(subscription!=null){
            subscription.unsubscribe();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both are closed on every pause, while the fields still point to the closed objects.
        mHelper.close();
        mDb.close();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // When this request is denied or returns no results, as on a cancelled prompt, the app's
        // system settings page is opened so the permission can be granted there.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_CONTACTS:

                if (grantResults.length <= 0
                        || grantResults[0] != PackageManager.PERMISSION_GRANTED) {

                    Intent intent = new Intent();
                    intent.setAction(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package",
                            getActivity().getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);

                }
        }
    }

    public void readShelfBase() {
        // Clears and refills the adapter's shared list, then redraws and hides the spinner.
        shelfList.clear();
        shelfList.addAll(mHelper.SelectVdoData(mOrder));

        mDataAdapter.notifyDataSetChanged();
        onRefreshCompleted(false);
    }

    /**
     * Builds a dialog that cannot be dismissed without its button, whose press re-runs
     * FeedDataVdo. When a dialog is already showing, msg and btn are ignored and that one is shown
     * again.
     */
    public void showDialogAgain(String msg, String btn) {


        // The dialog is shared through ProgressDialogBase. A new dialog is built for each call
        // unless the last one is still showing.
        if (ProgressDialogBase.mDialog == null || !ProgressDialogBase.mDialog.isShowing()) {
            MaterialDialog.Builder mBuilder = new MaterialDialog.Builder(getActivity());
            mBuilder.typeface(MyApplication.font(getActivity()), MyApplication.font(getActivity()));
            mBuilder.title(R.string.app_name);
            mBuilder.content(msg);
            mBuilder.cancelable(false);
            mBuilder.positiveText(btn);
            mBuilder.theme(Theme.LIGHT);
            mBuilder.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    FeedDataVdo("android",MyApplication.findDeviceID(ShelfDatabaseFragmentVdo.this.getActivity()), Token);
                }
            });
            ProgressDialogBase.mDialog = mBuilder.build();
        }
        ProgressDialogBase.mDialog.show();
    }

    /**
     * Reloads the shelf from the local database
     */
    public void update() {
        // Reloads only from the local database, and only when a token is present.
        if (!Token.equals("")) {
            readShelfBase();
        }
    }
}
