/*
 * Points KeyClient's KEY_SERVER_URL at the test web service. A client with known credentials gets
 * a token, but its key request returns null and caches nothing. A client with unknown credentials
 * gets neither a token nor a key.
 */
package app.reader;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.WebService;

/** KeyClient against the stand-in key server: a token for the known client, the key refused. */
@RunWith(RobolectricTestRunner.class)
public class KeyClientTest {
    @Test
    public void tokenThenKeyRefused() throws Exception {
        WebService server = WebService.start(0);
        KeyClient.KEY_SERVER_URL = server.url();
        KeyClient client = new KeyClient("reader-app", "reader-secret");
        // The token arrives in the background, so the loop polls for about five seconds and runs
        // the main looper between checks.
        for (int i = 0; i < 500 && client.token.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertFalse(client.token.isEmpty());
        assertNull(client.getDecryptionKey("urn:uuid:stand-in-101", "urn:uuid:key-1"));
        assertTrue(client.keyCache.isEmpty());

        KeyClient stranger = new KeyClient("someone", "wrong");
        assertNull(stranger.getDecryptionKey("c1", "e1"));
        assertTrue(stranger.token.isEmpty());
        server.stop();
    }
}
