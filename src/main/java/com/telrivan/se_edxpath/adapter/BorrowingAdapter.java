/*
 * Supplies the pages of a tabbed pager as BorrowingListFragment instances, labelled "E-Book" for
 * position 0 and "E-magazine" for position 1, both sharing the node id held by the adapter. The
 * constructors only fill fields; the pager then asks getCount for the number of pages and getItem
 * for each page.
 */
package com.telrivan.se_edxpath.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import androidx.fragment.app.FragmentStatePagerAdapter;

import com.telrivan.se_edxpath.fragment.BorrowingListFragment;

public class BorrowingAdapter extends FragmentStatePagerAdapter {

    int mNumOfTabs;
    String mTile;
    String mAid;
    String mDate;
    String mNode_id;
    String mAuthor;
    String mCategory;
    String mType;

    public BorrowingAdapter(FragmentManager fm, int numOfTabs, String date) {
        super(fm);
        this.mNumOfTabs = numOfTabs;
        this.mDate = date;
    }
    public BorrowingAdapter(FragmentManager fm, int numOfTabs, String date, String title) {
        super(fm);
        this.mNumOfTabs = numOfTabs;
        this.mDate = date;
        this.mTile = title;
    }
    public BorrowingAdapter(FragmentManager fm, int numOfTabs, String title,String aid, String node_id) {
        super(fm);
        this.mNumOfTabs = numOfTabs;
        this.mTile = title;
        this.mAid = aid;
        this.mNode_id = node_id;
    }
    public BorrowingAdapter(FragmentManager fm, int numOfTabs, String date,String title,String aid, String node_id) {
        super(fm);
        this.mNumOfTabs = numOfTabs;
        this.mDate = date;
        this.mTile = title;
        this.mAid = aid;
        this.mNode_id = node_id;
    }

    @Override
    public Fragment getItem(int position) {
        // Page 0 takes mTile and page 1 takes mAid as its first argument. mNode_id stays null
        // after the two- and three-argument constructors, and any position from 2 up yields null.
        switch (position) {
            case 0:
                return BorrowingListFragment.newInstance(mTile, "E-Book", mNode_id);
            case 1:
                return BorrowingListFragment.newInstance(mAid, "E-magazine", mNode_id);
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
