/*
 * Lists a user's reservations from Reserve.ResultBean entries, showing title, a status line and
 * the cover image loaded through Glide. Each row is in one of two states chosen from its queue
 * number and availability, which sets the status text, the label of the main button and whether
 * the second button shows. Taps on the row and on either button go to one OnItemClickListener with
 * the adapter position and the backing list, so the listener looks up the item itself.
 */
package com.telrivan.se_edxpath.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrivan.se_edxpath.R;
import com.telrivan.se_edxpath.json.Reserve;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;

import java.util.List;

public class ReserveAdapter extends RecyclerView.Adapter<ReserveAdapter.ViewHolder> {

    /**
     * Stored by reference; this same list object is what every click callback receives.
     */
    private List<Reserve.ResultBean> mPosts;
    public Context mContext;
    private OnItemClickListener onItemClickListener;;

    public ReserveAdapter(Context context, List<Reserve.ResultBean> posts) {
        mPosts = posts;
        mContext = context;
    }

    @Override
    public int getItemCount() {
        return mPosts.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.itemTitle.setText(mPosts.get(position).getTitle());
        // Both fields must equal 1 for the first state; a row with queue 1 but availability 0
        // falls to the else branch and shows its queue number.
        if (mPosts.get(position).getMy_queue() == 1 && mPosts.get(position).getIs_available() == 1) {
            holder.itemAuthor.setText("ถึงคิวคุณแล้ว ยืมเล่มนี้เลย");
            holder.btnok.setText("ยืนยัน");
            holder.btncancel.setVisibility(View.VISIBLE);

        } else {
            holder.itemAuthor.setText("คิวของคุณคือคิวที่ " + mPosts.get(position).getMy_queue());
            holder.btnok.setText("ยกเลิกการจอง");
            // Visibility is set in both branches because holders are reused; otherwise a recycled
            // row could keep the second button from the other state.
            holder.btncancel.setVisibility(View.GONE);
        }

        // Covers load as bitmaps with the book icon as both placeholder and error image, so rows
        // without a usable cover URL still show an icon.
        BitmapRequestBuilder<String, android.graphics.Bitmap> request = Glide.with(mContext).load(mPosts.get(position).getCover_image()).asBitmap();
        request.error(R.drawable.ic_book);
        request.placeholder(R.drawable.ic_book);
        request.into(holder.itemImg);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        View v = LayoutInflater.from(mContext)
                .inflate(R.layout.list_reserve, parent, false);

        return new ViewHolder(v);
    }

    public interface OnItemClickListener {
        void onViewButtonClick(int position, List<Reserve.ResultBean> mPosts);

        /**
         * Also receives the main button itself, so the listener can change its label or state
         * after handling the tap.
         */
        void onOkButtonClick(int position, List<Reserve.ResultBean> mPosts, Button btnok);

        void onCancelButtonClick(int position, List<Reserve.ResultBean> mPosts);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        protected TextView itemTitle;
        protected TextView itemAuthor;
        protected ImageView itemImg;
        protected Button btnok, btncancel;

        public ViewHolder(View itemView) {
            super(itemView);

            itemTitle = (TextView) itemView.findViewById(R.id.booknameText);
            itemAuthor = (TextView) itemView.findViewById(R.id.detailText);
            itemImg = (ImageView) itemView.findViewById(R.id.coverImage);
            btnok = (Button) itemView.findViewById(R.id.btnok);
            btncancel = (Button) itemView.findViewById(R.id.btncancel);

            // Listeners are attached once per holder rather than per bind, and read
            // getAdapterPosition at tap time so they follow the row's current position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ReserveAdapter.this.onItemClickListener != null) {
                        ReserveAdapter.this.onItemClickListener.onViewButtonClick(
                                getAdapterPosition(), mPosts);
                    }
                }
            });

            btnok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ReserveAdapter.this.onItemClickListener != null) {
                        ReserveAdapter.this.onItemClickListener.onOkButtonClick(
                                getAdapterPosition(), mPosts, btnok);
                    }
                }
            });

            btncancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ReserveAdapter.this.onItemClickListener != null) {
                        ReserveAdapter.this.onItemClickListener.onCancelButtonClick(
                                getAdapterPosition(), mPosts);
                    }
                }
            });
        }
    }
}
