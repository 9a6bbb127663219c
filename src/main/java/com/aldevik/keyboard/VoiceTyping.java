/*
 * Asks for the record-audio permission as soon as the screen opens and again on each tap of its
 * button. When the permission result arrives, the granted state is read back from the system; if
 * granted, a toast is shown and the screen closes, otherwise it stays open for another try. If the
 * permission is already held, requestPermission only shows a toast and the screen stays open.
 */
package com.aldevik.keyboard;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class VoiceTyping extends AppCompatActivity {


    Toolbar toolbar;

    Button voiceTypingPermissionRequestBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_typing);


        toolbar = findViewById(R.id.toolBar);
        toolbar.setTitle("Voice Typing");
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.background_light));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        voiceTypingPermissionRequestBtn = findViewById(R.id.voiceTypingPermissionRequestBtn);
        voiceTypingPermissionRequestBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermission();
            }
        });

        // Asks on first display without waiting for a tap.
        requestPermission();
    }

    /**
     * Request code matched in onRequestPermissionsResult; as an instance field it is set before
     * onCreate runs, so it is ready for that first request.
     */
    int AUDIO_RECORD_CODE = 1;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == AUDIO_RECORD_CODE) {
            // Checks the actual permission instead of grantResults, so a denial leaves the
            // activity open for the button.
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Permission Allowed", Toast.LENGTH_SHORT).show();
                finish();
            }
        }

    }

    void requestPermission() {
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, AUDIO_RECORD_CODE);
        } else {
            Toast.makeText(this, "Permission allowed", Toast.LENGTH_SHORT).show();
        }
    }
}
