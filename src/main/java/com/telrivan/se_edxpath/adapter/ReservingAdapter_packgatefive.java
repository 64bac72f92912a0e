/*
 * Supplies a two-tab pager of reserving lists: position 0 yields an E-Book ReservingListFragment
 * built from mDate, and position 1 an E-magazine one built from mTile.
 */
package com.telrivan.se_edxpath.adapter;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.telrivan.se_edxpath.fragment.ReservingListFragment;

public class ReservingAdapter_packgatefive extends FragmentStatePagerAdapter {

    int mNumOfTabs;
    String mDate, mTile, mType, mCategory, mAid, mAuthor;

    public ReservingAdapter_packgatefive(FragmentManager fm, int NumOfTabs, String date) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
        this.mDate = date;

    }

    public ReservingAdapter_packgatefive(FragmentManager fm, int NumOfTabs, String date, String tile) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
        this.mDate = date;
        this.mTile = tile;

    }

    public ReservingAdapter_packgatefive(FragmentManager fm, int NumOfTabs, String date, String tile, String aid) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
        this.mDate = date;
        this.mTile = tile;
        this.mAid = aid;

    }

    @Override
    public Fragment getItem(int position) {
        // With the three-argument constructor mTile is null for the second tab. Any position from
        // 2 up returns null, so only a tab count of at most 2 gives every tab a fragment.
        switch (position) {
            case 0:
                return ReservingListFragment.newInstance(mDate, "E-Book");
            case 1:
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
