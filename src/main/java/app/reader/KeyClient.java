/*
 * Fetches content decryption keys from a key server over form-encoded HTTP POSTs. An access token
 * is obtained first with the client-credentials grant and kept in token, and the constructor
 * already starts an AccessTokenTask with the client id and secret. getDecryptionKey sends the
 * token with the encrypted and content ids, caches every key in the JSON reply by its id pair, and
 * then answers from the cache. Failures are printed and turn into null results.
 */
package app.reader;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.json.JSONArray;
import org.json.JSONObject;

public class KeyClient {
    final private String userAgent = "Mozilla/5.0";
    public String clientId;
    public String clientSecret;
    public String token = "";
    /**
     * Maps "encryptedId+contentId", both without the urn:uuid: prefix, to the key string returned
     * by the server.
     */
    Map keyCache = new HashMap<String, String>();
    /**
     * Used for both the connect timeout and the read timeout, in milliseconds.
     */
    public int timeoutMs = 30000;
    /** Key server root (ending in "/"); set with -Dkey.server.url=..., by default this machine. */
    public static String KEY_SERVER_URL = System.getProperty("key.server.url", "http://localhost:8642/");

    public KeyClient(String clientId, String clientSecret) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        new AccessTokenTask(this, this).execute(this.clientId, this.clientSecret);
    }

    /**
     * A null result becomes an empty token, which makes the next requestToken call ask the server
     * again.
     */
    private String fetchToken() {
        String result = requestToken(this.clientId, this.clientSecret);
        token = result != null ? result : "";
        return token;
    }

    private String postForm(String urlStr, QueryParams params) throws Exception {
        try {
            HttpClient client = new DefaultHttpClient();

            // Turns off the Expect: 100-continue handshake, so the body goes out together with the
            // headers.
            client.getParams().setParameter("http.protocol.expect-continue", false);
            client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, timeoutMs);
            client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, timeoutMs);

            HttpPost post = new HttpPost(urlStr);

            // add header
            post.setHeader("User-Agent", userAgent);

            List<NameValuePair> urlParameters = params.toPairs();

            post.setEntity(new StringEntity(params.toString(), ContentType.APPLICATION_FORM_URLENCODED));
            HttpResponse response = client.execute(post);
            System.out.println("\nSending 'POST' request to URL : " + urlStr);
            System.out.println("Post parameters : " + post.getEntity());
            System.out.println("Response Code : " +
                    response.getStatusLine().getStatusCode());

            BufferedReader rd = new BufferedReader(
                    new InputStreamReader(response.getEntity().getContent()));

            StringBuffer result = new StringBuffer();
            String line = "";
            // Lines are joined without separators, which is enough for the single JSON value that
            // callers parse. The body is read whatever the status code.
            while ((line = rd.readLine()) != null) {
                result.append(line);
            }
            return result.toString();
        } catch (Exception exc) {
            throw exc;
        }
    }

    /**
     * Returns the held token without making a request when one is set, even if different
     * credentials are passed. Otherwise it posts to oauth/access_token.php and returns the reply's
     * access_token field, or null on any error, including a missing field.
     */
    final String requestToken(String clientId, String clientSecret) {
        try {
            if (!token.isEmpty())
                return token;

            QueryParams params = new QueryParams();
            params.put("grant_type", "client_credentials");
            params.put("client_id", clientId);
            params.put("client_secret", clientSecret);

            String urlStr = KEY_SERVER_URL + "oauth/access_token.php";
            String responseStr = this.postForm(urlStr, params);

            JSONObject result = new JSONObject(responseStr);
            String accessToken = result.getString("access_token");
            return accessToken;
        } catch (Exception exc) {
            exc.printStackTrace();
        }
        return null;
    }

    public String getDecryptionKey(String contentId, String encryptedId) {
        String keyValue = null;
        try {
            // fetchToken overwrites token with the result, so a failed request leaves it empty.
            String accessToken = fetchToken();
            QueryParams params = new QueryParams();

            // replaceAll takes a regex, but the prefix has no special characters. Example:
            // "urn:uuid:abc" and "urn:uuid:def" give the cache key "abc+def".
            String encId = encryptedId.replaceAll("urn:uuid:", "");
            String cId   = contentId.replaceAll("urn:uuid:", "");
            String pair  = encId + "+" + cId;

            if (keyCache.get(pair) != null)
                return (String) keyCache.get(pair);

            params.put("access_token", accessToken);
            params.put("encryptedid", encId);
            params.put("contentid",   cId);

            String urlStr = KEY_SERVER_URL + "api/keys/getmk.php";
            String responseStr = this.postForm(urlStr, params);

            JSONArray result = new JSONArray(responseStr);

            JSONObject obj;
            String encId2;
            String cId2;
            String pair2;
            for (int i=0; i<result.length(); i++) {
                obj = result.getJSONObject(i);

                encId2 = obj.getString("encryptedid");
                cId2 = obj.getString("contentid");
                // An entry with an empty contentid is cached under the requested content id.
                if (cId2 == null || cId2.isEmpty())
                    cId2 = cId;
                keyValue = obj.getString("encryptedkey");
                pair2 = encId2 + "+" + cId2;
                keyCache.put(pair2, keyValue);
            }

            // Only the requested pair is returned, even when the reply held keys for other pairs;
            // those keys stay cached for later calls.
            if (keyCache.get(pair) != null)
                return (String) keyCache.get(pair);
            return null;
        } catch (Exception exc) {
            exc.printStackTrace();
        }
        return null;
    }
}
