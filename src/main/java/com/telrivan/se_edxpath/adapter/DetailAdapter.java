/*
 * Builds a book or video detail screen as a RecyclerView of typed rows. Each item's getType()
 * picks a holder in onCreateViewHolder, and onBindViewHolder casts the item to its model and
 * passes it to a setup method. These fill cover, metadata, a collapsible description, cached
 * preview images, a copy list and an action button whose label follows the login token and the
 * shelf and queue fields. Copy-button clicks come back through the CopyBookAdapter callback and
 * become Retrofit/RxJava reserve, cancel or renew requests, whose results FeedData writes back
 * onto the pressed button.
 */
package com.telrivan.se_edxpath.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.FragmentActivity;

import com.artifex.mupdflib.StorageUtils;
import com.telrivan.se_edxpath.MySharedPreferences;
import com.telrivan.se_edxpath.R;
import com.telrivan.se_edxpath.activity.CopyLnformationActivity;
import com.telrivan.se_edxpath.activity.PreviewActivity;
import com.telrivan.se_edxpath.activity.ProgressDialogBase;
import com.telrivan.se_edxpath.activity.WriteCommentActivity;
import com.telrivan.se_edxpath.click.ClickListenerPreview;
import com.telrivan.se_edxpath.epubtest.MyApplication;
import com.telrivan.se_edxpath.holder.DetailCopyBookViewHolder;
import com.telrivan.se_edxpath.holder.DetailDownloadViewHolder;
import com.telrivan.se_edxpath.holder.DetailPreviewViewHolder;
import com.telrivan.se_edxpath.holder.DetailTitleVdoViewHolder;
import com.telrivan.se_edxpath.holder.DetailTitleViewHolder;
import com.telrivan.se_edxpath.holder.DetailViewHolder;
import com.telrivan.se_edxpath.json.Detail;
import com.telrivan.se_edxpath.json.ErrorRequest;
import com.telrivan.se_edxpath.json.WriteComment;
import com.telrivan.se_edxpath.model.BaseElibraryItem;
import com.telrivan.se_edxpath.model.DetailCopyBookItem;
import com.telrivan.se_edxpath.model.DetailCopyBookListItem;
import com.telrivan.se_edxpath.model.DetailDownloadItem;
import com.telrivan.se_edxpath.model.DetailItem;
import com.telrivan.se_edxpath.model.DetailPreviewItem;
import com.telrivan.se_edxpath.model.DetailTitleItem;
import com.telrivan.se_edxpath.model.DetailTitleVdoItem;
import com.telrivan.se_edxpath.rest.ApiClient;
import com.telrivan.se_edxpath.rest.ApiInterface;
import com.telrivan.se_edxpath.utility.ElibraryConverter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.bumptech.glide.BitmapRequestBuilder;

import retrofit2.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.Observable;
import rx.Subscriber;

/**
 * Serves both as the outer adapter and as the click listener for the nested preview and copy-book
 * adapters it creates, so their clicks arrive in itemClicked, onViewButtonClick and
 * onViewButtonMoreClick.
 */
public class DetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ClickListenerPreview, CopyBookAdapter.OnItemClickListener {
    /**
     * mActivity is the context given to the constructor, which must be an activity; the preference
     * and ApiClient calls below receive it.
     */
    private FragmentActivity mActivity;
    /**
     * Same object as mActivity; used for assets, strings, drawables, Glide and starting
     * activities.
     */
    private Context mContext;
    /**
     * Rows shown by the adapter; setOrderItemList replaces the reference, and the list starts
     * empty, so getItemCount is 0 until then.
     */
    private List<BaseElibraryItem> baseDetailItems = new ArrayList<>();
    /**
     * May be null; the download and share clicks check it before calling.
     */
    private OnItemClickListener onItemClickListener;
    /**
     * Reloaded from assets on every onCreateViewHolder; a holder is always created before it is
     * bound, so setupTitle and setupDetail see loaded fonts.
     */
    Typeface font,fontBold;
    private DetailCopyBookItem mDetail;
    String jsPoint;
    /**
     * Login token reread from preferences on each holder creation; an empty string makes
     * setupDownload show the login button, and every request below sends it.
     */
    String Token;
    /**
     * Title from the most recent setupDetail; onViewButtonMoreClick puts it in front of the copy
     * title.
     */
    String Title;
    /**
     * check is "" while the description is collapsed and "1" once expanded; url_access keeps the
     * "ext-source" field found by setupDownload, and a non-empty value gives the access label.
     */
    private String check = "", url_access = "";
    /**
     * Holds only the latest FeedData subscription; each call overwrites it.
     */
    public Subscription subscription;
    /**
     * Review count from the last successful FeedReviewList, kept as text.
     */
    String num_comment = "0";

