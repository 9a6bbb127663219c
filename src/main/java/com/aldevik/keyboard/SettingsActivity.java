/*
 * Hosts the settings preference screen below a toolbar and shows an interstitial ad when the user
 * leaves. onCreate starts ad setup and, once that completes, asks for an interstitial to be
 * loaded. The toolbar's back arrow and the system back button both go through
 * showInterstitialAdInBack. That method finishes the activity when the ad closes, or at once when
 * it cannot be shown.
 */
package com.aldevik.keyboard;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class SettingsActivity extends AppCompatActivity {
    Toolbar toolbar;

    UnityMediationUtils unityMediationUtils = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // Assigned before anything else can call showInterstitialAdInBack, so the null branch
        // there only runs if this field is cleared.
        unityMediationUtils = new UnityMediationUtils(this);

        unityMediationUtils.initialize(new UnityMediationUtils.OnInitializeListener() {
            @Override
            public void onCompleteInitialized() {
                // Both load callbacks are empty because the loaded state is kept inside
                // UnityMediationUtils and is checked again when the ad is shown.
                unityMediationUtils.loadInterstitialAd(new UnityMediationUtils.OnInterstitialAdLoadListener() {
                    @Override
                    public void onReadyAd() {

                    }

                    @Override
                    public void onAdLoadedFailed() {

                    }
                });
            }
        });

        toolbar = findViewById(R.id.toolBar);
        toolbar.setTitle("Settings");
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.background_light));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInterstitialAdInBack();
            }
        });



        // The fragment is added only when the inflated layout contains the container view.
        if (findViewById(R.id.settingLoadFrame) != null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.settingLoadFrame, new SettingsPreferenceFragment())
                    .commit();
        }

    }

    @Override
    public void onBackPressed() {
        showInterstitialAdInBack();
    }

    /**
     * If the ad shows, finishing waits for onClosed. If it cannot show, finish runs right away
     * through failedToShow; that includes ads being turned off and nothing having been loaded.
     */
    public void showInterstitialAdInBack() {
        if (unityMediationUtils != null) {
            unityMediationUtils.showInterstitialAd(new UnityMediationUtils.OnInterstitialAdShowListener() {

                @Override
                public void onShowed() {

                }

                @Override
                public void failedToShow() {
                    finish();
                }

                @Override
                public void onClicked() {

                }

                @Override
                public void onClosed() {
                    finish();

                }
            });
        } else {
            finish();
        }
    }

}
