package com.telrivan.se_edxpath;

import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.roughike.bottombar.BottomBar;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Issue 7: the shelf, downloads, opening books and documents, edit mode. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShelfTest {
    private final AppHost host = new AppHost();

    /**
     * The system's part for FileDownloader: Robolectric answers bindService with no binder, so the
     * library's own download service is created here and its binder handed to the binding.
     */
    @Before
    public void downloadService() {
        Service service = Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get();
        ComponentName name = new ComponentName(host.app, FileDownloadService.SeparateProcessService.class);
        shadowOf(host.app).setComponentNameAndServiceForBindService(name, service.onBind(new Intent().setComponent(name)));
    }

    @After
    public void stop() {
        host.server.stop();
    }

    private Activity login() {
        host.launch();
        Activity login = host.follow(10000);
        ((EditText) login.findViewById(R.id.edtEmail)).setText("alice");
        ((EditText) login.findViewById(R.id.edtPass)).setText("alice123");
        login.findViewById(R.id.btnLogin).performClick();
        return host.follow(10000);
    }

    private Activity shelf() {
        Activity main = login();
        ((BottomBar) main.findViewById(R.id.bottomBar)).getTabWithId(R.id.tab_shelf).performClick();
        return main;
    }

    /** Taps the row showing this text (the nearest ancestor that takes clicks). */
    static boolean tap(View root, String text) {
        View v = find(root, text);
        while (v != null && !v.hasOnClickListeners()) v = v.getParent() instanceof View ? (View) v.getParent() : null;
        return v != null && v.performClick();
    }

    static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    @Test
    public void explore() throws Exception {
        Activity main = login();
        host.await(() -> find(main.getWindow().getDecorView(), "City Monthly - March") != null, 10000);
        System.out.println(AppHost.text(main.getWindow().getDecorView()));
        assertTrue(tap(main.getWindow().getDecorView(), "City Monthly - March"));
        Activity detail = host.follow(10000);
        host.await(() -> false, 2000);
        System.out.println(detail + "\n" + AppHost.text(detail.getWindow().getDecorView()));
        detail.findViewById(R.id.btnDownload).performClick();
        host.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
        ShadowDialog.getLatestDialog().dismiss();
        detail.findViewById(R.id.btnDownload).performClick();
        Activity main2 = host.follow(5000);
        View root = main2.getWindow().getDecorView();
        host.await(() -> find(root, "City Monthly - March") != null, 10000);
        System.out.println(AppHost.text(root));
        assertTrue(tap(root, "City Monthly - March"));
        host.await(() -> false, 3000);
        System.out.println(AppHost.text(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        Activity pdf = host.follow(10000);
        System.out.println(pdf + " finishing=" + pdf.isFinishing() + " toast=" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) System.out.println("DIALOG " + AppHost.text(d.getWindow().getDecorView()).replace('\n', '|'));
        android.graphics.drawable.BitmapDrawable bd = (android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) pdf.findViewById(R.id.mupdf_page)).getDrawable();
        android.graphics.Bitmap b = bd.getBitmap();
        int dark = 0;
        for (int x = 0; x < b.getWidth(); x += 4) for (int y = 0; y < b.getHeight(); y += 4) if ((b.getPixel(x, y) & 0xff) < 128) dark++;
        System.out.println("BITMAP " + b.getWidth() + "x" + b.getHeight() + " dark=" + dark + " text=" + AppHost.text(pdf.getWindow().getDecorView()));
        System.out.println("canWrite " + android.provider.Settings.System.canWrite(host.app));
        shadowOf(host.app).grantPermissions(android.Manifest.permission.WRITE_SETTINGS);
        System.out.println("canWrite " + android.provider.Settings.System.canWrite(host.app));
        host.current = main2;
        assertTrue(tap(root, "The Quiet Harbour"));
        Activity epub = host.follow(10000);
        host.await(() -> false, 5000);
        System.out.println(epub + " " + AppHost.text(epub.getWindow().getDecorView()));
        AppHost.screenshot(epub.getWindow().getDecorView(), new java.io.File("/tmp/h7/epub.png"));
    }
}
