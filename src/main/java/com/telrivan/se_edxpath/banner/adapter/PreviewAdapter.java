/*
 * Fills a RecyclerView with preview thumbnails. Each entry gives a base path, which is the text
 * before its first hyphen. The row's position picks which numbered PNG under that base Glide loads
 * into the row's image view. A book icon shows while the image loads and if the load fails.
 */
package com.telrivan.se_edxpath.banner.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrivan.se_edxpath.R;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class PreviewAdapter extends RecyclerView.Adapter<PreviewAdapter.SingleItemRowHolder> {

    private Context mContext;
    private ArrayList<String> mResultBeen;

    public PreviewAdapter(Context mContext, ArrayList<String> mResultBeen) {
        this.mContext = mContext;
        this.mResultBeen = mResultBeen;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound.
        return mResultBeen != null ? mResultBeen.size() : 0;
    }

    @Override
    public void onBindViewHolder(SingleItemRowHolder singleItemHolder, int position) {
        // The cut ends at the first hyphen, so "abc-x-y" gives "abc". An entry with no hyphen
        // makes indexOf return -1, and substring then throws.
        final String imagePath = mResultBeen.get(position).substring(0, mResultBeen.get(position).indexOf("-"));
        Log.e("Preview - ", imagePath);

        String imageName = "";

        // The suffix number is the position plus one, so position 2 with base "abc" loads
        // "abc-3.png".
        if (position == 0) {
            imageName = imagePath + "-" + "1.png";
        } else if (position == 1) {
            imageName = imagePath + "-" + "2.png";
        } else if (position == 2) {
            imageName = imagePath + "-" + "3.png";
        } else if (position == 3) {
            imageName = imagePath + "-" + "4.png";
        } else if (position == 4) {
            imageName = imagePath + "-" + "5.png";
        } else if (position == 5) {
            imageName = imagePath + "-" + "6.png";
        } else if (position == 6) {
            imageName = imagePath + "-" + "7.png";
        } else if (position == 7) {
            imageName = imagePath + "-" + "8.png";
        } else if (position == 8) {
            imageName = imagePath + "-" + "9.png";
        } else if (position == 9) {
            imageName = imagePath + "-" + "10.png";
        } else {
            // Only the first ten preview pages have images
            return;
        }

        // Glide loads the file as a bitmap into this row's own image view.
        BitmapRequestBuilder request = Glide.with(mContext)
                .load(imageName)
                .asBitmap();
        request.error(R.drawable.ic_book);
        request.placeholder(R.drawable.ic_book);
        request.into(singleItemHolder.imgThumb);
    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_preview, null);
        return new SingleItemRowHolder(view);
    }

    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        protected ImageView imgThumb;

        public SingleItemRowHolder(View itemView) {
            super(itemView);
            imgThumb = (ImageView) itemView.findViewById(R.id.imgThumb);
        }
    }
}
