/*
 * Shows a horizontal row of books, each with its cover and title. The row's owner registers as
 * listener and receives the tapped book's type and parent aid. A null list is shown as an empty
 * row.
 */
package com.telrivan.se_edxpath.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrivan.se_edxpath.R;
import com.telrivan.se_edxpath.json.Product;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.SingleItemRowHolder> {

    private List<Product.ResultBean> mResultBeen;
    private Context mContext;
    private OnItemClickListener onItemClickListener;
    public ImageAdapter(Context context, List<Product.ResultBean> results) {
        mContext = context;
        mResultBeen = results;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so a release with no books draws nothing.
        return (null != mResultBeen ? mResultBeen.size() : 0);
    }

    @Override
    public void onBindViewHolder(SingleItemRowHolder holder, int position) {
        holder.txtTitle.setText(mResultBeen.get(position).getTitle());
        BitmapRequestBuilder<String, android.graphics.Bitmap> requestBuilder = Glide.with(mContext)
                .load(mResultBeen.get(position).getCover_image())
                .asBitmap();
        // DiskCacheStrategy.ALL keeps both the source and the resized image on disk, so scrolling
        // back to a cover avoids downloading it again.
        requestBuilder.diskCacheStrategy(DiskCacheStrategy.ALL);
        requestBuilder.error(R.drawable.ic_book);
        requestBuilder.into(holder.imgThumb);
    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root's layout parameters from the XML are not applied.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_releases, null);
        return new SingleItemRowHolder(view);
    }

    public class SingleItemRowHolder extends RecyclerView.ViewHolder {
        protected ImageView imgThumb;
        protected TextView txtTitle;


        public SingleItemRowHolder(View v) {
            super(v);
            imgThumb = (ImageView) v.findViewById(R.id.imgThumb);
            txtTitle = (TextView) v.findViewById(R.id.txtTitle);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the type and parent aid of the book at the holder's current position
                    // and passes them in that order.
                    if (onItemClickListener != null) onItemClickListener.onPositiveViewClick(mResultBeen.get(getAdapterPosition()).getType(),mResultBeen.get(getAdapterPosition()).getParent_aid());
                }
            });


        }

    }



    /**
     * Converts dp to pixels and rounds to nearest by adding 0.5 before truncating. For example, 10
     * dp at density 2.625 gives 26.25 + 0.5 = 26.75, which becomes 26.
     */
    public int dip2px(Context context, float dip) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int)((dip * density) + 0.5f);
    }

    public interface OnItemClickListener {
        /**
         * The first argument is the book's type and the second its parent aid, despite the
         * parameter names.
         */
        void onPositiveViewClick(String typeBook, String type);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
