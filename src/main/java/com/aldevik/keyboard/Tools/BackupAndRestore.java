/*
 * Shows the backup and restore screen. It sets the layout and gives the toolbar a title, a light
 * title colour and a back arrow, and tapping that arrow closes the screen.
 */
package com.aldevik.keyboard.Tools;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.aldevik.keyboard.R;

public class BackupAndRestore extends AppCompatActivity {

    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_backup_and_restore);

        toolbar = findViewById(R.id.toolBar);

        toolbar.setTitle("Backup & Restore");
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.background_light));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);

        // The arrow finishes the activity directly, with no ad and no confirmation step.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
