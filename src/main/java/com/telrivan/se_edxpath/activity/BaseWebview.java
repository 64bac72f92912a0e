/*
 * Prepares Chrome Custom Tabs for an activity. onCreate binds to the Custom Tabs service of the
 * Chrome package, and the connection callback stores a session from the client. openCustomTabs
 * then opens URLs in a tab tied to that session, with a white toolbar and no page title. onDestroy
 * unbinds the connection.
 */
package com.telrivan.se_edxpath.activity;

import android.content.ComponentName;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsCallback;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;
import androidx.core.content.ContextCompat;

import com.telrivan.se_edxpath.R;

public class BaseWebview extends AppCompatActivity {

    private CustomTabsSession customTabsSession;
    private CustomTabsServiceConnection customTabsServiceConnection;

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        connectCustomTabsService();
    }

    public void connectCustomTabsService() {
        // Only this package is bound; no other browser's Custom Tabs service is tried.
        final String customTabsPackageName = "com.android.chrome";
        customTabsServiceConnection = new CustomTabsServiceConnection() {
            @Override
            public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
                createCustomTabsSession(client);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };

        // Binding is asynchronous, so customTabsSession stays null until the service connects; if
        // Chrome is absent or refuses the bind, it never connects.
        CustomTabsClient.bindCustomTabsService(this, customTabsPackageName, customTabsServiceConnection);
    }

    public void createCustomTabsSession(CustomTabsClient client) {
        customTabsSession = client.newSession(new CustomTabsCallback() {
            @Override
            public void onNavigationEvent(int navigationEvent, Bundle extras) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (customTabsServiceConnection != null) {
            unbindService(customTabsServiceConnection);
        }
    }

    public void openCustomTabs(String url) {
        // The builder accepts a null session, so a URL opened before the connection completes
        // still launches, only without the session.
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder(customTabsSession);
        builder.setShowTitle(false);
        int color = ContextCompat.getColor(this, R.color.colorWhite);
        builder.setToolbarColor(color);
        CustomTabsIntent customTabsIntent = builder.build();
        customTabsIntent.launchUrl(this, Uri.parse(url));

    }
}
