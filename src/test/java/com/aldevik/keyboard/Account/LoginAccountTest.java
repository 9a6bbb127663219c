/*
 * Checks LoginAccount with no server. With only the username filled, the screen shows the
 * empty-field message and opens no dialog. Once the password is added, the request fails, the
 * error view shows a "Something error" message, and no auth key is stored.
 */
package com.aldevik.keyboard.Account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.aldevik.keyboard.Await;
import com.aldevik.keyboard.Config;
import com.aldevik.keyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginAccountTest {
    @Test
    public void loginRefusesAnEmptyFieldAndReportsWhenTheServerDoesNotAnswer() {
        LoginAccount login = Robolectric.buildActivity(LoginAccount.class).setup().get();
        TextView error = login.findViewById(R.id.loginErrorView);
        ((TextView) login.findViewById(R.id.loginUsername)).setText("nimal");
        login.findViewById(R.id.loginBtn).performClick();
        assertEquals("Please enter your username and password", error.getText().toString());
        // No dialog appears, so the empty-field refusal happens before any request is sent.
        assertNull(ShadowDialog.getLatestDialog());

        ((TextView) login.findViewById(R.id.loginPassword)).setText("secret");
        login.findViewById(R.id.loginBtn).performClick();
        // Await runs the main looper until the failed request's message arrives.
        assertTrue(Await.until(() -> error.getText().toString().startsWith("Something error")));
        assertEquals(View.VISIBLE, error.getVisibility());
        assertNull(Config.getAuthKey(login));
    }
}
