// Stand-in for BottomBar's com.roughike.bottombar.OnTabSelectListener (library not served here).
package com.roughike.bottombar;

public interface OnTabSelectListener {
    /** Called with the id (from the tab XML) of the tab that became selected. */
    void onTabSelected(int tabId);
}
