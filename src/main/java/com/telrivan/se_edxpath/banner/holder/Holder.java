/*
 * A page view that is created once, then filled per position.
 */
package com.telrivan.se_edxpath.banner.holder;

import android.content.Context;
import android.view.View;

public interface Holder<T> {
    View createView(Context context);
    void UpdateUI(Context context, int position, T data);
}
