package com.telrivan.se_edxpath.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.telrivan.se_edxpath.MySharedPreferences;
import com.telrivan.se_edxpath.R;
import com.telrivan.se_edxpath.adapter.ReservingAdapter;
import com.telrivan.se_edxpath.adapter.ReservingAdapter_packgatefive;

/**
 * Host of the reservation pages, laid out like BorrowingListActivity: one tab per page of
 * ReservingAdapter, or of ReservingAdapter_packgatefive for package "5". Each page loads its own
 * list, so no JSON is handed in.
 */
public class ReservingListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("");
        setContentView(R.layout.activity_bookstatus);
        String package_aid = MySharedPreferences.getInstance(getBaseContext(), "tutorialsFACE_Prefs").getString("package_aid", "");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.txtTitle)).setText("Reservations");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabanim_tabs);
        ViewPager viewPager = (ViewPager) findViewById(R.id.tabanim_viewpager);
        if (!package_aid.equals("5")) tabLayout.addTab(tabLayout.newTab().setText("Book"));
        tabLayout.addTab(tabLayout.newTab().setText("E-Book"));
        tabLayout.addTab(tabLayout.newTab().setText("E-magazine"));
        if (package_aid.equals("5"))
            viewPager.setAdapter(new ReservingAdapter_packgatefive(getSupportFragmentManager(), tabLayout.getTabCount(), "", ""));
        else
            viewPager.setAdapter(new ReservingAdapter(getSupportFragmentManager(), tabLayout.getTabCount(), "", ""));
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
