/*
 * Supplies the pages of a tabbed pager whose page count is whatever the caller passes in. Only
 * position 0 gets a page: a returned-items list built from the stored date, the fixed label
 * "E-Book" and the stored node id. The three constructors differ only in how many of the title,
 * aid and node id fields they fill, and any field left unfilled stays null.
 */
package com.telrivan.se_edxpath.adapter;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.telrivan.se_edxpath.fragment.ReturnedListFragment;

public class ReturnedAdapter_packgatefive extends FragmentStatePagerAdapter {

    String mDate,mType,mAuthor,mCategory,mTile,mAid,mNode_id;
    int mNumOfTabs;

    public ReturnedAdapter_packgatefive(FragmentManager fm, int numOfTabs, String date) {
        super(fm);
        this.mNumOfTabs = numOfTabs;
        this.mDate      = date;
    }
    public ReturnedAdapter_packgatefive(FragmentManager fm, int numOfTabs, String date,String title) {
        super(fm);
        this.mNumOfTabs = numOfTabs;
        this.mDate      = date;
        this.mTile      = title;
    }

    public ReturnedAdapter_packgatefive(FragmentManager fm, int numOfTabs, String date,String title,String aid,String node_id) {
        super(fm);
        this.mNumOfTabs = numOfTabs;
        this.mDate      = date;
        this.mTile      = title;
        this.mAid       = aid;
        this.mNode_id   = node_id;
    }



    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                // The list gets only the date and node id. With either of the two shorter
                // constructors, mNode_id is still null at this point.
                ReturnedListFragment returnedListFragment = ReturnedListFragment.newInstance(mDate,"E-Book",mNode_id);
                return returnedListFragment;
        }
        // Every position except 0 falls through to null, so a tab count above 1 leaves the later
        // tabs with no fragment.
        return null;
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
