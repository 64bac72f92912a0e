/*
 * Supplies two shelf tabs built from the same JSON string but with different sort orders. Position
 * 0 sorts by shelf_created_date, newest first, and position 1 sorts by title from A to Z. A check
 * value of "shelf" gives the browsing pages, and any other value gives the edit pages. Each sort
 * is passed as ORDER BY clause text with a leading space.
 */
package com.telrivan.se_edxpath.adapter;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.telrivan.se_edxpath.fragment.ShelfDatabaseFragment;
import com.telrivan.se_edxpath.fragment.ShelfEditFragment;

public class ShelfPagerAdapter extends FragmentStatePagerAdapter {
    int mNumOfTabs;
    String mJson,mCheck;

    public ShelfPagerAdapter(FragmentManager fm, int numOfTabs,String json,String check) {
        super(fm);
        this.mNumOfTabs = numOfTabs;
        this.mJson      = json;
        this.mCheck     = check;
    }

    @Override
    public Fragment getItem(int position) {
        // The comparison is exact and case-sensitive, so any other value selects the edit pages. A
        // null check throws here.
        if(mCheck.equals("shelf")) {
            switch (position) {
                case 0:
                    ShelfDatabaseFragment shelfDatabaseFragment = ShelfDatabaseFragment.newInstance(mJson," ORDER BY shelf_created_date DESC");
                    return shelfDatabaseFragment;
                case 1:
                    ShelfDatabaseFragment shelfDatabaseFragmentTwo    = ShelfDatabaseFragment.newInstance(mJson," ORDER BY title ASC");
                    return shelfDatabaseFragmentTwo;
            }
        }else{
            switch (position) {
                case 0:
                    ShelfEditFragment shelfEditFragment    = ShelfEditFragment.newInstance(mJson," ORDER BY shelf_created_date DESC");
                    return shelfEditFragment;
                case 1:
                    ShelfEditFragment shelfEditFragmentTwo    = ShelfEditFragment.newInstance(mJson," ORDER BY title ASC");
                    return shelfEditFragmentTwo;
            }
        }
        // Positions past 1 return null, so a tab count above 2 leaves the extra tabs empty.
        return null;
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
