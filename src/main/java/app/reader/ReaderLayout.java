/*
 * RelativeLayout subclass that adds nothing beyond a context-only constructor.
 */
package app.reader;

import android.content.Context;
import android.widget.RelativeLayout;

public class ReaderLayout extends RelativeLayout {

    public ReaderLayout(Context context) {
        super(context);
    }
}
