/*
 * Supplies two video shelf tabs built from the same JSON string. Position 0 sorts by
 * parent_updated_date, newest first, and position 1 sorts by title from A to Z. A check value of
 * exactly "shelf_vdo" gives the browsing pages, and any other value gives the edit pages. The sort
 * reaches each fragment as ORDER BY clause text with a leading space.
 */
package com.telrivan.se_edxpath.adapter;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.telrivan.se_edxpath.fragment.ShelfDatabaseFragmentVdo;
import com.telrivan.se_edxpath.fragment.ShelfEditFragmentVdo;

public class ShelfVideoAdapter extends FragmentStatePagerAdapter {
    int mNumOfTabs;
    String mJson,mCheck;

    public ShelfVideoAdapter(FragmentManager fm, int numOfTabs,String json,String check) {
        super(fm);
        this.mNumOfTabs = numOfTabs;
        this.mJson      = json;
        this.mCheck     = check;
    }

    @Override
    public Fragment getItem(int position) {
        // The match is exact and case-sensitive, so a plain "shelf" also selects the edit pages. A
        // null check throws.
        if(mCheck.equals("shelf_vdo")) {
            switch (position) {
                case 0:
                    ShelfDatabaseFragmentVdo shelfDatabaseFragment  = ShelfDatabaseFragmentVdo.newInstance(mJson," ORDER BY parent_updated_date DESC");
                    return shelfDatabaseFragment;
                case 1:
                    ShelfDatabaseFragmentVdo shelfDatabaseFragmentTwo = ShelfDatabaseFragmentVdo.newInstance(mJson," ORDER BY title ASC");
                    return shelfDatabaseFragmentTwo;
            }
        }else{
            switch (position) {
                case 0:
                    ShelfEditFragmentVdo shelfEditFragment = ShelfEditFragmentVdo.newInstance(mJson," ORDER BY parent_updated_date DESC");
                    return shelfEditFragment;
                case 1:
                    ShelfEditFragmentVdo shelfEditFragmentTwo = ShelfEditFragmentVdo.newInstance(mJson," ORDER BY title ASC");
                    return shelfEditFragmentTwo;
            }
        }
        // Any position beyond 1 yields null, so only a tab count of 2 or less gives every tab a
        // page.
        return null;
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
