/*
 * Lists the copies of one title, showing each copy's barcode, its shelf status in green or red,
 * and an action button whose label and look come from the copy's shelf_available data. Taps on the
 * button and on the more area go to one OnItemClickListener, which receives the position, the
 * whole list and the tapped view. The button tap also passes the label currently shown.
 */
package com.telrivan.se_edxpath.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrivan.se_edxpath.MySharedPreferences;
import com.telrivan.se_edxpath.R;
import com.telrivan.se_edxpath.json.Detail;

import java.util.List;

public class CopyBookAdapter extends RecyclerView.Adapter<CopyBookAdapter.ViewHolder> {

    private List<Detail.ResultBean.CopyListBean> mPosts;

    public Context mContext;
    private OnItemClickListener onItemClickListener;

    /**
     * Reloaded from the "token" shared preference on each bind; it is an empty string when none is
     * stored.
     */
    public String Token;


    public CopyBookAdapter(Context mContext, List<Detail.ResultBean.CopyListBean> mPosts) {
        this.mContext = mContext;
        this.mPosts = mPosts;
    }

    @Override
    public int getItemCount() {
        // mPosts must be non-null, because unlike the category adapters there is no null check
        // here.
        return mPosts.size();
    }

    @Override
    public void onBindViewHolder(CopyBookAdapter.ViewHolder holder, int position) {

        holder.itemBarcode.setText(mPosts.get(position).getCopy_barcode());

        Token = MySharedPreferences.getInstance(mContext, "tutorialsFACE_Prefs")
                .getString("token", "");

        // Only the exact status "On shelf" is coloured green and any other name is red; the name
        // must be non-null since equals is called on it.
        if (mPosts.get(position).getCopy_shelf_status_name().equals("On shelf")) {
            holder.itemStatus.setText(mPosts.get(position).getCopy_shelf_status_name());
            holder.itemStatus.setTextColor(mContext.getResources().getColor(R.color.colorGreen));
        } else {
            holder.itemStatus.setText(mPosts.get(position).getCopy_shelf_status_name());
            holder.itemStatus.setTextColor(mContext.getResources().getColor(R.color.colorRed_37));
        }

        // The button label and background are chosen only for copies whose copy_is_ebook is "0";
        // other copies get back the button's label, text colours and background from the layout.
        if (mPosts.get(position).getCopy_is_ebook().equals("0")) {
            // The checks run in order. A current loan (my_transaction 1) offers renew, no queue
            // entry (my_queue 0) offers reserve, and a queue entry whose my_turn string is exactly
            // "1.0" shows the pick-up deadline. Anything else offers to cancel the reservation, so
            // my_queue 1 with my_turn "2.0" lands in the cancel branch.
            if (mPosts.get(position).getShelf_available().getMy_transaction() == 1) {
                holder.btnAction.setText(R.string.btn_renew);
                holder.btnAction
                        .setBackground(mContext.getResources().getDrawable(R.drawable.bg_reserve));
            } else if (mPosts.get(position).getShelf_available().getMy_queue() == 0) {
                holder.btnAction.setText(R.string.btn_reserve);
                holder.btnAction
                        .setBackground(mContext.getResources().getDrawable(R.drawable.bg_reserve));
            } else if (mPosts.get(position).getShelf_available().getMy_queue() == 1
                    && mPosts.get(position).getShelf_available().getMy_turn().equals("1.0")) {
                holder.btnAction
                        .setText("Pick up with in \n" + mPosts.get(position).getShelf_available()
                                .getMy_expiration_date());
                holder.btnAction
                        .setTextColor(mContext.getResources().getColor(R.color.colorBlack_20));
                // Color.alpha(0) evaluates to 0, a fully transparent colour, so the pick-up
                // message appears as plain text without a button shape.
                holder.btnAction.setBackgroundColor(Color.alpha(0));
            } else {
                holder.btnAction.setText(R.string.btn_cancel_reserve);
                holder.btnAction
                        .setBackground(mContext.getResources().getDrawable(R.drawable.bg_reserve_cancel));
            }
        } else {
            // Restoring the captured defaults matters because holders are recycled: without it, a
            // holder last bound to a physical copy would keep that copy's label and background.
            holder.btnAction.setText(holder.defaultActionText);
            holder.btnAction.setTextColor(holder.defaultActionColors);
            holder.btnAction.setBackground(holder.defaultActionBackground);
        }
    }

    @Override
    public CopyBookAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating through mContext rather than the parent's context makes the row take its theme
        // from the context given to the constructor.
        View mView = LayoutInflater.from(mContext).inflate(R.layout.list_detail_copybook, parent, false);
        return new ViewHolder(mView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        protected TextView itemBarcode, itemStatus;
        protected LinearLayout itemMore;
        protected Button btnAction;
        private CharSequence defaultActionText;
        private ColorStateList defaultActionColors;
        private Drawable defaultActionBackground;

        public ViewHolder(View view) {
            super(view);

            itemBarcode = (TextView) view.findViewById(R.id.itemBarcode);
            itemStatus = (TextView) view.findViewById(R.id.itemStatus);
            itemMore = (LinearLayout) view.findViewById(R.id.itemMore);
            btnAction = (Button) view.findViewById(R.id.btnAction);
            // These are captured once at creation, before any bind changes the button, so they
            // hold the layout's own label, text colours and background for the ebook branch to
            // restore.
            defaultActionText = btnAction.getText();
            defaultActionColors = btnAction.getTextColors();
            defaultActionBackground = btnAction.getBackground();

            btnAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        // The label is read at tap time, so the listener receives the renew,
                        // reserve or cancel text the row was last bound with, along with the
                        // button itself.
                        onItemClickListener.onViewButtonClick(getAdapterPosition(), mPosts,
                                btnAction.getText().toString(), btnAction);

                    }
                }
            });

            itemMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        // The more area reports the tapped LinearLayout instead of the button; the
                        // position may be NO_POSITION (-1) if the row is leaving the list.
                        onItemClickListener.onViewButtonMoreClick(getAdapterPosition(), mPosts,
                                itemMore);
                    }
                }
            });
        }

    }

    public interface OnItemClickListener {
        public void onViewButtonClick(int position,
                                      List<Detail.ResultBean.CopyListBean> mPosts, String text, Button btn);

        public void onViewButtonMoreClick(int position,
                                          List<Detail.ResultBean.CopyListBean> mPosts, LinearLayout btn);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
