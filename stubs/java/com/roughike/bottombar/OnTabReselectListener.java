// Stand-in for BottomBar's com.roughike.bottombar.OnTabReselectListener (library not served here).
package com.roughike.bottombar;

public interface OnTabReselectListener {
    /** Called with the id of the tab that was tapped while already selected. */
    void onTabReSelected(int tabId);
}
