/*
 * Builds a fixed screen: a toolbar whose back arrow only finishes the activity, one line of text
 * with the app's name and build, and three buttons that each hand a set web address to the system.
 */
package com.aldevik.keyboard;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * About screen: the app name and version, and the ways to reach the maker that MainActivity's
 * drawer also opens (report a problem, the Facebook page, the store page).
 */
public class AboutApp extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_app);

        Toolbar toolbar = findViewById(R.id.toolBar);
        toolbar.setTitle("About");
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.background_light));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView aboutAppVersionView = findViewById(R.id.aboutAppVersionView);
        // Shows two lines of text: the app name, then something like "Version 1.2 (5)" when
        // versionName is 1.2 and versionCode is 5. Both values come from the BuildConfig generated
        // for the build.
        aboutAppVersionView.setText(getString(R.string.app_name) + "\nVersion " + BuildConfig.VERSION_NAME + " (" + BuildConfig.VERSION_CODE + ")");

        openOnClick(R.id.aboutAppReportProblemBtn, "https://chat.example/t/000000000000000");
        openOnClick(R.id.aboutAppFollowFbPageBtn, "https://social.example/keyboard-page");
        openOnClick(R.id.aboutAppReviewBtn, "https://play.google.com/store/apps/details?id=com.aldevik.keyboard");
    }

    /**
     * Binds one button to one address. url is final because the click listener captures it. The
     * ACTION_VIEW intent leaves the choice of browser or app to the system.
     */
    void openOnClick(int buttonId, final String url) {
        Button button = findViewById(buttonId);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });
    }
}
