/*
 * Builds the rows of a review screen in a RecyclerView from a list of BaseElibraryItem, where each
 * item's getType picks one of three layouts: a title row, a write-a-review row and a review row.
 * The write row's submit button reads the rating bar and comment box and passes them with the
 * saved token and device ID to FeedData. FeedData sends them through ApiClient on an Rx io thread
 * and handles the reply on the main thread. A successful reply sets status_summit and closes the
 * host activity, while errors and non-200 replies show a dialog. Until setOrderItemList is called
 * the list is empty and no rows show.
 */
package com.telrivan.se_edxpath.adapter;

import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.FragmentActivity;

import com.telrivan.se_edxpath.MySharedPreferences;
import com.telrivan.se_edxpath.R;
import com.telrivan.se_edxpath.activity.ProgressDialogBase;
import com.telrivan.se_edxpath.epubtest.MyApplication;
import com.telrivan.se_edxpath.holder.ReviewHolder;
import com.telrivan.se_edxpath.holder.TitleViewHolder;
import com.telrivan.se_edxpath.holder.WriteCommentTabViewHolder;
import com.telrivan.se_edxpath.json.ErrorRequest;
import com.telrivan.se_edxpath.model.BaseElibraryItem;
import com.telrivan.se_edxpath.model.ReviewItem;
import com.telrivan.se_edxpath.model.TitleItem;
import com.telrivan.se_edxpath.model.WriteItem;
import com.telrivan.se_edxpath.rest.ApiClient;
import com.telrivan.se_edxpath.rest.ApiInterface;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.bumptech.glide.BitmapRequestBuilder;

import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;

