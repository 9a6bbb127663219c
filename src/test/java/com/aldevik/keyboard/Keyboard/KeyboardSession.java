package com.aldevik.keyboard.Keyboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import androidx.core.content.FileProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

/** Test helper: the keyboard service bound to a text field, as Android binds an input method to an editor. */
public class KeyboardSession {
    public final Activity activity;
    public final EditText field;
    public final FlashKeyboard service;
    private long lastShift;

    private KeyboardSession(int inputType) {
        activity = Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(true).get();
        field = new EditText(activity);
        activity.setContentView(field);
        field.requestFocus();
        service = Robolectric.buildService(FlashKeyboard.class).create().get();
        startInput(inputType);
        showWindow();
    }

    /** Installs the suggestion dictionary as Install does, then binds the keyboard to a new field. */
    public static KeyboardSession open(int inputType) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File dictionary = context.getDatabasePath("KeyboardSuggestions.db");
        if (!dictionary.exists()) {
            dictionary.getParentFile().mkdirs();
            try (InputStream in = context.getAssets().open("KeyboardSuggestions.db");
                 FileOutputStream out = new FileOutputStream(dictionary)) {
                in.transferTo(out);
            }
        }
        // FileProvider keeps its roots for the life of the process; each test has a new files directory.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        return new KeyboardSession(inputType);
    }

    /** The editor (re)starts input: the service gets its connection and builds a fresh input view. */
    public void startInput(int inputType) {
        field.setInputType(inputType);
        EditorInfo editorInfo = new EditorInfo();
        InputConnection connection = field.onCreateInputConnection(editorInfo);
        try {
            Method doStartInput = InputMethodService.class.getDeclaredMethod("doStartInput",
                    InputConnection.class, EditorInfo.class, boolean.class);
            doStartInput.setAccessible(true);
            doStartInput.invoke(service, connection, editorInfo, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        service.onStartInputView(editorInfo, false);
    }

    /** The framework then shows the keyboard window and marks the input view shown; shift applies only then. */
    private void showWindow() {
        try {
            Field shown = InputMethodService.class.getDeclaredField("mDecorViewVisible");
            shown.setAccessible(true);
            shown.setBoolean(service, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Presses each character's key; a key code in braces, e.g. {-5}, presses that code. Shift keys
     * typed apart are pressed as far apart as a person's, so only {-1}{-1} is a double press (caps lock):
     * the keyboard locks caps on two shift presses within 800 ms.
     */
    public void type(String keys) throws InterruptedException {
        int previous = 0;
        for (int i = 0; i < keys.length(); i++) {
            int code = keys.charAt(i);
            if (code == '{') {
                int end = keys.indexOf('}', i);
                code = Integer.parseInt(keys.substring(i + 1, end));
                i = end;
            }
            if (code == Keyboard.KEYCODE_SHIFT && previous != Keyboard.KEYCODE_SHIFT) {
                Thread.sleep(Math.max(0, lastShift + 801 - System.currentTimeMillis()));
            }
            service.onKey(code, null);
            if (code == Keyboard.KEYCODE_SHIFT) lastShift = System.currentTimeMillis();
            previous = code;
        }
    }

    /** Lets the background work (suggestions) finish and runs what it posted. */
    public void settle() throws InterruptedException {
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public String text() {
        return field.getText().toString();
    }
}
