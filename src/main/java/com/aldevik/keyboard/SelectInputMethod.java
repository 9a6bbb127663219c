/*
 * Guides the user into making this app's keyboard the system default, then moves on to
 * MainActivity. The button only opens the system input method picker, and no result comes back to
 * it. A Timer watches the outcome separately: each second it reads the secure default-input-method
 * setting on its own background thread. When that setting names this keyboard, the task opens
 * MainActivity, finishes this screen and cancels itself.
 */
package com.aldevik.keyboard;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Timer;
import java.util.TimerTask;

public class SelectInputMethod extends AppCompatActivity {
    Button setInputMethod;
    String currentInputMethod;
    Timer timer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_input_method);

        setInputMethod = findViewById(R.id.setInputMethod);

        setInputMethod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Picking an entry in this system dialog changes the setting that the timer task
                // below reads.
                InputMethodManager imeManager = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
                imeManager.showInputMethodPicker();
            }
        });

        // Poll every second until this keyboard becomes the default input method or the screen is
        // destroyed
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's thread, not the UI thread. The value is the component name
                // of the current default keyboard and may be null, which the equals call below
                // treats as no match.
                currentInputMethod = Settings.Secure.getString(getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
                if ("com.aldevik.keyboard/.Keyboard.FlashKeyboard".equals(currentInputMethod)){
                    Intent intent = new Intent(SelectInputMethod.this,MainActivity.class);
                    startActivity(intent);
                    finish();

                    // Without cancelling, the task keeps firing every second and would start
                    // MainActivity again on each tick while this keyboard stays selected.
                    timer.cancel();
                }
            }
        },0,1000);
    }

    // A screen closed before the keyboard was chosen stops polling, so it opens nothing later.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
    }
}
