/*
 * Shows the user's shelf of books from a local SQLite database in a grid and handles taps on its
 * items. A swipe-refresh fetches the shelf from the server and syncs the database: it records the
 * copies issued now, deletes local books no longer issued (rows and files), inserts rows for new
 * copies, then reloads the list. Tapping a book either opens a stored file or asks the server for
 * links and downloads them. A single file comes through Retrofit; page files go through a
 * FileDownloader queue. Stored books are decrypted or copied into a cache folder before a reader
 * activity opens them. Each download dialog rebinds the shared fields dialog, progressBar,
 * uploadCount and positive, so only the latest dialog's views are updated, and mHelper must be
 * opened in onCreateView before any database call.
 */
package com.telrivan.se_edxpath.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.artifex.mupdflib.MuPDFActivity;
import com.artifex.mupdflib.StorageUtils;
import com.telrivan.se_edxpath.MySharedPreferences;
import com.telrivan.se_edxpath.R;
import com.telrivan.se_edxpath.activity.ProgressDialogBase;
import com.telrivan.se_edxpath.adapter.ShelfDatabaseAdapter;
import com.telrivan.se_edxpath.click.ClickListenerShelf;
import com.telrivan.se_edxpath.epubtest.BookViewActivity;
import com.telrivan.se_edxpath.epubtest.MyApplication;
import com.telrivan.se_edxpath.helper.MyDbHelper;
import com.telrivan.se_edxpath.json.Download;
import com.telrivan.se_edxpath.json.MyShelf;
import com.telrivan.se_edxpath.model.AutofitRecyclerView;
import com.telrivan.se_edxpath.reder.BFriendCryptoHandler;
import com.telrivan.se_edxpath.reder.Cryptography;
import com.telrivan.se_edxpath.rest.ApiClient;
import com.telrivan.se_edxpath.rest.ApiInterface;
import com.google.gson.JsonSyntaxException;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;

import okhttp3.ResponseBody;

