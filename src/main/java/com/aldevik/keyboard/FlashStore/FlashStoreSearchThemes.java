/*
 * Searches Pixabay images by a typed keyword, shows them in a two-column grid and pages in more as
 * the user scrolls. Each tap on the search button with non-empty text calls searchThemes.
 * searchThemes empties the list, resets the page to 1, stamps the search with a new searchCount
 * and replaces the scroll listener so that later pages use the new keyword. searchThemes and
 * loadMoreThemes share searchResultList, which backs the adapter, the isLoadingTheme flag and
 * searchCount. Leaving by the back button or the back key first tries the interstitial ad.
 */
package com.aldevik.keyboard.FlashStore;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.aldevik.keyboard.FlashStore.Adapter.GridThemesAdapter;
import com.aldevik.keyboard.HttpServerConnection;
import com.aldevik.keyboard.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlashStoreSearchThemes extends AppCompatActivity {
    AdView adView;
    InterstitialAd interstitialAd;

    ProgressDialog progressDialog;

    ImageButton flashStoreThemesSearchBackBtn;

    EditText flashStoreThemesSearchKeywordInput;

    ImageButton flashStoreThemesSearchBtn;

    RelativeLayout flashStoreSearchThemesLoading;
    RecyclerView searchThemeResultView;

    GridThemesAdapter gridThemesAdapter;
    List<ThemeItems> searchResultList;

    /**
     * Set in each request's onStart and cleared only by a response that belongs to the current
     * search; loadMoreThemes asks for no page while it is set.
     */
    boolean isLoadingTheme = false;
    /**
     * Page of the last request. searchThemes resets it to 1, and loadMoreThemes raises it before
     * each further request.
     */
    int pageCount = 1;
    /**
     * Raised by every new search. A response of an earlier search or its pages adds nothing and
     * leaves the loading state to the current search.
     */
    int searchCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash_store_search_themes);

        AudienceNetworkAds.initialize(this);
        LinearLayout adContainer = findViewById(R.id.flashStoreSearchBannerContainer);
        adView = new AdView(this, "SEARCH_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        adContainer.addView(adView);
        adView.loadAd();
        interstitialAd = new InterstitialAd(this,"SEARCH_INTERSTITIAL_PLACEMENT_ID");
        interstitialAd.loadAd();

        // Not cancelable, so the screen waits while a further page loads.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);


        flashStoreThemesSearchBackBtn = findViewById(R.id.flashStoreThemesSearchBackBtn);
        flashStoreThemesSearchKeywordInput = findViewById(R.id.flashStoreThemesSearchKeywordInput);
        flashStoreThemesSearchBtn = findViewById(R.id.flashStoreThemesSearchBtn);
        searchThemeResultView = findViewById(R.id.searchThemeResultView);
        flashStoreSearchThemesLoading = findViewById(R.id.flashStoreSearchThemesLoading);

        flashStoreThemesSearchBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInterAds();
                finish();
            }
        });

        searchThemeResultView.setHasFixedSize(true);
        searchThemeResultView.setLayoutManager(new GridLayoutManager(getApplicationContext(),2));
        searchResultList = new ArrayList<>();
        gridThemesAdapter = new GridThemesAdapter(FlashStoreSearchThemes.this,searchResultList);
        searchThemeResultView.setAdapter(gridThemesAdapter);

        flashStoreThemesSearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String keyword = flashStoreThemesSearchKeywordInput.getText().toString();
                // Empty text starts no search, so the current results and scroll listener stay as
                // they are; text made only of spaces is still sent.
                if (!TextUtils.isEmpty(keyword)) {
                    searchThemes(keyword);
                }
            }
        });


    }

    void searchThemes(final String key){
        // Old results are cleared, and the grid is refreshed, before the request goes out, so a
        // slow or failed search shows an empty grid rather than the previous keyword's items.
        searchResultList.clear();
        gridThemesAdapter.notifyDataSetChanged();
        pageCount = 1;
        // For example, searching "cat" then "dog" gives stamps 1 and 2. When the cat response
        // arrives, 1 != 2 and it returns at once.
        final int search = ++searchCount;

        // Uri.encode keeps spaces, & and other reserved characters of the keyword inside the q
        // parameter.
        String url = "https://pixabay.com/api/?key=" + FlashStore.PIXABAY_KEY + "&orientation=horizontal&q=" + Uri.encode(key);
        HttpServerConnection connection = new HttpServerConnection(url);
        connection.setOnActionListener(new HttpServerConnection.OnActionListener() {
            @Override
            public void onStart() {
                isLoadingTheme = true;
                flashStoreSearchThemesLoading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinished(String response) {
                if (search != searchCount) return;
                isLoadingTheme = false;
                flashStoreSearchThemesLoading.setVisibility(View.GONE);

                if (response == null) return;
                try {
                    JSONObject data = new JSONObject(response);
                    JSONArray dataArr = data.getJSONArray("hits");

                    for (int i = 0; i < dataArr.length(); i++) {
                        JSONObject themeData = dataArr.getJSONObject(i);

                        String tagName = themeData.getString("tags");
                        String themePreview = themeData.getString("previewURL");
                        String theme = themeData.getString("largeImageURL");
                        // The first comma-separated tag becomes the label; "dog, pet, animal"
                        // gives "dog".
                        String categoryName = tagName.split(",")[0];

                        searchResultList.add(new ThemeItems(themePreview, theme, categoryName, FlashStore.THEME_TYPE_IMAGE));
                    }

                    gridThemesAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        connection.connect();


        // drop the listener of an earlier search so only the current keyword is paged
        searchThemeResultView.clearOnScrollListeners();
        searchThemeResultView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // load the next page once the third-to-last item is fully visible
                GridLayoutManager manager = (GridLayoutManager) searchThemeResultView.getLayoutManager();
                // This checks for an exact position, not a range. With 20 results, the next page
                // is asked for when position 17 is the last fully visible one. key is the keyword
                // this listener captured, so pages follow the search that added it.
                boolean isReadyToLoad = manager != null & manager.findLastCompletelyVisibleItemPosition() == searchResultList.size() - 3;

                if (isReadyToLoad) {
                    loadMoreThemes(key);
                }

            }
        });
    }

    /**
     * Requests the next page of key unless a request is pending; the first call after a search
     * asks for page 2. searchCount is captured here, not raised, so the page is tied to the search
     * in progress.
     */
    void loadMoreThemes(final String key){
        if (!isLoadingTheme) {
            pageCount++;
            final int search = searchCount;
            String url = "https://pixabay.com/api/?key=" + FlashStore.PIXABAY_KEY + "&orientation=horizontal&q=" + Uri.encode(key) + "&page=" + pageCount;

            HttpServerConnection connection = new HttpServerConnection(url);
            connection.setOnActionListener(new HttpServerConnection.OnActionListener() {
                @Override
                public void onStart() {
                    isLoadingTheme = true;
                    progressDialog.setMessage("Loading More...");
                    progressDialog.show();
                }

                @Override
                public void onFinished(String response) {
                    // The dialog is dismissed before the stamp check, so a page of an older search
                    // still closes the dialog it opened.
                    progressDialog.dismiss();
                    if (search != searchCount) return;
                    isLoadingTheme = false;

                    // A failed page adds nothing and shows no message.
                    if (response == null) return;
                    try {
                        JSONObject data = new JSONObject(response);
                        JSONArray dataArr = data.getJSONArray("hits");

                        for (int i = 0; i < dataArr.length(); i++) {
                            JSONObject themeData = dataArr.getJSONObject(i);

                            String tagName = themeData.getString("tags");
                            String themePreview = themeData.getString("previewURL");
                            String theme = themeData.getString("largeImageURL");
                            String categoryName = tagName.split(",")[0];

                            searchResultList.add(new ThemeItems(themePreview, theme, categoryName, FlashStore.THEME_TYPE_IMAGE));
                        }

                        gridThemesAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });

            connection.connect();
        }
    }

    @Override
    public void onBackPressed() {
        // The back key acts like the back button: it tries the interstitial, then closes.
        showInterAds();
        finish();
    }

    @Override
    protected void onDestroy() {

        // Both ads are released before super.onDestroy.
        if (adView != null) {
            adView.destroy();
        }

        if (interstitialAd != null) {
            interstitialAd.destroy();
        }

        super.onDestroy();
    }

    /**
     * Shows the interstitial only if it has loaded and is not invalidated; otherwise it returns
     * without showing anything.
     */
    void showInterAds() {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            if (interstitialAd.isAdInvalidated()) {
                return;
            }

            interstitialAd.show();
        }
    }


}
