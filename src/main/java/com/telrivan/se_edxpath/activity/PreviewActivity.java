package com.telrivan.se_edxpath.activity;

import android.os.Bundle;

import com.telrivan.se_edxpath.fragment.PreviewFragment;

/**
 * Shows the preview pages (PNG paths in the extra "covers") through PreviewFragment, whose close
 * control finishes this activity.
 */
public class PreviewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("");
        // On recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            // The fragment goes straight into the window's content frame, so this screen has no
            // layout of its own.
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, PreviewFragment.newInstance(getIntent().getStringArrayListExtra("covers")))
                    .commit();
        }
    }
}
