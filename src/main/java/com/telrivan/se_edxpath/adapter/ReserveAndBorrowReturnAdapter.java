/*
 * Lists reservation entries from ReserveAndBorrowReturn.ResultBean, with title, status text and
 * cover, in one of two modes chosen by the check string given at construction. In "Book" mode
 * every row shows the same waiting message with a cancel-reserve button. In any other mode the
 * row's queue number and status decide between a confirm-borrow prompt with two buttons and a
 * queue-number line with one. Row and button taps go to one OnItemClickListener with the position
 * and backing list, and the button callbacks also get the mode string.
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
import com.telrivan.se_edxpath.json.ReserveAndBorrowReturn;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;

import java.util.List;

public class ReserveAndBorrowReturnAdapter extends RecyclerView.Adapter<ReserveAndBorrowReturnAdapter.ViewHolder> {

    private List<ReserveAndBorrowReturn.ResultBean> mPosts;
    public Context mContext;
    /**
     * Must be non-null, since binding calls equals on it; the comparison is case-sensitive, so
     * "book" takes the non-Book branch.
     */
    public String mCheck;
    private OnItemClickListener onItemClickListener;;

    public ReserveAndBorrowReturnAdapter(Context context, List<ReserveAndBorrowReturn.ResultBean> posts, String check) {
        mPosts = posts;
        mContext = context;
        mCheck = check;
    }

    @Override
    public int getItemCount() {
        // Assumes a non-null list; an empty one simply shows no rows.
        return mPosts.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        holder.itemTitle.setText(mPosts.get(position).getTitle());
        mPosts.get(position).getConfirm_code();

        // In "Book" mode the queue fields are not read, so every row looks the same whatever its
        // queue or status.
        if (mCheck.equals("Book")){
            holder.itemAuthor.setText("Waiting for librarian confirmation.");
            holder.btnok.setText("Cancel reserve");
            holder.btncancel.setVisibility(View.GONE);
        }
        else {
            // Needs both queue 1 and status 1; e.g. queue 1 with status 0 shows "Your queue number
            // is 1".
            if (mPosts.get(position).getMy_queue() == 1 && mPosts.get(position).getStatus() == 1) {
                holder.itemAuthor.setText("Available now? Confirm borrow?");
                holder.btnok.setText("Yes");
                holder.btncancel.setVisibility(View.VISIBLE);

            } else {
                holder.itemAuthor.setText("Your queue number is " + mPosts.get(position).getMy_queue());
                holder.btnok.setText("Cancel reserve");
                // Each branch sets the second button's visibility explicitly, because recycled
                // holders would otherwise keep the value from a previous row.
                holder.btncancel.setVisibility(View.GONE);
            }
        }

        // Glide loads the cover as a bitmap; the book icon shows while loading and replaces a
        // failed load.
        BitmapRequestBuilder<String, android.graphics.Bitmap> request = Glide.with(mContext).load(mPosts.get(position).getCover_image()).asBitmap();
        request.error(R.drawable.ic_book);
        request.placeholder(R.drawable.ic_book);
        request.into(holder.itemImg);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        View v = LayoutInflater.from(mContext)
                .inflate(R.layout.list_bookstatus, parent, false);

        return new ViewHolder(v);
    }

    public interface OnItemClickListener {
        void onViewButtonClick(int position, List<ReserveAndBorrowReturn.ResultBean> mPosts);

        /**
         * The mode string lets one listener tell a Book list from the others, and btnok is passed
         * so the listener can update the button it handled.
         */
        void onOkButtonClick(int position, List<ReserveAndBorrowReturn.ResultBean> mPosts, Button btnok, String check);

        void onCancelButtonClick(int position, List<ReserveAndBorrowReturn.ResultBean> mPosts, String check);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        protected TextView itemTitle;
        protected TextView itemAuthor;
        protected ImageView itemImg;
        protected Button btnok, btncancel;

        public ViewHolder(View itemView){
            super(itemView);

            itemTitle = (TextView) itemView.findViewById(R.id.booknameText);
            itemAuthor = (TextView) itemView.findViewById(R.id.detailText);
            itemImg = (ImageView) itemView.findViewById(R.id.coverImage);
            btnok = (Button) itemView.findViewById(R.id.btnok);
            btncancel = (Button) itemView.findViewById(R.id.btncancel);

            // These listeners are bound once when the holder is created and resolve the position
            // only when tapped.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ReserveAndBorrowReturnAdapter.this.onItemClickListener != null) {
                        ReserveAndBorrowReturnAdapter.this.onItemClickListener.onViewButtonClick(
                                getAdapterPosition(), mPosts);
                    }
                }
            });

            btnok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ReserveAndBorrowReturnAdapter.this.onItemClickListener != null) {
                        ReserveAndBorrowReturnAdapter.this.onItemClickListener.onOkButtonClick(
                                getAdapterPosition(), mPosts, btnok, mCheck);
                    }
                }
            });

            btncancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ReserveAndBorrowReturnAdapter.this.onItemClickListener != null) {
                        ReserveAndBorrowReturnAdapter.this.onItemClickListener.onCancelButtonClick(
                                getAdapterPosition(), mPosts, mCheck);
                    }
                }
            });
        }
    }
}
