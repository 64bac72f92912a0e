/*
 * Builds the pages of a three-tab pager that shows the same category sorted three ways: newest
 * first, by title and by author. Each page is a video list fragment when the aid is "5" and a
 * general category fragment otherwise. The pager reads the page count from getCount.
 */
package com.telrivan.se_edxpath.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import androidx.fragment.app.FragmentStatePagerAdapter;

import com.telrivan.se_edxpath.fragment.CategoriesFragment;
import com.telrivan.se_edxpath.fragment.CategoriesVdoFragment;

public class CategoriesPagerAdapter extends FragmentStatePagerAdapter {

    int mNumOfTabs;
    String mTile;
    String mAid;
    String mDate;
    String mCategory;
    String mAuthor;
    String mType;

    public CategoriesPagerAdapter(FragmentManager fm, int numOfTabs, String date,String title,String author,String aid, String category,String type) {
        super(fm);
        this.mNumOfTabs = numOfTabs;
        this.mDate = date;
        this.mTile = title;
        this.mAid = aid;
        this.mCategory = category;
        this.mType = type;
        this.mAuthor = author;
    }

    @Override
    public Fragment getItem(int position) {
        // Each tab passes its own label field (mDate, mTile or mAuthor) together with its sort
        // key. mAid must be non-null because equals is called on it, and positions from 3 up
        // return null.
        switch (position) {
            case 0:
                return  mAid.equals("5")?CategoriesVdoFragment.newInstance(mDate,mAid,"publish_date_desc",mCategory,mType):CategoriesFragment.newInstance(mDate,mAid,"publish_date_desc",mCategory,mType);
            case 1:
                return mAid.equals("5")?CategoriesVdoFragment.newInstance(mTile,mAid,"title_asc",mCategory,mType):CategoriesFragment.newInstance(mTile,mAid,"title_asc",mCategory,mType);
            case 2:
                return mAid.equals("5")?CategoriesVdoFragment.newInstance(mAuthor,mAid,"author_asc",mCategory,mType):CategoriesFragment.newInstance(mAuthor,mAid,"author_asc",mCategory,mType);
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