import retrofit2.Response;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShelfDatabaseFragment extends Fragment implements ClickListenerShelf {
    /**
     * Session token read from preferences in onCreate; an empty string means no signed-in user, so
     * refresh, the first load and update all skip their work.
     */
    String Token;
    String language;
    /**
     * Both come from the fragment arguments; mOrder is passed to SelectBookData to order the list,
     * while mJson is only emitted by doSomething to trigger a local reload.
     */
    private String mJson, mOrder;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private AutofitRecyclerView recyclerView;
    private ShelfDatabaseAdapter mDataAdapter;
    private SQLiteDatabase mDb;
    private MyDbHelper mHelper;
    /**
     * Backing list handed to the adapter once; readShelfBase clears and refills it in place, so
     * the adapter keeps the same reference.
     */
    private ArrayList<HashMap<String, String>> shelfList = new ArrayList<>();
    private ProgressBar progressBar;

    private Vector<String> m_vDownloadAid;
    /**
     * The dialog built most recently by any of the show methods; each one replaces it, so every
     * dismiss call acts on whichever dialog was built last.
     */
    private MaterialDialog dialog;
    private Observable<Response<Download>> requestObservable;
    private Observable<Response<Object>> shelfObservable;
    private Observable<Response<ResponseBody>> downloadObservable;
    /**
     * Holds the latest Retrofit subscription from Download, DownloadDoc or FeedData; each call
     * overwrites it, so onDestroy and the cancel buttons can unsubscribe only the most recent one.
     */
    private Subscription subscription;
    /**
     * totalCounts is the number of page tasks queued and finalCounts the number that have settled
     * in any way; itemClicked resets both. With 3 pages, completions raise finalCounts to 1, 2, 3,
     * and only at 3 does updateDisplay mark the book as downloaded.
     */
    private int totalCounts, finalCounts;
    /**
     * These views belong to whichever download dialog was shown last; writes from an earlier
     * download land on the newer dialog.
     */
    private View positive;
    private TextView uploadCount, downloadMsgTv;
    /**
     * Pattern "0" prints the download percentage with no decimals, so 42.7 becomes "43".
     */
    private static final DecimalFormat DFS = new DecimalFormat("0");
    private CustomTabsSession customTabsSession;
    private CustomTabsServiceConnection customTabsServiceConnection;
    /**
     * Snapshot of the list as it was at the last tap; openBook looks up the book's row here by
     * copy_aid after a download finishes.
     */
    private ArrayList<HashMap<String, String>> result_book = new ArrayList<>();
    private Boolean isExporting = false;
    /**
     * Request code 124 for the storage permission request; onRequestPermissionsResult matches on
     * this value.
     */
    private final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 124;

    /**
     * Builds one listener shared by every task in a page queue; each callback forwards a status
     * keyword, the task id, the copy id and the row to updateDisplay. The four end states
     * (completed, paused, error, warn) raise finalCounts before forwarding, so the counter tracks
     * settled tasks whatever their outcome.
     */
    private FileDownloadListener createListener(final String copy_id, final HashMap<String, String> hashMap) {
        return new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                updateDisplay("pending", "", task.getId(), copy_id, hashMap);
            }

            @Override
            protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                super.connected(task, etag, isContinue, soFarBytes, totalBytes);
                updateDisplay("connected", "", task.getId(), copy_id, hashMap);
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                updateDisplay("progress", "", task.getId(), copy_id, hashMap);
            }

            @Override
            protected void blockComplete(BaseDownloadTask task) {
                updateDisplay("blockComplete", "", task.getId(), copy_id, hashMap);
            }

            @Override
            protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {
                super.retry(task, ex, retryingTimes, soFarBytes);
                updateDisplay("retry", "", task.getId(), copy_id, hashMap);
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                // Raised before updateDisplay so that the last task to complete sees finalCounts
                // equal to totalCounts.
                finalCounts++;
                updateDisplay("completed", task.getPath(), task.getId(), copy_id, hashMap);
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                // A paused task counts as settled too, so a later completion can still bring
                // finalCounts up to the total.
                finalCounts++;
                updateDisplay("paused", "", task.getId(), copy_id, hashMap);
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                finalCounts++;
                // The "error" status keyword is passed. Its switch case does nothing, so errors
                // change nothing on screen.
                updateDisplay("error", "", task.getId(), copy_id, hashMap);
            }

            @Override
            protected void warn(BaseDownloadTask task) {
                finalCounts++;
                updateDisplay("warn", "", task.getId(), copy_id, hashMap);
            }
        };
    }

    /**
     * AES in CBC mode with PKCS5 padding; the key and IV are the UTF-8 bytes of the strings, so
     * the key must be 16, 24 or 32 bytes and the IV 16 bytes. exportFile passes a 32-character key
     * and a 16-character IV. Any failure, such as a wrong length or bad padding, is printed and
     * null is returned.
     */
    public static byte[] decrypt(final byte[] content, final String iv, final String key) {
        try {
            final IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes("UTF-8"));
            final SecretKeySpec newKey = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
            final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(Cipher.DECRYPT_MODE, newKey, ivSpec);
            return cipher.doFinal(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Before API 23 the write-settings permission is granted at install, so true is returned; from
     * API 23 on, Settings.System.canWrite decides.
     */
    private boolean checkSystemWritePermission() {
        boolean retVal = true;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            retVal = Settings.System.canWrite(getActivity());
        }
        return retVal;
    }

    /**
     * Resolves both paths to canonical form, following ".." segments and links, and checks that
     * the target lies under the base. A separator is appended so base "/books" does not match
     * "/booksX/a"; "/books/../x" resolves to "/x" and fails. An IOException yields false, so
     * callers treat the target as outside.
     */
    private static boolean isInsideDirectory(String baseDir, File target) {
        try {
            String basePath = new File(baseDir).getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return targetPath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns the full paths of the directory's direct children in listing order, which
     * File.listFiles does not fix; callers take the first entry as the book file.
     */
    private ArrayList<String> getListFiles(File parentDir) {
        ArrayList<String> inFiles = new ArrayList<String>();
        File[] files = parentDir.listFiles();
        for (File file : files) {
            inFiles.add(file.getPath());
        }
        return inFiles;
    }

    /**
     * Stores json and order in the arguments Bundle so they survive recreation; onCreate reads
     * them back.
     */
    public static ShelfDatabaseFragment newInstance(String json, String order) {

        Bundle args = new Bundle();
        args.putString("json", json);
        args.putString("order", order);
        ShelfDatabaseFragment fragment = new ShelfDatabaseFragment();
        fragment.setArguments(args);
        return fragment;

    }

    /**
     * True shows the swipe spinner and false hides it.
     */
    private void onRefreshCompleted(boolean isShow) {
        mSwipeRefreshLayout.setRefreshing(isShow);
    }

    /**
     * Returns early while a dialog is showing so repeated taps do not stack dialogs; otherwise
     * builds a non-cancelable indeterminate "please wait" dialog, and the flag picks the
     * horizontal style.
     */
    private void showIndeterminateProgressDialog(boolean horizontal) {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new MaterialDialog.Builder(getActivity())
                .typeface(MyApplication.font(getActivity()), MyApplication.font(getActivity()))
                .content(R.string.app_please)
                .progress(true, 0)
                .cancelable(false)
                .progressIndeterminateStyle(horizontal)
                .build();
        dialog.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources().getDimension(R.dimen.text_dialog_title));
        dialog.getContentView().setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources().getDimension(R.dimen.text_dialog_content));
        dialog.getActionButton(DialogAction.POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources().getDimension(R.dimen.text_dialog_content));
        dialog.getActionButton(DialogAction.NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources().getDimension(R.dimen.text_dialog_content));
        dialog.show();
    }

    /**
     * The first argument is a status keyword from createListener, not JSON. Only two keywords act:
     * "progress" shows settled pages out of queued pages, so the bar counts pages rather than
     * bytes, and "completed" finishes the book once every task has settled.
     */
    private void updateDisplay(String json, String path, int id, String copy_id, HashMap<String, String> hashMap) {
        Log.i("json", json);
        switch (json) {
            case "pending":
                break;
            case "connected":
                break;
            case "progress":
                progressBar.setMax(totalCounts);
                progressBar.setProgress(finalCounts);
                break;
            case "blockComplete":
                break;
            case "retry":
                break;
            case "completed":
                // Error, paused and warn also raise finalCounts, so this passes once every task
                // has settled, but the check only runs inside a completed callback.
                if (finalCounts == totalCounts) {
                    // A positive result from UpdateData is taken as the row being set to "1",
                    // which marks the book as downloaded; the shelf is then reloaded from the
                    // database.
                    if (mHelper.UpdateData(copy_id, "1") > 0) {
                        readShelfBase();
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        Toast.makeText(getActivity(), "Update Data Successfully", Toast.LENGTH_LONG).show();
                    } else {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        Toast.makeText(getActivity(), "Update Data Failed.", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case "paused":
                break;
            case "error":
                break;
            case "warn":
                break;
        }
    }

    /**
     * Saves the body as saveDirectory/path/contentType and refuses targets that resolve outside
     * saveDirectory. It streams 4 KB chunks and updates the percentage text and the bar after each
     * one. It returns true after a full write, and false on an IOException or a rejected path;
     * both streams are closed in finally. It runs from onNext, which observes on the main thread.
     */
    private boolean writeResponseBodyToDisk(ResponseBody body, String path, String size, String contentType) {
        try {
            String saveDirectory = MyDbHelper.getBookSaveDirectory(path);
            File file = new File(saveDirectory + "/" + path + "/" + contentType);
            if (!isInsideDirectory(saveDirectory, file)) {
                return false;
            }

            InputStream inputStream = null;
            FileOutputStream outputStream = null;

            try {
                String curSize = "0";
                byte[] fileReader = new byte[4096];

                // The server's Content-Length replaces the caller's size when known: a length of
                // 2,000,000 makes size "2000000". Otherwise the given size stays, such as "100"
                // from DownloadDoc.
                if (body.contentLength() > 0) size = String.valueOf(body.contentLength());
                long fileSize = 0;
                inputStream = body.byteStream();
                outputStream = new FileOutputStream(file);

                while (true) {

                    int read = inputStream.read(fileReader);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(fileReader, 0, read);

                    fileSize += read;
                    curSize = "" + fileSize;
                    // Percentage of bytes written, e.g. 500,000 of 2,000,000 bytes gives 25 and
                    // the text "25 / 100%".
                    float calFloat = (float) ((fileSize / Float.parseFloat(size)) * 100);
                    uploadCount.setText(DFS.format(calFloat) + " / 100%");

                    // The bar uses the byte size as its max and the bytes written so far as its
                    // progress.
                    progressBar.setMax(Integer.parseInt(size));
                    progressBar.setProgress(Integer.parseInt(curSize));
                }

                outputStream.flush();

                return true;
            } catch (IOException e) {
                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Shows the single-file dialog, then fetches url on the io scheduler and handles the result on
     * the main thread. On success it writes the file, marks the row downloaded, reloads the shelf,
     * dismisses the dialog and opens the book. Each failure re-enables the "again" button and
     * shows a message. The save path given to the dialog is the file that its buttons delete.
     */
    public void Download(final String url, final String type, final String path, final String content, final String size, final String copy_aid, final String contentType) {

        showCustomViewDownloadProgress(url, type, path, content, MyDbHelper.getBookDirectory() + "/" + path + "/" + contentType, size, copy_aid, contentType);
        downloadObservable = ApiClient.getClient(getActivity()).create(ApiInterface.class)
                .getDownload(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        // Kept in the shared field so the dialog's cancel button and onDestroy can stop this
        // request.
        subscription = downloadObservable.subscribe(new Subscriber<Response<ResponseBody>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // The request itself failed (network or server); the retry button becomes usable
                // and the bar stops being indeterminate.
                positive.setEnabled(true);
                uploadCount.setText(R.string.app_internet_server);
                progressBar.setIndeterminate(false);
            }

            @Override
            public void onNext(Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    if (writeResponseBodyToDisk(response.body(), path, size, contentType)) {
                        if (mHelper.UpdateData(copy_aid, "1") > 0) {
                            readShelfBase();
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            // openBook reads result_book, so it relies on itemClicked having
                            // filled it before this download started.
                            openBook(copy_aid);
                            Toast.makeText(getActivity(), "Update Data Successfully", Toast.LENGTH_LONG).show();
                        } else {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            Toast.makeText(getActivity(), "Update Data Failed.", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // The write failed or its target lay outside the save directory; the same
                        // retry state as a failed response is shown.
                        positive.setEnabled(true);
                        uploadCount.setText(R.string.app_internet_no);
                        progressBar.setIndeterminate(false);
                    }
                } else {
                    positive.setEnabled(true);
                    uploadCount.setText(R.string.app_internet_no);
                    progressBar.setIndeterminate(false);
                }
            }

        });
    }

    /**
     * Same flow as Download but for an uploaded document: it uses the document dialog, whose
     * buttons do nothing, and it does not open the file after saving. The next tap finds the saved
     * folder and opens the file through the viewer branch in itemClicked.
     */
    public void DownloadDoc(final String url, final String type, final String path, final String content, final String size, final String copy_aid, final String contentType) {

        showCustomViewDownloadProgressDoc(url, type, path, content, MyDbHelper.getBookDirectory() + "/" + path + "/" + contentType, size, copy_aid, contentType);
        downloadObservable = ApiClient.getClient(getActivity()).create(ApiInterface.class)
                .getDownload(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        subscription = downloadObservable.subscribe(new Subscriber<Response<ResponseBody>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                positive.setEnabled(true);
                uploadCount.setText(R.string.app_internet_server);
                progressBar.setIndeterminate(false);
            }

            @Override
            public void onNext(Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    if (writeResponseBodyToDisk(response.body(), path, size, contentType)) {
                        if (mHelper.UpdateData(copy_aid, "1") > 0) {
                            readShelfBase();
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            Toast.makeText(getActivity(), "Update Data Successfully", Toast.LENGTH_LONG).show();
                        } else {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            Toast.makeText(getActivity(), "Update Data Failed.", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        positive.setEnabled(true);
                        uploadCount.setText(R.string.app_internet_no);
                        progressBar.setIndeterminate(false);
                    }
                } else {
                    positive.setEnabled(true);
                    uploadCount.setText(R.string.app_internet_no);
                    progressBar.setIndeterminate(false);
                }
            }
        });
    }

    /**
     * Fetches the shelf for this platform, device and token. A success status makes the local
     * tables mirror the response: the issued table is refilled, books no longer issued are
     * removed, and unknown copies are inserted. Any other status deletes every book file and every
     * row. After every response, successful or not, readShelfBase reloads the list and stops the
     * spinner.
     */
    public void FeedData(String platform, String imei, String token) {
        shelfObservable = ApiClient.getClient(getActivity()).create(ApiInterface.class).getShelf(platform, imei, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        subscription = shelfObservable.subscribe(new Subscriber<Response<Object>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // The stored shelf is still shown; a timeout offers a retry dialog, otherwise an
                // offline or server message is shown.
                readShelfBase();
                if (e instanceof SocketTimeoutException) {
                    showDialogAgain(getString(R.string.app_internet_timeout), getString(R.string.app_try_again));
                } else if (!MyApplication.isInternetAvailable(getActivity())) {
                    ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                } else {
                    ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                }
            }

            @Override
            public void onNext(Response<Object> response) {
                if (response.code() == 200) {
                    Gson gson = new Gson();
                    // The body arrives as an untyped Object, so it is turned back into a
                    // JsonObject to read the status key, whose name and success value come from
                    // string resources.
                    JsonObject obj = gson.toJsonTree(response.body()).getAsJsonObject();
                    if (obj.get(getString(R.string.check_status)).getAsString().equals(getString(R.string.check_success))) {
                        MyShelf myShelfDetail = gson.fromJson(obj, MyShelf.class);
                        // Clearing the issued table first makes it hold exactly the copies in this
                        // response once the loop below ends.
                        mHelper.DeleteIsuse();
                        {
                            for (int i = 0; i < myShelfDetail.getResult().size(); i++) {
                                MyShelf.ResultBean targetResult = myShelfDetail.getResult().get(i);
                                mHelper.InsertDataBookIsuse(targetResult.getCopy_aid(), targetResult.getType());
                            }
                            ArrayList<HashMap<String, String>> al = new ArrayList<>();
                            al.clear();
                            // Rows returned here are candidates for removal; any whose copy_aid
                            // has no issued entry (SelectAllDataIsuse returns null) has its files
                            // and row deleted by clickdelete.
                            al = mHelper.SelectBookDeleteData();
                            if (al.size() > 0) {
                                for (int i = 0; i <= al.size() - 1; i++) {
                                    String[] dataDetailIsuse = mHelper.SelectAllDataIsuse(al.get(i).get("copy_aid"));
                                    if (dataDetailIsuse == null) {
                                        clickdelete(al.get(i).get("copy_aid"), al.get(i).get("path"));
                                    }
                                }
                            }
                        }
                        // Only copy ids with no local row are inserted; rows that already exist
                        // keep their stored values, including their downloaded flag.
                        for (int i = 0; i < myShelfDetail.getResult().size(); i++) {
                            MyShelf.ResultBean targetResult = myShelfDetail.getResult().get(i);
                            String[] dataDetail = mHelper.SelectData(targetResult.getCopy_aid());
                            if (dataDetail == null) {
                                mHelper.InsertDataBook(targetResult.getType(), targetResult.getTitle(), targetResult.getAuthor(), targetResult.getDescription(), targetResult.getCover_image(), targetResult.getIs_license(), "", "", targetResult.getWelcome_msg(), targetResult.getUser_aid(), targetResult.getShelf_created_date(), targetResult.getShelf_updated_date(), targetResult.getShelf_expiration_date(), targetResult.getCopy_aid(), targetResult.getCopy_cid(), targetResult.getCopy_barcode(), targetResult.getCopy_upload_path(), targetResult.getCopy_file_upload(), targetResult.getCopy_publish_date(), targetResult.getCopy_publish_day(), targetResult.getCopy_publish_month(), targetResult.getCopy_publish_year(), targetResult.getCopy_updated_date(), targetResult.getCopy_updated_day(), targetResult.getCopy_updated_month(), targetResult.getCopy_updated_year(), targetResult.getParent_aid(), targetResult.getParent_publish_date(), targetResult.getParent_publish_day(), targetResult.getParent_publish_month(), targetResult.getParent_publish_year(), targetResult.getParent_updated_date(), targetResult.getParent_updated_day(), targetResult.getParent_updated_month(), targetResult.getParent_updated_year(), targetResult.getCopy_digital_file_type(), "", "0", targetResult.getCopy_aid(), targetResult.getProduct_type_aid(), targetResult.getProduct_id_cc(), targetResult.getTransfer_from_cc(), targetResult.getEncrypt_parent_aid(), targetResult.getEncrypt_barcode());

                            }
                        }
                    } else {
                        // A non-success status wipes the whole book folder and all rows, leaving
                        // an empty shelf.
                        deleteRecursive(new File(MyDbHelper.getBookDirectoryAll()));
                        mHelper.DeleteAll();
                    }
                } else if (response.code() == 500) {
                    // Code 500 and any other non-200 code get the same offline or server message.
                    if (!MyApplication.isInternetAvailable(getActivity())) {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                    } else {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                    }
                } else {
                    if (!MyApplication.isInternetAvailable(getActivity())) {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                    } else {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                    }
                }
                // Runs after every branch so the list always reflects the database and the refresh
                // spinner stops.
                readShelfBase();
            }
        });
    }

    /**
     * Shows the wait dialog and asks the server for the copy's download details. For EPUB, the
     * first page link is saved as epub.epub. For other types: with no local row, every page is
     * queued through MultiDownload; with a row that is not downloaded or has no folder, the full
     * PDF is saved as pdf.pdf. A row whose column 38 is "1" and whose folder exists is opened
     * directly.
     */
    public void FeedRequesData(String platform, String imei, String token, final String copy_id, final String type, final String path, final String content, final HashMap<String, String> hashMap) {
        showIndeterminateProgressDialog(false);
        requestObservable = ApiClient.getClient(getActivity()).create(ApiInterface.class)
                .getShelfRequest(platform, imei, token, copy_id, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        requestObservable.subscribe(new Subscriber<Response<Download>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                dialog.dismiss();
                ProgressDialogBase.hideProgressDialog();
                // A body that does not match the Download shape fails parsing and is reported as
                // no file.
                if (e instanceof JsonSyntaxException) {
                    ProgressDialogBase.showDialog(getActivity(), getString(R.string.no_file), getString(R.string.app_ok));
                } else if (!MyApplication.isInternetAvailable(getActivity())) {
                    ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                } else {
                    ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                }
            }

            @Override
            public void onNext(Response<Download> response) {
                dialog.dismiss();

                // Any status other than "success" is reported as an offline or server message.
                if (response.body().getStatus().equals("success")) {

                    if (response.body().getResult().getDetail().getContent_type().equals("EPUB")) {

                        String[] dataDetail = mHelper.SelectData(copy_id);
                        if (dataDetail == null) {
                            // The page size is turned into a string for the dialog and disk
                            // writer, which parse it back.
                            Download(response.body().getResult().getPages().get(0).getLink(), type, path, content, "" + response.body().getResult().getPages().get(0).getSize(), copy_id, "epub.epub");
                        } else {
                            if (dataDetail[38].equals("1") && chekPath(MyDbHelper.getBookDirectory() + "/" + path).equals("1")) {
                                openBook(copy_id);
                            } else {
                                Download(response.body().getResult().getPages().get(0).getLink(), type, path, content, "" + response.body().getResult().getPages().get(0).getSize(), copy_id, "epub.epub");
                            }
                        }
                    } else {
                        String[] dataDetail = mHelper.SelectData(copy_id);
                        if (dataDetail == null) {
                            MultiDownload(response, path, copy_id, hashMap);
                        } else {
                            if (dataDetail[38].equals("1") && chekPath(MyDbHelper.getBookDirectory() + "/" + path).equals("1")) {
                                openBook(copy_id);
                            } else {
                                Download(response.body().getResult().getFull_pdf().getLink(), type, path, content, "" + response.body().getResult().getFull_pdf().getSize(), copy_id, "pdf.pdf");
                            }
                        }
                    }
                } else {
                    if (!MyApplication.isInternetAvailable(getActivity())) {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_your), getString(R.string.app_ok));
                    } else {
                        ProgressDialogBase.showDialog(getActivity(), getString(R.string.app_internet_server), getString(R.string.app_ok));
                    }
                }
            }
        });
    }

    /**
     * Shows the page dialog and queues one FileDownloader task per page, saved under the book
     * folder with the last URL segment as its name; a link ending "/p/12.jpg" with path "abc"
     * saves to bookDir/abc/12.jpg. Pages whose path resolves outside the book folder are skipped
     * and not counted. Tags number the queued tasks from 0.
     */
    public void MultiDownload(Response<Download> response, String path, final String copy_id, final HashMap<String, String> hashMap) {
        showCustomViewDownloadProgress(response, path, copy_id, hashMap);
        FileDownloadListener queueTarget = createListener(copy_id, hashMap);
        List<BaseDownloadTask> downloadList = new ArrayList<BaseDownloadTask>();
        int i = 0;
        for (Download.ResultBean.PagesBean pagesBean : response.body().getResult().getPages()) {
            String pagePath = MyDbHelper.getBookDirectory() + "/" + hashMap.get("path") + "/" + pagesBean.getLink().substring(pagesBean.getLink().lastIndexOf("/") + 1);
            if (!isInsideDirectory(MyDbHelper.getBookDirectory(), new File(pagePath))) {
                continue;
            }
            downloadList.add(FileDownloader
                    .getImpl()
                    .create(pagesBean.getLink())
                    .setPath(pagePath)
                    .setTag(i++));
        }
        // Adds rather than assigns; itemClicked resets both counters to zero before each new tap.
        totalCounts += downloadList.size();
        FileDownloadQueueSet queueSet = new FileDownloadQueueSet(queueTarget);
        // Tasks run in parallel, each retried once automatically before its failure is reported to
        // the listener.
        queueSet.setAutoRetryTimes(1);
        queueSet.downloadTogether(downloadList);
        queueSet.start();
    }

    /**
     * On first run, when bc.sqlite is missing, the helper creates and closes the database so its
     * folder and file exist, and the bundled asset then overwrites that file. An existing database
     * is left untouched. I/O errors are only printed.
     */
    public void checkDatabase() {
        String DB_PATH = getActivity().getDatabasePath("bc.sqlite").getPath();
        File dbFile = new File(DB_PATH);
        if (!dbFile.exists()) {
            try {
                mHelper = new MyDbHelper(getActivity());
                mDb = mHelper.getWritableDatabase();
                mDb.close();
                mHelper.close();
                InputStream mInput = getActivity().getAssets().open("bc.sqlite");
                OutputStream mOutput = new FileOutputStream(DB_PATH);
                // The asset is read in chunks until the end of the stream.
                byte[] mBuffer = new byte[8192];
                int length;
                while ((length = mInput.read(mBuffer)) != -1) {
                    mOutput.write(mBuffer, 0, length);
                }
                mInput.close();
                mOutput.close();
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns "1" when the path is an existing directory and "0" when it is missing or is a
     * regular file.
     */
    public String chekPath(String path) {
        File dir = new File(path);
        if (!dir.isDirectory()) {
            return "0";
        } else {
            return "1";
        }
    }

    /**
     * Removes a copy by id: when column 38 is "1" (downloaded), the folder bookDir/path is deleted
     * if it lies inside the book folder, and then the row is deleted whether or not the files were
     * removed. An unknown id does nothing.
     */
    public void clickdelete(String copy_aid, String path) {
        String[] dataDetail = mHelper.SelectData(copy_aid);
        if (dataDetail != null) {
            if (dataDetail[38].equals("1")) {
                File bookDir = new File(MyDbHelper.getBookDirectory() + "/" + path);
                if (isInsideDirectory(MyDbHelper.getBookDirectory(), bookDir)) {
                    deleteRecursive(bookDir);
                }
            }
            mHelper.DeleteData(copy_aid);
        }
    }

    /**
     * Depth-first, so children go before their parent, because File.delete fails on a non-empty
     * directory; the result is that of deleting the top entry only.
     */
    public boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);
        return fileOrDirectory.delete();
    }

    /**
     * Unlike clickdelete, this takes the folder name from column 39 and deletes a downloaded
     * copy's row only when its folder was deleted; rows not marked downloaded are deleted
     * directly.
     */
    public void deletebook(String copyAId) {
        String[] dataDetail = mHelper.SelectData(copyAId);
        if (dataDetail != null) {
            if (dataDetail[38].equals("1")) {
                File bookDir = new File(MyDbHelper.getBookDirectory() + "/" + dataDetail[39]);
                if (isInsideDirectory(MyDbHelper.getBookDirectory(), bookDir) && deleteRecursive(bookDir)) {
                    mHelper.DeleteData(copyAId);
                }
            } else {
                mHelper.DeleteData(copyAId);
            }
        }
    }

    public void doSomething() {
        // Emits mJson synchronously on the calling thread; both the value and error paths stop the
        // spinner and reload the shelf from the database.
        Observable.just(mJson).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                onRefreshCompleted(false);
                readShelfBase();
            }

            @Override
            public void onNext(String data) {
                onRefreshCompleted(false);
                readShelfBase();
            }
        });
    }

    /**
     * Background task that writes a readable copy of a stored book into the cache subfolder
     * "file", then opens a reader. EPUB files are copied unchanged. Copies with a transfer_from_cc
     * value are decrypted with AES using key and IV derived from product_id_cc. All other files
     * are Base64-decoded and decrypted by BFriendCryptoHandler with a key built from ids and type.
     * The task yields true on success and null on any failure.
     */
    @SuppressLint("StaticFieldLeak")
    public void exportFile(final Context mContext, final String path, final String parentaid, final String mainaid, final String type, final String copybarcode, final String mpath, final String imageurl, final String title, final String magazine_main_name, final String userAid, final String fileName, final String copy_id, final String product_id_cc, final String transfer_from_cc, final int fileCount, final int sort, final String encrypt_parent_aid, final String encrypt_barcode) {

        new AsyncTask<Void, Integer, Boolean>() {

            @Override
            protected void onPreExecute() {
                // Runs on the main thread before the background work, so the wait dialog is up
                // while the file is prepared.
                showIndeterminateProgressDialog(false);
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    FileOutputStream fos = null;
                    BufferedOutputStream bos = null;

                    if (magazine_main_name.equals("epub")) {
                        // The key and IV are derived but not used: the EPUB file is copied unchanged
                        String keyg = Integer.valueOf(parentaid) + Integer.valueOf(mainaid) + type;
                        String key_generated = Cryptography.sha256ToHexString(keyg).substring(0, 32);
                        String iv_generated = Cryptography.md5ToHexString("SALT_PLACEHOLDER" + copybarcode);
                        iv_generated = Cryptography.md5ToHexString(iv_generated);
                        iv_generated = iv_generated.substring(0, 16);
                        byte[] decodedText_bytes = getBytesFromInputStream(path);
                        if (decodedText_bytes == null) return null;
                        // Only the final name of this path is used, so the file lands directly in
                        // the cache folder as copy_id + barcode + ".epub", the name later passed
                        // to BookViewActivity.
                        fos = new FileOutputStream(new File(StorageUtils.getCacheSubDirectory(mContext, "file"),
                                new File(MyDbHelper.getBookDirectory() + "/" + mpath + "/" + copy_id + copybarcode + ".epub").getName()));
                        bos = new BufferedOutputStream(fos);
                        bos.write(decodedText_bytes, 0, decodedText_bytes.length);
                        bos.flush();
                    } else if (!transfer_from_cc.equals("0") && !transfer_from_cc.equals("")) {
                        // product_id_cc is cut into fixed slices [0,3), [3,6), [6,8) and [8,13),
                        // so it needs at least 13 characters; a shorter id throws and the task
                        // yields null. For "1234567890123" the slices are "123", "456", "78" and
                        // "90123". key_int is 456 + 90123 = 90579, and the key is the first 32 hex
                        // characters of the SHA-256 of section1, salt, key_int and section3
                        // joined.
                        String section1 = product_id_cc.substring(0, 3);
                        String section2 = product_id_cc.substring(3, 6);
                        String section3 = product_id_cc.substring(6, 8);
                        String section4 = product_id_cc.substring(8, 13);

                        String key = "";
                        int key_int = Integer.parseInt(section2) + Integer.parseInt(section4);
                        key = Cryptography.sha256ToHexString(section1 + "CC_SALT_PLACEHOLDER" + key_int + section3).substring(0, 32);

                        String iv = "";
                        // The slices are cut again identically; the IV integer is section1 plus
                        // section4, e.g. 123 + 90123 = 90246, and the IV is the first 16 hex
                        // characters of the SHA-256 of that number, the salt, section2 and
                        // section3.
                        section1 = product_id_cc.substring(0, 3);
                        section2 = product_id_cc.substring(3, 6);
                        section3 = product_id_cc.substring(6, 8);
                        section4 = product_id_cc.substring(8, 13);
                        int iv_int = Integer.parseInt(section1) + Integer.parseInt(section4);
                        iv = Cryptography.sha256ToHexString(iv_int + "SALT_PLACEHOLDER" + section2 + section3).substring(0, 16);
                        byte[] input = getBytesFromInputStream(path);
                        if (input == null) return null;
                        // A failed decrypt returns null, the write below then throws, and the
                        // catch makes the task yield null.
                        byte[] output = decrypt(input, iv, key);
                        fos = new FileOutputStream(new File(StorageUtils.getCacheSubDirectory(mContext, "file"),
                                new File(MyDbHelper.getBookDirectory() + "/" + mpath + "/" + parentaid + copybarcode + ".pdf").getName()));
                        bos = new BufferedOutputStream(fos);
                        bos.write(output, 0, output.length);
                        bos.flush();
                    } else {
                        String key;
                        String iv;
                        // Both ids must be non-empty to use encrypt_parent_aid for the key;
                        // otherwise parentaid is used. The two ids are added as integers before
                        // type is appended, so 12, 30 and "pdf" give "42pdf", and the key is the
                        // first 32 hex characters of its SHA-256. Both branches build the IV from
                        // encrypt_barcode: salt plus barcode hashed with MD5 twice, first 16 hex
                        // characters.
                        if (!encrypt_parent_aid.equals("") && !encrypt_barcode.equals("")) {
                            String keyg = Integer.valueOf(encrypt_parent_aid) + Integer.valueOf(mainaid) + type;
                            key = Cryptography.sha256ToHexString(keyg).substring(0, 32);
                            iv = Cryptography.md5ToHexString("SALT_PLACEHOLDER" + encrypt_barcode);
                            iv = Cryptography.md5ToHexString(iv);
                            iv = iv.substring(0, 16);
                        } else {
                            String keyg = Integer.valueOf(parentaid) + Integer.valueOf(mainaid) + type;
                            key = Cryptography.sha256ToHexString(keyg).substring(0, 32);
                            iv = Cryptography.md5ToHexString("SALT_PLACEHOLDER" + encrypt_barcode);
                            iv = Cryptography.md5ToHexString(iv);
                            iv = iv.substring(0, 16);
                        }
                        // The stored file holds Base64 text, which is decoded to raw bytes before
                        // decryption.
                        byte[] decodedText_bytes = Base64.decode(getBytesFromInputStream(path), Base64.DEFAULT);
                        if (decodedText_bytes == null) return null;
                        byte[] output = new BFriendCryptoHandler(key.getBytes(), iv.getBytes()).doDecrypt(decodedText_bytes);
                        // The decrypted PDF is named parentaid + barcode + ".pdf" in the cache
                        // folder; onPostExecute rebuilds the same name to open it.
                        fos = new FileOutputStream(new File(StorageUtils.getCacheSubDirectory(mContext, "file"),
                                new File(MyDbHelper.getBookDirectory() + "/" + mpath + "/" + parentaid + copybarcode + ".pdf").getName()));
                        bos = new BufferedOutputStream(fos);
                        bos.write(output, 0, output.length);
                        bos.flush();
                    }

                    // Closing the buffered stream also closes the FileOutputStream under it.
                    bos.close();
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                isExporting = false;
                finalCounts++;
                if (result == null) {
                    dialog.dismiss();
                    ProgressDialogBase.showDialog(getActivity(), getString(R.string.no_file), getString(R.string.app_ok));
                    return;
                }
                Intent intent = null;
                if (magazine_main_name.equals("epub")) {
                    dialog.dismiss();
                    if (!checkSystemWritePermission()) {
                        intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                    } else {
                        intent = new Intent(getActivity(), BookViewActivity.class);
                        intent.putExtra("TITLE", title);
                        intent.putExtra("AUTHOR", "");
                        intent.putExtra("BOOKNAME", copy_id + copybarcode + ".epub");
                        intent.putExtra("FILEPATH", "");
                    }
                } else {
                    dialog.dismiss();
                    intent = new Intent(getActivity(), MuPDFActivity.class);
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.fromFile(new File(StorageUtils.getCacheSubDirectory(mContext, "file"),
                            new File(MyDbHelper.getBookDirectory() + "/" + mpath + "/" + parentaid + copybarcode + ".pdf").getName())));
                    intent.putExtra("USERAID", MyApplication.prefs(getActivity()).getString("aid", ""));
                    intent.putExtra("IMAGE", imageurl);
                    intent.putExtra("TITLE", title);
                    // Detail link built as the stored root URL, then "/book-detail/", then
                    // parentaid.
                    intent.putExtra("URL", MyApplication.prefs(getActivity()).getString("root_http_url_path", "") + "/book-detail/" + parentaid);
                    intent.putExtra("API_KEY_TRANSLATE", MyApplication.prefs(getActivity()).getString("api_key_translate", ""));
                }
                startActivity(intent);
            }
        }.execute();
    }

    /**
     * Reads the whole file at this path into an array sized by available(), which for a local
     * FileInputStream is the bytes remaining, using a single read call. Any exception, such as a
     * missing file, yields null.
     */
    public byte[] getBytesFromInputStream(String aid) {
        byte[] output = null;
        try {
            FileInputStream fileInputstream = new FileInputStream(aid);
            output = new byte[fileInputstream.available()];
            fileInputstream.read(output);
            fileInputstream.close();
        } catch (Exception e) {
            output = null;
        }
        return output;
    }

    @Override
    public void itemClicked(View view, final int position, final ArrayList<HashMap<String, String>> arrayList) {
        totalCounts = 0;
        finalCounts = 0;

        result_book.clear();
        result_book.addAll(arrayList);
        final HashMap<String, String> hashMap = arrayList.get(position);
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            // Both branches send the same request; no separate rationale is shown.
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_READ_CONTACTS);

            } else {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_READ_CONTACTS);

            }
        } else {
            String pathCheck = arrayList.get(position).get("path");
            chekPath(MyDbHelper.getBookDirectory() + "/" + pathCheck);

            String checkSave = arrayList.get(position).get("status");
            if(arrayList.get(position).get("magazine_main_name").equals("epub") ||arrayList.get(position).get("copy_file_upload").equals("")) {
                if (arrayList.get(position).get("status").equals("1") && chekPath(MyDbHelper.getBookDirectory() + "/" + arrayList.get(position).get("path")).equals("1")) {
                    if (arrayList.get(position).get("magazine_main_name").equals("epub")) {
                        exportFile(getActivity(), MyDbHelper.getBookDirectory() + "/" + arrayList.get(position).get("path") + "/" + "epub.epub", arrayList.get(position).get("parent_aid"), arrayList.get(position).get("main_aid"), arrayList.get(position).get("type"), arrayList.get(position).get("copy_barcode"), arrayList.get(position).get("path"), arrayList.get(position).get("cover_image"), arrayList.get(position).get("title"), arrayList.get(position).get("magazine_main_name"), arrayList.get(position).get("user_aid"), "", arrayList.get(position).get("copy_aid"), arrayList.get(position).get("product_id_cc"), result_book.get(position).get("transfer_from_cc"), 0, 0, arrayList.get(position).get("encrypt_parent_aid"), arrayList.get(position).get("encrypt_barcode"));
                    } else {
                        ArrayList<String> layout;
                        // The PDF is read from the folder named by copy_aid and its first listed
                        // file; openBook uses the same folder.
                        layout = getListFiles(new File(MyDbHelper.getBookDirectory() + "/" + arrayList.get(position).get("copy_aid")));
                        exportFile(getActivity(), layout.get(0), hashMap.get("parent_aid"), hashMap.get("main_aid"), hashMap.get("type"), hashMap.get("copy_barcode"), hashMap.get("path"), hashMap.get("cover_image"), hashMap.get("title"), hashMap.get("magazine_main_name"), hashMap.get("user_aid"), layout.get(0).substring(layout.get(0).lastIndexOf("/") + 1), arrayList.get(position).get("copy_aid"), arrayList.get(position).get("product_id_cc"), result_book.get(position).get("transfer_from_cc"), layout.size(), 0, arrayList.get(position).get("encrypt_parent_aid"), arrayList.get(position).get("encrypt_barcode"));
                    }
                } else if (arrayList.get(position).get("status").equals("1") && chekPath(MyDbHelper.getBookDirectory() + "/" + arrayList.get(position).get("path")).equals("0")) {
                    FeedRequesData("android", MyApplication.findDeviceID(getActivity()), Token, arrayList.get(position).get("copy_aid"), arrayList.get(position).get("type"), arrayList.get(position).get("path"), arrayList.get(position).get("title"), hashMap);
                } else if (arrayList.get(position).get("status").equals("0")) {
                    FeedRequesData("android", MyApplication.findDeviceID(getActivity()), Token, arrayList.get(position).get("copy_aid"), arrayList.get(position).get("type"), arrayList.get(position).get("path"), arrayList.get(position).get("title"), hashMap);
                }
            }else{
                String part[] = arrayList.get(position).get("copy_file_upload").split("/");
                if (arrayList.get(position).get("status").equals("1") && chekPath(MyDbHelper.getBookDirectory() + "/" + arrayList.get(position).get("path")).equals("1")) {
                    File file = new File(MyDbHelper.getBookDirectory() + "/" + arrayList.get(position).get("path")+"/"+part[10]);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(file.getPath()));

                    // The authority, package name plus ".provider", must match a FileProvider
                    // declared for the app for getUriForFile to accept the file.
                    intent.setDataAndType(FileProvider.getUriForFile(getActivity(), getActivity().getApplicationContext().getPackageName() + ".provider", file), type);

                // Verify that the intent will resolve to an activity
                    if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                        // setFlags replaces any earlier flags; the grants let the chosen app open
                        // the content URI.
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        startActivity(Intent.createChooser(intent, "Open file with"));
                    }else{
                        // With no app for the MIME type, an online document viewer opens the
                        // remote upload URL in a Custom Tab instead.
                        openCustomTabs("https://docs.google.com/viewer?url="+arrayList.get(position).get("copy_file_upload"));
                    }
                }else{
                    // The size "100" stands until the response gives the real length.
                    DownloadDoc(arrayList.get(position).get("copy_file_upload"), arrayList.get(position).get("type"), arrayList.get(position).get("path"), arrayList.get(position).get("title"), "100", arrayList.get(position).get("copy_aid"),part[10]);
                }
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reads the token from the "tutorialsFACE_Prefs" preference file, empty when absent, and
        // the arguments set by newInstance.
        super.onCreate(savedInstanceState);
        MySharedPreferences mySharedPreferences = MySharedPreferences.getInstance(getContext(), "tutorialsFACE_Prefs");
        Token = mySharedPreferences.getString("token", "");

        mJson = getArguments().getString("json");
        mOrder = getArguments().getString("order");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Order matters: checkDatabase may copy the bundled database before the helper opens it,
        // and the adapter is bound to shelfList with this fragment as its click listener. Refresh
        // calls the server only when a token exists. On open with a token, the spinner shows and
        // doSomething loads the stored shelf without any server call.
        View view = inflater.inflate(R.layout.fragment_shelf, container, false);

        checkDatabase();
        mHelper = new MyDbHelper(getActivity());
        mDb = mHelper.getWritableDatabase();

        m_vDownloadAid = new Vector<>();

        recyclerView = (AutofitRecyclerView) view.findViewById(R.id.recycler);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setHasFixedSize(true);
        mDataAdapter = new ShelfDatabaseAdapter(getActivity(), shelfList);
        recyclerView.setAdapter(mDataAdapter);
        mDataAdapter.setClickListener(this);

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorIndigo, R.color.colorIndigo, R.color.colorIndigo);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!Token.equals("")) {
                    FeedData("android", MyApplication.findDeviceID(getActivity()), Token);
                } else {
                    onRefreshCompleted(false);
                }
            }
        });

        if (!Token.equals("")) {
            onRefreshCompleted(true);
            doSomething();
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // pauseAll acts on every FileDownloader task, not only this fragment's; the last Retrofit
        // subscription is also dropped.
        FileDownloader.getImpl().pauseAll();
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onPause() {
        // Closes the helper and the database handle when the fragment leaves the foreground.
        super.onPause();
        mHelper.close();
        mDb.close();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_CONTACTS: {
                // A grant needs no action because the user taps the book again; a denial opens the
                // app's details settings so it can be granted there.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    final Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                }
            }
        }
    }

    public void openBook(String copy_id) {
        ArrayList<String> layout;
        // Exports the first file of the folder named by copy_id for each result_book row with that
        // copy_aid, so duplicate rows would export more than once.
        layout = getListFiles(new File(MyDbHelper.getBookDirectory() + "/" + copy_id));

        for (int i = 0; i < result_book.size(); i++) {
            if (result_book.get(i).get("copy_aid").equals(copy_id)) {
                exportFile(getActivity(), layout.get(0), result_book.get(i).get("parent_aid"), result_book.get(i).get("main_aid"), result_book.get(i).get("type"), result_book.get(i).get("copy_barcode"), result_book.get(i).get("path"), result_book.get(i).get("cover_image"), result_book.get(i).get("title"), result_book.get(i).get("magazine_main_name"), result_book.get(i).get("user_aid"),layout.get(0).substring(layout.get(0).lastIndexOf("/") + 1), result_book.get(i).get("copy_aid"), result_book.get(i).get("product_id_cc"), result_book.get(i).get("transfer_from_cc"), layout.size(), 0, result_book.get(i).get("encrypt_parent_aid"),result_book.get(i).get("encrypt_barcode"));
            }
        }
    }

    public void openCustomTabs(String url){
        // The tab hides the page title and uses a white toolbar.
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder(customTabsSession);
        builder.setShowTitle(false);
        builder.setToolbarColor(ContextCompat.getColor(getActivity(),R.color.colorWhite));
        CustomTabsIntent customTabsIntent = builder.build();
        customTabsIntent.launchUrl(getActivity(), Uri.parse(url));
    }

    public void readShelfBase() {
        // Refills the shared list from the database using mOrder, refreshes the adapter and stops
        // the spinner.
        shelfList.clear();
        shelfList.addAll(mHelper.SelectBookData(mOrder));
        mDataAdapter.notifyDataSetChanged();
        onRefreshCompleted(false);
    }

    public void showCustomViewDownloadProgress(final Response<Download> response, final String mPath, final String copy_id, final HashMap<String, String> hashMap) {
        // Dialog for a page queue. "Again" reruns MultiDownload with the same response, and "No"
        // pauses all downloads and unsubscribes the last request. The shared views are rebound to
        // this dialog, and "again" starts disabled. The bar is left determinate so the progress
        // case in updateDisplay can drive it.
        dialog = new MaterialDialog.Builder(getActivity())
                .title(getString(R.string.app_download) + " " + hashMap.get("title"))
                .typeface(MyApplication.font(getActivity()), MyApplication.font(getActivity()))
                .cancelable(false)
                .customView(R.layout.dialog_progress, true)
                .positiveText(R.string.app_again)
                .negativeText(R.string.app_no)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(final MaterialDialog dialog, DialogAction which) {
                        MultiDownload(response, mPath, copy_id, hashMap);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(final MaterialDialog dialog, DialogAction which) {
                        FileDownloader.getImpl().pauseAll();
                        if (subscription != null) {
                            subscription.unsubscribe();
                        }
                    }
                }).show();

        positive = dialog.getActionButton(DialogAction.POSITIVE);
        uploadCount = (TextView) dialog.getCustomView().findViewById(R.id.upload_count);

        downloadMsgTv = (TextView) dialog.getCustomView().findViewById(R.id.download_msg_tv);
        uploadCount.setTypeface(MyApplication.font(getActivity()));
        uploadCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources().getDimension(R.dimen.text_dialog_content));
        downloadMsgTv.setTypeface(MyApplication.font(getActivity()));
        downloadMsgTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources().getDimension(R.dimen.text_dialog_content));
        progressBar = (ProgressBar) dialog.getCustomView().findViewById(R.id.progress);
        uploadCount.setText(R.string.app_please);
        positive.setEnabled(false);
    }

    public void showCustomViewDownloadProgress(final String url, final String type, final String path, final String content, final String savepath, final String size, final String copy_aid, final String contentType) {
        // Dialog for one file. "Again" deletes the partial file at savepath and restarts Download
        // with the same arguments; "No" deletes it and unsubscribes. The bar starts indeterminate
        // at 0, and "again" stays disabled until a failure enables it.
        dialog = new MaterialDialog.Builder(getActivity())
                .title(getString(R.string.app_download) + " " + content)
                .typeface(MyApplication.font(getActivity()), MyApplication.font(getActivity()))
                .cancelable(false)
                .customView(R.layout.dialog_progress, true)
                .positiveText(R.string.app_again)
                .negativeText(R.string.app_no)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(final MaterialDialog dialog, DialogAction which) {
                        new File(savepath).delete();
                        Download(url, type, path, content, size, copy_aid, contentType);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(final MaterialDialog dialog, DialogAction which) {
                        new File(savepath).delete();
                        subscription.unsubscribe();
                    }
                }).show();

        positive = dialog.getActionButton(DialogAction.POSITIVE);
        uploadCount = (TextView) dialog.getCustomView().findViewById(R.id.upload_count);

        downloadMsgTv = (TextView) dialog.getCustomView().findViewById(R.id.download_msg_tv);
        uploadCount.setTypeface(MyApplication.font(getActivity()));
        uploadCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources().getDimension(R.dimen.text_dialog_content));
        downloadMsgTv.setTypeface(MyApplication.font(getActivity()));
        downloadMsgTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources().getDimension(R.dimen.text_dialog_content));
        progressBar = (ProgressBar) dialog.getCustomView().findViewById(R.id.progress);
        uploadCount.setText(R.string.app_please);
        progressBar.setIndeterminate(true);
        progressBar.setProgress(0);
        positive.setEnabled(false);
    }

    public void showCustomViewDownloadProgressDoc(final String url, final String type, final String path, final String content, final String savepath, final String size, final String copy_aid, final String contentType) {
        // Dialog for a document download; its button callbacks do nothing. Unlike the file dialog,
        // text sizes are not set here.
        dialog = new MaterialDialog.Builder(getActivity())
                .title(getString(R.string.app_download) + " " + content)
                .typeface(MyApplication.font(getActivity()), MyApplication.font(getActivity()))
                .cancelable(false)
                .customView(R.layout.dialog_progress, true)
                .positiveText(R.string.app_again)
                .negativeText(R.string.app_no)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(final MaterialDialog dialog, DialogAction which) {

                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(final MaterialDialog dialog, DialogAction which) {

                    }
                }).show();

        positive = dialog.getActionButton(DialogAction.POSITIVE);
        uploadCount = (TextView) dialog.getCustomView().findViewById(R.id.upload_count);

        downloadMsgTv = (TextView) dialog.getCustomView().findViewById(R.id.download_msg_tv);
        uploadCount.setTypeface(MyApplication.font(getActivity()));
        downloadMsgTv.setTypeface(MyApplication.font(getActivity()));
        progressBar = (ProgressBar) dialog.getCustomView().findViewById(R.id.progress);
        uploadCount.setText(R.string.app_please);
        progressBar.setIndeterminate(true);
        progressBar.setProgress(0);
        dialog.show();
        positive.setEnabled(false);
    }

    /**
     * Keeps the dialog in ProgressDialogBase. A new one is built for each call unless the last one
     * is still showing. Its button always retries FeedData.
     */
    public void showDialogAgain(String content, final String ok) {
        // A dialog still showing is reused as it is, so its content and retry action stay those of
        // the first call.
        if (ProgressDialogBase.mDialog == null || !ProgressDialogBase.mDialog.isShowing()) {
            ProgressDialogBase.mDialog = new MaterialDialog.Builder(getActivity())
                    .typeface(MyApplication.font(getActivity()), MyApplication.font(getActivity()))
                    .title(R.string.app_name)
                    .content(content)
                    .cancelable(false)
                    .positiveText(ok)
                    .theme(Theme.LIGHT)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(final MaterialDialog dialog, DialogAction which) {
                            FeedData("android", MyApplication.findDeviceID(getActivity()), Token);
                        }
                    })
                    .build();
        }
        MaterialDialog dialog = ProgressDialogBase.mDialog;
        // Text sizes are applied on every call, to a new dialog and to a reused one alike.
        dialog.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources().getDimension(R.dimen.text_dialog_title));
        dialog.getContentView().setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources().getDimension(R.dimen.text_dialog_content));
        dialog.getActionButton(DialogAction.POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources().getDimension(R.dimen.text_dialog_content));
        dialog.getActionButton(DialogAction.NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources().getDimension(R.dimen.text_dialog_content));
        ProgressDialogBase.mDialog = dialog;
        ProgressDialogBase.mDialog.show();
    }

    public void update() {
        // Reloads the list from the database only when a token exists; no server call is made.
        if (!Token.equals("")) {
            readShelfBase();
        }
    }

}
