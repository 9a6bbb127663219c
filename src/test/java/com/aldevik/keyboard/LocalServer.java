package com.aldevik.keyboard;

import android.app.Activity;
import android.content.Intent;

import com.aldevik.keyboard.Account.CreateNewAccountSetBirthDay;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Test helper: the stand-in for the remote hosts (stubs/server) running for one test, stopped after it. */
public class LocalServer extends ExternalResource {
    private final TemporaryFolder data = new TemporaryFolder();

    @Override
    protected void before() throws Throwable {
        data.create();
        StubServer.start(443, data.getRoot().getPath());
    }

    @Override
    protected void after() {
        StubServer.stop();
        data.delete();
    }

    /** A new user registered through the birthday step with the details CreateNewAccount passes; returns the stored key. */
    public static String signUp(String username) {
        Intent details = new Intent(RuntimeEnvironment.getApplication(), CreateNewAccountSetBirthDay.class)
                .putExtra("first_name", "Nimal").putExtra("last_name", "Perera").putExtra("username", username)
                .putExtra("password", "secret").putExtra("gender", "male");
        Activity birthday = Robolectric.buildActivity(CreateNewAccountSetBirthDay.class, details).setup().get();
        birthday.findViewById(R.id.regCreateAccountBtn).performClick();
        Await.until(() -> Config.getAuthKey(birthday) != null);
        return Config.getAuthKey(birthday);
    }
}
