// Stand-in for BottomBar's com.roughike.bottombar.BottomBarTab (library not served here):
// one tab of the bar, an icon above a title, tinted by its selection state.
package com.roughike.bottombar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BottomBarTab extends LinearLayout {
    private final ImageView iconView;
    private final TextView titleView;
    private final int activeColor;
    private final int inActiveColor;

    BottomBarTab(Context context, int id, Drawable icon, CharSequence title, int activeColor, int inActiveColor) {
        super(context);
        setId(id);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        this.activeColor = activeColor;
        this.inActiveColor = inActiveColor;
        iconView = new ImageView(context);
        iconView.setImageDrawable(icon);
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setSelectedState(false);
    }

    void setSelectedState(boolean selected) {
        int color = selected ? activeColor : inActiveColor;
        iconView.setColorFilter(color);
        titleView.setTextColor(color);
        setSelected(selected);
    }
}
