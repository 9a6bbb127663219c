/*
 * Asks for the RECORD_AUDIO permission as soon as the screen opens, and closes it with a
 * confirmation toast once the permission is held, whether it was granted earlier or just now. If
 * the user refuses, a long toast explains that it is needed and the screen stays open, so the
 * button can ask again.
 */
package com.aldevik.keyboard;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class VoiceTypingSetup extends AppCompatActivity {

    Button allowAudioRecordPermissionBtn;
    /**
     * Matched in onRequestPermissionsResult to tell this request's answer apart from others.
     */
    public int PERMISSION_RECORD_AUDIO_REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_typing_setup);

        allowAudioRecordPermissionBtn = this.findViewById(R.id.allowAudioRecordPermissionBtn);

        allowAudioRecordPermissionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermission();
            }
        });

        // Asking right away means a user who already granted the permission sees the screen close
        // at once.
        requestPermission();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_RECORD_AUDIO_REQUEST_CODE) {
            // grantResults is empty when the permission request was cancelled
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                permissionAllowed();
            } else {
                Toast.makeText(this, "වොයිස් ටයිපින් වැඩ කිරීමට Audio Record Permission එක අත්\u200dයවශ්\u200dයයි.", Toast.LENGTH_LONG).show();
            }
        }
    }

    void requestPermission(){
        // Only a denied permission opens the system dialog; otherwise the screen finishes at once
        // through permissionAllowed.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED){
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, PERMISSION_RECORD_AUDIO_REQUEST_CODE);
        }else{
            permissionAllowed();
        }
    }

    void permissionAllowed() {
        Toast.makeText(this, "Voice Typing Activated", Toast.LENGTH_SHORT).show();
        // Finishing here ends the setup flow in both the already-granted and just-granted cases.
        this.finish();
    }

}
