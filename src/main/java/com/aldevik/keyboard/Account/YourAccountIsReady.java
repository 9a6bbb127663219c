/*
 * Shows a single button that opens MyProfile and finishes this screen, so going back from the
 * profile does not return here.
 */
package com.aldevik.keyboard.Account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.aldevik.keyboard.R;

public class YourAccountIsReady extends AppCompatActivity {

    AppCompatButton regGetMyProfileBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_your_account_is_ready);

        /*
         * Initialize views
         */
        regGetMyProfileBtn = findViewById(R.id.regGetMyProfileBtn);

        /*
         * My profile button
         */

        regGetMyProfileBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /*
                 * Redirect to my profile
                 */
                Intent intent = new Intent(getApplicationContext(), MyProfile.class);
                startActivity(intent);
                // Finishing drops this screen from the back stack right after MyProfile starts.
                finish();
            }
        });
    }

}