    /**
     * The context must be a FragmentActivity, or the cast throws ClassCastException at
     * construction.
     */
    public DetailAdapter(Context context) {
        this.mContext = context;
        this.mActivity = (FragmentActivity) context;
    }

    @Override
    public int getItemCount() {
        return baseDetailItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type code becomes the view type, so the codes tested in
        // onCreateViewHolder must be the values the model classes return.
        return baseDetailItems.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Fonts and token are refreshed on each holder creation, so binds use the values read at
        // the latest creation.
        font = Typeface.createFromAsset(mContext.getAssets(), "fonts/ThaiSansNeue-Regular.ttf");
        fontBold = Typeface.createFromAsset(mContext.getAssets(), "fonts/ThaiSansNeue-Bold.ttf");
        Token = MySharedPreferences.getInstance(mActivity, "tutorialsFACE_Prefs").getString("token", "");
        // Codes 4, 9, 5, 7, 12 and 6 each inflate one layout and its holder.
        if (viewType == 4) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_detail_title, parent, false);
            return new DetailTitleViewHolder(view);
        } else if (viewType == 9) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_detail_title_vdo, parent, false);
            return new DetailTitleVdoViewHolder(view);
        } else if (viewType == 5) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_detail, parent, false);
            return new DetailViewHolder(view);
        } else if (viewType == 7) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_detail_preview, parent, false);
            return new DetailPreviewViewHolder(view);
        } else if (viewType == 12) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_detail_copybook, parent, false);
            return new DetailCopyBookViewHolder(view);
        } else if (viewType == 6) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_detail_download, parent, false);
            return new DetailDownloadViewHolder(view);
        }else {
            // A type code with no match stops the list with an exception that names the code,
            // rather than showing an empty row.
            throw new NullPointerException("View Type " + viewType + " doesn't match with any existing order detail type");
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class; each cast of the item holds as long as getItemViewType and
        // onCreateViewHolder pair the same codes.
        BaseElibraryItem item = baseDetailItems.get(position);
        if (holder instanceof DetailTitleViewHolder) {
            DetailTitleViewHolder viewHolder = (DetailTitleViewHolder) holder;
            DetailTitleItem titleItem = (DetailTitleItem) item;
            setupTitle(viewHolder, titleItem);
        } else if (holder instanceof DetailTitleVdoViewHolder) {
            DetailTitleVdoViewHolder viewHolder = (DetailTitleVdoViewHolder) holder;
            DetailTitleVdoItem titleVdoItem = (DetailTitleVdoItem) item;
            setupTitleVdo(viewHolder, titleVdoItem);
        } else if (holder instanceof DetailViewHolder) {
            DetailViewHolder viewHolder = (DetailViewHolder) holder;
            DetailItem detailItem = (DetailItem) item;
            setupDetail(viewHolder, detailItem);
        } else if (holder instanceof DetailPreviewViewHolder) {
            DetailPreviewViewHolder viewHolder = (DetailPreviewViewHolder) holder;
            DetailPreviewItem previewItem = (DetailPreviewItem) item;
            setupPreview(viewHolder, previewItem);
        } else if (holder instanceof DetailCopyBookViewHolder) {
            DetailCopyBookViewHolder viewHolder = (DetailCopyBookViewHolder) holder;
            DetailCopyBookListItem copyBookListItem = (DetailCopyBookListItem) item;
            setupCopyBook(viewHolder, copyBookListItem);
        } else if (holder instanceof DetailDownloadViewHolder) {
            DetailDownloadViewHolder viewHolder = (DetailDownloadViewHolder) holder;
            DetailDownloadItem downloadItem = (DetailDownloadItem) item;
            setupDownload(viewHolder, downloadItem);
        }
    }

    private void setupTitle(DetailTitleViewHolder viewholder, DetailTitleItem item) {
        // Cover loads as a bitmap, with ic_book shown while loading and when loading fails.
        BitmapRequestBuilder<String, android.graphics.Bitmap> request = com.bumptech.glide.Glide.with(mContext).load(item.getCover_image()).asBitmap();
        request.placeholder(R.drawable.ic_book);
        request.error(R.drawable.ic_book);
        request.into(viewholder.imgThumb);
        viewholder.txtIssued.setTypeface(font);
        viewholder.txtPublisher.setTypeface(font);
        viewholder.txtCategory.setTypeface(font);
        viewholder.txtIssued.setTextSize(18);
        viewholder.txtPublisher.setTextSize(18);
        viewholder.txtCategory.setTextSize(18);
        viewholder.txtIssued.setText(item.getPublish_date());
        viewholder.txtPublisher.setText(item.getPublisher_name());
        // The list's toString gives text such as "[Novel, Poetry]"; removing the brackets leaves
        // "Novel, Poetry".
        viewholder.txtCategory.setText(item.getCategory_list().toString().replaceAll("\\[|\\]", ""));
        // For product_main_aid values "1", "2" or "8" the number group is hidden; any other value
        // shows it.
        String req = item.detail.getResult().getProduct_main_aid();
        if (req.equals("1") || req.equals("2") || req.equals("8")) {
            viewholder.linear_groupNumber.setVisibility(View.GONE);
        } else {
            viewholder.linear_groupNumber.setVisibility(View.VISIBLE);
            // Only the first copy's remaining text is shown; with no copies the text is left
            // unset.
            if (!item.detail.getResult().getCopy_list().isEmpty()) {
                viewholder.txtNumber_available.setText(item.detail.getResult().getCopy_list().get(0).getShelf_available().getRemain_txt());
            }
        }
        // Looks for a field with tag "300" and cid "total_page"; entries with a null cid are
        // skipped before equals is called, and a later match overwrites an earlier one. Field data
        // "245" shows "245 pages".
        for (int i = 0; i < item.getBiblioFieldResultBeen().size(); i++) {
            if (item.getBiblioFieldResultBeen().get(i).getProduct_main_field_cid() != null) {
                if (item.getBiblioFieldResultBeen().get(i).getTag().equals("300") && item.getBiblioFieldResultBeen().get(i).getProduct_main_field_cid().equals("total_page")) {
                    viewholder.txtPages.setText(item.getBiblioFieldResultBeen().get(i).getField_data() + " pages");
                }
            }
        }
    }

    private void setupTitleVdo(DetailTitleVdoViewHolder viewholder, DetailTitleVdoItem item) {
        // Video rows use ic_banner instead of ic_book for the placeholder and the error image.
        BitmapRequestBuilder<String, android.graphics.Bitmap> request = com.bumptech.glide.Glide.with(mContext).load(item.getCover_image()).asBitmap();
        request.placeholder(R.drawable.ic_banner);
        request.error(R.drawable.ic_banner);
        request.into(viewholder.imgThumb);
    }

    private void setupDetail(DetailViewHolder viewholder, final DetailItem item) {
        // Saved for onViewButtonMoreClick, which runs later from a copy row.
        Title = item.getTitle();
        viewholder.txtTitle.setTypeface(fontBold);
        viewholder.txtAuthor.setTypeface(font);
        viewholder.txtDetail.setTypeface(font);
        viewholder.txtTitle.setTextSize(20);
        viewholder.txtAuthor.setTextSize(18);
        viewholder.txtDetail.setTextSize(18);
        viewholder.txtTitle.setText(item.getTitle());
        viewholder.txtAuthor.setText(item.getAuthor());
        viewholder.txtDetail.setText(item.getDescription());

        // With 8 or more lines the expand arrow is shown; with fewer, imgShow keeps its layout
        // visibility.
        viewholder.txtDetail.post(new Runnable() { @Override public void run() {   // lines are known once laid out
        if (viewholder.txtDetail.getLineCount() >= 8){
            viewholder.imgShow.setVisibility(View.VISIBLE);
        }
        }});
        // Toggles between unlimited lines with the up icon and 8 lines with the down icon; check
        // is a field, so the state is shared by all detail rows this adapter binds.
        viewholder.imgShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (check.equals("")){
                    viewholder.txtDetail.setMaxLines(Integer.MAX_VALUE);
                    check = "1";
                    viewholder.imgShow.setImageResource(R.drawable.ic_menu_up);
                }else {
                    check = "";
                    viewholder.txtDetail.setMaxLines(8);
                    viewholder.imgShow.setImageResource(R.drawable.ic_menu_down);
                }
                viewholder.txtDetail.setFocusable(true);
                viewholder.txtDetail.setFocusableInTouchMode(true);
            }
        });
    }

    private void setupPreview(DetailPreviewViewHolder viewholder, DetailPreviewItem item) {
        // Preview images are the files in the cache subdirectory "covers/<parentAid>_<barcode>";
        // parent 15 with barcode B7 reads covers/15_B7.
        PreviewAdapter mAdapter = new PreviewAdapter(mContext, getListFiles(new File(StorageUtils.getCacheSubDirectory(mContext, "covers/" + item.getParentAid() + "_" + item.getCopy_barcode()).getPath())));
        viewholder.recyclerView.setAdapter(mAdapter);
        // Registering this adapter routes preview taps to itemClicked.
        mAdapter.setClickListener(this);
    }

    @Override
    public void itemClicked(View view, int position,  ArrayList<String> covers) {
        // A null list is ignored; otherwise the whole list goes to PreviewActivity under "covers",
        // and the tapped position is not passed.
        if (covers != null) {
            Intent intent = new Intent(mContext, PreviewActivity.class);
            intent.putExtra("covers", covers);
            mContext.startActivity(intent);
        }
    }

    /**
     * Returns the path of each directory entry in the order listFiles gives, with no filtering, so
     * subdirectories are listed too.
     */
    private ArrayList<String> getListFiles(File parentDir) {
        ArrayList<String> inFiles = new ArrayList<>();
        File[] files = parentDir.listFiles();
        for (File file : files) {
                inFiles.add(file.getPath());
        }
        return inFiles;
    }

    private void setupCopyBook(DetailCopyBookViewHolder viewholder, DetailCopyBookListItem item) {
        // Each bind builds a new list and adapter for this item's copies; notifyDataSetChanged
        // follows addAll so the nested list redraws with them.
        List <Detail.ResultBean.CopyListBean> mCopyBook = new ArrayList<>();
        CopyBookAdapter mAdapter = new CopyBookAdapter(mContext, mCopyBook);
        viewholder.recyclerView.setAdapter(mAdapter);
        mCopyBook.addAll(item.getCopyListBean());
        mAdapter.setOnItemClickListener(this);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The action is chosen by comparing the button's current text with string resources, so the
     * label that CopyBookAdapter or FeedData set decides the next request; other text sends
     * nothing.
     */
    @Override
    public void onViewButtonClick(int position, final List <Detail.ResultBean.CopyListBean> ItemList, final String btnText, final Button button) {
        String aid = ItemList.get(position).getCopy_aid();
        if (btnText.equals(mContext.getString(R.string.btn_reserve))){
            // The device ID fills the ip_address parameter, the type is always "book", and the aid
            // is the tapped copy's.
            FeedData(ReserveBook("android", MyApplication.findDeviceID(mContext), Token,"book", aid), mContext.getString(R.string.btn_reserve), button);
        } else if (btnText.equals(mContext.getString(R.string.btn_cancel_reserve))){
            FeedData(CancelReserveBook("android", MyApplication.findDeviceID(mContext), Token,"book", aid), mContext.getString(R.string.btn_cancel_reserve), button);
        } else if (btnText.equals(mContext.getString(R.string.btn_renew))){
            FeedData(Renew("android", MyApplication.findDeviceID(mContext), Token,"book", aid), mContext.getString(R.string.btn_renew), button);
        }
    }

    @Override
    public void onViewButtonMoreClick(int position, List <Detail.ResultBean.CopyListBean> ItemList, LinearLayout linearLayout) {
        // The extra "TitleCopy" is Title and the copy title joined with no separator.
        Intent intent = new Intent(mContext, CopyLnformationActivity.class);
        intent.putExtra("TitleCopy",Title + ItemList.get(position).getCopy_title());
        intent.putExtra("Location", ItemList.get(position).getCopy_shelf_location_name());
        intent.putExtra("Queue",ItemList.get(position).getShelf_available().getMy_queue());
        mContext.startActivity(intent);
    }

    private void setupDownload(DetailDownloadViewHolder viewholder, final DetailDownloadItem item) {
        // A non-empty token means logged in; the else branch shows the login label with ic_login_s
        // on the right.
        if (!Token.equals("")) {
            // With no copies, the result-level is_on_myshelf decides: 1 gives open shelf, anything
            // else gives download.
            if (item.getDetail().getResult().getCopy_list().isEmpty()) {
                if (item.getDetail().getResult().getIs_on_myshelf() == 1) {
                    viewholder.btnDownload.setText(R.string.btn_open_shelf);
                } else {
                    viewholder.btnDownload.setText(R.string.btn_download);
                }
            } else {
                // With copies, only the first copy decides the label.
                if (item.getDetail().getResult().getCopy_list().get(0).getShelf_available().getIs_on_myshelf() == 1){
                    viewholder.btnDownload.setText(R.string.btn_open_shelf);
                }else {
                    //download
                    if (item.getDetail().getResult().getCopy_list().get(0).getCopy_is_ebook().equals("1")) {
                        // This exact description is shown on the button itself and the button is
                        // set unclickable.
                        if (item.getDetail().getResult().getCopy_list().get(0).getShelf_available().getDescription().equals("Your circulating book shelf is max.")) {
                            viewholder.btnDownload.setText(item.getDetail().getResult().getCopy_list().get(0).getShelf_available().getDescription());
                            viewholder.btnDownload.setClickable(false);
                        } else {
                            // Remain "0.0" with queue 0 gives reserve.
                            if (item.getDetail().getResult().getCopy_list().get(0).getShelf_available().getRemain().equals("0.0") && item.getDetail().getResult().getCopy_list().get(0).getMy_queue() == 0) {
                                viewholder.btnDownload.setText(R.string.btn_reserve);
                            } else {
                                // For queue 1 with is_available 1, the download label and icon
                                // appear only when remain is "1.0", and any other remain leaves
                                // the label as it was; any other positive queue, such as 2, gives
                                // cancel reserve.
                                if (item.getDetail().getResult().getCopy_list().get(0).getMy_queue() > 0) {
                                    if (item.getDetail().getResult().getCopy_list().get(0).getMy_queue() == 1 && item.getDetail().getResult().getCopy_list().get(0).getShelf_available().getIs_available() == 1) {
                                        if (item.getDetail().getResult().getCopy_list().get(0).getShelf_available().getRemain().equals("1.0")) {
                                            viewholder.btnDownload.setText(R.string.btn_download);
                                            Drawable top = ContextCompat.getDrawable(mContext, R.drawable.ic_download);
                                            viewholder.btnDownload.setCompoundDrawablesWithIntrinsicBounds(null, null, top, null);
                                        }
                                    } else {
                                        viewholder.btnDownload.setText(R.string.btn_cancel_reserve);
                                    }
                                }else {
                                    //access
                                    if (item.getDetail().getResult().getCopy_list().get(0).getShelf_available().getIs_on_myshelf() == 0) {
                                        // When the copy is not on the shelf, scans for the
                                        // "ext-source" field; the last match wins, and entries
                                        // with a null cid are skipped.
                                        for (int i = 0; i < item.getDetail().getResult().getBiblio_field_result().size(); i++) {
                                            if (item.getDetail().getResult().getBiblio_field_result().get(i).getProduct_main_field_cid() != null) {
                                                if (item.getDetail().getResult().getBiblio_field_result().get(i).getProduct_main_field_cid().equals("ext-source")) {
                                                    url_access = item.getDetail().getResult().getBiblio_field_result().get(i).getField_data();
                                                }
                                            }
                                        }
                                        // A non-empty URL gives the access label; otherwise the
                                        // download label and icon appear.
                                        if (!url_access.equals("")) {
                                            viewholder.btnDownload.setText(R.string.btn_access);
                                        }else{
                                            viewholder.btnDownload.setText(R.string.btn_download);
                                            Drawable top = ContextCompat.getDrawable(mContext, R.drawable.ic_download);
                                            viewholder.btnDownload.setCompoundDrawablesWithIntrinsicBounds(null, null, top, null);
                                        }
                                    }
                                }
                            }
                        }
                    } else if (item.getDetail().getResult().getCopy_list().get(0).getCopy_is_ebook().equals("0")) {
                        // A non-ebook copy hides the button; values other than "1" and "0" leave
                        // the layout label.
                        viewholder.btnDownload.setVisibility(View.GONE);
                    }
                }
            }
        }else {
            viewholder.btnDownload.setText(R.string.btn_login);
            Drawable top = ContextCompat.getDrawable(mContext, R.drawable.ic_login_s);
            viewholder.btnDownload.setCompoundDrawablesWithIntrinsicBounds(null, null, top, null);
        }

        // Passes the button and the whole Detail to the host listener, so it can read the label
        // that was set above.
        viewholder.btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onDownloadButtonClick(viewholder.btnDownload, item.getDetail());
                }
            }
        });
        // Opens WriteCommentActivity with the item's type and parent_aid.
        viewholder.imgComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WriteCommentActivity.class);
                intent.putExtra("type",item.getDetail().getResult().getType());
                intent.putExtra("parent_aid",item.getDetail().getResult().getParent_aid());
                mContext.startActivity(intent);
            }
        });
        viewholder.imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onShareImageViewClick();
                }
            }
        });
        // Review count is fetched again on every bind, newest first with limit "20", and written
        // into txt_rating when the response arrives.
        FeedReviewList("android", MyApplication.findDeviceID(mContext), Token, item.getDetail().getResult().getType(),item.getDetail().getResult().getParent_aid(),
                "review_date_desc","20",viewholder.txt_rating);
        // review_point is parsed with Float.valueOf, which throws NumberFormatException on
        // non-numeric text.
        viewholder.ratingBar.setRating(Float.valueOf(item.getDetail().getResult().getReview_point()));
    }

    /**
     * Only builds the request, to run on the io scheduler and deliver on the main thread; nothing
     * is sent until FeedData subscribes. Renew sends platform, token, type and aid.
     */
    public Observable<Response<Object>> Renew(String platform, String ip_address, String token, String type, String aid) {
        return ApiClient.getClient(mActivity)
                .create(ApiInterface.class)
                .getRenew(platform,token,type,aid)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Same scheduling as Renew; this request also sends the ip_address value.
     */
    public Observable<Response<Object>> ReserveBook(String platform, String ip_address, String token, String type, String aid) {
        return ApiClient.getClient(mActivity)
                .create(ApiInterface.class)
                .getReserveBook(platform,ip_address,token,type,aid)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Same shape as ReserveBook, against the cancel-reserve endpoint.
     */
    public Observable<Response<Object>> CancelReserveBook(String platform, String ip_address, String token, String type, String aid) {
        return ApiClient.getClient(mActivity)
                .create(ApiInterface.class)
                .getCancelReserveBook(platform,ip_address,token,type,aid)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Subscribes at once and keeps no Subscription; on error it shows a no-internet or server
     * dialog according to current connectivity.
     */
    public void FeedReviewList(String platform, String ip_address, String token, String type, String aid, String sort, String limit, final TextView txt_rating) {
        ApiClient.getClient(mActivity)
                .create(ApiInterface.class)
                .getReviewList( platform,ip_address,token, type,aid,sort,limit)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<Object>>() {
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable e) {
                        if (!MyApplication.isInternetAvailable(mContext)) {
                            ProgressDialogBase.showDialog(mContext,mContext.getString(R.string.app_internet_your),mContext.getString(R.string.app_ok));
                        } else {
                            ProgressDialogBase.showDialog(mContext,mContext.getString(R.string.app_internet_server),mContext.getString(R.string.app_ok));
                        }
                    }
                    @Override
                    public void onNext(Response<Object> response) {
                        // On 200 with the success status, the review list is converted and its
                        // size shown, so 3 reviews give "(3)"; another status gives "(0)"; a
                        // non-200 code leaves the text unchanged.
                        if (response.code() == 200) {
                            Gson ps = new Gson();
                            JsonObject jsObj = ps.toJsonTree(response.body()).getAsJsonObject();
                            String status = jsObj.get(mContext.getString(R.string.check_status)).getAsString();
                            if (status.equals(mContext.getString(R.string.check_success))) {
                                WriteComment mWriteComment = ps.fromJson(jsObj, WriteComment.class);
                                final List<Object> tempReviewItems = new ArrayList<>();
                                tempReviewItems.addAll(ElibraryConverter.createReviewWrite(mWriteComment));
                                num_comment = String.valueOf(tempReviewItems.size());
                                txt_rating.setText("(" + num_comment + ")");
                            }else {
                                txt_rating.setText("(0)");
                            }
                        } else {
                            MyApplication.isInternetAvailable(mContext);
                        }
                    }
                });
    }

    /**
     * Only onDownloadButtonClick and onShareImageViewClick are called from this class.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Does not notify the adapter; the caller must call notifyDataSetChanged for new rows to show.
     */
    public void setOrderItemList(List<BaseElibraryItem> baseItems) {
        this.baseDetailItems = baseItems;
    }

    /**
     * Callbacks that the host screen implements for actions this adapter does not handle itself.
     */
    public interface OnItemClickListener {
        void onDownloadButtonClick(Button v, Detail item);
        void onVdoImageViewClick(String v);
        void onShareImageViewClick();
        void onFacebookImageViewClick();
        void onTwitterImageViewClick();
        void onEmailImageViewClick();
    }

    /**
     * Subscribes to a request from ReserveBook, CancelReserveBook or Renew; text is the label the
     * button had when tapped and chooses how a success changes the button.
     */
    public void FeedData(final Observable<Response<Object>> observable, final String text, final Button btn)
    {
        subscription = observable.subscribe(new Subscriber<Response<Object>>() {
            @Override
            public void onCompleted() {
            }
            @Override
            public void onError(Throwable e) {
                // Errors hide the progress dialog before showing a no-internet or server dialog
                // based on current connectivity.
                ProgressDialogBase.hideProgressDialog();
                if (!MyApplication.isInternetAvailable(mContext)) {
                    ProgressDialogBase.showDialog(mContext,mContext.getString(R.string.app_internet_your),mContext.getString(R.string.app_ok));
                } else {
                    ProgressDialogBase.showDialog(mContext,mContext.getString(R.string.app_internet_server),mContext.getString(R.string.app_ok));
                }
            }
            @Override
            public void onNext(Response<Object> response) {
                if (response.code() == 200) {
                    Gson ps = new Gson();
                    JsonObject jsObj = ps.toJsonTree(response.body()).getAsJsonObject();
                    // The status key and the success value both come from string resources.
                    String status = jsObj.get(mContext.getString(R.string.check_status)).getAsString();
                    if (status.equals(mContext.getString(R.string.check_success))) {
                        // After a reserve the button offers cancel reserve, and after a cancel it
                        // offers reserve again, each with its matching background.
                        if (text.equals(mContext.getString(R.string.btn_reserve))) {
                            btn.setText(R.string.btn_cancel_reserve);
                            btn.setBackground(mContext.getResources().getDrawable(R.drawable.bg_reserve_cancel));
                        }else if (text.equals(mContext.getString(R.string.btn_cancel_reserve))){
                            btn.setText(R.string.btn_reserve);
                            btn.setBackground(mContext.getResources().getDrawable(R.drawable.bg_reserve));
                        } else if (text.equals(mContext.getString(R.string.btn_renew))) {
                            // The loop keeps the last due_date in the result array; an empty array
                            // shows "Due Date : " with nothing after it.
                            JsonArray result = jsObj.getAsJsonArray("result");
                            String due_date = "";
                            for (int i = 0; i < result.size(); i++) {
                                due_date = result.get(i).getAsJsonObject().get("due_date").getAsString();
                            }
                            ProgressDialogBase.showDialog(mContext,"Due Date : " + due_date,mContext.getString(R.string.app_ok));
                            btn.setText(R.string.btn_renew);
                            btn.setBackground(mContext.getResources().getDrawable(R.drawable.bg_reserve));
                        }
                    } else {
                        // A non-success body is parsed as ErrorRequest and its message shown.
                        ErrorRequest mError = ps.fromJson(jsObj, ErrorRequest.class);
                        ProgressDialogBase.showDialog(mContext ,mError.getMsg(),mContext.getString(R.string.app_ok));
                    }
                } else {
                    // A non-200 code shows the same dialogs as onError but leaves the progress
                    // dialog as it is.
                    if (!MyApplication.isInternetAvailable(mContext)) {
                        ProgressDialogBase.showDialog(mContext,mContext.getString(R.string.app_internet_your),mContext.getString(R.string.app_ok));
                    } else {
                        ProgressDialogBase.showDialog(mContext,mContext.getString(R.string.app_internet_server),mContext.getString(R.string.app_ok));
                    }
                }
            }
        });
    }

}
