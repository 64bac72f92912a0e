/*
 * Stacks a ViewPager and an indicator holder inside a FrameLayout. Styled attributes fix the
 * indicator's gravity, margin, inside-or-below placement and the match flag at construction.
 * setPages installs an adapter that wraps each holder-built view in its own frame. setIndicator
 * binds a CirclePageIndicator to the pager and, when the indicator sits below, shrinks the pager
 * by the indicator's height plus margins. setMatch rebuilds the pages so the new sizing takes
 * effect. The pager's scroller is replaced by reflection right after the views are added.
 */
package com.telrivan.se_edxpath.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telrivan.se_edxpath.R;
import com.telrivan.se_edxpath.banner.holder.Holder;
import com.telrivan.se_edxpath.banner.holder.ViewHolderCreator;
import com.telrivan.se_edxpath.banner.view.indicator.CirclePageIndicator;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Swipeable banner: a ViewPager whose pages come from a ViewHolderCreator, with an optional circle
 * indicator placed by IndicatorGravity, inside the pages or below them. With match set, each page
 * view fills the banner; otherwise it keeps its own size, centred.
 */
public class MaterialBanner<T> extends FrameLayout {
    private final ViewPager viewPager;
    private final FrameLayout indicatorContainer;
    private CirclePageIndicator indicator;
    private boolean match;
    private IndicatorGravity indicatorGravity;
    private int indicatorMargin;
    private boolean indicatorInside;

    public MaterialBanner(Context context) {
        this(context, null);
    }

    public MaterialBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaterialBanner);
        // Read as an int and turned into IndicatorGravity; an absent attribute uses 1.
        indicatorGravity = IndicatorGravity.valueOf(a.getInt(R.styleable.MaterialBanner_mb_indicatorGravity, 1));
        // The default margin is 10dp converted to pixels, e.g. 20px at density 2.
        indicatorMargin = a.getDimensionPixelSize(R.styleable.MaterialBanner_mb_indicatorMargin, (int) dip2Pix(context, 10));
        indicatorInside = a.getBoolean(R.styleable.MaterialBanner_mb_indicatorInside, true);
        match = a.getBoolean(R.styleable.MaterialBanner_mb_match, true);
        // The TypedArray must be recycled once the values are read.
        a.recycle();

        viewPager = new ViewPager(context);
        // An id lets the view system save and restore the pager's state, such as its current page.
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorContainer = new FrameLayout(context);
        // Added after the pager, so it is drawn on top of the pages; it always sits at the bottom,
        // with the horizontal side taken from the gravity.
        addView(indicatorContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | IndicatorGravity.toGravity(indicatorGravity)));
        initScroller(context);
    }

    /**
     * Swaps the pager's private scroller for ViewPagerScroller so page settling takes its duration.
     */
    private void initScroller(Context context) {
        try {
            // Relies on the pager's private field being named mScroller; if it is not found, the
            // catch leaves the pager as it was.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(viewPager, new ViewPagerScroller(context));
        } catch (Exception e) {
            // The pager keeps its own scroller.
        }
    }

    /**
     * Converts dp to pixels with the screen density; callers cast the float result to int
     * themselves.
     */
    public static float dip2Pix(Context context, int dip) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
    }

    public boolean isMatch() {
        return match;
    }

    /**
     * The flag is read when a page is built; the notify call makes the pager rebuild the pages
     * already showing.
     */
    public void setMatch(boolean match) {
        this.match = match;
        if (viewPager.getAdapter() != null) {
            viewPager.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Passing true draws pages from last to first, which transformers that overlap pages need.
     */
    public void setTransformer(ViewPager.PageTransformer transformer) {
        viewPager.setPageTransformer(true, transformer);
    }

    /**
     * Each call installs a fresh adapter; the banner is returned for chaining.
     */
    public MaterialBanner setPages(ViewHolderCreator<? extends Holder<T>> holderCreator, List<T> data) {
        viewPager.setAdapter(new BannerPagerAdapter(holderCreator, data));
        return this;
    }

    public void setIndicator(CirclePageIndicator indicator) {
        // Clears any earlier indicator so at most one is shown; passing null leaves none.
        indicatorContainer.removeAllViews();
        this.indicator = indicator;
        if (indicator == null) {
            return;
        }
        indicator.setViewPager(viewPager);
        indicatorContainer.addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // The margin goes on the holder, keeping it off the banner's edges on all four sides.
        LayoutParams params = (LayoutParams) indicatorContainer.getLayoutParams();
        params.setMargins(indicatorMargin, indicatorMargin, indicatorMargin, indicatorMargin);
        indicatorContainer.setLayoutParams(params);
        if (!indicatorInside) {
            // Below the pages: the pager leaves room at the bottom for the indicator.
            indicator.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            LayoutParams pagerParams = (LayoutParams) viewPager.getLayoutParams();
            // Example: an indicator 14px tall with a 20px margin gives the pager a 54px bottom
            // margin. The indicator's height does not depend on page count, so this works even
            // before setPages.
            pagerParams.bottomMargin = indicator.getMeasuredHeight() + 2 * indicatorMargin;
            viewPager.setLayoutParams(pagerParams);
        }
    }

    /**
     * One page per data item: a new holder from the creator builds the view once, then fills it.
     */
    private class BannerPagerAdapter extends PagerAdapter {
        private final ViewHolderCreator<? extends Holder<T>> holderCreator;
        private final List<T> data;

        BannerPagerAdapter(ViewHolderCreator<? extends Holder<T>> holderCreator, List<T> data) {
            this.holderCreator = holderCreator;
            this.data = data;
        }

        @Override
        public int getCount() {
            // Null data gives an empty banner instead of an exception.
            return data == null ? 0 : data.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new holder is made each time a page is built; holders are neither reused nor kept.
            Holder<T> holder = holderCreator.createHolder();
            View view = holder.createView(container.getContext());
            holder.UpdateUI(container.getContext(), position, data.get(position));
            // The wrapper frame is what the LayoutParams below apply to, and it is the object
            // returned, so isViewFromObject can compare by identity.
            FrameLayout page = new FrameLayout(container.getContext());
            page.addView(view, match
                    ? new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes that same wrapper frame from the pager.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Pages are rebuilt on notifyDataSetChanged so a changed match flag applies.
            return POSITION_NONE;
        }
    }
}
