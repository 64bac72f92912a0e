/*
 * Supplies the fragments for a tabbed pager of reserving lists, each a ReservingListFragment built
 * from one stored string and a fixed type label. The tab count is whatever the caller passes in.
 */
package com.telrivan.se_edxpath.adapter;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.telrivan.se_edxpath.fragment.ReservingListFragment;

public class ReservingAdapter extends FragmentStatePagerAdapter {

    int mNumOfTabs;
    String mDate, mTile, mType, mCategory, mAid, mAuthor;

    public ReservingAdapter(FragmentManager fm, int NumOfTabs, String date) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
        this.mDate = date;

    }

    public ReservingAdapter(FragmentManager fm, int NumOfTabs, String date, String tile) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
        this.mDate = date;
        this.mTile = tile;

    }

    public ReservingAdapter(FragmentManager fm, int NumOfTabs, String date, String tile, String aid) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
        this.mDate = date;
        this.mTile = tile;
        this.mAid = aid;

    }

    @Override
    public Fragment getItem(int position) {
        // Tab 0 uses mDate while tabs 1 and 2 use mTile, which stays null when the three-argument
        // constructor is used. Positions past 2 get null, so a tab count above 3 leaves the extra
        // tabs with no fragment.
        switch (position) {
            case 0:
                return ReservingListFragment.newInstance(mDate, "Book");
            case 1:
                return ReservingListFragment.newInstance(mTile, "E-Book");
            case 2:
                return ReservingListFragment.newInstance(mTile, "E-magazine");
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
