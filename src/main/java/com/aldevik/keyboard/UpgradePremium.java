/*
 * Screen for buying the premium subscription: it builds an UpgradeUtils with a listener, starts
 * the purchase from one button and opens AboutApp from the other. The listener's subscribeChange
 * stores the state in subscribed and, when true, shows a non-cancelable dialog. Leaving through
 * the toolbar arrow or that dialog's button goes through closeUpgradePremiumActivity, which
 * returns the subscribed flag as the activity result, while billing results are routed to
 * UpgradeUtils first.
 */
package com.aldevik.keyboard;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

public class UpgradePremium extends AppCompatActivity {

    Toolbar toolbar;

    UpgradeUtils upgradeUtils;

    Button upgradePremiumSubscribeBtn;

    AppCompatButton upgradePremiumContactBtn;

    /**
     * Last value passed to subscribeChange; stays false until that callback reports otherwise, and
     * is what the result intent carries.
     */
    boolean subscribed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade_premium);

        toolbar = findViewById(R.id.toolBar);
        toolbar.setTitle("Upgrade Premium");
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.background_light));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeUpgradePremiumActivity();
            }
        });

        // Created before the buttons are wired so the subscribe click always finds it; the
        // constructor already calls subscribed or unSubscribed during onCreate, and both do
        // nothing here.
        upgradeUtils = new UpgradeUtils(this, new UpgradeUtils.OnUpgradeActionListener() {
            @Override
            public void subscribed() {

            }

            @Override
            public void unSubscribed() {

            }

            @Override
            public void subscribeChange(boolean subscription) {
                subscribed = subscription;
                if (subscription)
                    subscribedAlert();
            }
        });


        upgradePremiumSubscribeBtn = findViewById(R.id.upgradePremiumSubscribeBtn);

        upgradePremiumContactBtn = findViewById(R.id.upgradePremiumContactBtn);

        upgradePremiumSubscribeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upgradeUtils.subscribe();
            }
        });

        upgradePremiumContactBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), AboutApp.class);
                startActivity(intent);
            }
        });
    }

    void subscribedAlert() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        // Not cancelable, so the dialog can only be left through its OK button, which closes the
        // whole activity.
        alert.setCancelable(false);
        LayoutInflater inflater = LayoutInflater.from(this.getApplicationContext());
        View view = inflater.inflate(R.layout.window_subscribed, null);
        alert.setView(view);
        AlertDialog alertDialog = alert.create();
        alertDialog.show();

        Button subscribedWindowOkBtn = view.findViewById(R.id.subscribedWindowOkBtn);
        subscribedWindowOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(UpgradePremium.this, "Please wait. App is reopen", Toast.LENGTH_SHORT).show();
                // The result sent here carries true, because this dialog is only shown after
                // subscribeChange(true).
                closeUpgradePremiumActivity();
            }
        });
    }

    void closeUpgradePremiumActivity() {
        Intent intent = new Intent(this.getApplicationContext(), MainActivity.class);
        // The caller can read the flag under the key "subscribed"; only exits through this method
        // set RESULT_OK, while the system back button finishes with the default result and no
        // extra.
        intent.putExtra("subscribed", subscribed);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Releases the billing connection opened in the UpgradeUtils constructor.
        upgradeUtils.release();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing flow gets first claim on the result; only results it does not consume reach
        // the default handling.
        if (!upgradeUtils.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
