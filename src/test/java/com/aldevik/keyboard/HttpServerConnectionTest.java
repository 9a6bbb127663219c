/*
 * Builds a connection to a subscription endpoint and adds one form field, a phone number. It
 * connects with the LocalServer rule in force, and the reply that onFinished hands back must
 * contain S1000.
 */
package com.aldevik.keyboard;

import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class HttpServerConnectionTest {
    @Rule
    public final LocalServer server = new LocalServer();

    @Test
    public void addedDataReachesTheServer() {
        // A one-element array lets the anonymous listener store the reply, since captured locals
        // must be effectively final; null means no reply yet.
        String[] response = {null};
        HttpServerConnection connection = new HttpServerConnection("https://billing.example/flashboard/mspace/api/request-subscription-otp.php");
        connection.addData(Collections.singletonList(new HttpData("number", "94771234567")));
        connection.setOnActionListener(new HttpServerConnection.OnActionListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinished(String reply) {
                response[0] = reply;
            }
        });
        connection.connect();
        // The reply may arrive on another thread, so the test waits on the condition through
        // Await, then uses the reply text as the failure message.
        assertTrue(Await.until(() -> response[0] != null));
        assertTrue(response[0], response[0].contains("S1000"));
    }
}
