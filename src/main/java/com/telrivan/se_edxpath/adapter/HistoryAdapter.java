/*
 * Shows a user's borrow history, one row per entry, with the cover, the title, and a text block
 * giving the borrow count, the first part of the borrow value and the status. A row tap reports
 * its adapter position and the whole entry list to the registered listener.
 */
package com.telrivan.se_edxpath.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrivan.se_edxpath.R;
import com.telrivan.se_edxpath.json.History;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;

import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {

    /**
     * Kept by reference from the constructor, so changes to that list show up after the adapter is
     * notified.
     */
    private List<History.ResultBean> mPosts;
    private HistoryAdapter.OnItemClickListener onItemClickListener;
    public  Context mContext;

    public HistoryAdapter(Context context, List<History.ResultBean>  results) {
        mContext = context;
        mPosts = results;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.list_history, parent, false);
        return new ViewHolder(v);
    }


    public interface OnItemClickListener {
        /**
         * Receives the tapped position and the full list, so the listener can read any entry
         * itself.
         */
        void onViewButtonClick(int position, List<History.ResultBean>  posts);
    }

    public void setOnItemClickListener(HistoryAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.itemTitle.setText(mPosts.get(position).getTitle());
        String start = mPosts.get(position).getBorrow();
        // Only the part before the first space is shown. A borrow value of "X Y" shows "X", and
        // one with no space shows in full.
        String[] parts = start.split(" ");
        String firstString = parts[0];
        // Three labelled lines, separated by newlines: the total borrow count, the shortened
        // borrow value and the status.
        holder.itemAuthor.setText("จำนวนครั้งที่ยืม : " + mPosts.get(position).getTotal_borrow() + "\nครั้งล่าสุดที่ยืม : " + firstString + "\nสถานะ : " + mPosts.get(position).getStatus());
        BitmapRequestBuilder<String, android.graphics.Bitmap> requestBuilder = Glide.with(mContext)
                .load(mPosts.get(position).getCover_image_cover())
                .asBitmap();

        // ic_book is shown while the cover loads and if it fails to load.
        requestBuilder.error(R.drawable.ic_book);
        requestBuilder.placeholder(R.drawable.ic_book);
        requestBuilder.into(holder.imgThumb);
    }

    @Override
    public int getItemCount() {
        return mPosts.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        protected TextView itemTitle,itemAuthor;
        protected ImageView imgThumb;
        protected RelativeLayout bg;

        public ViewHolder(View v) {
            super(v);
            itemTitle = (TextView) v.findViewById(R.id.booknameText);
            itemAuthor = (TextView) v.findViewById(R.id.detailText);
            imgThumb = (ImageView) v.findViewById(R.id.imgThumb);
            bg = (RelativeLayout) v.findViewById(R.id.linearBg);
            // The listener is checked at tap time, so one set after the holder was created still
            // receives clicks.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        // getAdapterPosition gives the row's current position at the moment of the
                        // tap, not the position it had when bound.
                        onItemClickListener.onViewButtonClick(getAdapterPosition(), mPosts);
                    }
                }
            });
        }
    }
}
