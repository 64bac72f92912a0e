/*
 * Checks the start path: the launcher activity hands over to LoginActivity, and from there a
 * login, a guest skip, bad input, leaving the main screen early and an unreachable server each
 * lead to the expected screen, dialog or toast. Each test gets its own AppHost and server, and the
 * After method stops the server.
 */
package com.telrivan.se_edxpath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.telrivan.se_edxpath.activity.LoginActivity;
import com.telrivan.se_edxpath.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The start path, splash, script, login and the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class StartTest {
    private final AppHost host = new AppHost();

    @After
    public void stop() {
        host.server.stop();
    }

    private LoginActivity toLogin() {
        host.launch();
        // The cast fails if the launcher starts anything other than the login screen within 10 s.
        return (LoginActivity) host.follow(10000);
    }

    private void login(Activity login, String user, String password) {
        ((EditText) login.findViewById(R.id.edtEmail)).setText(user);
        ((EditText) login.findViewById(R.id.edtPass)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
    }

    @Test
    public void loginOpensTheLibraryTab() {
        Activity login = toLogin();
        login(login, "alice", "alice123");
        Activity main = host.follow(10000);
        assertTrue(main instanceof MainActivity);
        String[] shown = new String[1];
        // shown[0] keeps the last text read, so the assertion below can report it when it fails.
        host.await(() -> (shown[0] = AppHost.text(main.getWindow().getDecorView())).contains("E-Magazines"), 10000);
        assertTrue(shown[0], shown[0].contains("New Releases"));
        // The text of isEmpty() is compared with "false", so this passes only when the login
        // stored a non-empty token.
        assertEquals("", "" + MySharedPreferences.getInstance(main, "tutorialsFACE_Prefs").getString("token", "").isEmpty(), "false");
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        Activity login = toLogin();
        login(login, "alice", "nope");
        // Matching "assword" accepts both "Password" and "password" in the server's message; the
        // real check follows.
        host.await(() -> ShadowDialog.getLatestDialog() != null
                && AppHost.text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("assword"), 10000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(AppHost.text(dialog.getWindow().getDecorView()),
                AppHost.text(dialog.getWindow().getDecorView()).contains(login.getString(R.string.txt_unable_to_login)));
    }

    @Test
    public void emptyFieldsShowTheErrorToast() {
        Activity login = toLogin();
        login(login, "", "");
        // The toast is shown at once, so no waiting is needed.
        assertEquals(login.getString(R.string.error_input), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void skipOpensTheMainScreenAsGuest() {
        toLogin().findViewById(R.id.btnSkip).performClick();
        Activity main = host.follow(5000);
        assertTrue(main instanceof MainActivity);
        assertEquals("", MySharedPreferences.getInstance(main, "tutorialsFACE_Prefs").getString("token", ""));
    }

    @Test
    public void leavingTheMainScreenDuringItsFirstLoadDropsTheReplies() {
        LoginActivity login = toLogin();
        // The skip and follow run under the server's lock, so the main screen's first requests
        // wait until after it is destroyed.
        assertEquals("[]", host.leaveBeforeReplies(() -> {
            login.findViewById(R.id.btnSkip).performClick();
            return host.follow(5000);
        }).toString());
    }

    @Test
    public void unreachableServerOnFirstStartOffersRetry() {
        // The server is stopped before launch, so the first request fails and the app should offer
        // to try again.
        host.server.stop();
        host.launch();
        String again = host.app.getString(R.string.app_again);
        assertTrue(host.await(() -> ShadowDialog.getLatestDialog() != null
                && AppHost.text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(again), 10000));
    }
}
