/*
 * Fills one vertical list with several kinds of rows: title headers, release rows that each hold a
 * horizontal book list, category tiles, a sliding banner and a single banner image. Each item's
 * getType value picks the layout and holder in onCreateViewHolder, and onBindViewHolder picks the
 * setup method by holder class. Category taps go to the outer OnItemClickListener. Book taps in a
 * release row come back through onPositiveViewClick, which stores the type and parent aid and
 * calls FeedDetail. FeedDetail loads the detail and opens DetailActivity, or shows a message;
 * after a timeout it offers a retry that reuses the stored values.
 */
package com.telrivan.se_edxpath.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.FragmentActivity;

import com.telrivan.se_edxpath.MySharedPreferences;
import com.telrivan.se_edxpath.R;
import com.telrivan.se_edxpath.activity.DetailActivity;
import com.telrivan.se_edxpath.activity.ProgressDialogBase;
import com.telrivan.se_edxpath.banner.view.indicator.CirclePageIndicator;
import com.telrivan.se_edxpath.epubtest.MyApplication;
import com.telrivan.se_edxpath.holder.BannerImageHolder;
import com.telrivan.se_edxpath.holder.BannerViewHolder;
import com.telrivan.se_edxpath.holder.CategoriesViewHolder;
import com.telrivan.se_edxpath.holder.ReleasesViewHolder;
import com.telrivan.se_edxpath.holder.TitleViewHolder;
import com.telrivan.se_edxpath.json.BannerData;
import com.telrivan.se_edxpath.json.ErrorRequest;
import com.telrivan.se_edxpath.model.BannerImage;
import com.telrivan.se_edxpath.model.BannerItem;
import com.telrivan.se_edxpath.model.BaseElibraryItem;
import com.telrivan.se_edxpath.model.CategoriesItem;
import com.telrivan.se_edxpath.model.ReleasesItem;
import com.telrivan.se_edxpath.model.TitleItem;
import com.telrivan.se_edxpath.rest.ApiClient;
import com.telrivan.se_edxpath.rest.ApiInterface;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

import retrofit2.Response;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.Subscriber;

public class ElibraryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>implements ImageAdapter.OnItemClickListener {
    /**
     * Shown rows, replaced by reference through setOrderItemList; getItemViewType and
     * onBindViewHolder index into it with the same position.
     */
    private List<BaseElibraryItem> orderDetailItemList = new ArrayList<>();
    private FragmentActivity mActivity;

    private OnItemClickListener onItemClickListener;
    private CirclePageIndicator circlePageIndicator;
    /**
     * Bold font and the Token field below are loaded in onCreateViewHolder, so they stay null
     * until the first holder has been created.
     */
    Typeface fontBold;

    private List<BannerData> list = new ArrayList<>();
    public ElibraryAdapter(FragmentActivity activity) {
        mActivity = activity;
    }
    /**
     * typeDetail and Parent_aidDetail keep the last tapped book's values so the retry button in
     * showDialogAgainDetail can repeat the same request.
     */
    String Token,typeDetail,Parent_aidDetail;

