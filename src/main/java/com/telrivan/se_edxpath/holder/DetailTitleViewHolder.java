/*
 * Caches the views of the book title row: the thumbnail, the issued, pages, category and publisher
 * texts, two count texts and the layout that groups them. RecyclerView makes one holder per
 * created row and reuses it across positions, so binding code can set these fields on each recycle
 * without calling findViewById again.
 */
package com.telrivan.se_edxpath.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrivan.se_edxpath.R;

public class DetailTitleViewHolder extends RecyclerView.ViewHolder {
    public ImageView imgThumb;
    public TextView txtIssued;
    public TextView txtPages;
    public TextView txtCategory;
    public TextView txtPublisher;
    public TextView txtNumber_copy;
    public TextView txtNumber_available;
    public LinearLayout linear_groupNumber;
    public DetailTitleViewHolder(View itemView) {
        super(itemView);
        imgThumb = (ImageView) itemView.findViewById(R.id.imgThumb);
        txtIssued = (TextView) itemView.findViewById(R.id.txtIssued);
        txtPages = (TextView) itemView.findViewById(R.id.txtPages);
        txtCategory = (TextView) itemView.findViewById(R.id.txtCategory);
        txtPublisher = (TextView) itemView.findViewById(R.id.txtPublisher);
        txtNumber_copy = (TextView) itemView.findViewById(R.id.txtNumber_copy);
        txtNumber_available = (TextView) itemView.findViewById(R.id.txtNumber_available);
        // The count texts sit inside this layout, so binding code can show or hide it as a unit.
        linear_groupNumber = (LinearLayout) itemView.findViewById(R.id.linear_groupNumber);
    }
}