public class WriteCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private FragmentActivity mActivity;

    /**
     * Rows to show, in order; it starts empty, so getItemCount returns 0 until setOrderItemList
     * replaces it.
     */
    private List<BaseElibraryItem> orderDetailItemList = new ArrayList<>();

    Typeface fontBold;

    String Token;

    /**
     * A single space means no review has been accepted yet; onNext sets it to "success", after
     * which setupPostReview clears the inputs instead of wiring the button.
     */
    String status_summit = " ";

    public WriteCommentAdapter(FragmentActivity mActivity) {
        this.mActivity = mActivity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The token and bold font are read each time a holder is created, so Token is already set
        // when a later submit click passes it to FeedData.
        MySharedPreferences pre = MySharedPreferences.getInstance(mActivity, "tutorialsFACE_Prefs");
        fontBold = Typeface.createFromAsset(mActivity.getAssets(), "fonts/CSPraJad-bold.otf");
        Token = pre.getString("token", "");

        // 2 = title, 1 = write comment tab, 0 = review
        if (viewType == 2) {
            View categoryView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_title, parent, false);
            return new TitleViewHolder(categoryView);
        } else if(viewType == 1) {
            View categoryView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_write, parent, false);
            return new WriteCommentTabViewHolder(categoryView);
        } else if(viewType == 0) {
            View categoryView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_review, parent, false);
            return new ReviewHolder(categoryView);
        } else {
            // Any view type other than 2, 1 or 0 ends here, and since getItemViewType returns the
            // item's own getType, every item must carry one of these three values.
            throw new NullPointerException("View Type " + viewType + " doesn't match with any existing order detail type");
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        BaseElibraryItem item = orderDetailItemList.get(position);

        // The holder class was chosen from this same item's type, so each cast below expects the
        // matching item class; for example, a type 2 item must be a TitleItem.
        if (viewHolder instanceof TitleViewHolder) {
            TitleItem titleItem = (TitleItem) item;
            setupTitle((TitleViewHolder) viewHolder, titleItem);
        } else if(viewHolder instanceof WriteCommentTabViewHolder) {
            WriteItem writeItem = (WriteItem) item;
            setupPostReview((WriteCommentTabViewHolder) viewHolder, writeItem);
        } else if(viewHolder instanceof ReviewHolder) {
            ReviewItem reviewItem = (ReviewItem) item;
            setupCategories((ReviewHolder) viewHolder, reviewItem);
        }
    }

    private void setupTitle(TitleViewHolder holder, TitleItem titleItem) {
    }

    private void setupPostReview(final WriteCommentTabViewHolder writeViewHolder, final WriteItem writeItem) {
        // Once a review has been accepted, the row is reset to a zero rating and a one-space
        // comment, and this branch sets no click listener.
        if(!status_summit.equals(" ")){
            writeViewHolder.ratingBar_vote.setRating(0);
            writeViewHolder.editext_comment.setText(" ");
        }else{
            writeViewHolder.btnSummit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The rating is sent as float text, so 3.5 stars becomes "3.5".
                    String TerraRating = String.valueOf(writeViewHolder.ratingBar_vote.getRating());
                    String TerraComment = writeViewHolder.editext_comment.getText().toString();
                    // The item's txtType and parent_aid are sent as the id and aid fields of the
                    // request.
                    FeedData("android", MyApplication.findDeviceID(WriteCommentAdapter.this.mActivity),
                            Token, writeItem.getTxtType(), writeItem.getParent_aid(), TerraRating, TerraComment);
                }
            });
        }

    }

    public void FeedData(String os, String deviceID, String token, String id, String aid, String vote, String commet) {
        // Both onError and onNext hide this progress dialog first, before showing any message.
        ProgressDialogBase.showProgressDialog(mActivity);
        // The request runs on the io scheduler and its callbacks on the main thread, so the
        // dialogs, toast and finish below run on the UI thread.
        ApiClient.getClient(mActivity).
                create(ApiInterface.class)
                .getReview(os, deviceID, token, id, aid, vote, commet)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<Object>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressDialogBase.hideProgressDialog();
                        // Network availability picks the message: with no connection the
                        // app_internet_your text is shown, otherwise the server error text.
                        if (!MyApplication.isInternetAvailable(mActivity)) {
                            ProgressDialogBase.showDialog(mActivity, mActivity.getString(R.string.app_internet_your),
                                    mActivity.getString(R.string.app_ok));
                        } else {
                            ProgressDialogBase.showDialog(mActivity, mActivity.getString(R.string.app_internet_server),
                                    mActivity.getString(R.string.app_ok));
                        }
                    }

                    @Override
                    public void onNext(Response<Object> objectResponse) {
                        ProgressDialogBase.hideProgressDialog();
                        if (objectResponse.code() == 200) {
                            Gson gson = new Gson();
                            // The body is turned back into a JSON tree, and the field whose key is
                            // the check_status string is compared with the check_success string.
                            JsonElement j = gson.toJsonTree(objectResponse.body());
                            JsonObject j1 = j.getAsJsonObject();
                            String stt = j1.get(mActivity.getString(R.string.check_status)).getAsString();
                            if (stt.equals(mActivity.getString(R.string.check_success))) {
                                Toast.makeText(mActivity, R.string.check_success, Toast.LENGTH_SHORT).show();
                                status_summit = "success";
                                mActivity.finish();
                            } else {
                                // Any other status is read as an ErrorRequest, and its message is
                                // shown.
                                ErrorRequest eDetail = gson.fromJson(j1, ErrorRequest.class);
                                ProgressDialogBase.showDialog(mActivity,
                                        eDetail.getMsg(), mActivity.getString(R.string.app_ok));
                            }

                        } else {
                            // Non-200 codes use the same connection check as onError.
                            if (!MyApplication.isInternetAvailable(mActivity)) {
                                ProgressDialogBase.showDialog(mActivity, mActivity.getString(R.string.app_internet_your),
                                        mActivity.getString(R.string.app_ok));
                            } else {
                                ProgressDialogBase.showDialog(mActivity, mActivity.getString(R.string.app_internet_server),
                                        mActivity.getString(R.string.app_ok));
                            }

                        }
                    }

                });

    }

    private void setupCategories(ReviewHolder holder, ReviewItem reviewItem) {
        holder.txtTitle.setTypeface(fontBold);
        holder.txtTitle.setText(Html.fromHtml(reviewItem.getTxtTitle()));
        Typeface custom_font = Typeface.createFromAsset(mActivity.getAssets(), mActivity.getString(R.string.app_font_bold));
        holder.txtTitle.setTypeface(custom_font);
        holder.txtDetailComment.setText(reviewItem.getTxtDetailComment());
        String aid = reviewItem.getTxtAid();
        // The aid text is parsed as the star value, so "4" shows four stars; text that is not a
        // number makes Float.valueOf throw NumberFormatException.
        float rating = Float.valueOf(aid);
        holder.ratingBar.setRating(rating);
        // Glide loads the image URL as a bitmap and shows ic_book while loading and if the load
        // fails.
        BitmapRequestBuilder<String, android.graphics.Bitmap> requestBuilder = com.bumptech.glide.Glide.with(mActivity)
                .load(reviewItem.getTxtImage())
                .asBitmap();

        requestBuilder.error(R.drawable.ic_book);
        requestBuilder.placeholder(R.drawable.ic_book);
        requestBuilder.into(holder.imgThumb);
    }

    @Override
    public int getItemCount() {
        return orderDetailItemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The value returned here is what onCreateViewHolder receives as viewType.
        return orderDetailItemList.get(position).getType();
    }

    public void setOrderItemList(List<BaseElibraryItem> orderDetailItemList) {
        // The adapter keeps the given list itself rather than a copy, so the caller's later
        // changes to it show up on the next bind.
        this.orderDetailItemList = orderDetailItemList;
    }
}