    private void setupBanner(BannerViewHolder holder, BannerItem item) {
        // A rebind starts from an empty slider, so the slides are not added twice.
        holder.sliderLayout.removeAllSliders();
        // One slide per banner result, in list order; an empty result list leaves the slider with
        // no slides and none of the slider settings applied.
        for (int i = 0; i < item.getBanner().getResult().size(); i++) {
            BaseSliderView textSliderView;
            // A result with a non-empty aid shows its remote cover image; otherwise the slide
            // falls back to the local ic_banner drawable. Both cases still carry the result title.
            if(!item.getBanner().getResult().get(i).getAid().isEmpty() && !item.getBanner().getResult().get(i).getAid().equals("")){
             textSliderView = new TextSliderView(mActivity);
            textSliderView.image(item.getBanner().getResult().get(i).getCover_image_actual())
                    .error(R.drawable.ic_banner)
                    .setScaleType(BaseSliderView.ScaleType.CenterCrop);
            //add your extra information
            textSliderView.bundle(new Bundle());
            // The title goes into the slide's bundle under the key "extra".
            textSliderView.getBundle()
                    .putString("extra", item.getBanner().getResult().get(i).getTitle());
            holder.sliderLayout.addSlider(textSliderView);
            // Fade transition, centred bottom indicator, description animation and a 5000 ms
            // duration are set again for every slide, so the last call decides the final values.
            holder. sliderLayout.setPresetTransformer(SliderLayout.Transformer.Fade);
            holder.sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);

            holder.sliderLayout.setCustomAnimation(new DescriptionAnimation());
            holder.sliderLayout.setDuration(5000);
            }else {
                textSliderView = new TextSliderView(mActivity);
                textSliderView
                        .image(R.drawable.ic_banner)
                        .error(R.drawable.ic_banner)
                        .setScaleType(BaseSliderView.ScaleType.CenterCrop);
                //add your extra information
                textSliderView.bundle(new Bundle());
                textSliderView.getBundle()
                        .putString("extra", item.getBanner().getResult().get(i).getTitle());
                holder.sliderLayout.addSlider(textSliderView);
                holder. sliderLayout.setPresetTransformer(SliderLayout.Transformer.Fade);
                holder.sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);

                holder.sliderLayout.setCustomAnimation(new DescriptionAnimation());
                holder.sliderLayout.setDuration(5000);
            }
        }
    }
    private void setupBannerImage(BannerImageHolder holder, BannerImage item) {
        // The generic type Integer makes Glide treat getImage() as a resource id. ic_banner is
        // shown while loading and if loading fails.
        com.bumptech.glide.BitmapRequestBuilder<Integer, android.graphics.Bitmap> requestBuilder = com.bumptech.glide.Glide.with(mActivity)
                .load(item.getImage())
                .asBitmap();

        requestBuilder.error(R.drawable.ic_banner);
        requestBuilder.placeholder(R.drawable.ic_banner);
        requestBuilder.into(holder.bannerImage);
    }

    private void setupCategories(CategoriesViewHolder holder, final CategoriesItem categoriesItem) {
        holder.txtTitle.setText(categoriesItem.getTxtTitle());
        holder.txtTitle.setTypeface(fontBold);

        // The category image is loaded from a string source, with ic_book as placeholder and error
        // image.
        com.bumptech.glide.BitmapRequestBuilder<String, android.graphics.Bitmap> requestBuilder = com.bumptech.glide.Glide.with(mActivity)
                .load(categoriesItem.getTxtImage())
                .asBitmap();

        requestBuilder.error(R.drawable.ic_book);
        requestBuilder.placeholder(R.drawable.ic_book);
        requestBuilder.into(holder.imgThumb);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the category title as the first argument and its aid as the second;
                // nothing happens if no listener has been set.
                if (onItemClickListener != null) onItemClickListener.onCategoriesClick(categoriesItem.getTxtTitle(),categoriesItem.getTxtAid());

            }
        });
        holder.txtTitle.setBackgroundResource(R.color.colorBlue_cate);
    }

    private void setupReleases(ReleasesViewHolder holder, ReleasesItem item) {
        holder.txtTitle.setTypeface(fontBold);
        holder.txtTitle.setText(item.getTxtTitle());
        holder.imgThumb.setImageResource(item.getImage());

        // A new ImageAdapter is built on every bind, with this adapter as its listener, so a tap
        // on any book in the row reaches onPositiveViewClick.
        ImageAdapter itemListDataAdapter = new ImageAdapter(mActivity, item.getResultBeen());
        holder.recyclerView.setAdapter(itemListDataAdapter);
        itemListDataAdapter.setOnItemClickListener(this);
    }

    private void setupTitle(TitleViewHolder holder, TitleItem item) {
        holder.txtTitle.setText(item.getTxtTitle());
        holder.txtTitle.setTypeface(fontBold);
        holder.imgThumb.setImageResource(item.getImage());
    }

    public int getItemViewType(int pos) {
        // The type stored in the item is used directly as the view type, so it must be one of the
        // codes handled in onCreateViewHolder.
        return orderDetailItemList.get(pos).getType();
    }
    /**
     * Requests the book detail on an io thread and handles the result on the main thread. The
     * progress dialog shown here is hidden again in both onNext and onError before any other
     * dialog appears.
     */
    public void FeedDetail(String Paltform, String device, String token,String type, final String aid){
        ProgressDialogBase.showProgressDialog(mActivity);
        ApiClient.getClient(mActivity).create(ApiInterface.class).getDetail( Paltform,device, token,type,aid).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Response<Object>>() {
            @Override
            public void onCompleted() {

            }
            @Override
            public void onError(Throwable e) {

                ProgressDialogBase.hideProgressDialog();
                // Only a socket timeout offers a retry. Any other error shows an OK dialog, worded
                // by whether the device reports an internet connection.
                if (e instanceof SocketTimeoutException){
                    showDialogAgainDetail(mActivity.getString(R.string.app_internet_timeout),mActivity.getString(R.string.app_try_again));
                }else{
                    if (!MyApplication.isInternetAvailable(mActivity)){
                        ProgressDialogBase.showDialog(mActivity,mActivity.getString(R.string.app_internet_your),mActivity.getString(R.string.app_ok));
                    }else{
                        ProgressDialogBase.showDialog(mActivity,mActivity.getString(R.string.app_internet_server),mActivity.getString(R.string.app_ok));
                    }
                }
            }

            @Override
            public void onNext(Response<Object> response) {
                ProgressDialogBase.hideProgressDialog();
                if (response.code() == 200)  {
                    Gson parser = new Gson();
                    // Gson turns the response body back into a JSON tree so that the status field
                    // named by the check_status resource can be read.
                    JsonObject data = parser.toJsonTree(response.body()).getAsJsonObject();
                    String check = data.get(mActivity.getString(R.string.check_status)).getAsString();

                    // On success the whole JSON text is passed to DetailActivity as "Detail",
                    // together with the request's type and parent aid.
                    if (check.equals(mActivity.getString(R.string.check_success))){
                        Intent i=new Intent(mActivity,DetailActivity.class);
                        i.putExtra("Detail", data.toString());
                        i.putExtra("type", type);
                        i.putExtra("parent_aid", aid);
                        mActivity.startActivity(i);
                    }
                    else{

                        // A body whose status is not the success value is read as an ErrorRequest,
                        // and its message is shown to the user.
                        ErrorRequest checkPassword = parser.fromJson(data,ErrorRequest .class);
                        ProgressDialogBase.showDialog(mActivity,checkPassword.getMsg(),mActivity.getString(R.string.app_ok));
                    }

                }else{
                    Throwable t = new Throwable();
                    // A response with a code other than 200 is reported like an error, with the
                    // message chosen by connectivity.
                    if (!MyApplication.isInternetAvailable(mActivity)){
                        ProgressDialogBase.showDialog(mActivity,mActivity.getString(R.string.app_internet_your),mActivity.getString(R.string.app_ok));
                    }else {
                        ProgressDialogBase.showDialog(mActivity,mActivity.getString(R.string.app_internet_server),mActivity.getString(R.string.app_ok));
                    }
                }
            }
        });

    }
    public void showDialogAgainDetail(String status, String positiveText){
        // The dialog is built only when ProgressDialogBase.mDialog is null; otherwise the dialog
        // already stored there is shown again unchanged, with its first text and button.
        if (ProgressDialogBase.mDialog == null) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(mActivity);
            builder.typeface(MyApplication.font(mActivity),MyApplication.font(mActivity));
            builder.title(R.string.app_name);
            builder.content(status);
            // Cannot be dismissed by back or an outside touch, so the user has to press the retry
            // button.
            builder.cancelable(false);
            builder.positiveText(positiveText);
            builder.theme(Theme.LIGHT);
            builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {

                    // Repeats the request with the saved token, type and parent aid.
                    FeedDetail("android", MyApplication.findDeviceID(mActivity),Token,typeDetail,Parent_aidDetail);
                }
            });
            ProgressDialogBase.mDialog = builder.build();
            ProgressDialogBase.mDialog.show();
        } else {
            ProgressDialogBase.mDialog.show();
        }
    }
    /**
     * Scales only the alpha channel and leaves the colour channels as they are. For example,
     * 0xFF336699 with factor 0.5 gives alpha round(127.5) = 128, so the result is 0x80336699.
     */
    public int adjustAlpha(int color, float factor) {
        int alpha = Math.round(Color.alpha(color) * factor);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return Color.argb(alpha, red, green, blue);
    }
    @Override
    public int getItemCount() {
        return orderDetailItemList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The casts below rely on getItemViewType having matched the holder to the item's class,
        // so an item whose type code does not fit its class would fail here.
        BaseElibraryItem object = orderDetailItemList.get(position);
        if (holder instanceof TitleViewHolder) {
            setupTitle((TitleViewHolder) holder, (TitleItem) object);
        } else if (holder instanceof ReleasesViewHolder) {
            setupReleases((ReleasesViewHolder) holder, (ReleasesItem) object);
        } else if (holder instanceof CategoriesViewHolder) {
            setupCategories((CategoriesViewHolder) holder, (CategoriesItem) object);
        } else if (holder instanceof BannerViewHolder) {
            setupBanner((BannerViewHolder) holder, (BannerItem) object);
        } else if (holder instanceof BannerImageHolder) {
            setupBannerImage((BannerImageHolder) holder, (BannerImage) object);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Each holder creation opens the "tutorialsFACE_Prefs" preferences, reloads the bold font
        // asset and rereads the token, which is "" if none is stored.
        MySharedPreferences preferenceManager = MySharedPreferences.getInstance(mActivity, "tutorialsFACE_Prefs");
        fontBold = Typeface.createFromAsset(mActivity.getAssets(),
                "fonts/CSPraJad-bold.otf");
        Token = preferenceManager.getString("token" ,  "");
        // View type codes: 2 is a title, 1 a release row, 0 a category, 8 the slider banner and 11
        // a single banner image. Any other code throws.
        if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_title, parent, false);
            holder = new TitleViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_releases, parent, false);
            holder = new ReleasesViewHolder(view);
        }  else if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_categories, parent, false);
            holder = new CategoriesViewHolder(view);
        } else if (viewType == 8) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_banner, parent, false);
            holder = new BannerViewHolder(view);
        } else if (viewType == 11) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_banner_image, parent, false);
            holder = new BannerImageHolder(view);
        } else {
            throw new NullPointerException("View Type " + viewType + " doesn't match with any existing order detail type");
        }

        return holder;
    }

    public void setOrderItemList(List<BaseElibraryItem> orderDetailItemList) {
        // The given list is kept as is, not copied. The RecyclerView must be told about the change
        // for the new rows to appear.
        this.orderDetailItemList = orderDetailItemList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        /**
         * Receives the category title first and its aid second, as passed in setupCategories.
         */
        void onCategoriesClick(String typeBook, String type);
    }

    @Override
    public void onPositiveViewClick(String type, String parent_aid) {
        this.typeDetail = type;
        this.Parent_aidDetail = parent_aid;
        FeedDetail("android", MyApplication.findDeviceID(mActivity),Token,type,parent_aid);
    }
}
