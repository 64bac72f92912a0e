/*
 * Shows either the reservation lists or the returned-title lists as swipeable tabs. onCreate reads
 * the stored package_aid and the "returned" extra, adds only the tabs that case needs, and hands
 * the tab count to the matching adapter so pages and tabs line up one to one. Two listeners then
 * keep the selected tab and the visible page in step in both directions.
 */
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
import com.telrivan.se_edxpath.adapter.ReturnedAdapter;
import com.telrivan.se_edxpath.adapter.ReturnedAdapter_packgatefive;

/**
 * Host of the reservation pages (extra "returned" false) or the returned-titles pages (true), laid
 * out like BorrowingListActivity: one tab per page of ReservingAdapter / ReturnedAdapter, or of
 * their _packgatefive twins for package "5". Each page loads its own
 * list, so no JSON is handed in.
 */
public class BookStatusActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("");
        setContentView(R.layout.activity_bookstatus);
        // A missing key yields "", which never equals "5", so a cleared session gets the ordinary
        // adapters.
        String package_aid = MySharedPreferences.getInstance(getBaseContext(), "tutorialsFACE_Prefs").getString("package_aid", "");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        boolean returned = getIntent().getBooleanExtra("returned", false);
        ((TextView) toolbar.findViewById(R.id.txtTitle)).setText(returned ? "Returned" : "Reservations");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabanim_tabs);
        ViewPager viewPager = (ViewPager) findViewById(R.id.tabanim_viewpager);
        // Tab counts by case: ordinary reservations get Book, E-Book and E-magazine (3). Ordinary
        // returned and package "5" reservations get 2, without Book. Package "5" returned gets
        // E-Book alone (1).
        boolean five = package_aid.equals("5");
        if (!five && !returned) tabLayout.addTab(tabLayout.newTab().setText("Book"));
        tabLayout.addTab(tabLayout.newTab().setText("E-Book"));
        if (!five || !returned) tabLayout.addTab(tabLayout.newTab().setText("E-magazine"));
        // Read after all tabs are added; the adapter builds this many pages, so the tab rules
        // above and the adapter's pages must change together.
        int count = tabLayout.getTabCount();
        if (returned)
            viewPager.setAdapter(five ? new ReturnedAdapter_packgatefive(getSupportFragmentManager(), count, "", "", "", null)
                    : new ReturnedAdapter(getSupportFragmentManager(), count, "", "", "", null));
        else if (five)
            viewPager.setAdapter(new ReservingAdapter_packgatefive(getSupportFragmentManager(), count, "", ""));
        else
            viewPager.setAdapter(new ReservingAdapter(getSupportFragmentManager(), count, "", ""));
        // Swiping selects the matching tab, and the next line makes tapping a tab turn the page.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow just closes this screen, returning to whatever started it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
