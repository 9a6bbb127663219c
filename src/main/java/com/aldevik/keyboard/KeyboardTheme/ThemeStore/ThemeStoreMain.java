/*
 * Hosts the theme store's two tabs, Home and Category, each backed by a fragment paged through a
 * ViewPager. The tab bar and the pager drive each other: the pager's page-change listener moves
 * the selected tab, and selecting a tab sets the pager's current item. SERVER_URL is the shared
 * base request that the category screen extends with page and search parameters. Leaving shows an
 * interstitial ad before finishing, as on the other store screens.
 */
package com.aldevik.keyboard.KeyboardTheme.ThemeStore;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.aldevik.keyboard.Adapter.ViewPagerAdapter;
import com.aldevik.keyboard.R;
import com.aldevik.keyboard.UnityMediationUtils;

import java.util.ArrayList;
import java.util.List;

public class ThemeStoreMain extends AppCompatActivity {

    /**
     * Base GET address with fixed filters for horizontal photos. Callers append "&page=" and "&q="
     * and rely on it already holding a query string.
     */
    public static String SERVER_URL = "https://pixabay.com/api/?key=YOUR_PIXABAY_API_KEY&image_type=photo&orientation=horizontal";

    Toolbar toolbar;
    TabLayout themeStoreMainTabLayout;
    ViewPager themeStoreMainViewPager;
    ViewPagerAdapter viewPagerAdapter;

    UnityMediationUtils unityMediationUtils = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_store_main);

        unityMediationUtils = new UnityMediationUtils(this);
        // Ad loading waits for mediation to finish initializing. The load callbacks are empty, so
        // nothing here reacts until the ad is shown on exit.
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

        //Init ToolBar data
        toolbar = findViewById(R.id.toolBar);
        toolbar.setTitle("Theme Store");
        toolbar.setTitleTextColor( getResources().getColor(android.R.color.background_light) );
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInterstitialAdInBack();
            }
        });


        //Init Views and Adapters
        themeStoreMainViewPager = findViewById(R.id.themeStoreMainViewPager);

        themeStoreMainTabLayout = findViewById(R.id.themeStoreMainTabLayout);

        // Tab order must match the fragmentList order below, because a tab's position is used
        // directly as the pager index.
        themeStoreMainTabLayout.addTab(themeStoreMainTabLayout.newTab().setText("Home"));
        themeStoreMainTabLayout.addTab(themeStoreMainTabLayout.newTab().setText("Category"));


        //Init Fragments

        List<Fragment> fragmentList = new ArrayList<>();

        fragmentList.add(new FragmentThemeStoreMain());
        fragmentList.add(new FragmentCategory());

        // Fragments are paged in list order: position 0 is Home and position 1 is Category.
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(),fragmentList);
        themeStoreMainViewPager.setAdapter(viewPagerAdapter);

        // This listener keeps the highlighted tab in step with swiped pages. The tab listener
        // below handles the other direction, from tab taps to pages.
        themeStoreMainViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(themeStoreMainTabLayout));
        themeStoreMainTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                themeStoreMainViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    @Override
    public void onBackPressed() {
        // Back follows the toolbar arrow: show the ad, then finish.
        showInterstitialAdInBack();
    }

    /**
     * finish runs only when the ad closes or fails to show, or at once if there is no mediation
     * helper.
     */
    public void showInterstitialAdInBack(){
        if(unityMediationUtils != null){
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
        }else {
            finish();
        }
    }

}
