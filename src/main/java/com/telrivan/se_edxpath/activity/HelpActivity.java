/*
 * Shows a full-screen pager of help images that can be closed with a single tap. The Help object
 * arrives as JSON in the "Help" extra and is decoded with gson. The cover image of each result is
 * copied into a BannerData list, which the banner then displays with one ImageHolderView per page
 * and a circle indicator. setHelp must build the indicator before initData calls banner(), because
 * banner() attaches that indicator to the pager.
 */
package com.telrivan.se_edxpath.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.telrivan.se_edxpath.R;
import com.telrivan.se_edxpath.banner.MaterialBanner;
import com.telrivan.se_edxpath.banner.holder.DepthPageTransformer;
import com.telrivan.se_edxpath.banner.holder.ImageHolderView;
import com.telrivan.se_edxpath.banner.holder.ViewHolderCreator;
import com.telrivan.se_edxpath.banner.view.indicator.CirclePageIndicator;
import com.telrivan.se_edxpath.json.BannerData;
import com.telrivan.se_edxpath.json.Help;

import java.util.ArrayList;
import java.util.List;

public class HelpActivity extends BaseActivity {

    private Bundle extras;
    /**
     * Holds one entry per help result and is handed to the banner as its page data.
     */
    private List<BannerData> list = new ArrayList<>();
    private MaterialBanner materialBanner;
    private TextView txtClose;
    private CirclePageIndicator circlePageIndicator;

    private void bindView() {
        materialBanner = (MaterialBanner) findViewById(R.id.material_banner);
        txtClose = (TextView) findViewById(R.id.txtClose);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar is hidden so the pager fills the screen.
        getSupportActionBar().hide();
        setContentView(R.layout.activity_help);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        bindView();
        setupView();
    }

    private void initData(Help help) {
        // Clearing first means a second call replaces the pages instead of appending duplicates.
        list.clear();
        BannerData bannerData;
        for (int i = 0; i < help.getResult().size(); i++) {
            bannerData = new BannerData();
            bannerData.setCover_image(help.getResult().get(i).getCover_image());
            list.add(bannerData);
        }
        banner(materialBanner);
    }

    private void initIndicator() {
        circlePageIndicator = new CirclePageIndicator(activity);
        circlePageIndicator.setStrokeColor(Color.WHITE);
        circlePageIndicator.setFillColor(Color.WHITE);
        // The dot radius is given as 3 dp and converted to pixels for the current screen density.
        circlePageIndicator.setRadius(MaterialBanner.dip2Pix(activity, 3));
        circlePageIndicator.setBetween(20f);
    }

    private void setHelp(Help help) {
        // The indicator must exist before initData reaches banner(), which passes it to
        // setIndicator.
        initIndicator();
        initData(help);
    }

    private void setupView() {
        materialBanner.setMatch(materialBanner.isMatch());
        materialBanner.setTransformer(new DepthPageTransformer());
        extras = getIntent().getExtras();
        // Without extras no pages are set, and only the close button works.
        if (extras != null) {
            setHelp(gson.fromJson(extras.getString("Help"), Help.class));
        }

        txtClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void banner(MaterialBanner banner) {
        // setPages takes a factory that creates a holder for each page plus the data list, and it
        // returns the banner, so setIndicator can be chained.
        banner.setPages(new ViewHolderCreator<ImageHolderView>() {
            @Override
            public ImageHolderView createHolder() {
                return new ImageHolderView(2);
            }
        }, list).setIndicator(circlePageIndicator);

    }

}
