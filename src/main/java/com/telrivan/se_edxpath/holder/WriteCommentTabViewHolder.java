/*
 * Caches the write-comment form's vote rating bar, submit button and comment text field, which a
 * binder reads when the user submits.
 */
package com.telrivan.se_edxpath.holder;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;

import com.telrivan.se_edxpath.R;

public class WriteCommentTabViewHolder extends RecyclerView.ViewHolder {
    public RatingBar ratingBar_vote;
    public Button btnSummit;
    public EditText editext_comment;
    public WriteCommentTabViewHolder(View itemView) {
        super(itemView);
        ratingBar_vote = (RatingBar) itemView.findViewById(R.id.ratingBar_vote);
        btnSummit = (Button) itemView.findViewById(R.id.btnSummit);
        editext_comment = (EditText) itemView.findViewById(R.id.editext_comment);
    }
}
