/*
 * Lists recent app features in a ListView and sends the user back out through an interstitial ad.
 * onCreate starts UnityMediationUtils, asks for an interstitial once it is initialized, then fills
 * newFetcherList through loadFetchers and binds it with NewFetchersAdapter. Each row shows a NEW
 * or MODIFY label, a title, a description and, only when the entry has an intent, a button that
 * starts it. Both the toolbar arrow and the back button go to showInterstitialAdInBack, which
 * finishes the activity after the ad closes or fails to show.
 */
package com.aldevik.keyboard;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.aldevik.keyboard.store.sticker.StickerStoreHome;

import java.util.ArrayList;
import java.util.List;

public class WhatIsNew extends AppCompatActivity {

    /**
     * Type tags compared with equals in the adapter; an entry needs one of these to get a label.
     */
    public String FETCHER_TYPE_NEW = "FETCHER_TYPE_NEW";
    public String FETCHER_TYPE_MODIFY = "FETCHER_TYPE_MODIFY";

    Toolbar toolbar;

    List<NewFetcher> newFetcherList;
    NewFetchersAdapter newFetchersAdapter;

    ListView newFetchersListView;

    /**
     * Set at the start of onCreate; showInterstitialAdInBack still checks for null and finishes at
     * once if it is missing.
     */
    UnityMediationUtils unityMediationUtils = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_what_is_new);


        unityMediationUtils = new UnityMediationUtils(this);
        // The load is chained inside the initialize callback, so it is only requested after
        // initialization completes; its outcome is ignored because showing is attempted on exit
        // either way.
        unityMediationUtils.initialize(new UnityMediationUtils.OnInitializeListener() {
            @Override
            public void onCompleteInitialized() {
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
        toolbar.setTitle("What's New");
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.background_light));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInterstitialAdInBack();
            }
        });

        newFetchersListView = findViewById(R.id.newFetchersListView);

        newFetcherList = new ArrayList<>();
        // The adapter holds this same list object, so entries added later by loadFetchers appear
        // once notifyDataSetChanged is called.
        newFetchersAdapter = new NewFetchersAdapter(getApplicationContext(), newFetcherList);
        newFetchersListView.setAdapter(newFetchersAdapter);

        loadFetchers();
    }

    void loadFetchers() {
        Intent goNewStore = new Intent(getApplicationContext(), StickerStoreHome.class);
        // Entries appear in the order added; only this first one has a button label and intent, so
        // only its row shows a button.
        newFetcherList.add(new NewFetcher(
                "New Sticker Store (Testing Version)",
                "ස්ටිකර්ස් ලබා ගැනීම සදහා නවතම ස්ටිකර් ස්ටෝර් එකක් හදුන්වා දී ඇත. විශේශත්වය වෙන්නෙ ඔයාටත් මේකට ස්ටිකර් පැක් ඇතුලත් කරන්න පුලුවන්. දැනට පරීක්ශා කිරීමේ වර්ශන් එක ලබා දී ඇත.",
                "Go New Sticker Store",
                goNewStore,
                FETCHER_TYPE_NEW
        ));
        newFetcherList.add(new NewFetcher(
                "Customize keyboard top bar(BETA TEST)",
                "කීබෝඩ් එකේ ටොප් බාර් එකේ තියන දේවල් කැමති විදිහට වෙනස් කර ගන්න, ටොප් බාර් එකෙන් අයින් කරන්න වගේම ඔයාට කැමති පිලිවෙලකට හදාගන්න පුලුවන්. කීබෝඩ් එකේ දකුණු කෙලවරේම තියන(පහලට ඊතලය) අයිකන් එකට යන්න.",
                null,
                null,
                FETCHER_TYPE_NEW
        ));
        newFetcherList.add(new NewFetcher(
                "Mobitel සිම් හරහාද Premium වලට Upgrade කරගන්න.",
                "දැන් ෆ්ලෑශ් බෝඩ් එක තුල ඇති සියලුම දැන්වීම් නැවතීමට, ඇප් එක Speed Up කිරීමට දැන් ඔබට Mobitel, Dialog, Hutch හෝ Airtel සිම් පත් මගින් Payments සිදු කිරීමට හැකිය.",
                null,
                null,
                FETCHER_TYPE_NEW
        ));

        // Tells the ListView the shared list grew so it asks getCount again and redraws.
        newFetchersAdapter.notifyDataSetChanged();
    }

    /**
     * Holder for one entry; a null intent1 means the row shows no button, and button1 is read only
     * when intent1 is set.
     */
    private static class NewFetcher {
        String title, description;
        Intent intent1;
        String button1;
        String type;

        public NewFetcher(String title, String description, String button1, Intent intent1, String type) {
            this.title = title;
            this.description = description;
            this.button1 = button1;
            this.intent1 = intent1;
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getButton1() {
            return button1;
        }

        public Intent getIntent1() {
            return intent1;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * Non-static inner class so it can read the outer FETCHER_TYPE fields and call the activity's
     * startActivity from row buttons, since its own context is the application context.
     */
    private class NewFetchersAdapter extends BaseAdapter {

        Context context;
        List<NewFetcher> newFetcherList;

        public NewFetchersAdapter(Context context, List<NewFetcher> newFetcherList) {
            this.context = context;
            this.newFetcherList = newFetcherList;
        }

        @Override
        public int getCount() {
            return newFetcherList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final NewFetcher newFetcher = newFetcherList.get(position);
            // Rows are recycled, and a reused convertView keeps its old text, visibility and
            // listener, so every field below is set again for each position.
            if (convertView == null)
                convertView = LayoutInflater.from(context).inflate(R.layout.view_what_is_new_item, parent, false);

            TextView whatIsNewTypeView = convertView.findViewById(R.id.whatIsNewTypeView);
            TextView whatIsNewTitleView = convertView.findViewById(R.id.whatIsNewTitleView);
            TextView whatIsNewDescView = convertView.findViewById(R.id.whatIsNewDescView);
            Button whatIsNewButton1 = convertView.findViewById(R.id.whatIsNewButton1);

            // type must not be null, since equals is called on it; a type matching neither tag
            // leaves whatever label the recycled view already had.
            if (newFetcher.getType().equals(FETCHER_TYPE_NEW)) {
                whatIsNewTypeView.setText("NEW");
                whatIsNewTypeView.setTextColor(Color.RED);
            } else if (newFetcher.getType().equals(FETCHER_TYPE_MODIFY)) {
                whatIsNewTypeView.setText("MODIFY");
                whatIsNewTypeView.setTextColor(Color.BLUE);
            }

            whatIsNewTitleView.setText(newFetcher.getTitle());
            whatIsNewDescView.setText(newFetcher.getDescription());
            // Both branches set visibility, so a recycled row from a button entry does not keep
            // its button for an entry without one.
            if (newFetcher.getIntent1() != null) {

                whatIsNewButton1.setVisibility(View.VISIBLE);
                whatIsNewButton1.setText(newFetcher.getButton1());
                whatIsNewButton1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(newFetcher.getIntent1());
                    }
                });
            } else {
                whatIsNewButton1.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back handling, so back only closes the screen through the ad path.
        showInterstitialAdInBack();
    }


    public void showInterstitialAdInBack() {
        if (unityMediationUtils != null) {
            unityMediationUtils.showInterstitialAd(new UnityMediationUtils.OnInterstitialAdShowListener() {
                @Override
                public void onShowed() {

                }

                @Override
                public void onClosed() {
                    // Finishing on close and on failure means leaving never hangs on an ad that
                    // cannot show; onShowed and onClicked leave the screen open.
                    finish();
                }

                @Override
                public void failedToShow() {
                    finish();
                }

                @Override
                public void onClicked() {

                }
            });
        } else {
            finish();
        }
    }

}
