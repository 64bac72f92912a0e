// Stand-in for com.roughike.bottombar.BottomBar (library not served here): a bottom tab bar whose
// tabs come from the XML resource named by app:bb_tabXmlResource (<tabs><tab id icon title/></tabs>).
package com.roughike.bottombar;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.telrivan.se_edxpath.R;

import org.xmlpull.v1.XmlPullParser;

public class BottomBar extends LinearLayout {
    private int currentTabPosition;
    private OnTabSelectListener onTabSelectListener;
    private OnTabReselectListener onTabReselectListener;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BottomBar);
        int tabXml = a.getResourceId(R.styleable.BottomBar_bb_tabXmlResource, 0);
        int activeColor = a.getColor(R.styleable.BottomBar_bb_activeTabColor, Color.WHITE);
        int inActiveColor = a.getColor(R.styleable.BottomBar_bb_inActiveTabColor, 0x99FFFFFF);
        a.recycle();
        if (tabXml != 0) {
            readTabs(tabXml, activeColor, inActiveColor);
        }
    }

    private void readTabs(int xmlRes, int activeColor, int inActiveColor) {
        Resources res = getResources();
        XmlResourceParser parser = res.getXml(xmlRes);
        try {
            for (int ev = parser.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = parser.next()) {
                if (ev != XmlPullParser.START_TAG || !"tab".equals(parser.getName())) {
                    continue;
                }
                int id = parser.getAttributeResourceValue(null, "id", View.NO_ID);
                int iconRes = parser.getAttributeResourceValue(null, "icon", 0);
                int titleRes = parser.getAttributeResourceValue(null, "title", 0);
                CharSequence title = titleRes != 0 ? res.getText(titleRes) : parser.getAttributeValue(null, "title");
                Drawable icon = iconRes != 0 ? getContext().getDrawable(iconRes) : null;
                final BottomBarTab tab = new BottomBarTab(getContext(), id, icon, title, activeColor, inActiveColor);
                final int position = getChildCount();
                tab.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectTabAtPosition(position);
                    }
                });
                addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            }
        } catch (Exception e) {
            throw new RuntimeException("BottomBar: cannot read the tab XML resource", e);
        } finally {
            parser.close();
        }
        if (getChildCount() > 0) {
            getTabAtPosition(0).setSelectedState(true);
        }
    }

    private int getTabCount() {
        return getChildCount();
    }

    private BottomBarTab getTabAtPosition(int position) {
        return (BottomBarTab) getChildAt(position);
    }

    public BottomBarTab getTabWithId(int tabId) {
        return (BottomBarTab) findViewById(tabId);
    }

    private int getCurrentTabId() {
        return getTabAtPosition(currentTabPosition).getId();
    }

    public void setDefaultTabPosition(int defaultTabPosition) {
        selectTabAtPosition(defaultTabPosition);
    }

    /** As the library: throws IndexOutOfBoundsException for a position with no tab. */
    private void selectTabAtPosition(int position) {
        if (position > getTabCount() - 1 || position < 0) {
            throw new IndexOutOfBoundsException("Can't select tab at position " + position
                    + ". This BottomBar has no items at that position.");
        }
        getTabAtPosition(currentTabPosition).setSelectedState(false);
        BottomBarTab newTab = getTabAtPosition(position);
        newTab.setSelectedState(true);
        if (position != currentTabPosition) {
            currentTabPosition = position;
            if (onTabSelectListener != null) {
                onTabSelectListener.onTabSelected(newTab.getId());
            }
        } else if (onTabReselectListener != null) {
            onTabReselectListener.onTabReSelected(newTab.getId());
        }
    }

    /** As the library: the listener hears the current tab at once when the bar has tabs. */
    public void setOnTabSelectListener(OnTabSelectListener listener) {
        onTabSelectListener = listener;
        if (listener != null && getTabCount() > 0) {
            listener.onTabSelected(getCurrentTabId());
        }
    }

    public void setOnTabReselectListener(OnTabReselectListener listener) {
        onTabReselectListener = listener;
    }
}
