package com.aldevik.keyboard;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.aldevik.keyboard.Account.CreateNewAccountSetBirthDay;
import com.aldevik.keyboard.store.sticker.create.CreateNewStickerPack;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.net.BindException;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: the stand-in for the remote hosts (stubs/server) running for one test, stopped after it. */
public class LocalServer extends ExternalResource {
    private final TemporaryFolder data = new TemporaryFolder();

    @Override
    protected void before() throws Throwable {
        data.create();
        // the port is the machine's one HTTPS port: wait a while if another test run holds it
        for (int tries = 0; ; tries++) {
            try {
                StubServer.start(443, data.getRoot().getPath());
                return;
            } catch (BindException e) {
                if (tries == 60) throw e;
                Thread.sleep(1000);
            }
        }
    }

    @Override
    protected void after() {
        StubServer.stop();
        data.delete();
    }

    /** A new user registered through the birthday step with the details CreateNewAccount passes; the key is stored. */
    public static void signUp(String username) {
        Intent details = new Intent(RuntimeEnvironment.getApplication(), CreateNewAccountSetBirthDay.class)
                .putExtra("first_name", "Nimal").putExtra("last_name", "Perera").putExtra("username", username)
                .putExtra("password", "secret").putExtra("gender", "male");
        Activity birthday = Robolectric.buildActivity(CreateNewAccountSetBirthDay.class, details).setup().get();
        birthday.findViewById(R.id.regCreateAccountBtn).performClick();
        Await.until(() -> Config.getAuthKey(birthday) != null);
    }

    /** A pack made through CreateNewStickerPack (name, tray and cover from the gallery); returns the EditStickerPack intent it starts. */
    public static Intent createPack(String name) {
        Activity create = Robolectric.buildActivity(CreateNewStickerPack.class).setup().get();
        ((TextView) create.findViewById(R.id.createNewStickerPackNameInput)).setText(name);
        pickImage(create, R.id.createNewStickerPackTrayBtn);
        pickImage(create, R.id.createNewStickerPackCoverBtn);
        create.findViewById(R.id.createNewStickerPackActionBtn).performClick();
        Await.until(create::isFinishing);
        return shadowOf(create).getNextStartedActivity();
    }

    /** Taps a button that opens the gallery, and the gallery answers with a picture. */
    public static void pickImage(Activity screen, int button) {
        screen.findViewById(button).performClick();
        Intent gallery = shadowOf(screen).getNextStartedActivity();
        Uri picture = Uri.parse("content://gallery.example/pictures/1");
        shadowOf(screen.getContentResolver()).registerInputStreamSupplier(picture, () -> {
            try {
                return new FileInputStream("stubs/server/seed/packs/1/tray.png");
            } catch (FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picture));
    }
}
