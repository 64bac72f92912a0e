/*
 * Binds parallel lists of menu labels, icon resource ids and badge texts into rows of the
 * list_menu layout, one row per label. onCreateViewHolder loads the bold font asset that
 * onBindViewHolder then applies to each label. Each holder forwards a tap on its row to the
 * registered OnItemClickListener along with that row's label. The row whose label equals the
 * e-mail stored in shared preferences is tinted grey.
 */
package com.telrivan.se_edxpath.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telrivan.se_edxpath.R;
import com.telrivan.se_edxpath.MySharedPreferences;

import java.util.ArrayList;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.ViewHolder> {

    /**
     * Drives the row count; mResId and mNumber are read at the same positions, so each must hold
     * at least as many entries as this list.
     */
    private ArrayList<String> mCategories;
    public Context mContext;
    /**
     * Set in onCreateViewHolder, which RecyclerView calls before binding a new holder, so the
     * asset is loaded again for each holder created.
     */
    Typeface font;
    ArrayList<Integer> mResId;
    private ArrayList<String> mNumber;
    private OnItemClickListener onItemClickListener;

    public MenuAdapter(Context context, ArrayList<String> categories, ArrayList<Integer> resId, ArrayList<String> number) {
        mContext = context;
        mCategories = categories;
        mResId = resId;
        mNumber = number;
    }

    @Override
    public int getItemCount() {
        return mCategories.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.mName.setText(mCategories.get(position));
        holder.mName.setTypeface(font);
        holder.mIcon.setImageResource(mResId.get(position));
        holder.mNumber.setText(mNumber.get(position));
        // An empty badge string hides the badge view instead of leaving a blank gap, e.g. "" gives
        // GONE while "3" gives VISIBLE.
        holder.mNumber.setVisibility(TextUtils.isEmpty(mNumber.get(position)) ? View.GONE : View.VISIBLE);

        // the entry showing the signed-in e-mail is drawn greyed out
        if(mCategories.get(position).equals(MySharedPreferences.getInstance(mContext, "tutorialsFACE_Prefs").getString("email",""))){
            holder.mName.setTextColor(ContextCompat.getColor(mContext, R.color.colorGrey_500));
            holder.mIcon.setColorFilter(ContextCompat.getColor(mContext, R.color.colorGrey_500));
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        font = Typeface.createFromAsset(mContext.getAssets(),
                "fonts/ThaiSansNeue-Bold.ttf");

        View v = LayoutInflater.from(mContext).inflate(R.layout.list_menu, parent, false);
        return new ViewHolder(v);
    }

    public interface OnItemClickListener {
        void onPositiveViewClick(String title);
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one, and passing null stops
     * click delivery.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView mName;
        public TextView mNumber;
        public String title;
        public ImageView mIcon;
        public LinearLayout bg;

        public ViewHolder(View itemView) {
            super(itemView);

            mName = (TextView) itemView.findViewById(R.id.txttitle);
            mIcon = (ImageView) itemView.findViewById(R.id.imgicon);
            mNumber = (TextView) itemView.findViewById(R.id.txtnumber);
            bg = (LinearLayout) itemView.findViewById(R.id.bg);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a registered listener taps are ignored; the callback receives the
                    // label text rather than the position.
                    if (MenuAdapter.this.onItemClickListener != null) {
                        MenuAdapter.this.onItemClickListener.onPositiveViewClick(
                                mCategories.get(getAdapterPosition()));
                    }
                }
            });
        }
    }
}
