/*
 * Feeds a tabbed pager with a single kind of page: a BorrowingListFragment labelled "E-Book",
 * built from the date and node id stored by whichever constructor was used. The pager reads the
 * page count from getCount and builds each page through getItem.
 */
package com.telrivan.se_edxpath.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import androidx.fragment.app.FragmentStatePagerAdapter;

import com.telrivan.se_edxpath.fragment.BorrowingListFragment;

public class BorrowingAdapter_packgatefive extends FragmentStatePagerAdapter {

    int mNumOfTabs;
    String mTile;
    String mAid;
    String mDate;
    String mNode_id;
    String mAuthor;
    String mCategory;
    String mType;

    public BorrowingAdapter_packgatefive(FragmentManager fm, int numOfTabs, String date) {
        super(fm);
        this.mNumOfTabs = numOfTabs;
        this.mDate = date;
    }
    public BorrowingAdapter_packgatefive(FragmentManager fm, int numOfTabs, String date, String title) {
        super(fm);
        this.mNumOfTabs = numOfTabs;
        this.mDate = date;
        this.mTile = title;
    }
    public BorrowingAdapter_packgatefive(FragmentManager fm, int numOfTabs, String title,String aid, String node_id) {
        super(fm);
        this.mNumOfTabs = numOfTabs;
        this.mTile = title;
        this.mAid = aid;
        this.mNode_id = node_id;
    }
    public BorrowingAdapter_packgatefive(FragmentManager fm, int numOfTabs, String date,String title,String aid, String node_id) {
        super(fm);
        this.mNumOfTabs = numOfTabs;
        this.mDate = date;
        this.mTile = title;
        this.mAid = aid;
        this.mNode_id = node_id;
    }

    @Override
    public Fragment getItem(int position) {
        // Only position 0 has a page, and it is built from mDate rather than the title. mDate is
        // null after the title/aid/node_id constructor, mNode_id is null after the first two
        // constructors, and every other position returns null.
        switch (position) {
            case 0:
                return BorrowingListFragment.newInstance(mDate, "E-Book", mNode_id);
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
