/*
 * Shows a product list in a RecyclerView. Each non-null entry becomes a row with a cover thumbnail
 * and either its title or its author, and each null entry becomes a spinning loading row. The
 * hosting screen forwards scroll events to scrollFunction, which calls the OnLoadMoreListener once
 * near the end and then blocks further calls until setLoaded runs. Row taps go to the
 * OnItemClickListener with the position and the whole list.
 */
package com.telrivan.se_edxpath.adapter;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrivan.se_edxpath.R;
import com.telrivan.se_edxpath.click.OnLoadMoreListener;
import com.telrivan.se_edxpath.json.Product;
import com.bumptech.glide.Glide;
import com.bumptech.glide.BitmapRequestBuilder;

import java.util.List;

public class CategoriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private FragmentActivity mActivity;
    private List<Product.ResultBean> mPosts;
    /**
     * Sort key of the tab this list belongs to; "author_asc" makes rows show the author instead of
     * the title. It must be non-null, since onBindViewHolder calls equals on it.
     */
    private String authorTitle;
    private Handler mHandler = new Handler();
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * visibleThreshold is how many rows from the end the last visible row may be before more items
     * are requested; the other two keep the values last read in scrollFunction.
     */
    private int totalItemCount, visibleThreshold = 5, lastVisibleItem;
    private OnLoadMoreListener mOnLoadMoreListener;

    /**
     * True from the moment a load is requested until setLoaded, so scrollFunction does not fire
     * the listener again on every scroll event.
     */
    private boolean isLoading;

    private OnItemClickListener onItemClickListener;
    LoadingViewHolder loadingViewHolder;

    public CategoriesAdapter(FragmentActivity mActivity, List<Product.ResultBean> mPosts,String authorTitle) {
        this.mActivity = mActivity;
        this.mPosts = mPosts;
        this.authorTitle = authorTitle;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before any data arrives.
        return mPosts == null ? 0 : mPosts.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mPosts.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
        //Here we are banking on the fact that our load more view will be null
        //only if the position is the last one which gave us new count
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder_view, int position) {
        if (holder_view instanceof CategoriesAdapter.CategoViewHolder) {
            CategoriesAdapter.CategoViewHolder holder = (CategoriesAdapter.CategoViewHolder) holder_view;
            // On the "author_asc" tab an empty author string is shown as " - " so the row is not
            // blank; getAuthor must not return null on that tab.
            if (!authorTitle.equals("author_asc")){
                holder.txtTitle.setText(mPosts.get(position).getTitle());

            }else {
                if (!mPosts.get(position).getAuthor().equals(""))
                    holder.txtTitle.setText(mPosts.get(position).getAuthor());
                else
                    holder.txtTitle.setText(" - ");
            }
            String thumb = mPosts.get(position).getCover_image();

            // Glide loads the cover URL as a bitmap into the thumbnail and falls back to ic_book
            // if the load fails.
            BitmapRequestBuilder<String, Bitmap> requestBuilder = Glide.with(mActivity).load(thumb).asBitmap();
            requestBuilder.error(R.drawable.ic_book);
            requestBuilder.into(holder.imgThumb);
        } else if (holder_view instanceof LoadingViewHolder) {
            loadingViewHolder = (LoadingViewHolder) holder_view;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View view;
        if (viewType == VIEW_TYPE_ITEM) {
            view =  LayoutInflater.from(parent.getContext()).inflate(R.layout.list_categories, parent, false);

            viewHolder = new CategoViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.loading_view, parent, false);
            viewHolder = new LoadingViewHolder(view);
        } else {
            // getItemViewType only produces the two known types, so any other value is rejected
            // with an exception instead of returning a holder.
            throw new NullPointerException("View Type " + viewType + " doesn't match with any existing order detail type");
        }

        return viewHolder;
    }


    // Asks for more items once the last visible item is within the threshold of the end.
    public void scrollFunction(LinearLayoutManager layoutManager) {
        totalItemCount = layoutManager.getItemCount();
        lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        // Example: with 20 items and row 15 the last one visible, 20 <= 15 + 5 holds and a load is
        // requested; at row 14 it does not. isLoading is set even when no listener is attached, so
        // nothing fires again until setLoaded.
        if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
            if (mOnLoadMoreListener != null) {
                mOnLoadMoreListener.onLoadMore();
            }
            isLoading = true;
        }
    }

    /**
     * Call this once the requested items have been added, so the next approach to the end can
     * trigger another load.
     */
    public void setLoaded() {
        isLoading = false;
    }

    public class CategoViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgThumb, imgCover;
        public TextView txtTitle;

        public CategoViewHolder(View view) {
            super(view);

            imgThumb = (ImageView) view.findViewById(R.id.imgThumb);
            imgCover = (ImageView) view.findViewById(R.id.imgCover);
            txtTitle = (TextView) view.findViewById(R.id.txtTitle);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        // getAdapterPosition may return NO_POSITION (-1) if the row is being
                        // removed; the listener gets the full list and must index into it itself.
                        onItemClickListener.onViewButtonClick(getAdapterPosition(),mPosts);
                    }
                }
            });
        }

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        }
    }

    public interface OnItemClickListener {
        void onViewButtonClick(int position, List<Product.ResultBean> mPosts);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }

}
