/*
 * Shows the detail screen for one catalogue item, building the list rows from a Detail JSON passed
 * in the launching intent. For an ebook copy that is not epub, it first asks the server for a
 * preview; on success it queues up to ten page downloads, and each completed page file is
 * decrypted on a background thread, written to a cache folder and turned into a PNG thumbnail of
 * its first page. The counters totalCounts and finalCounts are shared by the download listener,
 * the export task and the renderer, and together decide when the adapter is refreshed and the
 * progress dialog hidden. Button clicks coming back from the adapter are dispatched on the
 * button's label text, and the share callbacks load the cover with Glide before handing a
 * FileProvider URI to a chooser.
 */
package com.telrivan.se_edxpath.activity;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.util.Base64;
import android.view.MenuItem;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.artifex.mupdflib.Helper;
import com.artifex.mupdflib.MuPDFThumb;
import com.artifex.mupdflib.StorageUtils;
import com.telrivan.se_edxpath.MySharedPreferences;
import com.telrivan.se_edxpath.R;
import com.telrivan.se_edxpath.adapter.DetailAdapter;
import com.telrivan.se_edxpath.epubtest.MyApplication;
import com.telrivan.se_edxpath.helper.MyDbHelper;
import com.telrivan.se_edxpath.json.Detail;
import com.telrivan.se_edxpath.json.Download;
import com.telrivan.se_edxpath.json.ErrorRequest;
import com.telrivan.se_edxpath.model.BaseElibraryItem;
import com.telrivan.se_edxpath.reder.BFriendCryptoHandler;
import com.telrivan.se_edxpath.reder.Cryptography;
import com.telrivan.se_edxpath.rest.ApiClient;
import com.telrivan.se_edxpath.rest.ApiInterface;
import com.telrivan.se_edxpath.utility.ElibraryConverter;
import com.google.gson.JsonObject;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Glide;

import com.liulishuo.filedownloader.FileDownloadQueueSet;

import okhttp3.ResponseBody;

import retrofit2.Response;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import rx.Observable;
import rx.Subscriber;

/**
 * Acts as the adapter's click listener, so every row action in the list ends up in one of the
 * callback methods below.
 */
public class DetailActivity extends BaseActivity implements DetailAdapter.OnItemClickListener {
    private RecyclerView recyclerView;
    private DetailAdapter detailAdapter;
    private Bundle extras;
    /**
     * Assigned only by Download; the subscription it produces replaces the shared subscription
     * field.
     */
    private Observable<Response<ResponseBody>> downloadObservable;
    /**
     * The last Detail given to setOrderDetail; updateDisplay and the share methods read it, so
     * they depend on setOrderDetail having run first.
     */
    private Detail mDetail;

    /**
     * Number of page tasks queued so far; it grows with each successful preview response and is
     * never reset.
     */
    private int totalCounts = 0;
    /**
     * Raised once per terminal listener callback (completed, paused, error, warn); when it equals
     * totalCounts, every queued task has reported and the list can be refreshed.
     */
    private int finalCounts = 0;
    /**
     * The task from the most recent completed callback; it is set right before updateDisplay reads
     * it, so the two steps must stay in that order.
     */
    private com.liulishuo.filedownloader.BaseDownloadTask completedTask;
    /**
     * Collects the destination path of every queued page task.
     */
    private ArrayList mPath = new ArrayList();
    /**
     * uri is set after a page is exported into the cache and folderFile when a page task is
     * queued; the Up button only deletes cached files when both are non-null.
     */
    private Uri uri, folderFile;
    /**
     * Recorded on each successful export, alongside uri.
     */
    String parentAid, copyBarcode;

    /**
     * Becomes "ext-source" in setOrderDetail when any biblio field carries that cid; it is never
     * cleared afterwards, and while it holds that value no preview row is added.
     */
    String url_access = "";
    /**
     * Holds "no files", "have file" or a server error message; setOrderDetail adds the preview row
     * for any value other than "no files".
     */
    String status_preview;
    /**
     * Copied from the "type" extra; FeedData reads it after a successful add-to-shelf call to pick
     * which dialog text to show.
     */
    String status_type;
    /**
     * Session token sent with every request from this screen.
     */
    String Token;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("");

        setContentView(R.layout.activity_detail);
        // Read from preferences once per creation; when no token is stored, the empty string is
        // sent as is.
        Token = MySharedPreferences.getInstance(getBaseContext(), "tutorialsFACE_Prefs").getString("token", "");
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        Drawable drawable = getResources().getDrawable(R.drawable.ic_back);
        // Tints the back arrow before it is installed as the Up indicator.
        drawable.setColorFilter(getResources().getColor(R.color.green_34), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(drawable);

        // bindView must run before setupView because setupView uses the RecyclerView that bindView
        // looks up.
        bindView();
        setupView();

        // Without extras, no rows are ever added, so the list stays empty.
        extras = getIntent().getExtras();
        if (extras != null) {
            Detail detail = gson.fromJson(extras.getString("Detail"), Detail.class);

            // The checks short-circuit, so get(0) is reached only for a non-empty copy list. An
            // empty list, a physical copy ("0") or an epub file is rendered straight away with
            // status "no files"; any other ebook goes to FeedRequesData, which renders the rows
            // itself once the preview request finishes.
            if (detail.getResult().getCopy_list().isEmpty() || detail.getResult().getCopy_list().get(0).getCopy_is_ebook().equals("0") || detail.getResult().getCopy_list().get(0).getCopy_digital_file_type().equals("epub")) {
                status_preview = "no files";
                // Parses the extra again, so the rows are built from a fresh Detail object rather
                // than from the one checked above.
                setOrderDetail(gson.fromJson(extras.getString("Detail"), Detail.class));
            } else
                FeedRequesData("android", MyApplication.findDeviceID(activity), Token, detail);

            status_type = extras.getString("type");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // pauseAll pauses every FileDownloader task in the process, not only this screen's tasks.
        com.liulishuo.filedownloader.FileDownloader.getImpl().pauseAll();
    }

    private void bindView() {
        recyclerView = findViewById(R.id.recycler_view);
    }

    private void setupView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        detailAdapter = new DetailAdapter(this);
        detailAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(detailAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            // The checks require both a queued page and an exported page. The calls then clear the
            // whole covers cache and the whole preview directory, not just this item's subfolder.
            if (uri != null && folderFile != null) {
                MyApplication.deleteRecursive(StorageUtils.getCacheSubDirectory(activity, "covers"));
                MyApplication.deleteRecursive(new File(MyDbHelper.getPreviwewDirectory()));
            }
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onTwitterImageViewClick() {
        if (extras != null) {
            // The cover URL is taken from the extras JSON again, and the image is decoded to a
            // 100x100 bitmap for the share.
            BitmapTypeRequest<String> bitmapRequest = Glide.with(getApplicationContext()).load(gson.fromJson(extras.getString("Detail"), Detail.class).getResult().getCover_image()).asBitmap();
            bitmapRequest.placeholder(R.drawable.ic_book);
            bitmapRequest.error(R.drawable.ic_book);
            bitmapRequest.into(new SimpleTarget<Bitmap>(100, 100) {
                @Override
                public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation transition) {
                    // Saves the bitmap as a PNG and shares it only to apps whose package or
                    // activity name contains "twitter".
                    share("twitter", getLocalBitmapUri(resource), "กำลังอ่านหนังสือเล่มนี้ผ่าน Nova Shelf App.\nDownload\niOS app. >> https://appsto.re/th/4daAab.i\nAndroid app. >> https://play.google.com/store/apps/details?id=com.example.readerone");
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    // When the cover cannot be loaded, the bundled ic_book drawable is shared
                    // instead, so the share still goes ahead.
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_book);
                    share("twitter", getLocalBitmapUri(bitmap), "กำลังอ่านหนังสือเล่มนี้ผ่าน Nova Shelf App.\nDownload\niOS app. >> https://appsto.re/th/4daAab.i\nAndroid app. >> https://play.google.com/store/apps/details?id=com.example.readerone");
                }
            });
        }
    }

