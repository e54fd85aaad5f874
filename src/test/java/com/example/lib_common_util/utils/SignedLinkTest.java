/*
 * Checks the two helpers a signed link depends on. keyFor rebuilds the signature from a time and
 * Base64 content, and the tests compare it with a stored key. Any change to the signing
 * expression, the prefix, the encoding step or the letter case breaks the match.
 */
package com.example.lib_common_util.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import java.net.URLEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The tools behind the deep-link check in RouteInterceptor: a link routes only when its SecretKey
 * equals the lower-cased encryptToString of "skybayapp" + Time + the URL-encoded Content, and its
 * Content is Base64 JSON.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SignedLinkTest {

    // A link as the sender signs it: the key is the MD5 hex of the signed text.
    private static final String CONTENT =
            "eyJVUkwiOiJodHRwczovL2V4YW1wbGUub3JnL2E/Yj1jIiwiSUQiOiI0MiIsIkNvbnRlbnQiOiJ+Pz4ifQ==";
    /**
     * TIME and SECRET_KEY belong together with CONTENT. Changing any one of the three needs a
     * newly computed key.
     */
    private static final String TIME = "1546300800000";
    private static final String SECRET_KEY = "d4b09d6aa0d8b435a1a62edf4a843c8e";

    /**
     * The content is URL-encoded before hashing, so Base64 characters such as '/', '+' and '='
     * enter the hash in percent-encoded form. The result is lower-cased because encryptToString
     * returns upper-case hex, as the "abc" assertion shows.
     */
    private static String keyFor(String time, String content) throws Exception {
        // The interceptor's own expression.
        return RxEncryptTool.encryptToString("skybayapp" + time + URLEncoder.encode(content, "UTF-8")).toLowerCase();
    }

    @Test
    public void aSignedLinkPassesAndATamperedOneDoesNot() throws Exception {
        assertEquals(SECRET_KEY, keyFor(TIME, CONTENT));
        // A time just one millisecond later gives a different key, so the time is bound into the
        // signature.
        assertNotEquals(SECRET_KEY, keyFor("1546300800001", CONTENT));
        assertEquals("900150983CD24FB0D6963F7D28E17F72", RxEncryptTool.encryptToString("abc"));
    }

    @Test
    public void theContentDecodesToTheJsonItCarries() throws Exception {
        // decodeToBytes undoes the Base64, and the bytes are read as UTF-8 JSON with URL, ID and
        // Content fields.
        assertEquals("{\"URL\":\"https://example.org/a?b=c\",\"ID\":\"42\",\"Content\":\"~?>\"}",
                new String(RxEncodeTool.decodeToBytes(CONTENT), "UTF-8"));
    }
}
