/*
 * Lists shelf videos in the same way the book shelf lists books. Each map of string columns is
 * bound to a video-specific row layout with cover and title. Tapping a row sends the view, the
 * position and the whole list to the shelf click listener. chekPath tests whether a path names an
 * existing folder.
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
import com.telrivan.se_edxpath.click.ClickListenerShelf;
import com.telrivan.se_edxpath.helper.MyDbHelper;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class ShelfDatabaseAdapterVdo extends RecyclerView.Adapter<ShelfDatabaseAdapterVdo.ViewHolder> {
    public ClickListenerShelf clicklistener = null;
    public Context mContext;
    /**
     * Each map is read for the keys status, path, cover_image and title. A missing status or path
     * throws during binding.
     */
    private ArrayList<HashMap<String, String>> mPosts;

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public ImageView imgThumb;
        public TextView txtTitle;
        public RelativeLayout menu_download;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            imgThumb            = itemView.findViewById(R.id.imgThumb);
            txtTitle            = itemView.findViewById(R.id.txtTitle);
            menu_download       = itemView.findViewById(R.id.menu_download);
        }

        @Override public void onClick(View v) {

            if (clicklistener != null) {
                // The position may be -1 if the row is being removed at tap time.
                clicklistener.itemClicked(v, getAdapterPosition(),mPosts);
            }
        }
    }

    public ShelfDatabaseAdapterVdo(Context context, ArrayList<HashMap<String, String>> posts) {
        mContext=context;
        mPosts=posts;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v  = LayoutInflater.from(mContext).inflate(R.layout.list_shelf_vdo_data, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // the path check's result is not used; the download menu is left as it is
        if(!mPosts.get(position).get("status").equals("0") && mPosts.get(position).get("status").equals("1")){
            // Only status "1" gets here, because "1" already differs from "0". The folder tested
            // is built under the video directory, not the book one.
            chekPath(""+ MyDbHelper.getVdoDirectory()+"/"+mPosts.get(position).get("path")).equals("0");
        }

        // The image comes from cover_image and is disk-cached in both source and resized forms; a
        // failed load shows the book icon.
        if(mPosts.get(position).get("path").toString()!=null){
            BitmapRequestBuilder<String, android.graphics.Bitmap> requestCreator =  Glide.with(mContext).load(mPosts.get(position).get("cover_image")).asBitmap();
            requestCreator.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
            requestCreator.error(R.drawable.ic_book);
            requestCreator.into(holder.imgThumb);
        }

        holder.txtTitle.setText(mPosts.get(position).get("title"));

    }

    @Override
    public int getItemCount() {
        return mPosts.size();
    }

    public void setClickListener(ClickListenerShelf itemClickListener) {
        this.clicklistener = itemClickListener;
    }
    /**
     * Returns "1" only for an existing directory. A file or a nonexistent path gives "0".
     */
    public static String chekPath(String path) {
        File file = new File(path);
        if(file.isDirectory()){
            return "1";
        }else{
            return "0";
        }
    }
}
