/*
 * Displays a title, a location and a queue number received in the launching intent's extras on a
 * screen with a green-tinted back arrow. onCreate reads the extras once and fills the three text
 * views, and onOptionsItemSelected closes the screen when the up arrow is pressed.
 */
package com.telrivan.se_edxpath.activity;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.telrivan.se_edxpath.R;

public class CopyLnformationActivity extends BaseActivity {

    private Bundle extras;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("");
        setContentView(R.layout.activity_copy_information);
        // FLAG_SECURE keeps this window's content out of screenshots and off non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setText("Copy Information");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        Drawable drawable = getResources().getDrawable(R.drawable.ic_back);
        // SRC_ATOP keeps the icon's shape but paints its visible pixels in green_34.
        drawable.setColorFilter(getResources().getColor(R.color.green_34), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(drawable);

        extras = getIntent().getExtras();

        TextView txtTitleCopy = (TextView) findViewById(R.id.txtTitleCopy);
        TextView txtLocation = (TextView) findViewById(R.id.txtLocation);
        TextView txtQueue = (TextView) findViewById(R.id.txtQueue);

        // Expects extras with the keys "Queue", "TitleCopy" and "Location"; a missing "Queue"
        // reads as 0.
        int numQueue = extras.getInt("Queue");
        String strTitle = extras.getString("TitleCopy");
        String strLocation = extras.getString("Location");

        txtTitleCopy.setText(strTitle);
        txtLocation.setText(strLocation);
        // The int is converted to text first, because setText(int) would treat it as a string
        // resource ID.
        txtQueue.setText(String.valueOf(numQueue));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // home is the toolbar up arrow enabled above; finishing returns to the previous
            // screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
