/*
 * Hosts a URL video fragment built from the intent's url and title extras and requests permission
 * to read external storage. Back presses and configuration changes go to the shared video player
 * controller.
 */
package com.telrivan.se_edxpath.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;

import androidx.fragment.app.FragmentTransaction;

import com.telrivan.se_edxpath.fragment.UrlVideoFragment;
import com.telrivan.videoplayer.PlayerFlags;
import com.telrivan.videoplayer.VideoPlayerController;

public class UrlVideoActivity extends BaseActivity {

    private Bundle extras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PlayerFlags.enabled = true;
        PlayerFlags.enabled = true;

        extras = getIntent().getExtras();

        // The fragment is added only on first creation, because after recreation the fragment
        // manager restores it and adding it again would create a second player. Without extras
        // nothing is added.
        if (extras != null && savedInstanceState == null) {
            UrlVideoFragment urlVideoFragment = UrlVideoFragment.newInstance("url", extras.getString("url"), extras.getString("title"));
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(android.R.id.content, urlVideoFragment);
            transaction.commit();
        }

        if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }

    }

    @Override
    public void onBackPressed() {
        // The player controller gets the back press first, and the activity closes only when the
        // controller does not consume it.
        if (VideoPlayerController.getInstance().handleBackPressed()) {
            return;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[],
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // A cancelled request returns empty results and shows nothing. A denial shows a
                // toast, and the request is not repeated.
                if (grantResults.length > 0 && (grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
                    Toast.makeText(UrlVideoActivity.this, "please grant read permission", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes the new configuration to the shared player controller as well as the activity.
        VideoPlayerController.getInstance().onConfigurationChanged(newConfig);
    }
}