    @Override
    public void onFacebookImageViewClick() {
        if (extras != null) {
            // Same flow as the Twitter share, with "facebook" used as the filter.
            BitmapTypeRequest<String> bitmapRequest = Glide.with(getApplicationContext()).load(gson.fromJson(extras.getString("Detail"), Detail.class).getResult().getCover_image()).asBitmap();
            bitmapRequest.placeholder(R.drawable.ic_book);
            bitmapRequest.error(R.drawable.ic_book);
            bitmapRequest.into(new SimpleTarget<Bitmap>(100, 100) {
                @Override
                public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation transition) {
                    share("facebook", getLocalBitmapUri(resource), "กำลังอ่านหนังสือเล่มนี้ผ่าน Nova Shelf App.\nDownload\niOS app. >> https://appsto.re/th/4daAab.i\nAndroid app. >> https://play.google.com/store/apps/details?id=com.example.readerone");
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    // Falls back to the bundled book image when loading the cover fails.
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_book);
                    share("facebook", getLocalBitmapUri(bitmap), "กำลังอ่านหนังสือเล่มนี้ผ่าน Nova Shelf App.\nDownload\niOS app. >> https://appsto.re/th/4daAab.i\nAndroid app. >> https://play.google.com/store/apps/details?id=com.example.readerone");
                }
            });
        }
    }

    @Override
    public void onShareImageViewClick() {
        if (extras != null) {
            // Loads the cover the same way as the filtered shares above, then hands it to shareIt;
            // shareIt builds its text link from mDetail.
            BitmapTypeRequest<String> bitmapRequest = Glide.with(getApplicationContext()).load(gson.fromJson(extras.getString("Detail"), Detail.class).getResult().getCover_image()).asBitmap();
            bitmapRequest.placeholder(R.drawable.ic_book);
            bitmapRequest.error(R.drawable.ic_book);
            bitmapRequest.into(new SimpleTarget<Bitmap>(100, 100) {
                @Override
                public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation transition) {
                    shareIt("Share via", getLocalBitmapUri(resource), "Reading this book from " + getString(R.string.app_name) + ".\nDownload\niOS app. >> \nAndroid app. >> https://play.google.com/store/apps/details?id=com.example.readertwo");
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    // Fallback image when the cover fails to load.
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_book);
                    shareIt("Share via", getLocalBitmapUri(bitmap), "Reading this book from " + getString(R.string.app_name) + ".\nDownload\niOS app. >> \nAndroid app. >> https://play.google.com/store/apps/details?id=com.example.readertwo");
                }
            });
        }
    }

    @Override
    public void onEmailImageViewClick() {
        // shareEmail loads the cover bitmap itself, so only the URL is passed.
        if (extras != null)
            shareEmail("plain/text", gson.fromJson(extras.getString("Detail"), Detail.class).getResult().getCover_image());
    }

    @Override
    public void onVdoImageViewClick(String link) {
        // openCustomTabs comes from the base activity.
        openCustomTabs(link);
    }

    @Override
    public void onDownloadButtonClick(final Button button, Detail detail) {
        Intent intent;
        Observable<Response<Object>> responseObservable = null;
        // The action is chosen by comparing the button's current label with string resources.
        // FeedData relabels the button after a successful call, and that new label changes what
        // the next click does, so labels and actions must stay in step.
        if (button.getText().toString().equals(getString(R.string.btn_login))) {
            intent = new Intent(activity, LoginActivity.class);
            // These flags clear the task, so pressing back cannot return to this screen; Position
            // 1 is passed to the target activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("Position", 1);
            startActivity(intent);
            finish();
        } else if (button.getText().toString().equals(getString(R.string.btn_open_shelf))) {
            intent = new Intent(activity, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("Position", 1);
            startActivity(intent);
            finish();
        } else if (button.getText().toString().equals(getString(R.string.btn_reserve))) {
            // A physical copy (copy_is_ebook "0") goes to the book reservation endpoint; an ebook
            // uses Reserve. Both send the first copy's aid.
            if (detail.getResult().getCopy_list().get(0).getCopy_is_ebook().equals("0"))
                responseObservable = ReserveBook("android", MyApplication.findDeviceID(activity), Token, detail.getResult().getType(), detail.getResult().getCopy_list().get(0).getCopy_aid());
            else
                responseObservable = Reserve("android", MyApplication.findDeviceID(activity), Token, detail.getResult().getType(), detail.getResult().getCopy_list().get(0).getCopy_aid());
            // responseObservable is cold until FeedData subscribes, and subscribing is what sends
            // the request.
            FeedData(responseObservable, getString(R.string.btn_reserve), button);
        } else if (button.getText().toString().equals(getString(R.string.btn_cancel_reserve))) {
            // Mirrors the reserve branch, using the cancel endpoints.
            if (detail.getResult().getCopy_list().get(0).getCopy_is_ebook().equals("0"))
                responseObservable = CancelReserveBook("android", MyApplication.findDeviceID(activity), Token, detail.getResult().getType(), detail.getResult().getCopy_list().get(0).getCopy_aid());
            else
                responseObservable = CancelReserve("android", MyApplication.findDeviceID(activity), Token, detail.getResult().getType(), detail.getResult().getCopy_list().get(0).getCopy_aid());
            FeedData(responseObservable, getString(R.string.btn_cancel_reserve), button);
        } else if (button.getText().toString().equals(getString(R.string.btn_download))) {
            // An item with copies is added by its first copy's aid; an empty copy list falls back
            // to the video endpoint with the parent aid.
            if (!detail.getResult().getCopy_list().isEmpty())
                responseObservable = AddShelf("android", MyApplication.findDeviceID(activity), Token, detail.getResult().getType(), detail.getResult().getCopy_list().get(0).getCopy_aid());
            else
                responseObservable = AddShelfVdo("android", MyApplication.findDeviceID(activity), Token, detail.getResult().getType(), detail.getResult().getParent_aid());
            // On success FeedData switches the label to "open shelf", so a second click opens the
            // shelf.
            FeedData(responseObservable, getString(R.string.btn_download), button);
        } else if (button.getText().toString().equals(getString(R.string.btn_open_vdo)))
            openCustomTabs(detail.getResult().getLink_youtube().equals("") ? detail.getResult().getUrl() : detail.getResult().getLink_youtube());
        else if (button.getText().toString().equals(getString(R.string.btn_access))) {
            // Every field whose cid is "ext-source" opens its own tab, so two such fields open two
            // tabs.
            for (int i = 0; i < detail.getResult().getBiblio_field_result().size(); i++) {
                if (detail.getResult().getBiblio_field_result().get(i).getProduct_main_field_cid() != null)
                    if (detail.getResult().getBiblio_field_result().get(i).getProduct_main_field_cid().equals("ext-source")) {
                        String link = detail.getResult().getBiblio_field_result().get(i).getField_data();
                        if (!link.contains("http://") && !link.contains("https://"))
                            link = "http://" + link;
                        openCustomTabs(link);
                    }
            }
        }
    }

    /**
     * Subscribes to a prepared request, hides the dialog on any outcome and, on success, relabels
     * the button so its next click does the follow-up action. options names the action and must
     * equal one of the button label strings.
     */
    public void FeedData(Observable<Response<Object>> responseObservable, final String options, final Button btnDownload) {
        showProgressDialog();
        // Replaces the subscription field inherited from the base activity.
        subscription = responseObservable.subscribe(new Subscriber<Response<Object>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                hideProgressDialog();
                // Connectivity is checked at the moment of the error, to choose between the
                // offline message and the server message.
                if (!MyApplication.isInternetAvailable(getApplication()))
                    showDialog(getString(R.string.app_internet_your), getString(R.string.app_ok));
                else showDialog(getString(R.string.app_internet_server), getString(R.string.app_ok));
            }

            @Override
            public void onNext(final Response<Object> response) {
                hideProgressDialog();
                // Only HTTP 200 is parsed; any other code shows the same offline or server message
                // as onError.
                if (response.code() == 200) {
                    // The untyped body is turned into a JSON tree so its status field can be
                    // compared with the success string.
                    JsonObject jsonObject = gson.toJsonTree(response.body()).getAsJsonObject();
                    if (jsonObject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                        // Reserve and cancel swap labels with each other, so the same button
                        // toggles between the two actions.
                        if (options.equals(getString(R.string.btn_reserve)))
                            btnDownload.setText(R.string.btn_cancel_reserve);
                        else if (options.equals(getString(R.string.btn_cancel_reserve)))
                            btnDownload.setText(R.string.btn_reserve);
                        else if (options.equals(getString(R.string.btn_download))) {
                            // Drops the button's compound drawables, then picks the dialog text
                            // from status_type ("vdo" or anything else).
                            btnDownload.setText(R.string.btn_open_shelf);
                            btnDownload.setCompoundDrawables(null, null, null, null);
                            if (status_type.equals("vdo"))
                                showDialog(getString(R.string.app_shelf_vdo), getString(R.string.app_ok));
                            else
                                showDialog(getString(R.string.app_shelf), getString(R.string.app_ok));
                        }
                    } else {
                        // A non-success body is read again as an ErrorRequest, and its message is
                        // shown to the user.
                        ErrorRequest errorRequest = gson.fromJson(jsonObject, ErrorRequest.class);
                        showDialog(errorRequest.getMsg(), getString(R.string.app_ok));
                    }
                } else if (!MyApplication.isInternetAvailable(getApplication()))
                    showDialog(getString(R.string.app_internet_your), getString(R.string.app_ok));
                else showDialog(getString(R.string.app_internet_server), getString(R.string.app_ok));
            }
        });
    }

    /**
     * Only link is used to build the request; the request runs on the io scheduler and its result
     * is delivered on the main thread.
     */
    public void Download(String link, String path_dir, String token, int page, String device_id, String app_name, String version, String device, String product_id_aid, String user_id, int index) {
        downloadObservable = ApiClient.getClient(activity).create(ApiInterface.class).getDownload(link).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
        // Replaces the shared subscription field.
        subscription = downloadObservable.subscribe(new Subscriber<Response<ResponseBody>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                hideProgressDialog();
            }

            @Override
            public void onNext(final Response<ResponseBody> response) {
                // The response only hides the progress dialog here; the body is not read.
                hideProgressDialog();
                response.isSuccessful();
            }
        });
    }

    /**
     * Asks the server for a preview of the first copy. On success it renders the rows and queues
     * up to ten page downloads; on any failure it renders the rows without a preview.
     */
    public void FeedRequesData(String device_type, String device_id, String token, final Detail detail) {
        showProgressDialog();
        // The request is built from the first copy's aid and the item type; the caller has already
        // made sure the copy list is not empty.
        responseObservable = ApiClient.getClient(activity).create(ApiInterface.class)
                .getRequestPreview(device_type, device_id, token, detail.getResult().getCopy_list().get(0).getCopy_aid(), detail.getResult().getType())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
        subscription = responseObservable.subscribe(new Subscriber<Response<Object>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                hideProgressDialog();
                // Offline shows the connectivity message; any other error shows "no file.". In
                // both cases the status becomes "no files", so no preview row is added.
                if (!MyApplication.isInternetAvailable(activity))
                    ProgressDialogBase.showDialog(activity, activity.getString(R.string.app_internet_your), activity.getString(R.string.app_ok));
                else
                    ProgressDialogBase.showDialog(activity, "no file.", activity.getString(R.string.app_ok));
                status_preview = "no files";
                setOrderDetail(detail);
            }

            @Override
            public void onNext(final Response<Object> response) {
                if (response.code() == 200) {
                    JsonObject jsonObject = gson.toJsonTree(response.body()).getAsJsonObject();
                    // Rows are built before any page has downloaded; the preview row appears now,
                    // and the later thumbnails are picked up through notifyDataSetChanged.
                    if (jsonObject.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                        status_preview = "have file";
                        setOrderDetail(gson.fromJson(extras.getString("Detail"), Detail.class));
                        Download download = gson.fromJson(jsonObject, Download.class);

                        List<com.liulishuo.filedownloader.BaseDownloadTask> tasks = new ArrayList<>();
                        com.liulishuo.filedownloader.FileDownloadListener listener = createListener();
                        // Caps the number of queued pages at ten: 25 pages gives 10 tasks, 4 pages
                        // gives 4.
                        int progressNumber = 10;
                        if (download.getResult().getPages().size() < 10)
                            progressNumber = download.getResult().getPages().size();
                        for (int i = 0; i < progressNumber; i++) {
                            // Each page lands in <preview dir>/<parentAid>_<barcode>/<page>.pdf;
                            // for example, page 3 of parent 12 with barcode B7 becomes
                            // .../12_B7/3.pdf.
                            String path = MyDbHelper.getPreviwewDirectory() + "/" + detail.getResult().getParent_aid() + "_" + detail.getResult().getCopy_list().get(0).getCopy_barcode() + "/" + (download.getResult().getPages().get(i).getPage()) + ".pdf";
                            String path_dir = MyDbHelper.getPreviwewDirectory() + "/" + detail.getResult().getParent_aid() + "_" + detail.getResult().getCopy_list().get(0).getCopy_barcode();
                            // A page path that resolves outside the preview directory is skipped;
                            // it is not queued, so it is not counted in totalCounts.
                            if (!isWithinDirectory(new File(MyDbHelper.getPreviwewDirectory()), new File(path)))
                                continue;
                            com.liulishuo.filedownloader.BaseDownloadTask table1 = com.liulishuo.filedownloader.FileDownloader.getImpl().create(download.getResult().getPages().get(i).getLink());
                            table1.setPath(path);
                            // The tag holds the loop index, and updateDisplay turns it into the
                            // export name: index 0 gives "page-1".
                            table1.setTag(Integer.valueOf(i));
                            tasks.add(table1);
                            mPath.add(path);
                            // Overwritten on every iteration; it always ends up as this item's
                            // page folder.
                            folderFile = Uri.parse(path_dir);
                        }
                        // Adds only the tasks actually queued, so the number of completion
                        // callbacks can match totalCounts.
                        totalCounts += tasks.size();

                        // When this item's cache folder already holds files, nothing is downloaded
                        // and the existing thumbnails are used.
                        File[] files_tmp = StorageUtils.getCacheSubDirectory(activity, "covers/" + detail.getResult().getParent_aid() + "_" + detail.getResult().getCopy_list().get(0).getCopy_barcode()).listFiles();
                        if (files_tmp == null || files_tmp.length == 0) {
                            FileDownloadQueueSet queueSet = new FileDownloadQueueSet(listener);
                            // Each task gets one automatic retry, and the tasks run one after
                            // another.
                            queueSet.setAutoRetryTimes(1);
                            queueSet.downloadSequentially(tasks);
                            queueSet.start();
                        } else
                            hideProgressDialog();
                    } else {
                        hideProgressDialog();
                        ErrorRequest errorRequest = gson.fromJson(jsonObject, ErrorRequest.class);
                        showDialog(errorRequest.getMsg(), getString(R.string.app_ok));
                        // The error text becomes the status; because it is not "no files", the
                        // preview row can still be added when isDetailAvailable holds.
                        status_preview = errorRequest.getMsg();
                        setOrderDetail(gson.fromJson(extras.getString("Detail"), Detail.class));
                    }
                } else {
                    // A non-200 response is treated like a failure: a message is shown and the
                    // rows are rendered without a preview.
                    hideProgressDialog();
                    if (!MyApplication.isInternetAvailable(getApplication()))
                        showDialog(getString(R.string.app_internet_your), getString(R.string.app_ok));
                    else showDialog(getString(R.string.app_internet_server), getString(R.string.app_ok));
                    status_preview = "no files";
                    setOrderDetail(detail);
                }
            }
        });
    }

    /**
     * Both paths are canonicalised, which resolves ".." and symbolic links. A separator is
     * appended so that a sibling folder does not match: with base "/a/pre", the path "/a/pre2/x"
     * fails while "/a/pre/x" passes. Any IOException returns false.
     */
    private static boolean isWithinDirectory(File baseDir, File target) {
        try {
            String basePath = baseDir.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return targetPath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Builds the one listener shared by every task in the queue; only the terminal callbacks
     * change state.
     */
    private com.liulishuo.filedownloader.FileDownloadListener createListener() {
        return new com.liulishuo.filedownloader.FileDownloadListener() {
            @Override
            protected void pending(com.liulishuo.filedownloader.BaseDownloadTask task, int soFarBytes, int totalBytes) {
                updateDisplay("pending");
            }

            @Override
            protected void connected(com.liulishuo.filedownloader.BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                super.connected(task, etag, isContinue, soFarBytes, totalBytes);
                updateDisplay("connected");
            }

            @Override
            protected void progress(com.liulishuo.filedownloader.BaseDownloadTask task, int soFarBytes, int totalBytes) {
                updateDisplay("progress");
            }

            @Override
            protected void blockComplete(com.liulishuo.filedownloader.BaseDownloadTask task) {
                updateDisplay("blockComplete");
            }

            @Override
            protected void retry(final com.liulishuo.filedownloader.BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {
                super.retry(task, ex, retryingTimes, soFarBytes);
                updateDisplay("retry");
            }

            @Override
            protected void completed(com.liulishuo.filedownloader.BaseDownloadTask task) {
                // Increments the counter before updateDisplay runs, so the export started for this
                // task sees the count that already includes it.
                finalCounts += 1;
                completedTask = task;
                updateDisplay("completed");
            }

            @Override
            protected void paused(com.liulishuo.filedownloader.BaseDownloadTask task, int soFarBytes, int totalBytes) {
                // A paused task still counts as finished, so the progress dialog can close after
                // onDestroy pauses the queue.
                finalCounts += 1;
                updateDisplay("paused");
            }

            @Override
            protected void error(com.liulishuo.filedownloader.BaseDownloadTask task, Throwable e) {
                // Counted once here; updateDisplay then refreshes the list and hides the dialog
                // straight away, without waiting for the other tasks.
                finalCounts += 1;
                updateDisplay("error");
            }

            @Override
            protected void warn(com.liulishuo.filedownloader.BaseDownloadTask task) {
                // A warned task will not run, so it is counted as finished.
                finalCounts += 1;
                updateDisplay("warn");
            }

            @Override
            protected boolean isInvalid() {
                // Marks the listener invalid while the activity is finishing, so the library stops
                // delivering callbacks.
                return isFinishing();
            }
        };
    }

    /**
     * Only "completed" and "error" act; the other events are received and ignored.
     */
    private void updateDisplay(String options) {
        if (options.equals("pending")) {

        } else if (options.equals("connected")) {

        } else if (options.equals("progress")) {

        } else if (options.equals("retry")) {

        } else if (options.equals("blockComplete")) {

        } else if (options.equals("completed")) {
            // Exports the file of the task that just completed, using mDetail for the key inputs;
            // a tag of 2 becomes the page label "page-3".
            exportFile(completedTask.getPath(), mDetail.getResult().getParent_aid(), mDetail.getResult().getProduct_type_aid(), mDetail.getResult().getType(), mDetail.getResult().getCopy_list().get(0).getCopy_barcode(), "page-" + ((Integer) completedTask.getTag() + 1), mDetail.getResult().getCopy_list().get(0).getCopy_aid(), mDetail.getResult().getProduct_id_cc(), mDetail.getResult().getTransfer_from_cc(), mDetail.getResult().getCopy_list().get(0).getEncrypt_parent_aid(), mDetail.getResult().getCopy_list().get(0).getEncrypt_barcode());
        } else if (options.equals("paused")) {

        } else if (options.equals("error")) {
            // An error refreshes the list and hides the dialog without comparing the two counters.
            hideProgressDialog();
            detailAdapter.notifyDataSetChanged();
        } else if (options.equals("warn")) {

        }
    }

    /**
     * AES/CBC/PKCS5 with the UTF-8 bytes of the given strings, so the IV string must yield 16
     * bytes and the key 16, 24 or 32 bytes. Any failure is printed and null is returned.
     */
    public static byte[] decrypt(byte[] data, String ivBytes, String keyBytes) {
        try {
            IvParameterSpec iv = new IvParameterSpec(ivBytes.getBytes("UTF-8"));
            SecretKeySpec skeySpec = new SecretKeySpec(keyBytes.getBytes("UTF-8"), "AES");

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);

            return cipher.doFinal(data);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Runs on an AsyncTask background thread and returns the path of the decrypted PDF in the
     * cache, or null on any failure; onPostExecute then continues on the main thread.
     */
    public void exportFile(String output,
                           final String parent_aid, final String product_type_aid, final String type, final String copybarcode, final String page, final String copyaid,
                           final String product_id_cc, final String transfer_from_cc, final String encrypt_parent_aid, final String encrypt_barcode) {
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                try {
                    String key, ivc;
                    // A transfer flag of "0" or empty selects keys derived from the item's aids;
                    // any other value selects keys derived from product_id_cc.
                    if (transfer_from_cc.equals("0") || transfer_from_cc.equals("")) {
                        // When either encrypted id is empty, the plain parent aid and barcode are
                        // used instead.
                        if (encrypt_parent_aid.equals("") || encrypt_barcode.equals("")) {
                            // The two ints are added before the type is appended: parent 12 and
                            // type aid 3 with type "book" give "15book". That text is hashed with
                            // SHA-256, and the first 32 hex characters form the key.
                            key = Cryptography.sha256ToHexString(Integer.parseInt(parent_aid) + Integer.parseInt(product_type_aid) + type).substring(0, 32).toString();
                            // The IV comes from a double MD5 hex digest of a fixed prefix plus the
                            // copy barcode.
                            ivc = Cryptography.md5ToHexString(Cryptography.md5ToHexString("SALT_PLACEHOLDER" + copybarcode));
                        } else {
                            key = Cryptography.sha256ToHexString(Integer.parseInt(encrypt_parent_aid) + Integer.parseInt(product_type_aid) + type).substring(0, 32).toString();
                            ivc = Cryptography.md5ToHexString(Cryptography.md5ToHexString("SALT_PLACEHOLDER" + encrypt_barcode));
                        }
                        // Keeping the first 16 hex characters gives a 16-byte IV.
                        ivc = ivc.substring(0, 16).toString();

                        // In this branch the file content is Base64 text, so it is decoded before
                        // decryption.
                        byte[] bytes = Base64.decode(getBytesFromInputStream(output), Base64.DEFAULT);
                        if (bytes != null) {
                            // The hex key gives 32 ASCII bytes and the IV 16, so the byte sizes do
                            // not depend on the charset.
                            BFriendCryptoHandler deCryptDAT = new BFriendCryptoHandler(key.getBytes(), ivc.getBytes());

                            byte[] bytes_decrypted = deCryptDAT.doDecrypt(bytes);
                            // Writes into covers/<parent>_<barcode> in the cache; the inner File
                            // only supplies the name, so "page-1" becomes page-1.pdf.
                            FileOutputStream out = new FileOutputStream(new File(StorageUtils.getCacheSubDirectory(activity, "covers/" + parent_aid + "_" + copybarcode), new File(MyDbHelper.getPreviwewDirectory() + "/" + page + ".pdf").getName()));
                            BufferedOutputStream bos = new BufferedOutputStream(out);
                            bos.write(bytes_decrypted, 0, bytes_decrypted.length);
                            bos.flush();
                            bos.close();
                            String path = StorageUtils.getCacheSubDirectory(activity, "covers/" + parent_aid + "_" + copybarcode + "/" + page + ".pdf").getPath();
                            String path_dir = StorageUtils.getCacheSubDirectory(activity, "covers/" + parent_aid + "_" + copybarcode).getPath();
                            // These fields record the export so the Up button knows cached files
                            // exist.
                            parentAid = parent_aid;
                            copyBarcode = copybarcode;
                            uri = Uri.parse(path_dir);
                            return path;
                        } else
                            return null;
                    } else {
                        // Transferred titles: AES/CBC key and IV are derived from product_id_cc
                        key = product_id_cc.substring(0, 3) + "ebook" + (Integer.parseInt(product_id_cc.substring(3, 6)) + Integer.parseInt(product_id_cc.substring(8, 13))) + product_id_cc.substring(6, 8);
                        // The key text is sliced from fixed positions of product_id_cc, which
                        // needs at least 13 characters: for 1234567890123 it is "123" + "ebook" +
                        // (456 + 90123) + "78" = "123ebook9057978". The first 32 hex characters of
                        // its SHA-256 digest form the AES key.
                        final String sha256 = Cryptography.sha256ToHexString(key).substring(0, 32).toString();
                        // For the same example the IV text starts with 123 + 90123 = 90246 and
                        // ends with "456" and "78"; each parsed slice must be all digits, or
                        // parseInt throws and the method returns null.
                        final String json = (Integer.parseInt(product_id_cc.substring(0, 3)) + Integer.parseInt(product_id_cc.substring(8, 13))) + "SALT_PLACEHOLDER" + product_id_cc.substring(3, 6) + product_id_cc.substring(6, 8);
                        // The first 16 hex characters give a 16-byte IV for decrypt.
                        final String sha256_2 = Cryptography.sha256ToHexString(json).substring(0, 16).toString();
                        // In this branch the file is decrypted as raw bytes, with no Base64 step.
                        byte[] dataBytes = getBytesFromInputStream(output);
                        if (dataBytes != null) {
                            byte[] decrypted_byte = decrypt(dataBytes, sha256_2, sha256);
                            // Same destination naming as the other branch.
                            FileOutputStream out = new FileOutputStream(new File(StorageUtils.getCacheSubDirectory(activity, "covers/" + parent_aid + "_" + copybarcode), new File(MyDbHelper.getPreviwewDirectory() + "/" + page + ".pdf").getName()));
                            BufferedOutputStream bos = new BufferedOutputStream(out);
                            bos.write(decrypted_byte, 0, decrypted_byte.length);
                            bos.flush();
                            bos.close();
                            String path = StorageUtils.getCacheSubDirectory(activity, "covers/" + parent_aid + "_" + copybarcode + "/" + page + ".pdf").getPath();
                            String path_dir = StorageUtils.getCacheSubDirectory(activity, "covers/" + parent_aid + "_" + copybarcode).getPath();
                            parentAid = parent_aid;
                            copyBarcode = copybarcode;
                            uri = Uri.parse(path_dir);
                            return path;
                        } else
                            return null;
                    }
                } catch (Exception e) {
                    // Any parse, I/O or crypto failure is printed and the task returns null.
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(String path) {
                super.onPostExecute(path);
                // A decrypted file goes on to thumbnail rendering; with no path, the list is
                // refreshed only once every queued task has reported.
                if (path != null)
                    renderThumb(path);
                else if (totalCounts == finalCounts) {
                    detailAdapter.notifyDataSetChanged();
                    hideProgressDialog();
                }
            }
        }.execute();
    }

    /**
     * Reads the whole file into an array sized by available() with a single read call; any
     * exception, such as a missing file, returns null.
     */
    public byte[] getBytesFromInputStream(String filePath) {
        byte[] bytes = null;
        try {
            FileInputStream fin = new FileInputStream(filePath);
            bytes = new byte[fin.available()];
            fin.read(bytes);
            fin.close();
        } catch (Exception e) {
            return null;
        }
        return bytes;
    }

    /**
     * Streams the body in 4096-byte chunks to <book preview dir>/<parentAid>/<path>.pdf and
     * returns that path, or null on an I/O failure.
     */
    private String writeResponseBodyToDisk(ResponseBody body, String parentAid, int page, String path) {
        try {
            File futureStudioIconFile = new File(MyDbHelper.getBookSavePreviewDirectory(parentAid) + "/" + parentAid + "/" + path + ".pdf");

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                byte[] fileReader = new byte[4096];
                body.contentLength();

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(futureStudioIconFile);

                while (true) {
                    int read = inputStream.read(fileReader);
                    if (read == -1) {
                        break;
                    }

                    outputStream.write(fileReader, 0, read);
                }

                outputStream.flush();
                return futureStudioIconFile.getPath();
            } catch (IOException e) {
                return null;
            } finally {
                // Both streams are closed whether or not the copy succeeded; a failure while
                // closing reaches the outer catch and also returns null.
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Renders the first page of the PDF as a 300x405 bitmap, saves it as a PNG next to the PDF
     * under the same base name (page-1.pdf gives page-1.png), then deletes the PDF, so only the
     * thumbnail stays in the cache folder.
     */
    public void renderThumb(String mPath) {
        MuPDFThumb muPDFcore = null;

        try {
            muPDFcore = new MuPDFThumb(getApplication(), mPath);
            // A document with no pages is left as is and no thumbnail is written.
            if (muPDFcore.countPages() > 0) {
                Bitmap mLogo = muPDFcore.thumbOfFirstPage(300, 405);
                String mPath_Tmp = mPath.substring(mPath.lastIndexOf('/') + 1);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value of 90 has no effect on the output.
                mLogo.compress(Bitmap.CompressFormat.PNG, 90, stream);
                byte[] byteArray = stream.toByteArray();
                String path = Helper.removeExtention(mPath) + ".png";
                FileOutputStream out = new FileOutputStream(new File(path));
                BufferedOutputStream bos = new BufferedOutputStream(out);
                bos.write(byteArray, 0, byteArray.length);
                bos.flush();
                bos.close();
                File file = new File(mPath);
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs after every render, whether it succeeded or failed; only the render that brings
            // the counters level refreshes the list and closes the dialog.
            if (totalCounts == finalCounts) {
                detailAdapter.notifyDataSetChanged();
                hideProgressDialog();
            }
        }
    }

    /**
     * Rebuilds every row from the given Detail and stores it as mDetail. For example, a physical
     * book gives title, detail, copy list and download rows, and an ebook PDF with a preview gives
     * title, detail, preview and download rows.
     */
    private void setOrderDetail(Detail detail) {
        mDetail = detail;
        List<BaseElibraryItem> baseElibraryItems = new ArrayList<>();
        // Videos get a video title row with the YouTube link, or the url when the link is empty;
        // every other type gets the full title row.
        baseElibraryItems.add(detail.getResult().getType().equals("vdo") ? ElibraryConverter.createTitleVdo(detail.getResult().getCover_image(), detail.getResult().getLink_youtube().equals("") ? detail.getResult().getUrl() : detail.getResult().getLink_youtube()) : ElibraryConverter.createTitle(detail.getResult().getCover_image(), detail.getResult().getPublish_date(), detail.getResult().getBiblio_field_result(), detail.getResult().getCategory_list(), detail.getResult().getPublisher_name(), mDetail));
        baseElibraryItems.add(ElibraryConverter.createDetail(detail.getResult().getTitle(), detail.getResult().getAuthor(), detail.getResult().getDescription()));

        // url_access takes the cid itself, so after this loop it is either "ext-source" or
        // whatever it held before.
        for (int i = 0; i < detail.getResult().getBiblio_field_result().size(); i++) {
            if (detail.getResult().getBiblio_field_result().get(i).getProduct_main_field_cid() != null) {
                if (detail.getResult().getBiblio_field_result().get(i).getProduct_main_field_cid().equals("ext-source")) {
                    url_access = detail.getResult().getBiblio_field_result().get(i).getProduct_main_field_cid();
                }
            }
        }

        if (!detail.getResult().getType().equals("vdo")) {
            if (!detail.getResult().getCopy_list().isEmpty()) {
                // A physical copy adds the copy list and a download row; both product_main_aid
                // branches add the same kind of row.
                if (detail.getResult().getCopy_list().get(0).getCopy_is_ebook().equals("0")) {
                    baseElibraryItems.add(ElibraryConverter.createCopyBookList(detail.getResult().getCopy_list()));
                    if (detail.getResult().getProduct_main_aid().equals("2")) {
                        BaseElibraryItem baseElibraryItem = ElibraryConverter.createDownload(mDetail);
                        baseElibraryItems.add(baseElibraryItem);
                    } else {
                        BaseElibraryItem baseElibraryItem = ElibraryConverter.createDownload(mDetail);
                        baseElibraryItems.add(baseElibraryItem);
                    }
                } else if (!detail.getResult().getCopy_list().get(0).getCopy_digital_file_type().equals("epub") && !url_access.equals("ext-source")) {
                    if (isDetailAvailable(detail) && !status_preview.equals("no files")) {
                        BaseElibraryItem baseElibraryItem = ElibraryConverter.createPreview(detail.getResult().getParent_aid(), detail.getResult().getCopy_list().get(0).getCopy_barcode());
                        baseElibraryItems.add(baseElibraryItem);
                    }
                }
            }
        }

        // Ebook copies of any type get a download row after the preview.
        if (!detail.getResult().getCopy_list().isEmpty()) {
            if (!detail.getResult().getCopy_list().get(0).getCopy_is_ebook().equals("0")) {
                BaseElibraryItem baseElibraryItem = ElibraryConverter.createDownload(mDetail);
                baseElibraryItems.add(baseElibraryItem);
            }
        }

        // Videos have no copy list, so they get their download row here.
        if (detail.getResult().getType().equals("vdo")) {
            BaseElibraryItem baseElibraryItem = ElibraryConverter.createDownload(mDetail);
            baseElibraryItems.add(baseElibraryItem);
        }

        // Replaces the adapter's rows, then redraws the list.
        detailAdapter.setOrderItemList(baseElibraryItems);
        detailAdapter.notifyDataSetChanged();
    }

    /**
     * True when a Detail is present and at least one of its category, copy or biblio lists is
     * non-null and not empty.
     */
    private boolean isDetailAvailable(Detail detail) {
        return detail != null &&
                ((detail.getResult().getCategory_list() != null && !detail.getResult().getCategory_list().isEmpty()) ||
                (detail.getResult().getCopy_list() != null && !detail.getResult().getCopy_list().isEmpty()) ||
                (detail.getResult().getBiblio_field_result() != null && !detail.getResult().getBiblio_field_result().isEmpty()));
    }

    /**
     * Shares a text link made of the stored root URL, a type-specific segment and the parent aid;
     * a type other than magazine, book or vdo gets no text.
     */
    private void shareIt(String type, Uri uri, String shareBody) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        // Stops the chosen share app from staying in this app's task once the task is reset.
        sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Shared from " + getString(R.string.app_name) + " App");
        if (mDetail.getResult().getType().equals("magazine"))
            sharingIntent.putExtra(Intent.EXTRA_TEXT, MyApplication.prefs(getApplication()).getString("root_http_url_path", "") + "magazine-detail/" + mDetail.getResult().getParent_aid());
        else if (mDetail.getResult().getType().equals("book"))
            sharingIntent.putExtra(Intent.EXTRA_TEXT, MyApplication.prefs(getApplication()).getString("root_http_url_path", "") + "book-detail/" + mDetail.getResult().getParent_aid());
        else if (mDetail.getResult().getType().equals("vdo"))
            sharingIntent.putExtra(Intent.EXTRA_TEXT, MyApplication.prefs(getApplication()).getString("root_http_url_path", "") + "vdo-detail/" + mDetail.getResult().getParent_aid());
        startActivity(Intent.createChooser(sharingIntent, "Share link!"));
    }

    /**
     * Builds one targeted intent for each image/jpeg handler whose package or activity name
     * contains shareType, and offers them in a chooser. If no handler matches, a generic intent is
     * used; if no handler exists at all, nothing is shown.
     */
    public void share(String shareType, Uri imagePath, String message) {
        try {
            List<Intent> targetShareIntents = new ArrayList<Intent>();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            List<ResolveInfo> resInfos = getPackageManager().queryIntentActivities(shareIntent, 0);
            if (!resInfos.isEmpty()) {
                for (ResolveInfo resInfo : resInfos) {
                    Intent targetedShare = new Intent(Intent.ACTION_SEND);
                    targetedShare.setType("image/jpeg"); // put here your mime type
                    // Only the resolved names are lowercased, so shareType must be passed in lower
                    // case to match.
                    if (resInfo.activityInfo.packageName.toLowerCase()
                            .contains(shareType) || resInfo.activityInfo.name
                            .toLowerCase().contains(shareType)) {
                        targetedShare.putExtra(Intent.EXTRA_SUBJECT,
                                "แชร์จาก Nova Shelf App");
                        targetedShare.putExtra(Intent.EXTRA_TEXT, message);
                        targetedShare.putExtra(Intent.EXTRA_STREAM, imagePath);
                        targetedShare.setPackage(resInfo.activityInfo.packageName);
                        targetShareIntents.add(targetedShare);
                    }
                }
                // With no match, the generic intent carrying the text and image becomes the only
                // option.
                if (targetShareIntents.isEmpty()) {
                    shareIntent.putExtra(Intent.EXTRA_TEXT, message);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, imagePath);
                    targetShareIntents.add(shareIntent);
                }
                // The first intent becomes the chooser's base, and the remaining ones are added as
                // initial choices.
                Intent chooserIntent = Intent.createChooser(
                        targetShareIntents.remove(0), "แชร์จาก Nova Shelf App ผ่านทาง");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents
                        .toArray(new Parcelable[]{}));
                startActivity(chooserIntent);
            }
        } catch (Exception e) {
            // Any failure while building or starting the chooser falls back to the email-style
            // share of the cover.
            shareEmail("text/plain", mDetail.getResult().getCover_image());
        }
    }

    /**
     * Writes the bitmap as a PNG named after the current time in milliseconds into the app's
     * external pictures folder, and returns a FileProvider content URI for it, or null if writing
     * fails.
     */
    public Uri getLocalBitmapUri(Bitmap bm) {
        Uri bmpUri = null;
        try {
            File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            // The authority must match a FileProvider declared by the app, otherwise getUriForFile
            // throws.
            bmpUri = FileProvider.getUriForFile(this, "com.telrivan.se_edxpath.provider", file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }

    public void shareEmail(final String txtType, final String url) {
        // Unlike the other shares, this load sets no placeholder and no failure handler, so
        // nothing is shared when the cover cannot be loaded.
        Glide.with(getApplicationContext()).load(url).asBitmap().into(new SimpleTarget<Bitmap>(100, 100) {
            @Override
            public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation transition) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "แชร์จาก Nova Shelf App");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "กำลังอ่านหนังสือเล่มนี้ผ่าน Nova Shelf App.\nDownload\niOS app. >> https://appsto.re/th/4daAab.i\nAndroid app. >> https://play.google.com/store/apps/details?id=com.example.readerone");
                shareIntent.putExtra(Intent.EXTRA_STREAM, getLocalBitmapUri(resource));
                // The MIME type comes from the caller, for example "plain/text" from the email
                // button.
                shareIntent.setType(txtType);
                startActivity(Intent.createChooser(shareIntent, "แชร์จาก Nova Shelf App ผ่านทาง"));
            }
        });
    }

    /**
     * Each of these builders returns a cold Retrofit call that runs on the io scheduler and
     * delivers on the main thread; nothing is sent until FeedData subscribes.
     */
    public Observable<Response<Object>> Reserve(String device_type, String device_id, String token, String product_type, String product_type_aid) {
        return ApiClient.getClient(this).create(ApiInterface.class)
                .getReserve(device_type, device_id, token, product_type, product_type_aid)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    public Observable<Response<Object>> CancelReserve(String device_type, String device_id, String token, String product_type, String product_type_aid) {
        return ApiClient.getClient(this).create(ApiInterface.class)
                .getCancelReserve(device_type, device_id, token, product_type, product_type_aid)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    public Observable<Response<Object>> AddShelf(String device_type, String device_id, String token, String product_type, String product_type_aid) {
        return ApiClient.getClient(this).create(ApiInterface.class)
                .getAddShelf(device_type, device_id, token, product_type, product_type_aid)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    public Observable<Response<Object>> AddShelfVdo(String device_type, String device_id, String token, String product_type, String product_type_aid) {
        return ApiClient.getClient(this).create(ApiInterface.class)
                .getAddVdoShelf(device_type, device_id, token, product_type, product_type_aid)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * The same pattern for physical copies; the caller passes the item type and the first copy's
     * aid.
     */
    public Observable<Response<Object>> ReserveBook(String device_type, String device_id, String token, String barcode_type, String barcode) {
        return ApiClient.getClient(this).create(ApiInterface.class)
                .getReserveBook(device_type, device_id, token, barcode_type, barcode)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    public Observable<Response<Object>> CancelReserveBook(String device_type, String device_id, String token, String barcode_type, String barcode) {
        return ApiClient.getClient(this).create(ApiInterface.class)
                .getCancelReserveBook(device_type, device_id, token, barcode_type, barcode)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    public void downloadFile() {
    }
}
