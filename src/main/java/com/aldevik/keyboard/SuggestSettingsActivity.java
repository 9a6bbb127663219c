/*
 * Lists settings suggestions in a vertical RecyclerView, each row with a title, a description and
 * a button. SuggestKeyboardSettings.Check() builds the list once in onCreate, and each button
 * opens the activity class its suggestion names. Leaving the screen follows the same pattern as
 * the settings screen. Ad setup starts first and loads an interstitial when done. The back arrow
 * and the back button both go through showInterstitialAdInBack, which finishes after the ad closes
 * or fails to show.
 */
package com.aldevik.keyboard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldevik.keyboard.Keyboard.SuggestKeyboardSettings;

import java.util.List;

public class SuggestSettingsActivity extends AppCompatActivity {
    RecyclerView suggestAlertView;
    List<SuggestKeyboardSettings.SuggestSettings> suggestSettings;
    SuggestKeyboardSettings suggestKeyboardSettings;
    SuggestionSettingsAdapter suggestionSettingsAdapter;
    UnityMediationUtils unityMediationUtils = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggest_settings);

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
        toolbar.setTitle("Suggest Settings");
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.background_light));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInterstitialAdInBack();
            }
        });

        // Built with this activity as its context; Check() below gets the suggestions from it.
        suggestKeyboardSettings = new SuggestKeyboardSettings(this);

        suggestAlertView = findViewById(R.id.suggestAlertView);
        // Declares that item changes do not alter the RecyclerView's own size, so adapter updates
        // do not force a re-layout of the list view itself.
        suggestAlertView.setHasFixedSize(true);
        suggestAlertView.setLayoutManager(new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.VERTICAL,false));


        // Read only once here, so returning from a suggested page does not refresh the list.
        suggestSettings = suggestKeyboardSettings.Check();
        suggestionSettingsAdapter = new SuggestionSettingsAdapter(getApplicationContext(),suggestSettings);
        suggestAlertView.setAdapter(suggestionSettingsAdapter);
        suggestionSettingsAdapter.notifyDataSetChanged();

    }

    @Override
    public void onBackPressed() {
        showInterstitialAdInBack();
    }

    /**
     * finish runs after the ad closes, or at once via failedToShow when no ad can be shown.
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

    /**
     * Keeps the reference to the list it is given, and row count and contents are read straight
     * from it. Changes to that list only appear after a notify call.
     */
    class SuggestionSettingsAdapter extends RecyclerView.Adapter<SuggestionSettingsAdapter.SuggestionSettingsAdapterViewHolder> {
        Context context;
        List<SuggestKeyboardSettings.SuggestSettings> suggestSettingsList;

        public SuggestionSettingsAdapter(Context context, List<SuggestKeyboardSettings.SuggestSettings> suggestSettings) {
            this.context = context;
            this.suggestSettingsList = suggestSettings;
        }

        /**
         * Looks up the three row views once per inflated row so that binding does not search the
         * view tree again.
         */
        class SuggestionSettingsAdapterViewHolder extends RecyclerView.ViewHolder {
            TextView suggestTitle;
            TextView suggestDescription;
            Button suggestAction;

            public SuggestionSettingsAdapterViewHolder(@NonNull View itemView) {
                super(itemView);
                suggestTitle = itemView.findViewById(R.id.suggestTitle);
                suggestDescription = itemView.findViewById(R.id.suggestDescription);
                suggestAction = itemView.findViewById(R.id.suggestAction);
            }
        }

        @NonNull
        @Override
        public SuggestionSettingsAdapter.SuggestionSettingsAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Rows are inflated through the context given to the adapter constructor.
            View view = LayoutInflater.from(context).inflate(R.layout.suggest_settings_view_layout,null);
            return new SuggestionSettingsAdapter.SuggestionSettingsAdapterViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull SuggestionSettingsAdapter.SuggestionSettingsAdapterViewHolder holder, int position) {
            // position runs from 0 to getItemCount() - 1.
            SuggestKeyboardSettings.SuggestSettings suggestSettings = suggestSettingsList.get(position);

            holder.suggestTitle.setText(suggestSettings.getTitle());
            holder.suggestDescription.setText(suggestSettings.getDescription());

            // The listener is replaced on every bind, so a recycled row opens the page of the item
            // currently bound to it.
            holder.suggestAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getSuggestPage supplies the target class for an explicit intent.
                    // startActivity is the enclosing activity's method, reachable because this
                    // adapter is an inner class.
                    Intent intent = new Intent(getApplicationContext(), suggestSettings.getSuggestPage());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // An empty list simply shows no rows.
            return suggestSettingsList.size();
        }
    }
}
