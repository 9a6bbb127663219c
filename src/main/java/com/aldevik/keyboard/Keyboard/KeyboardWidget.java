/*
 * Holds the state a panel needs, all set from outside through its setters, and turns the panel's
 * own actions into calls on one listener. The setters must run before performCreateView, because a
 * subclass such as WidgetCalculator reads getContext() and getHeight() while it builds its view.
 * The height is 0 until it is set.
 */
package com.aldevik.keyboard.Keyboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

/**
 * A panel shown in place of the keys (emoji, stickers, clipboard, calculator...). FlashKeyboard
 * hands it the context, the editor and the keyboard's height, creates its view, then routes its
 * actions back through the OnActionListener.
 */
public abstract class KeyboardWidget {
    private Context context;
    private InputConnection inputConnection;
    private EditorInfo editorInfo;
    private int height;
    private String currentLanguage;
    /**
     * Null until performCreateView runs, so getView returns null before that.
     */
    private View view;
    private OnActionListener onActionListener;

    public interface OnActionListener {
        void onClose();

        void onBackSpace();

        void onCommitText();

        void onLoadWidget(KeyboardWidget widget);

        void sendKey(int primaryCode, int[] keyCodes);
    }

    /**
     * Builds and returns the panel's root view; performCreateView keeps it for getView.
     */
    public abstract View onCreateView(LayoutInflater inflater, ViewGroup container);

    public void performCreateView(LayoutInflater inflater, ViewGroup container) {
        view = onCreateView(inflater, container);
    }

    public View getView() {
        return view;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setInputConnection(InputConnection inputConnection) {
        this.inputConnection = inputConnection;
    }

    public InputConnection getCurrentInputConnection() {
        return inputConnection;
    }

    public void setEditorInfo(EditorInfo editorInfo) {
        this.editorInfo = editorInfo;
    }

    public EditorInfo getCurrentInputEditorInfo() {
        return editorInfo;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    public void setCurrentLanguage(String currentLanguage) {
        this.currentLanguage = currentLanguage;
    }

    public String getCurrentLanguage() {
        return currentLanguage;
    }

    public void setOnActionListener(OnActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }

    /**
     * Each of these helpers passes straight to the listener; with no listener set, the call is
     * dropped silently.
     */
    public void close() {
        if (onActionListener != null) onActionListener.onClose();
    }

    public void loadWidget(KeyboardWidget widget) {
        if (onActionListener != null) onActionListener.onLoadWidget(widget);
    }

    /**
     * Lets the keyboard finish its pending word. A panel calls it before writing text of its own,
     * as the calculator's Insert button does.
     */
    public void commitText() {
        if (onActionListener != null) onActionListener.onCommitText();
    }

    public void keyboardBackSpace() {
        if (onActionListener != null) onActionListener.onBackSpace();
    }

    /**
     * Forwards the code and its alternatives unchanged to the listener's sendKey.
     */
    public void onKey(int primaryCode, int[] keyCodes) {
        if (onActionListener != null) onActionListener.sendKey(primaryCode, keyCodes);
    }
}
