/*
 * Caches the title, author, detail and imgShow views of a comment row. It looks up the same four
 * ids as DetailViewHolder, so the two holders can bind layouts that share those ids.
 */
package com.telrivan.se_edxpath.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrivan.se_edxpath.R;

public class WriteCommentViewHolder extends RecyclerView.ViewHolder {
    public TextView txtTitle;
    public TextView txtAuthor;
    public TextView txtDetail;
    public ImageView imgShow;
    public WriteCommentViewHolder(View itemView) {
        super(itemView);
        txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
        txtAuthor = (TextView) itemView.findViewById(R.id.txtAuthor);
        txtDetail = (TextView) itemView.findViewById(R.id.txtDetail);
        imgShow = (ImageView) itemView.findViewById(R.id.imgShow);
    }
}
