package com.telrivan.se_edxpath.activity;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.telrivan.se_edxpath.R;
import com.telrivan.se_edxpath.epubtest.MyApplication;

/**
 * Static twin of BaseActivity's dialogs for fragments and adapters: a message dialog with one
 * button and one progress dialog. Fragments keep their retry dialogs in mDialog.
 */
public class ProgressDialogBase {

    public static MaterialDialog mDialog;
    /**
     * One progress dialog for the whole app: hideProgressDialog dismisses it whichever screen
     * showed it.
     */
    private static MaterialDialog mProgressDialog;

    public static void showProgressDialog(Context context) {
        // A dialog belongs to the window of the screen it was built for, so another screen gets a
        // new one.
        if (mProgressDialog == null || mProgressDialog.getBuilder().getContext() != context) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
            builder.typeface(MyApplication.font(context), MyApplication.font(context));
            builder.content(R.string.app_please);
            // Indeterminate spinner; the max of 0 is ignored.
            builder.progress(true, 0);
            // Back and outside taps cannot close it; only hideProgressDialog does.
            builder.cancelable(false);
            builder.theme(Theme.LIGHT);
            builder.widgetColorRes(R.color.colorAccent);
            builder.progressIndeterminateStyle(false);
            mProgressDialog = builder.build();
        }
        // Calling this again from the same screen reuses the dialog already built.
        mProgressDialog.show();
    }

    public static void hideProgressDialog() {
        // Does nothing if no dialog was built yet or it is already hidden.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * A message under the app's name with one button that closes it; built for each message.
     */
    public static void showDialog(Context context, String msg, String button) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.typeface(MyApplication.font(context), MyApplication.font(context));
        builder.title(R.string.app_name);
        builder.content(msg);
        builder.positiveText(button);
        builder.theme(Theme.LIGHT);
        builder.show();
    }

    /**
     * The same message dialog, used for a failed book list.
     */
    public static void showDialogBook(Context context, String msg, String button) {
        showDialog(context, msg, button);
    }
}
