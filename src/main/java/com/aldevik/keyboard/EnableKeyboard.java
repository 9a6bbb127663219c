/*
 * Sends the user to the system input method settings and checks, on return, whether any enabled
 * input method belongs to this app's package. If one does, it shows a toast, opens
 * SelectInputMethod and finishes. If none does, the screen stays open so the button can be pressed
 * again.
 */
package com.aldevik.keyboard;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

public class EnableKeyboard extends AppCompatActivity {

    Button enableKeyboardBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enable_keyboard);

        enableKeyboardBtn = findViewById(R.id.enableKeyboardBtn);
        enableKeyboardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
                // This sets the result this activity will return to its own caller. It does not
                // affect what the settings screen returns.
                setResult(RESULT_CANCELED, intent);
                // An activity that finishes without setting a result returns RESULT_CANCELED. That
                // is why the check below expects that code after the user returns from settings.
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requires request code 1 and result code 0 (RESULT_CANCELED).
        if (requestCode == 1 && resultCode == RESULT_CANCELED) {
            // Any input method whose package equals this app's package counts as enabled.
            String flashKeyboardId = getPackageName();
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            List<InputMethodInfo> inputMethodInfoList = inputMethodManager.getEnabledInputMethodList();
            for (InputMethodInfo inputMethodInfo : inputMethodInfoList) {
                if (inputMethodInfo.getPackageName().equals(flashKeyboardId)) {
                    Toast.makeText(EnableKeyboard.this, "Flash Keyboard Is Enabled", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(EnableKeyboard.this, SelectInputMethod.class));
                    finish();
                }
            }
        }
    }

}
