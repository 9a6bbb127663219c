/*
 * Shows one theme category as a two-column grid of images fetched page by page from
 * ThemeStoreMain.SERVER_URL, with the intent's "key" extra as the search term. loadThemes sends
 * one GET per page. Its response appends each hit to storeThemeList, the same list object the
 * adapter reads, and then notifies the adapter. A scroll listener raises pageCount and calls
 * loadThemes near the end of the grid, while isLoading holds off another page request until the
 * current one answers. Leaving by the toolbar arrow or back shows an interstitial ad before the
 * activity finishes.
 */
package com.aldevik.keyboard.KeyboardTheme.ThemeStore;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.aldevik.keyboard.R;
import com.aldevik.keyboard.UnityMediationUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemeStoreCategoryView extends AppCompatActivity {

    Toolbar toolbar;
    Toast toast;
    Bundle bundle;
    String categoryName,key;
    RequestQueue requestQueue;
    String REQUEST_TAG = "RequestTag";
    RecyclerView themeStoreCategoryItemView;
    ThemesStoreThemesAdapter themesStoreThemesAdapter;
    List<ThemeStoreTheme> storeThemeList;

    ProgressBar themeStoreCategoryLoading;
    /**
     * isLoading is true from the start of loadThemes until its response or error arrives.
     * isFirstLoaded makes the full-screen spinner appear only for the first page.
     */
    boolean isLoading = false,isFirstLoaded=false;

    /**
     * Page number sent as "&page=". It starts at 1, and the scroll listener raises it just before
     * each further request.
     */
    int pageCount = 1;

    UnityMediationUtils unityMediationUtils = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_store_category_view);

        //Get Extra Data
        bundle = getIntent().getExtras();
        // getExtras() must not return null here or this line throws. "name" only titles the
        // toolbar, while "key" becomes the q parameter of every page request.
        categoryName = bundle.getString("name");
        key = bundle.getString("key");

        unityMediationUtils = new UnityMediationUtils(this);
        // The interstitial is requested only after mediation finishes initializing. Its load
        // callbacks do nothing, so this screen deals with the ad only when it is shown on exit.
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

        //Init ToolBar
        toolbar = findViewById(R.id.toolBar);
        toolbar.setTitle(categoryName);
        toolbar.setTitleTextColor( getResources().getColor(R.color.white) );
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInterstitialAdInBack();
            }
        });

        //Init View
        themeStoreCategoryItemView = findViewById(R.id.themeStoreCategoryItemView);
        themeStoreCategoryLoading = findViewById(R.id.themeStoreCategoryLoading);

        //Init Adapter
        storeThemeList = new ArrayList<>();
        themesStoreThemesAdapter = new ThemesStoreThemesAdapter(getApplicationContext(),storeThemeList);

        themeStoreCategoryItemView.setHasFixedSize(true);
        // Two columns; the adapter sizes each cell's image from the screen width.
        themeStoreCategoryItemView.setLayoutManager(new GridLayoutManager(getApplicationContext(),2));
        themeStoreCategoryItemView.setAdapter(themesStoreThemesAdapter);

        themeStoreCategoryItemView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // The check runs only when the scroll state changes, and the last visible position
                // must equal exactly five before the end. With 20 items loaded, it fires when
                // position 15 is the last visible one, requesting page 2.
                if (lastVisibleItem == layoutManager.getItemCount()-5 && !isLoading){
                    pageCount++;
                    loadThemes();
                }
            }
        });


        //Start Load Themes
        loadThemes();

    }

    /**
     * Finishes only once the ad closes or fails to show, so the activity stays open while the ad
     * is up. A click on the ad alone does not finish it.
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


    void loadThemes(){

        isLoading = true;

        // Only the first page shows the spinner, and later pages load behind the existing grid.
        // Each response still hides the spinner, which is harmless when it is already gone.
        if(!isFirstLoaded){
            isFirstLoaded = true;
            //first time thing do when loaded
            themeStoreCategoryLoading.setVisibility(View.VISIBLE);

        }

        //Init Server Request... It's Request get theme list from category
        // One queue serves every page of this screen; onDestroy stops it.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getApplicationContext());
        // SERVER_URL already holds a query string, so the page number and search term are appended
        // with "&".
        StringRequest stringRequest = new StringRequest(Request.Method.GET, ThemeStoreMain.SERVER_URL+"&page="+pageCount+"&q="+key, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // isLoading is cleared before parsing, so the scroll listener can ask for the next
                // page even if parsing below fails.
                isLoading = false;
                themeStoreCategoryLoading.setVisibility(View.GONE);

                try {

                    JSONObject mainObject = new JSONObject(response);
                    // Each element of "hits" gives a grid preview from "webformatURL" and the full
                    // image from "largeImageURL". The full image is the one the preview screen
                    // opens.
                    JSONArray hitsJsonArray = mainObject.getJSONArray("hits");

                    for (int i = 0; i < hitsJsonArray.length(); i++) {
                        JSONObject themeJson = hitsJsonArray.getJSONObject(i);

                        String preview = themeJson.getString("webformatURL");
                        String full = themeJson.getString("largeImageURL");

                        storeThemeList.add(new ThemeStoreTheme(preview,full));
                    }

                    // New rows show up because they are appended to the same list object the
                    // adapter holds. Assigning a new list to storeThemeList would leave the
                    // adapter showing the old one.
                    themesStoreThemesAdapter.notifyDataSetChanged();


                }catch (JSONException e){
                    // A missing key or a malformed body ends parsing at that point. The exception
                    // is only logged and the screen stays open.
                    e.printStackTrace();
                    Log.d("MyTest",e.toString());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Any network or HTTP error shows the error message and closes the category
                // screen, whichever page was being fetched.
                isLoading = false;
                themeStoreCategoryLoading.setVisibility(View.GONE);

                toast = Toast.makeText(ThemeStoreCategoryView.this,error.getMessage(),Toast.LENGTH_SHORT); if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.P && toast.getView() != null && toast.getView().isShown()){toast.cancel();} toast.show();
                finish();

            }
        });
        // The tag lets onStop cancel every pending page request in one call. Caching is off, so
        // each page is fetched from the server again.
        stringRequest.setTag(REQUEST_TAG);
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);

    }

    /**
     * Cancels pending requests on the queue so their callbacks do not reach views after the screen
     * is hidden. A cancelled page leaves isLoading set, and onRestart asks for it again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if(requestQueue !=null){
            requestQueue.cancelAll(REQUEST_TAG);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The cancelled request never changed pageCount, so this fetches that same page again.
        if (isLoading) loadThemes();
    }

    @Override
    protected void onDestroy() {
        // The queue is created on the first loadThemes call, hence the null check before stopping
        // it.
        if (requestQueue != null) requestQueue.stop();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // System back takes the same ad-then-finish path as the toolbar arrow rather than
        // finishing directly.
        showInterstitialAdInBack();
    }
}
