/*
 * Shows a help screen that lists help topics and their texts in a vertical RecyclerView, where
 * tapping a row expands or collapses its text. onCreate sets up an interstitial-ad helper, the
 * toolbar and the list. It then fills helpList, the same list object the adapter holds, and
 * attaches the adapter last. HelpsClass carries each row's title, text and expanded flag, and
 * HelpsAdapter binds these to views. It flips the flag on tap and rebinds the rows. Both the
 * toolbar's back arrow and the system back button go through showInterstitialAdInBack, which ends
 * the activity once the ad is closed, fails to show, or the helper is missing.
 */
package com.aldevik.keyboard;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class Helps extends AppCompatActivity {

    /**
     * Set in onCreate. showInterstitialAdInBack checks it for null and falls back to a plain
     * finish().
     */
    UnityMediationUtils unityMediationUtils = null;

    /**
     * Shared by reference with helpsAdapter, which reads it on every count and bind, so this list
     * decides what the screen shows.
     */
    List<HelpsClass> helpList;
    HelpsAdapter helpsAdapter;
    RecyclerView helpsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helps);

        // The interstitial load is requested only inside the initialization callback, so nothing
        // is loaded until the helper reports that it is ready. Both load callbacks are empty, so
        // neither success nor failure changes this screen.
        unityMediationUtils = new UnityMediationUtils(this);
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

        Toolbar toolbar = findViewById(R.id.toolBar);
        toolbar.setTitle("Helps Center");
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.background_light));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        // The navigation arrow takes the same path as the system back button, so leaving by either
        // route may show the interstitial first.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInterstitialAdInBack();
            }
        });

        helpsView = findViewById(R.id.helpsView);
        // Lets RecyclerView skip re-measuring itself when the adapter's contents change, such as
        // the full rebind after each tap.
        helpsView.setHasFixedSize(true);
        helpsView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));

        helpList = new ArrayList<>();

        // The adapter keeps a reference to helpList, not a snapshot, so the six entries added
        // below still reach it. It is attached only after they are all added.
        helpsAdapter = new HelpsAdapter(getApplicationContext(), helpList);

        // The body is Unicode-escaped text laid out as "symbol - keys" pairs separated by " | ".
        // Blank lines ("\n\n") split the table into groups, and TextView shows them as paragraph
        // breaks.
        helpList.add(new HelpsClass(
                "Sinhala Phonetics Typing Key Help",
                "\u0d85 - a  |  \u0d86 - aa  |  \u0d87 - A  |  \u0d88 - Aa,AA  |  \u0d89 - i  |  \u0d8a - ii  |  \u0d8b - u  |  \u0d8c - uu  |  \u0dc3\u0dd8 - ru  |  \u0dc3\u0dd8\u0dd8 - ruu  |  \u0d91 - e  |  \u0d92 - ee,ei  |  \u0d93 - E  |  \u0d94 - o  |  \u0d95 - oo,oe  |  \u0d96 - au\n\n\u0d9a - ka  |  \u0d9c - ga  |  \u0dc0 - cha  |  \u0da2 - ja  |  \u0da7 - ta  |  \u0da9 - da  |  \u0dad - tha  |  \u0daf - dha  |  \u0db1 - na  |  \u0dab - Na  |  \u0db4 - pa  |  \u0db6 - ba  |  \u0db8 - ma  |  \u0dba - ya  |  \u0dbb - ra  |  \u0dbd - la  |  \u0dc5 - La |  \u0dc0 - wa,va  |  \u0dc3 - sa  |  \u0dc1 - sha  |  \u0dc2 - Sa,Sha  |  \u0dc4 - ha  |  \u0dc6 - fa \n\n\u0d9b - kha  |  \u0d9d - gha  |  \u0da1 - Cha  |  \u0da3 - Ja  |  \u0da8 - Ta  |  \u0daa - Da  |  \u0dae - Tha  |  \u0db0 - Dha  |  \u0db5 - pha,Pa  |  \u0db7 - bha  \n\n\u0d9f - a  |  \u0da6 - zja  |  \u0dac - zda  |  \u0db3 - zdh,zqa  |  \u0da4 - zka  |  \u0da5 - zha  |  \u0db9 - Ba,zb  |  \u0dc5\u0dd4 - Lu  \n\n\u0d9a - ka  |  \u0d9a\u0dcf - kaa  |  \u0d9a\u0dd0 - kA  |  \u0d9a\u0dd1 - kAa,kAA  |  \u0d9a\u0dd2 - ki  |  \u0d9a\u0dd3 - kii  |  \u0d9a\u0dd4 - ku  |  \u0d9a\u0dd6 - kuu  |  \u0d9a\u0dd8 - kru  |  \u0d9a\u0dd8\u0dd8 - kruu  |  \u0d9a\u0dd9 - ke  |  \u0d9a\u0dda - kee,kei  |  \u0d9a\u0ddb - kE  |  \u0d9a\u0ddc - ko  |  \u0d9a\u0ddd - koo,koe  |  \u0d9a\u0dde - kau  |  \u0d9a\u0d83 - kaH  |  \u0d9a\u0d82 - kax,kazn  |  \u0d9a\u0d9e - kaXa  |  \u0d9a\u0dca\u200d\u0dba - kya  |  \u0d9a\u0dca\u200d\u0dbb - kra  "
        ));


        helpList.add(new HelpsClass(
                "Clipboard",
                "\u0db8\u0dd9\u0dba\u0dd2\u0db1\u0dca Copy \u0d9a\u0dbb\u0db1 \u0dc3\u0dd1\u0db8 \u0daf\u0dd9\u0dba\u0d9a\u0dca\u0db8 Flash Board \u0d91\u0d9a \u0dad\u0dd4\u0dbd \u0d87\u0dad\u0dd2 Clipboard \u0d91\u0d9a\u0dd9\u0dc4\u0dd2 Save \u0d9a\u0dbb\u0db1 \u0d85\u0dad\u0dbb Keyboard \u0d91\u0d9a \u0dc4\u0dbb\u0dc4\u0dcf\u0db8 \u0db4\u0dc4\u0dc3\u0dd4\u0dc0\u0dd9\u0db1\u0dca Clipboard \u0d91\u0d9a Access \u0d9a\u0dbb\u0db1\u0dca\u0db1 \u0db4\u0dd4\u0dc5\u0dd4\u0dc0\u0db1\u0dca \u0db1\u0dd2\u0dc3\u0dcf \u0d95\u0db1\u0dd1\u0db8 \u0d85\u0dc0\u0dc3\u0dca\u0dae\u0dcf\u0dc0\u0d9a \u0db4\u0dc4\u0dc3\u0dd4\u0dc0\u0dd9\u0db1\u0dca Clipboard \u0dc4\u0dd2 \u0d87\u0dad\u0dd2 \u0daf\u0dd9\u0dba\u0d9a\u0dca Past \u0d9a\u0dbb \u0d9c\u0db1\u0dca\u0db1 \u0db4\u0dd4\u0dc5\u0dd4\u0dc0\u0db1\u0dca. \u0d8a\u0da7 \u0d85\u0db8\u0dad\u0dbb\u0dc0 Clipboard Manager tool \u0d91\u0d9a \u0dc4\u0dbb\u0dc4\u0dcf \u0db8\u0dda \u0daf\u0dda\u0dc0\u0dbd\u0dca Edit \u0d9a\u0dbb\u0db1\u0dca\u0db1 \u0d85\u0dbd\u0dd4\u0dad\u0dd9\u0db1\u0dca Clipboard \u0d91\u0d9a\u0da7 \u0daf\u0dda\u0dc0\u0dbd\u0dca \u0d87\u0dad\u0dd4\u0dbd\u0dad\u0dca \u0d9a\u0dbb\u0db1\u0dca\u0db1 \u0dc0\u0d9c\u0dda \u0daf\u0dda\u0dc0\u0dbd\u0dca \u0d9a\u0dbb\u0db1\u0dca\u0db1 \u0db4\u0dd4\u0dc5\u0dd4\u0dc0\u0db1\u0dca. Keyboard \u0d91\u0d9a \u0dad\u0dd4\u0dbd \u0db4\u0dc0\u0dad\u0dd2\u0db1 Clipboard Item \u0d91\u0d9a\u0d9a\u0dca long press \u0d91\u0d9a\u0d9a\u0dd2\u0db1\u0dca Delete \u0d9a\u0dbb\u0dbd\u0dcf \u0daf\u0dcf\u0db1\u0dca\u0db1 \u0db4\u0dd4\u0dc5\u0dd4\u0dc0\u0db1\u0dca."
        ));


        helpList.add(new HelpsClass(
                "Stylish Fonts",
                "\u0db8\u0dd9\u0dba \u0dc4\u0dbb\u0dc4\u0dcf \u0daf\u0dd0\u0db1\u0da7 Typing \u0d9a\u0dbb\u0db1 Default English Font \u0d91\u0d9a \u0dc0\u0dd9\u0db1\u0dc3\u0dca \u0d9a\u0dbb \u0dc0\u0dd2\u0dc0\u0dd2\u0daf \u0dc4\u0dd0\u0da9 \u0dc0\u0dbd\u0dd2\u0db1\u0dca \u0dba\u0dd4\u0dad\u0dd4 Fonts \u0dc0\u0dbd\u0da7 \u0db8\u0dcf\u0dbb\u0dd4 \u0d9a\u0dd2\u0dbb\u0dd3\u0db8\u0dda \u0dc4\u0dd0\u0d9a\u0dd2\u0dba\u0dcf\u0dc0 \u0d87\u0dad. \u0d91\u0db8\u0d9c\u0dd2\u0db1\u0dca Type \u0d9a\u0dbb \u0db1\u0dd0\u0dc0\u0dad Default Font \u0d91\u0d9a\u0da7 \u0db4\u0dd0\u0db8\u0dd2\u0dab\u0dd3\u0db8\u0da7\u0daf \u0db4\u0dc4\u0dc3\u0dd4\u0dc0\u0dd9\u0db1\u0dca \u0dc4\u0dd0\u0d9a\u0dd2\u0dba."
        ));


        // The title also carries Unicode-escaped text in parentheses, so row titles are not
        // limited to plain ASCII.
        helpList.add(new HelpsClass(
                "Unicode Converter(\u0d9a\u0dd3\u0db6\u0ddd\u0da9\u0dca \u0d91\u0d9a \u0dc4\u0dbb\u0dc4\u0dcf\u0db8 FM \u0dc3\u0dd2\u0d82\u0dc4\u0dbd fonts type \u0d9a\u0dd2\u0dbb\u0dd3\u0db8)",
                "\u0db4\u0dc5\u0db8\u0dd4\u0dc0 \u0db8\u0dd9\u0dba Settings \u0dc0\u0dd9\u0dad \u0d9c\u0ddc\u0dc3\u0dca \u0db8\u0dd9\u0dba Active \u0d9a\u0dbd \u0dba\u0dd4\u0dad\u0dd4\u0dba. Settings > Keyboard Shortcuts \u0dc0\u0dd9\u0dad \u0d9c\u0ddc\u0dc3\u0dca Unicode Converter \u0d91\u0d9a\u0da7 \u0da7\u0dd2\u0d9a\u0dca \u0d91\u0d9a \u0daf\u0dcf\u0db1\u0dca\u0db1. \u0daf\u0dd0\u0db1\u0dca \u0d85\u0db4\u0dc4\u0dd4 Keyboard \u0d91\u0d9a\u0da7 \u0d87\u0dc0\u0dd2\u0dad\u0dca \u0db6\u0dbd\u0db1\u0d9a\u0ddc\u0da7 \u0d85\u0dbd\u0dd4\u0dad\u0dca Icon \u0d91\u0d9a\u0d9a\u0dca \u0dad\u0dd2\u0dba\u0db1\u0dc0\u0dcf Keyboard \u0d91\u0d9a\u0dda \u0d8b\u0da9 \u0db6\u0dcf\u0dbb\u0dca \u0d91\u0d9a\u0dda. \u0d92\u0d9a Click \u0d9a\u0dbb\u0dbd\u0dcf \u0dc3\u0dd2\u0d82\u0dc4\u0dbd\u0dd9\u0db1\u0dca type \u0d9a\u0dbb\u0db1\u0d9a\u0ddc\u0da7 type \u0dc0\u0dd9\u0db1\u0dca\u0db1\u0dda fm font format \u0d91\u0d9a\u0dd9\u0db1\u0dca. Phone \u0d91\u0d9a\u0dd9\u0db1\u0dca Video, Photo \u0dc0\u0d9c\u0dda \u0daf\u0dda\u0dc0\u0dbd\u0dca Edit \u0d9a\u0dbb\u0db1 \u0d85\u0dba\u0da7 \u0db8\u0dda \u0db4\u0dc4\u0dc3\u0dd4\u0d9a\u0db8 \u0d9c\u0ddc\u0da9\u0d9a\u0dca \u0db4\u0dca\u200d\u0dbb\u0dba\u0ddd\u0da2\u0db1\u0dc0\u0dad\u0dca."
        ));


        helpList.add(new HelpsClass(
                "Flash Arts",
                "Keyboard \u0d91\u0d9a\u0dda Emoji \u0dc0\u0dbd\u0da7 \u0d9c\u0ddc\u0dc3\u0dca \u0dba\u0da7 \u0dad\u0dd3\u0dbb\u0dd4\u0dc0\u0dda \u0db8\u0dd0\u0daf\u0da7 \u0dc0\u0dd9\u0db1\u0dca\u0db1 \u0dad\u0dd2\u0dba\u0db1 Buttons \u0dc0\u0dbd\u0dd2\u0db1\u0dca \u0db8\u0dd9\u0dba \u0db7\u0dcf\u0dc0\u0dd2\u0dad\u0dcf \u0d9a\u0dbd \u0dc4\u0dd0\u0d9a\u0dd2\u0dba. \u0dc0\u0dd2\u0dc0\u0dd2\u0daf Symbols \u0dc0\u0dbd\u0dd2\u0db1\u0dca Design \u0d9a\u0dbb\u0db4\u0dd4 Arts \u0db8\u0dda\u0d9a \u0dc4\u0dbb\u0dc4\u0dcf \u0db7\u0dcf\u0dc0\u0dd2\u0dad\u0dcf \u0d9a\u0dbd \u0dc4\u0dd0\u0d9a\u0dd2\u0dba."
        ));


        helpList.add(new HelpsClass(
                "Keyboard Signature",
                "\u0db8\u0dd9\u0dba Enable \u0d9a\u0dd2\u0dbb\u0dd3\u0db8 \u0dc3\u0daf\u0dc4\u0dcf Settings \u0dc0\u0dd9\u0dad \u0d9c\u0ddc\u0dc3\u0dca Signature \u0d91\u0d9a Active \u0d9a\u0dbb\u0db1\u0dca\u0db1. \u0d91\u0dad\u0db1\u0dd2\u0db1\u0dca \u0db4\u0dc4\u0dbd \u0dad\u0dd2\u0dba\u0db1 Edit Signature \u0dc4\u0dbb\u0dc4\u0dcf \u0db1\u0dd2\u0dad\u0dbb\u0db8 \u0db7\u0dcf\u0dc0\u0dd2\u0dad\u0dcf \u0d9a\u0dbb\u0db1 \u0dc0\u0da0\u0db1 Set \u0d91\u0d9a\u0d9a\u0dca \u0d91\u0dc4\u0dd9\u0db8 \u0db1\u0dd0\u0dad\u0dca\u0dad\u0db8\u0dca Signature \u0d91\u0d9a\u0d9a\u0dca \u0daf\u0dd9\u0db1\u0dca\u0db1 \u0db4\u0dd4\u0dc5\u0dd4\u0dc0\u0db1\u0dca. \u0db8\u0dda\u0d9a Enable \u0d9a\u0dbb\u0dcf\u0da7 \u0db4\u0dc3\u0dca\u0dc3\u0dda Keyboard \u0d91\u0d9a\u0dda top bar \u0d91\u0d9a\u0da7 \u0d85\u0dbd\u0dd4\u0dad\u0dca Icon \u0d91\u0d9a\u0d9a\u0dca \u0d87\u0dc0\u0dd2\u0dad\u0dca \u0dad\u0dd2\u0dba\u0db1\u0dc0\u0dcf. \u0d91\u0d9a Click \u0d91\u0d9a\u0d9a\u0dd2\u0db1\u0dca \u0d94\u0dba\u0dcf\u0d9c\u0dda Signature \u0d91\u0d9a Type \u0d9a\u0dbb \u0d9a\u0dbb \u0d89\u0db1\u0dca\u0db1 \u0d91\u0d9a\u0da7 Past \u0d9a\u0dbb\u0db1\u0dca\u0db1 \u0db4\u0dd4\u0dc5\u0dd4\u0dc0\u0db1\u0dca."
        ));


        // Attached after all entries are added, so the first layout pass already sees the full
        // list.
        helpsView.setAdapter(helpsAdapter);

    }

    @Override
    public void onBackPressed() {
        showInterstitialAdInBack();
    }

    /**
     * Every outcome ends in finish() except onShowed and onClicked, which do nothing. The activity
     * therefore stays open while an ad is on screen and closes only when onClosed or failedToShow
     * arrives. If the helper is null, it closes at once.
     */
    public void showInterstitialAdInBack() {
        if (unityMediationUtils != null) {
            unityMediationUtils.showInterstitialAd(new UnityMediationUtils.OnInterstitialAdShowListener() {
                @Override
                public void onShowed() {

                }

                @Override
                public void onClicked() {

                }

                @Override
                public void onClosed() {
                    finish();
                }

                @Override
                public void failedToShow() {
                    finish();
                }
            });
        } else {
            finish();
        }
    }

    /**
     * Holds one help entry: its title, its body text and whether its body is currently shown.
     * isExpanded starts as the boolean default false, so every entry is collapsed until tapped. As
     * a non-static inner class, each instance is tied to the Helps activity that created it.
     */
    class HelpsClass {

        String title;
        String content;
        boolean isExpanded;

        public HelpsClass(String title, String content) {
            this.title = title;
            this.content = content;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public boolean isExpanded() {
            return isExpanded;
        }

        public void setExpanded(boolean expanded) {
            isExpanded = expanded;
        }
    }

    /**
     * Binds helpsClassList to rows of helps_view_layout. Each row shows its title and text, and
     * helpExpandView is visible only when the entry's flag is set. A tap on any row flips that
     * entry's flag and rebinds all rows.
     */
    class HelpsAdapter extends RecyclerView.Adapter<HelpsAdapter.HelpsAdapterViewHolder> {

        Context context;
        List<HelpsClass> helpsClassList;

        public HelpsAdapter(Context context, List<HelpsClass> list) {
            this.context = context;
            this.helpsClassList = list;
        }

        @Override
        public HelpsAdapterViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.helps_view_layout, null);
            return new HelpsAdapterViewHolder(view);
        }

        @Override
        public void onBindViewHolder(HelpsAdapterViewHolder helpsAdapterViewHolder, int position) {
            // position indexes straight into the shared list, so the list must only change on the
            // main thread, followed by a notify call. Otherwise getItemCount and bind could
            // disagree.
            HelpsClass helpsClass = helpsClassList.get(position);
            helpsAdapterViewHolder.helpTitleView.setText(helpsClass.getTitle());
            helpsAdapterViewHolder.helpContentView.setText(helpsClass.getContent());
            // Captured once per bind and read later by the click listener. This stays correct
            // because every toggle calls notifyDataSetChanged, which rebinds the row and captures
            // the new value.
            boolean isExpanded = helpsClass.isExpanded();
            // VISIBLE versus GONE rather than INVISIBLE, so a collapsed row takes no space for its
            // hidden text.
            if (isExpanded) {
                helpsAdapterViewHolder.helpExpandView.setVisibility(View.VISIBLE);
            } else {
                helpsAdapterViewHolder.helpExpandView.setVisibility(View.GONE);
            }
            // A new listener replaces the old one on each bind, so a recycled view always toggles
            // the entry it currently shows, not the one it showed before.
            helpsAdapterViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Trace: a collapsed entry was bound with isExpanded false, so the tap sets it
                    // true. The rebind then shows helpExpandView. A second tap sees true and sets
                    // it back to false. Entries toggle independently, so several can be open at
                    // once.
                    if(!isExpanded) {
                        helpsClass.setExpanded(true);
                    } else {
                        helpsClass.setExpanded(false);
                    }
                    // Rebinds every row, not just the tapped one. This is simple for six entries
                    // but redraws the whole list on each tap.
                    HelpsAdapter.this.notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return helpsClassList.size();
        }

        /**
         * Looks up the three views once when the holder is created, so binds only set text and
         * visibility. The IDs must exist in helps_view_layout.
         */
        class HelpsAdapterViewHolder extends RecyclerView.ViewHolder {
            TextView helpTitleView;
            TextView helpContentView;
            LinearLayout helpExpandView;
            public HelpsAdapterViewHolder(View itemView) {
                super(itemView);
                helpTitleView = itemView.findViewById(R.id.helpTitleView);
                helpContentView = itemView.findViewById(R.id.helpContentView);
                helpExpandView = itemView.findViewById(R.id.helpExpandView);
            }
        }
    }
}
