/*
 * Lists shelf videos for editing as cover-and-title rows, using a video-specific layout and
 * otherwise the same binding as the book edit list. Tapping a row passes the view, the position
 * and the full list to the edit click listener.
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
import com.telrivan.se_edxpath.click.ClickListenerShelfEdit;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;

public class ShelfEditAdapterVdo extends RecyclerView.Adapter<ShelfEditAdapterVdo.ViewHolder> {
    private ClickListenerShelfEdit clicklistener = null;
    private Context mContext;
    /**
     * Held by reference. Each map is read for path, cover_image and title, and changes show only
     * after the caller notifies the adapter.
     */
    private ArrayList<HashMap<String, String>> mPosts;

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        ImageView imgThumb;
        TextView txtTitle;

        public ViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            imgThumb   = view.findViewById(R.id.imgThumb);
            txtTitle   = view.findViewById(R.id.txtTitle);
        }

        @Override public void onClick(View v) {
            if (clicklistener != null) {
                // The position handed over can be -1 if the row is being removed when tapped.
                clicklistener.itemClicked(v, getAdapterPosition(),mPosts);
            }
        }
    }

    public ShelfEditAdapterVdo(Context context, ArrayList<HashMap<String, String>> posts) {
        mContext=context;
        mPosts=posts;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view  = LayoutInflater.from(mContext).inflate(R.layout.list_shelf_vdo_edit, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // The cover and the title are bound together in this branch. A map lacking the path key
        // throws at toString before either is set.
        if(mPosts.get(position).get("path").toString()!=null){

            BitmapRequestBuilder<String, android.graphics.Bitmap> requestCreator =  Glide.with(mContext).load(mPosts.get(position).get("cover_image")).asBitmap();
            // Glide keeps both the source and the resized bitmap on disk, and the book icon
            // replaces a failed load.
            requestCreator.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
            requestCreator.error(R.drawable.ic_book);
            requestCreator.into(holder.imgThumb);

            holder.txtTitle.setText(mPosts.get(position).get("title"));
        }
    }

    @Override
    public int getItemCount() {
        return mPosts.size();
    }

    public void setClickListener(ClickListenerShelfEdit itemClickListener) {
        this.clicklistener = itemClickListener;
    }
}
