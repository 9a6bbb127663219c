/*
 * Runs the account screens with the LocalServer rule active; its static signUp and createPack
 * calls seed the server before a screen opens. One test registers through the form and the
 * birthday step, then logs in first with a wrong password and then with the right one, checking
 * the stored auth keys. The other tests check that the profile shows the user and a single draft
 * pack, and that logging out finishes the screen and clears the key. Await.until runs the main
 * looper until each asynchronous answer shows.
 */
package com.aldevik.keyboard.Account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.aldevik.keyboard.Await;
import com.aldevik.keyboard.Config;
import com.aldevik.keyboard.LocalServer;
import com.aldevik.keyboard.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountNetworkTest {
    @Rule
    public final LocalServer server = new LocalServer();

    /**
     * Builds MyProfile and waits until its loading window is GONE, that is, until the profile
     * request has answered; the test fails if that takes longer than Await's 30 s.
     */
    private static Activity loadedProfile() {
        Activity profile = Robolectric.buildActivity(MyProfile.class).setup().get();
        assertTrue(Await.until(() -> profile.findViewById(R.id.myProfileLoadingWindow).getVisibility() == View.GONE));
        return profile;
    }

    @Test
    public void registeringAndLoggingInStoreAKey() {
        CreateNewAccount form = CreateNewAccountTest.filledForm("secret");
        form.findViewById(R.id.ragGenderRadioMale).performClick();
        form.findViewById(R.id.regSignUpBtn).performClick();
        // The birthday step is built from the exact intent the form started, so it gets the extras
        // the form put there.
        Activity birthday = Robolectric.buildActivity(CreateNewAccountSetBirthDay.class, shadowOf(form).getNextStartedActivity()).setup().get();
        birthday.findViewById(R.id.regCreateAccountBtn).performClick();
        assertTrue(Await.until(birthday::isFinishing));
        assertEquals(YourAccountIsReady.class.getName(), shadowOf(birthday).getNextStartedActivity().getComponent().getClassName());
        String registered = Config.getAuthKey(birthday);
        assertNotNull(registered);

        // Clearing the key makes the login below start signed out, so any key found afterwards
        // came from the login.
        Config.setAuthKey(birthday, null);
        LoginAccount login = Robolectric.buildActivity(LoginAccount.class).setup().get();
        TextView error = login.findViewById(R.id.loginErrorView);
        ((TextView) login.findViewById(R.id.loginUsername)).setText("nimal");
        ((TextView) login.findViewById(R.id.loginPassword)).setText("wrong");
        login.findViewById(R.id.loginBtn).performClick();
        assertTrue(Await.until(() -> error.getText().toString().equals("Username or password is incorrect")));
        ((TextView) login.findViewById(R.id.loginPassword)).setText("secret");
        login.findViewById(R.id.loginBtn).performClick();
        assertTrue(Await.until(login::isFinishing));
        assertEquals(MyProfile.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(Config.getAuthKey(login));
        // The key from logging in must differ from the one saved at registration.
        assertNotEquals(registered, Config.getAuthKey(login));
    }

    @Test
    public void profileListsTheUsersOwnPacks() {
        // Seeds the server with the user and one pack before the profile loads them.
        LocalServer.signUp("nimal");
        LocalServer.createPack("Lotus");
        Activity profile = loadedProfile();
        assertEquals("Nimal Perera", ((TextView) profile.findViewById(R.id.myProfileNameView)).getText().toString());
        RecyclerView packs = profile.findViewById(R.id.myProfileMyStickerPackView);
        assertEquals(1, packs.getAdapter().getItemCount());
        View row = packs.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Lotus", ((TextView) row.findViewById(R.id.myProfileMyStickerPackNameView)).getText().toString());
        // A newly created pack is expected to show the status "Draft".
        assertEquals("Draft", ((TextView) row.findViewById(R.id.myProfileMyStickerPackStatusView)).getText().toString());
    }

    @Test
    public void signOutClearsTheKey() {
        LocalServer.signUp("nimal");
        Activity profile = loadedProfile();
        ((Toolbar) profile.findViewById(R.id.toolBar)).getMenu().performIdentifierAction(R.id.myProfileLogoutBtn, 0);
        assertTrue(Await.until(profile::isFinishing));
        assertNull(Config.getAuthKey(profile));
    }
}
