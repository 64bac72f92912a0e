/*
 * Shows page thumbnails for a list of strings, using the part of each entry before its first
 * hyphen as a base path. Binding picks a numbered image file from the row position and loads it
 * through Glide as a bitmap, with a book icon while loading and on failure. A tap hands the
 * position and the whole list to the registered ClickListenerPreview.
 */
package com.telrivan.se_edxpath.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrivan.se_edxpath.R;
import com.telrivan.se_edxpath.click.ClickListenerPreview;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class PreviewAdapter extends RecyclerView.Adapter<PreviewAdapter.SingleItemRowHolder> {

    private ArrayList<String> mResultBeen;
    private Context mContext;
    private ClickListenerPreview clicklistener = null;

    public PreviewAdapter(Context context, ArrayList<String> feedItem) {
        this.mResultBeen = feedItem;
        this.mContext = context;
    }

    @Override
    public PreviewAdapter.SingleItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_preview, null);
        return new SingleItemRowHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the view shows no rows instead of failing.
        return (null != mResultBeen ? mResultBeen.size() : 0);
    }

    @Override
    public void onBindViewHolder(PreviewAdapter.SingleItemRowHolder holder, final int i) {
        // Every entry must contain a hyphen; for "cover-x" the base becomes "cover".
        String a = mResultBeen.get(i).substring(0,mResultBeen.get(i).indexOf("-"));
        Log.e("Preview - ",a);
        // positions 0 to 9 map to the page images -1.png to -10.png
        String uris = null;
        if(i==0){
            uris = a+"-1.png";
        }else if(i==1){
            uris = a+"-2.png";
        }else if(i==2){
            uris = a+"-3.png";
        }else if(i==3){
            uris = a+"-4.png";
        }else if(i==4){
            uris = a+"-5.png";
        }else if(i==5){
            uris = a+"-6.png";
        }else if(i==6){
            uris = a+"-7.png";
        }else if(i==7){
            uris = a+"-8.png";
        }else if(i==8){
            uris = a+"-9.png";
        }else if(i==9){
            uris = a+"-10.png";
        }else{
            // Rows from position 10 onward return here without starting a load, so a recycled
            // holder keeps whatever image it last showed.
            return;
        }
        // The request builder is configured step by step; the load only starts when into() is
        // called with the target view.
        BitmapRequestBuilder<String, android.graphics.Bitmap> request = Glide.with(mContext).load(uris).asBitmap();
        request.error(R.drawable.ic_book);
        request.placeholder(R.drawable.ic_book);
        request.into(holder.imgThumb);
    }

    public class SingleItemRowHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        protected ImageView imgThumb;

        public SingleItemRowHolder(View view) {
            super(view);
            // The whole row is the click target, and the holder itself serves as its listener.
            view.setOnClickListener(this);
            imgThumb = (ImageView) view.findViewById(R.id.imgThumb);

        }

        @Override
        public void onClick(View view) {
            if (clicklistener != null) {
                clicklistener.itemClicked(view, getAdapterPosition(), mResultBeen);
            }
        }

    }

    public void setClickListener(ClickListenerPreview clicklistener) {
        this.clicklistener = clicklistener;
    }
}
