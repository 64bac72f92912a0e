/*
 * Supplies a two-tab pager of returned-item lists, each a ReturnedListFragment given mTile, a
 * fixed type label and mNode_id.
 */
package com.telrivan.se_edxpath.adapter;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.telrivan.se_edxpath.fragment.ReturnedListFragment;

public class ReturnedAdapter extends FragmentStatePagerAdapter {

    int mNumOfTabs;
    String mDate, mTile, mType, mCategory, mAid, mAuthor, mNode_id;

    public ReturnedAdapter(FragmentManager fm, int NumOfTabs, String date) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
        this.mDate = date;

    }

    public ReturnedAdapter(FragmentManager fm, int NumOfTabs, String date, String tile) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
        this.mDate = date;
        this.mTile = tile;

    }

    /**
     * The only constructor that sets mNode_id; with the others it stays null and is still passed
     * to both tabs, as is mTile with the three-argument one.
     */
    public ReturnedAdapter(FragmentManager fm, int NumOfTabs, String date, String tile, String aid, String node_id) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
        this.mDate = date;
        this.mTile = tile;
        this.mAid = aid;
        this.mNode_id = node_id;

    }

    @Override
    public Fragment getItem(int position) {
        // Unlike ReservingAdapter, mDate is never passed on; position 0 is E-Book, 1 is
        // E-magazine, and any higher position returns null.
        switch (position) {
            case 0:
                return ReturnedListFragment.newInstance(mTile, "E-Book", mNode_id);
            case 1:
                return ReturnedListFragment.newInstance(mTile, "E-magazine", mNode_id);
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
