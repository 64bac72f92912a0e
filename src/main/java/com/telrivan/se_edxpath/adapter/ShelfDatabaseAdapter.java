/*
 * Lists shelf books, each a map of string columns, as rows showing a cover, a title and a download
 * button. The button is shown when an entry's status is "0", or when it is "1" but no folder named
 * by its path exists under the book directory; chekPath does the folder test. Tapping a row sends
 * the view, the position and the whole list to the shelf click listener.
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

public class ShelfDatabaseAdapter extends RecyclerView.Adapter<ShelfDatabaseAdapter.ViewHolder> {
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
                // The position may be -1 if the row is being removed at tap time, and the listener
                // gets it as is.
                clicklistener.itemClicked(v, getAdapterPosition(),mPosts);
            }
        }
    }

    public ShelfDatabaseAdapter(Context context, ArrayList<HashMap<String, String>> posts) {
        mContext=context;
        mPosts=posts;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v  = LayoutInflater.from(mContext).inflate(R.layout.list_shelf_data, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Example: status "1" with path "x" tests the book directory followed by "/x". If that is
        // not a directory, chekPath returns "0" and the button is shown. An existing folder, or
        // any status other than "0" or "1", hides it. The else branch matters because recycled
        // rows would otherwise keep a stale visibility.
        if(mPosts.get(position).get("status").equals("0") || (mPosts.get(position).get("status").equals("1") && chekPath(""+ MyDbHelper.getBookDirectory()+"/"+mPosts.get(position).get("path")).equals("0") )){
            holder.menu_download.setVisibility(View.VISIBLE);
        }else{
            holder.menu_download.setVisibility(View.GONE);
        }

        if(mPosts.get(position).get("path").toString()!=null){

            // The cover comes from cover_image. DiskCacheStrategy.ALL keeps both the downloaded
            // source and the resized result on disk, and a failed load falls back to the book
            // icon.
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
     * Returns "1" only when the path names an existing directory. A plain file or a missing path
     * both give "0".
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
