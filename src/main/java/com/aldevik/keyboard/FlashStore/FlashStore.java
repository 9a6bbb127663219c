/*
 * Hosts the theme store screen. onCreate sets up a banner and an interstitial ad, then a toolbar
 * whose back arrow leads, like the back key, to showInterAds and then closes the screen. The
 * toolbar also has a search menu entry that opens FlashStoreSearchThemes. A two-tab layout and a
 * ViewPager show a home fragment and a category fragment, and each is kept in step with the other.
 * The public constants hold the image-search key and the theme type tag that the other store
 * screens put into their requests and into ThemeItems.
 */
package com.aldevik.keyboard.FlashStore;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.google.android.material.tabs.TabLayout;
import com.aldevik.keyboard.Adapter.ViewPagerAdapter;
import com.aldevik.keyboard.FlashStore.Fragment.FlashStoreCategoryFragment;
import com.aldevik.keyboard.FlashStore.Fragment.FlashStoreHomeFragment;
import com.aldevik.keyboard.R;

public class FlashStore extends AppCompatActivity {

    /**
     * Twelve fixed category words.
     */
    public static final String[] categoryList = new String[]{"nature","travel","people","girls","entertainment","animals","abstract","vehicle","sports","drinks","fashion","backgrounds"};
    public static final String[] orderName = new String[]{"popular","latest"};
    /**
     * Key that FlashStoreCategoryView and FlashStoreSearchThemes place in the key parameter of
     * every Pixabay request they build.
     */
    public static final String PIXABAY_KEY = "YOUR_PIXABAY_API_KEY";
    /**
     * Type tag passed to every ThemeItems built from an image search hit.
     */
    public static final String THEME_TYPE_IMAGE = "theme_image";

    AdView adView;
    InterstitialAd interstitialAd;

    Toolbar toolbar;
    ViewPager flashStoreContentViewPager;
    TabLayout flashStoreTabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash_store);

        // The ad SDK is initialised before either ad is created, and the interstitial starts
        // loading here so that showInterAds, called when the screen is left, can find it loaded.
        AudienceNetworkAds.initialize(this);
        LinearLayout adContainer = findViewById(R.id.flashStoreBannerContainer);
        adView = new AdView(this, "FLASH_STORE_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        adContainer.addView(adView);
        adView.loadAd();
        interstitialAd = new InterstitialAd(this,"FLASH_STORE_INTERSTITIAL_PLACEMENT_ID");
        interstitialAd.loadAd();


        toolbar = findViewById(R.id.toolBar);
        toolbar.setTitle("Flash Store");
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.background_light));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlashStore.this.showInterAds();
                FlashStore.this.finish();
            }
        });

        toolbar.inflateMenu(R.menu.flash_store_option_menu);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.flashStoreSearchThemesBtn) {
                    Intent intent = new Intent(getApplicationContext(),FlashStoreSearchThemes.class);
                    startActivity(intent);
                }

                // Returning false leaves the click unconsumed for every item, the search entry
                // included.
                return false;
            }
        });

        flashStoreTabLayout = findViewById(R.id.flashStoreTabLayout);
        flashStoreContentViewPager = findViewById(R.id.flashStoreContentViewPager);
        flashStoreTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // Tabs are added in the same order as the fragments below, so tab position 0 is HOME and 1
        // is CATEGORY, and setCurrentItem can take the tab position unchanged.
        flashStoreTabLayout.addTab(flashStoreTabLayout.newTab().setText("HOME"));
        flashStoreTabLayout.addTab(flashStoreTabLayout.newTab().setText("CATEGORY"));

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        adapter.addFragment(new FlashStoreHomeFragment());
        adapter.addFragment(new FlashStoreCategoryFragment());

        flashStoreContentViewPager.setAdapter(adapter);
        // Swiping pages moves the tab indicator through this listener, and tapping a tab moves the
        // pager through the one below, so both stay at the same position.
        flashStoreContentViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(flashStoreTabLayout));
        flashStoreTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                flashStoreContentViewPager.setCurrentItem(tab.getPosition());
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
        showInterAds();
        finish();

    }

    @Override
    protected void onDestroy() {
        // Both ads are released before super.onDestroy, and the null checks skip any field that
        // was never set.
        if (adView != null) {
            adView.destroy();
        }

        if (interstitialAd != null){
            interstitialAd.destroy();
        }

        super.onDestroy();
    }

    /**
     * Shows the interstitial only when it has loaded and is still valid. Otherwise it returns
     * without showing anything, and the caller goes on to finish the screen.
     */
    void showInterAds(){
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            if (interstitialAd.isAdInvalidated()) {
                return;
            }

            interstitialAd.show();
        }
    }

}
