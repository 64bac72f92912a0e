/*
 * Shows search results in a RecyclerView backed by the caller's list. A null element stands for a
 * loading row with a spinner, and any other element is a book row with title, author and cover.
 * Endless scrolling is driven from outside. The caller passes its layout manager to scrollFunction
 * on each scroll, which fires the load-more listener once and raises a busy flag. The caller must
 * then call setLoaded after the next page arrives so another request can fire. Tapping a row hands
 * its position and the whole list to the item click listener.
 */
package com.telrivan.se_edxpath.adapter;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.FragmentActivity;

import com.telrivan.se_edxpath.R;
import com.telrivan.se_edxpath.click.OnLoadMoreListener;
import com.telrivan.se_edxpath.json.Product;

import com.bumptech.glide.BitmapRequestBuilder;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds whichever loading row was bound last, replaced on each such bind.
     */
    LoadingViewHolder loadingViewHolder;
    /**
     * These two codes are what getItemViewType returns and what onCreateViewHolder switches on.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * Held by reference, not copied. If the list itself is null, the count is 0 and no row is ever
     * asked for.
     */
    private List<Product.ResultBean> mPosts;
    private OnItemClickListener onItemClickListener;


    private OnLoadMoreListener mOnLoadMoreListener;
    /**
     * Stays true from the moment a load is requested until setLoaded, which stops repeat requests
     * while the user keeps scrolling near the end.
     */
    private boolean isLoading;
    /**
     * A new page is requested once the last visible row is within this many rows of the end.
     */
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;
    private FragmentActivity mActivity;
    private Handler mHandler = new Handler();

    public SearchAdapter(FragmentActivity activity, List<Product.ResultBean> mPostsVal) {
        mActivity   = activity;
        mPosts      = mPostsVal;
    }

    @Override
    public int getItemCount() {
        return mPosts == null ? 0 : mPosts.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null element selects the loading layout, and anything else selects the book row.
        return mPosts.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SearchViewHolder){



            ((SearchViewHolder) holder).itemTitle.setText(mPosts.get(position).getTitle());
            ((SearchViewHolder) holder).itemAuthor.setText(mPosts.get(position).getAuthor());

            // The cover is loaded as a bitmap from the result's cover image URL. If the load
            // fails, the book icon is shown instead.
            BitmapRequestBuilder<String, android.graphics.Bitmap> requestCreator =  com.bumptech.glide.Glide.with(mActivity).load(mPosts.get(position).getCover_image()).asBitmap();
            requestCreator.error(R.drawable.ic_book);
            requestCreator.into(((SearchViewHolder) holder).imgThumb);

        }else if(holder instanceof LoadingViewHolder){
            loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_search,parent,false);
            return new SearchViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.loading_view, parent, false);
            return new LoadingViewHolder(view);
        }
        // Reached only for a view type other than 0 or 1, which getItemViewType never produces.
        throw new NullPointerException("View Type " + viewType + " doesn't match with any existing order detail type");
    }

    /**
     * Example: with 20 items and the last visible position at 15, the test 20 <= 15 + 5 holds, so
     * the listener fires and isLoading blocks later calls. With the last visible position at 14,
     * 20 <= 19 fails and nothing happens.
     */
    public void scrollFunction(LinearLayoutManager linearLayoutManager){

            totalItemCount  = linearLayoutManager.getItemCount();
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

            if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {


                if (mOnLoadMoreListener != null) {
                    mOnLoadMoreListener.onLoadMore();
                }
                // The flag is raised even when no listener is set, so setLoaded is still needed
                // before another trigger.
                isLoading = true;
            }


    }
    /**
     * Call this after each page has been added. Until it is called, scrollFunction never requests
     * again.
     */
    public void setLoaded() {
        isLoading = false;
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.onItemClickListener = mItemClickListener;
    }


    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }

    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;
        public LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        }
    }

    public class SearchViewHolder extends RecyclerView.ViewHolder{
        public ImageView imgThumb;
        public TextView itemTitle, itemAuthor;
        protected RelativeLayout bg;
        public SearchViewHolder(View itemView) {
            super(itemView);
            imgThumb    = (ImageView) itemView.findViewById(R.id.imgThumb);
            itemTitle   = (TextView) itemView.findViewById(R.id.booknameText);
            itemAuthor  = (TextView) itemView.findViewById(R.id.detailText);
            bg= (RelativeLayout) itemView.findViewById(R.id.linearBg);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // getAdapterPosition is read at click time and can be -1 while the row is
                        // being removed, and it is passed on unchanged.
                        onItemClickListener.onViewButtonClick(getAdapterPosition(),mPosts);
                    }
                }
            });


        }
    }

    /**
     * The receiver gets the position and the full backing list and looks up the tapped result
     * itself.
     */
    public interface OnItemClickListener {
        void onViewButtonClick(int position, List<Product.ResultBean> postVal);
    }
}
