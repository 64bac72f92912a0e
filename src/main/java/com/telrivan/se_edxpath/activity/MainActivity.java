/*
 * Hosts the two main screens behind a bottom bar, swapping ElibraryFragment or MyShelfFragment
 * into a single container as tabs are selected. The opening tab comes from the Position extra sent
 * by whoever started it, such as 0 from LoginActivity. Creating the activity also starts
 * NotifyService and marks the window secure. To leave, back must be pressed twice within two
 * seconds.
 */
package com.telrivan.se_edxpath.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import androidx.fragment.app.FragmentTransaction;

import com.telrivan.se_edxpath.R;
import com.telrivan.se_edxpath.ServicePush.NotifyService;
import com.telrivan.se_edxpath.epubtest.MyApplication;
import com.telrivan.se_edxpath.fragment.ElibraryFragment;
import com.telrivan.se_edxpath.fragment.MyShelfFragment;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabReselectListener;
import com.roughike.bottombar.OnTabSelectListener;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MainActivity extends AppCompatActivity {

    /**
     * Set by the first back press and cleared by a delayed task 2000 ms later. While it is true,
     * the next back press runs the normal back behaviour.
     */
    private boolean doubleBackToExitPressedOnce = false;
    
    @Override
    protected void attachBaseContext(Context newBase) {
        // Every resource lookup in this activity goes through the context returned by CalligraphyContextWrapper.wrap.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        // Trace: a press at 0 s sets the flag and shows a toast. A second press at 1.5 s exits,
        // while one at 2.5 s finds the flag cleared and starts the cycle again.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "กด BACK อีกครั้งเพื่อออกจากแอพ", Toast.LENGTH_SHORT).show();

        // Handler() binds to the calling thread's looper, which is the main thread here, so the
        // reset also runs on the UI thread.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce=false;
            }
        }, 2000);
    }

    /**
     * Offers to go to LoginActivity: OK starts it in a cleared task with Position 1, while the
     * cancel button has no callback.
     */
    public void diageLogin(String message){
        MaterialDialog.Builder builder =new MaterialDialog.Builder(this);
        builder.title(R.string.app_name);
        builder.typeface(MyApplication.font(this),MyApplication.font(this));
        builder.theme(Theme.LIGHT);
        builder.content(message);
        builder.positiveText(R.string.app_ok);
        builder.negativeText(R.string.app_cancel);

        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                Intent intent=new Intent(getApplication(), LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("Position",1);
                startActivity(intent);
            }
        });

        builder.build().show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("");
        setContentView(R.layout.activity_main);

        // FLAG_SECURE blocks screenshots and hides this window's content in the recent-apps
        // preview.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

         // Called on every onCreate, including recreation after rotation. Starting a service that
         // is already running delivers a new start request rather than creating a second instance.
         startService(new Intent(this, NotifyService.class));

        Bundle bundle = getIntent().getExtras();

        //inital navigator
        BottomBar bottomBar = (BottomBar) findViewById(R.id.bottomBar);
        // Weight 1 with centred gravity on each tab makes the two tabs split the bar's width
        // evenly.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;

        layoutParams.gravity = Gravity.CENTER;
        bottomBar.getTabWithId(R.id.tab_elibrary).setLayoutParams(layoutParams);
        bottomBar.getTabWithId(R.id.tab_shelf).setLayoutParams(layoutParams);
        
// With no extras the bar keeps its default tab. With extras but no Position key, getInt returns 0,
// which is the first tab.
if(bundle!=null) bottomBar.setDefaultTabPosition(bundle.getInt("Position"));

        // Each selection replaces the container's content with a new fragment instance, so a
        // fragment's state is not kept when the user switches tabs.
        bottomBar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(int tabId) {

                if (tabId == R.id.tab_elibrary) {
                    final FragmentTransaction ft = getSupportFragmentManager()
                            .beginTransaction();

                        ft.replace(R.id.contentContainer, new ElibraryFragment());
                        ft.commit();
                }
                if (tabId == R.id.tab_shelf) {
                    final FragmentTransaction ft = getSupportFragmentManager()
                            .beginTransaction();

                        ft.replace(R.id.contentContainer, new MyShelfFragment());
                        ft.commit();
                }

            }
        });
        // Reselecting the current tab does nothing, so the fragment on screen is left untouched.
        bottomBar.setOnTabReselectListener(new OnTabReselectListener() {
            @Override
            public void onTabReSelected(int tabId) {
            }
        });

    }
}
