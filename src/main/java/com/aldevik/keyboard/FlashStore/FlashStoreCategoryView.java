/*
 * Lists image themes for one category in a two-column grid and pages in more Pixabay results as
 * the user scrolls. onCreate reads the category name and key from the Intent extras, sets up the
 * banner, toolbar and grid, then calls loadThemes for the first page. loadThemes and
 * loadMoreCategoryThemes share categoryThemesList, which backs the adapter, and the
 * isLoadingThemes flag, which stops a further page request from starting while one is pending. The
 * hits of each page become ThemeItems and are appended, so the list only grows.
 */
package com.aldevik.keyboard.FlashStore;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.aldevik.keyboard.FlashStore.Adapter.GridThemesAdapter;
import com.aldevik.keyboard.HttpServerConnection;
import com.aldevik.keyboard.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlashStoreCategoryView extends AppCompatActivity {

    AdView adView;
    Bundle bundle;

    ProgressDialog progressDialog;

    String categoryName;
    String categoryKey;

    Toolbar toolbar;

    RelativeLayout flashStoreCategoryViewLoading;
    RecyclerView themesCategoryView;

    GridThemesAdapter categoryThemesAdapter;
    List<ThemeItems> categoryThemesList;

    /**
     * True from a request's onStart until its onFinished; loadMoreCategoryThemes checks it before
     * asking for another page.
     */
    boolean isLoadingThemes = false;
    /**
     * Page of the last request sent. The first request carries no page parameter and counts as
     * page 1.
     */
    int pageCount = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash_store_category_view);

        AudienceNetworkAds.initialize(this);
        LinearLayout adContainer = findViewById(R.id.flashStoreCategoryViewBannerContainer);
        adView = new AdView(this, "CATEGORY_VIEW_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        adContainer.addView(adView);
        adView.loadAd();


        // The Intent that starts this screen must carry extras with category_key, which becomes
        // the query, and category_name, which becomes the toolbar title.
        bundle = getIntent().getExtras();
        categoryName = bundle.getString("category_name");
        categoryKey = bundle.getString("category_key");


        toolbar = findViewById(R.id.toolBar);
        toolbar.setTitle(categoryName);
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.background_light));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlashStoreCategoryView.this.finish();
            }
        });

        // Not cancelable, so the user waits for a further page to finish loading before using the
        // screen again.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        themesCategoryView = findViewById(R.id.themesCategoryView);
        flashStoreCategoryViewLoading = findViewById(R.id.flashStoreCategoryViewLoading);

        themesCategoryView.setHasFixedSize(true);
        // Two columns. The adapter holds the same list object the loaders append to, so
        // notifyDataSetChanged is enough to show new items.
        themesCategoryView.setLayoutManager(new GridLayoutManager(getApplicationContext(),2));
        categoryThemesList = new ArrayList<>();
        categoryThemesAdapter = new GridThemesAdapter(FlashStoreCategoryView.this,categoryThemesList);
        themesCategoryView.setAdapter(categoryThemesAdapter);

        loadThemes();
    }

    void loadThemes(){
        // First page: horizontal images only, q is the category key, and no page parameter is
        // sent.
        String url = "https://pixabay.com/api/?key=" + FlashStore.PIXABAY_KEY + "&orientation=horizontal&q=" + categoryKey;
        HttpServerConnection connection = new HttpServerConnection(url);
        connection.setOnActionListener(new HttpServerConnection.OnActionListener() {
            @Override
            public void onStart() {
                isLoadingThemes = true;
                flashStoreCategoryViewLoading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinished(String response) {
                isLoadingThemes = false;
                flashStoreCategoryViewLoading.setVisibility(View.GONE);

                // On a null response the loading view is hidden and nothing is added. On a JSON
                // error, items parsed before the error stay in the list, but the adapter is not
                // notified.
                if (response == null) return;
                try {
                    JSONObject data = new JSONObject(response);
                    JSONArray dataArr = data.getJSONArray("hits");

                    for (int i = 0; i < dataArr.length(); i++) {
                        JSONObject themeData = dataArr.getJSONObject(i);

                        String tagName = themeData.getString("tags");
                        String themePreview = themeData.getString("previewURL");
                        String theme = themeData.getString("largeImageURL");
                        // The first comma-separated tag becomes the label; for example, tags
                        // "sunset, sea, beach" give "sunset". A tag string with no comma is used
                        // whole.
                        String categoryName = tagName.split(",")[0];

                        categoryThemesList.add(new ThemeItems(themePreview, theme, categoryName, FlashStore.THEME_TYPE_IMAGE));
                    }

                    categoryThemesAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        connection.connect();

        themesCategoryView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // load the next page once the third-to-last item is fully visible
                GridLayoutManager manager = (GridLayoutManager) themesCategoryView.getLayoutManager();
                // This checks for an exact position, not a range. With 20 items loaded, the next
                // page is asked for when position 17 becomes the last fully visible one. Further
                // scroll events at that position are turned away by isLoadingThemes once a request
                // is under way.
                boolean isReadyToLoad = manager != null & manager.findLastCompletelyVisibleItemPosition() == categoryThemesList.size() - 3;

                if (isReadyToLoad) {
                    loadMoreCategoryThemes();
                }

            }
        });
    }

    /**
     * Asks for the next page unless a request is pending. pageCount is raised before the URL is
     * built, so the first call asks for page 2, and the new hits are appended after those already
     * shown.
     */
    void loadMoreCategoryThemes(){
        if (!isLoadingThemes) {
            pageCount++;
            String url = "https://pixabay.com/api/?key=" + FlashStore.PIXABAY_KEY + "&orientation=horizontal&q=" + categoryKey + "&page=" + pageCount;
            HttpServerConnection connection = new HttpServerConnection(url);
            connection.setOnActionListener(new HttpServerConnection.OnActionListener() {
                @Override
                public void onStart() {
                    isLoadingThemes = true;
                    // Further pages are marked by this blocking dialog, not by the inline loading
                    // view used for the first page.
                    progressDialog.setMessage("Loading More...");
                    progressDialog.show();
                }

                @Override
                public void onFinished(String response) {
                    progressDialog.dismiss();
                    isLoadingThemes = false;

                    if (response != null) {
                        try {
                            JSONObject data = new JSONObject(response);
                            JSONArray dataArr = data.getJSONArray("hits");

                            for (int i = 0; i < dataArr.length(); i++) {
                                JSONObject themeData = dataArr.getJSONObject(i);

                                String tagName = themeData.getString("tags");
                                // Further pages take the grid preview from webformatURL, while the
                                // first page uses previewURL.
                                String themePreview = themeData.getString("webformatURL");
                                String theme = themeData.getString("largeImageURL");
                                String categoryName = tagName.split(",")[0];

                                categoryThemesList.add(new ThemeItems(themePreview, theme, categoryName, FlashStore.THEME_TYPE_IMAGE));
                            }

                            categoryThemesAdapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Only a failed further page shows this message; a failed first page just
                        // hides the loading view.
                        Toast.makeText(FlashStoreCategoryView.this, "Please check your internet connection and try again", Toast.LENGTH_SHORT).show();
                    }

                }
            });

            connection.connect();
        }
    }

    @Override
    public void onBackPressed() {
        // Closes the screen directly, with no interstitial.
        finish();
    }

    @Override
    protected void onDestroy() {

        // Releases the banner before super.onDestroy.
        if (adView != null) {
            adView.destroy();
        }


        super.onDestroy();
    }
}
