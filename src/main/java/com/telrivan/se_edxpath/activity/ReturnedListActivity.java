package com.telrivan.se_edxpath.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.telrivan.se_edxpath.MySharedPreferences;
import com.telrivan.se_edxpath.R;
import com.telrivan.se_edxpath.adapter.ReturnedAdapter;
import com.telrivan.se_edxpath.adapter.ReturnedAdapter_packgatefive;

/**
 * Host of the returned-titles pages, laid out like BorrowingListActivity: one tab per page of
 * ReturnedAdapter, or of ReturnedAdapter_packgatefive for package "5". Each page loads its own
 * list, so no JSON is handed in.
 */
public class ReturnedListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("");
        setContentView(R.layout.activity_bookstatus);
        String package_aid = MySharedPreferences.getInstance(getBaseContext(), "tutorialsFACE_Prefs").getString("package_aid", "");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.txtTitle)).setText("Returned");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabanim_tabs);
        ViewPager viewPager = (ViewPager) findViewById(R.id.tabanim_viewpager);
        tabLayout.addTab(tabLayout.newTab().setText("E-Book"));
        if (!package_aid.equals("5")) tabLayout.addTab(tabLayout.newTab().setText("E-magazine"));
        if (package_aid.equals("5"))
            viewPager.setAdapter(new ReturnedAdapter_packgatefive(getSupportFragmentManager(), tabLayout.getTabCount(), "", "", "", null));
        else
            viewPager.setAdapter(new ReturnedAdapter(getSupportFragmentManager(), tabLayout.getTabCount(), "", "", "", null));
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
