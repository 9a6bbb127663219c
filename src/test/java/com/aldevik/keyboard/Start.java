package com.aldevik.keyboard;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldevik.keyboard.Keyboard.KeyboardSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app under Robolectric the way Android does; not a test (the default test run leaves it out).
 * README: mvn -B -q test -Dtest=Start [-Dstart.activity=CLASS] [-Dstart.keyboard=enabled] [-Dstart.type=KEYS]
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // The remote services the app calls, answered on this machine (see the README).
        StubServer.start(443, null);
        try {
            run();
        } finally {
            StubServer.stop();
        }
    }

    private void run() throws Exception {
        String keys = System.getProperty("start.type");
        if (keys != null) {
            // The second form: the keyboard bound to a text field types the keys given.
            KeyboardSession session = KeyboardSession.open(InputType.TYPE_CLASS_TEXT);
            session.type(keys);
            session.settle();
            System.out.println("== the field holds: " + session.text());
            return;
        }
        if ("enabled".equals(System.getProperty("start.keyboard"))) {
            MainActivityTest.enableAndSelectKeyboard();
        }
        Intent intent = launchIntent();
        Activity activity = null;
        // Follow the screens that each screen starts (as Android would), a few hops at most.
        for (int hop = 0; intent != null && hop < 5; hop++) {
            System.out.println("== started " + intent.getComponent().getClassName());
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            ShadowLooper.idleMainLooper();
            intent = nextScreen();
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getName() + " shows:");
        print(root, "  ");
        File png = new File("target/start-" + activity.getClass().getSimpleName() + ".png");
        // Only Robolectric's native graphics draws pixels (-Drobolectric.graphicsMode=NATIVE, see the README).
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) == GraphicsMode.Mode.NATIVE) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== picture: " + png.getAbsolutePath());
        }
    }

    /** The first screen of this app that the last one started, in the order they were started. */
    private static Intent nextScreen() {
        List<Intent> started = new ArrayList<>();
        for (Intent next; (next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            started.add(0, next);
        }
        for (Intent next : started) {
            if (next.getComponent() != null
                    && next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                return next;
            }
            System.out.println("== it asked for " + next);
        }
        return null;
    }

    /** The launcher activity from the manifest, or the one named by -Dstart.activity. */
    private static Intent launchIntent() {
        String named = System.getProperty("start.activity");
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        if (named != null && !named.isEmpty()) {
            return new Intent().setComponent(new ComponentName(pkg, named.startsWith(".") ? pkg + named : named));
        }
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        return main.setComponent(new ComponentName(pkg, found.get(0).activityInfo.name));
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        StringBuilder line = new StringBuilder();
        if (view.getId() != View.NO_ID) {
            try {
                line.append('#').append(view.getResources().getResourceEntryName(view.getId())).append(' ');
            } catch (RuntimeException ignored) {
                // an id made at run time has no name
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append('"').append(((TextView) view).getText()).append('"');
        }
        if (line.length() > 0) System.out.println(indent + view.getClass().getSimpleName() + " " + line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }
}
