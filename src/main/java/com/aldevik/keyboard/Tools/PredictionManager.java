/*
 * Manages the words used for keyboard prediction in two tabs, "My Prediction" and "All Usage",
 * whose pages come from PredictionManagerFragmentPageAdapter in a ViewPager. The screen needs the
 * KeyboardSuggestions.db database file; without it, a toast asks the user to enable word
 * prediction and the activity is finished. A toolbar menu item opens a dialog that saves a new
 * word through PredictionManagerSqLiteHelper. Leaving, by the toolbar arrow or the back key, goes
 * through an interstitial ad that is requested once the ad helper has initialized.
 */
package com.aldevik.keyboard.Tools;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.aldevik.keyboard.DatabaseManage.PredictionManagerSqLiteHelper;
import com.aldevik.keyboard.R;
import com.aldevik.keyboard.Tools.Adapter.PredictionManagerFragmentPageAdapter;
import com.aldevik.keyboard.UnityMediationUtils;

import java.io.File;

public class PredictionManager extends AppCompatActivity {

    /**
     * Created after the database file check, and used in this class only by addPredictionItem.
     */
    PredictionManagerSqLiteHelper predictionManagerSqLiteHelper;
    Toolbar toolbar;
    TabLayout predictionManagerTabLayout;
    ViewPager predictionManagerViewPager;
    PredictionManagerFragmentPageAdapter predictionManagerFragmentPageAdapter;
    UnityMediationUtils unityMediationUtils = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prediction_manager);

        unityMediationUtils = new UnityMediationUtils(this);

        // The ad is requested only after initialization finishes, and both load outcomes are
        // ignored.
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

        toolbar.setTitle("Prediction Manager");
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.background_light));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInterstitialAdInBack();
            }
        });

        toolbar.inflateMenu(R.menu.prediction_manager_option_menu);
        // Only the addNewWord item is handled, and any other menu item is ignored.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.addNewWord) {
                    addPredictionItem();
                }
                return false;
            }
        });

        // getDatabasePath only builds the path inside the app's database directory. exists() tells
        // whether that database has been created yet.
        File file = getDatabasePath("KeyboardSuggestions.db");

        if(!file.exists()){
            Toast.makeText(this, "Get settings and enable word prediction", Toast.LENGTH_SHORT).show();
            finish();
        }

        predictionManagerSqLiteHelper = new PredictionManagerSqLiteHelper(getApplicationContext());

        predictionManagerTabLayout = findViewById(R.id.predictionManagerTabLayout);
        predictionManagerViewPager = findViewById(R.id.predictionManagerViewPager);

        predictionManagerTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        predictionManagerTabLayout.addTab(predictionManagerTabLayout.newTab().setText("My Prediction"));
        predictionManagerTabLayout.addTab(predictionManagerTabLayout.newTab().setText("All Usage"));

        // The page count is read from the tab layout after both tabs are added, so the adapter is
        // built with 2 pages. Adding the tabs after this line would not change it.
        predictionManagerFragmentPageAdapter = new PredictionManagerFragmentPageAdapter(getSupportFragmentManager(), predictionManagerTabLayout.getTabCount());
        predictionManagerViewPager.setAdapter(predictionManagerFragmentPageAdapter);

        // These two listeners link the views both ways: swiping the pager selects the matching
        // tab, and tapping a tab moves the pager to that page.
        predictionManagerViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(predictionManagerTabLayout));
        predictionManagerTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                predictionManagerViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * The back key and the toolbar arrow share the same exit path through the ad.
     */
    @Override
    public void onBackPressed() {
        showInterstitialAdInBack();
    }

    /**
     * Holds one prediction entry as three strings: the table it belongs to, the word, and its
     * usage.
     */
    public static class PredictionWord {

        String tableName, word, usage;

        public PredictionWord(String tableName, String word, String usage) {
            this.tableName = tableName;
            this.word = word;
            this.usage = usage;
        }

        public String getTableName() {
            return tableName;
        }

        public String getWord() {
            return word;
        }

        public String getUsage() {
            return usage;
        }

    }

    /**
     * Shows a dialog that only its buttons can close. Save stores the typed word as it is and
     * rejects only an empty field; the dialog closes after either button.
     */
    void addPredictionItem() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PredictionManager.this);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setTitle("Add New Word");

        final EditText editText = new EditText(PredictionManager.this);
        editText.setHint("Enter word");
        alertDialogBuilder.setView(editText);

        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        alertDialogBuilder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                String word = editText.getText().toString();

                if (!TextUtils.isEmpty(word)) {
                    predictionManagerSqLiteHelper.addNewWord(word);
                    Toast.makeText(getApplicationContext(), "Word saved", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Empty field", Toast.LENGTH_SHORT).show();
                }
            }
        });

        alertDialogBuilder.create().show();
    }

    /**
     * Finishes once the interstitial closes or fails to show, or at once when no ad helper exists.
     * Showing or clicking the ad leaves the activity open.
     */
    public void showInterstitialAdInBack(){
        if(unityMediationUtils != null){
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
        }else {
            finish();
        }
    }
}
