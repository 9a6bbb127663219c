/*
 * Builds the store's home page from Pixabay image searches: two horizontal rows of newest and
 * random themes, plus a two-column grid of recommended themes with a load-more button.
 * onCreateView wires each RecyclerView to an adapter over its own list, then starts the
 * recommended request and the two row requests. Each response's "hits" become ThemeItems appended
 * to the matching list before its adapter is notified. The newest-themes request shows the loading
 * overlay, and only a finished recommended request hides it. isLoadingRecommendThemes keeps a
 * second recommended request from starting while one is pending.
 */
package com.aldevik.keyboard.FlashStore.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldevik.keyboard.FlashStore.Adapter.GridThemesAdapter;
import com.aldevik.keyboard.FlashStore.Adapter.ThemesAdapter;
import com.aldevik.keyboard.FlashStore.FlashStore;
import com.aldevik.keyboard.FlashStore.ThemeItems;
import com.aldevik.keyboard.HttpServerConnection;
import com.aldevik.keyboard.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlashStoreHomeFragment extends Fragment {

    RecyclerView newThemesView;
    ThemesAdapter newThemesAdapter;
    List<ThemeItems> newThemesList;

    RecyclerView popularThemesView;
    ThemesAdapter popularThemesAdapter;
    List<ThemeItems> popularThemesList;

    RecyclerView recommendThemesView;
    GridThemesAdapter gridThemesAdapter;
    List<ThemeItems> recommendThemesList;

    RelativeLayout recommendThemesLoadMoreBtn;

    TextView recommendThemesLoadMoreBtnText;

    RelativeLayout flashStoreLoading;

    /**
     * Set by the recommended request's onStart and cleared at the start of its onFinished; while
     * true, loadRecommendThemes does nothing.
     */
    boolean isLoadingRecommendThemes = false;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.flash_store_home_fragment, container, false);

        newThemesView = view.findViewById(R.id.newThemesView);
        popularThemesView = view.findViewById(R.id.popularThemesView);
        recommendThemesView = view.findViewById(R.id.recommendThemesView);
        recommendThemesLoadMoreBtn = view.findViewById(R.id.recommendThemesLoadMoreBtn);
        recommendThemesLoadMoreBtnText = view.findViewById(R.id.recommendThemesLoadMoreBtnText);
        flashStoreLoading = view.findViewById(R.id.flashStoreLoading);

        newThemesView.setHasFixedSize(true);
        newThemesView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        newThemesList = new ArrayList<>();
        newThemesAdapter = new ThemesAdapter(getContext(), newThemesList);
        newThemesView.setAdapter(newThemesAdapter);

        popularThemesView.setHasFixedSize(true);
        popularThemesView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        popularThemesList = new ArrayList<>();
        popularThemesAdapter = new ThemesAdapter(getContext(), popularThemesList);
        popularThemesView.setAdapter(popularThemesAdapter);

        recommendThemesView.setHasFixedSize(true);
        recommendThemesView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recommendThemesList = new ArrayList<>();
        gridThemesAdapter = new GridThemesAdapter(getActivity(), recommendThemesList);
        recommendThemesView.setAdapter(gridThemesAdapter);

        // The recommended load runs first; it is the one that hides the loading overlay that
        // loadThemes shows, and it also installs the load-more click handler.
        loadRecommendThemes();
        loadThemes();

        return view;
    }

    void loadThemes() {

        // nextInt throws IllegalArgumentException if FlashStore.categoryList is empty, so at least
        // one category must exist; otherwise n is a valid index from 0 to length-1.
        Random random1 = new Random();
        int n = random1.nextInt(FlashStore.categoryList.length);

        // Newest uploads (order=latest) for one random category, limited to horizontal images.
        String url = "https://pixabay.com/api/?key="+FlashStore.PIXABAY_KEY
                +"&orientation=horizontal&order=latest&q="+FlashStore.categoryList[n];

        HttpServerConnection httpServerConnection = new HttpServerConnection(url);

        httpServerConnection.setOnActionListener(new HttpServerConnection.OnActionListener() {

            @Override
            public void onStart() {
                // Only this request shows the overlay; it stays visible until a recommended
                // request finishes, even if this one fails.
                flashStoreLoading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinished(String output) {

                try {

                    // A null output is treated as a failed request and leaves the row empty
                    // without any message.
                    if (output != null) {

                        JSONObject jsonObject = new JSONObject(output);

                        JSONArray jsonArray = jsonObject.getJSONArray("hits");

                        for (int i=0; i < jsonArray.length(); i++) {

                            JSONObject json = jsonArray.getJSONObject(i);

                            // Each hit must have tags, previewURL and largeImageURL; a missing one
                            // throws JSONException, which ends the loop, so hits already appended
                            // stay in the list but the notify below is skipped.
                            String tag = json.getString("tags");

                            String themePreview = json.getString("previewURL");
                            String theme = json.getString("largeImageURL");
                            // The theme name is the first comma-separated tag, so "sunset, sky,
                            // clouds" gives "sunset".
                            String themeName = tag.split(",")[0];

                            newThemesList.add(new ThemeItems(themePreview, theme, themeName, FlashStore.THEME_TYPE_IMAGE));

                        }

                        // One full refresh after the loop rather than one per item; items are only
                        // ever appended, never replaced.
                        newThemesAdapter.notifyDataSetChanged();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        httpServerConnection.connect();

        // A second, independent category draw, so the two rows may pick the same category.
        Random random2 = new Random();
        int n2 = random2.nextInt(FlashStore.categoryList.length);

        // Same query as the newest row minus order=latest, so the service's default ordering
        // applies.
        String url2 = "https://pixabay.com/api/?key="+FlashStore.PIXABAY_KEY
                +"&orientation=horizontal&q="+FlashStore.categoryList[n2];

        HttpServerConnection httpServerConnection2 = new HttpServerConnection(url2);

        httpServerConnection2.setOnActionListener(new HttpServerConnection.OnActionListener() {

            @Override
            public void onStart() { }

            @Override
            public void onFinished(String output) {

                try {

                    if (output != null) {

                        JSONObject jsonObject2 = new JSONObject(output);

                        JSONArray jsonArray2 = jsonObject2.getJSONArray("hits");

                        for (int i=0; i < jsonArray2.length(); i++) {

                            JSONObject json = jsonArray2.getJSONObject(i);

                            String tag = json.getString("tags");

                            String themePreview = json.getString("previewURL");
                            String theme = json.getString("largeImageURL");
                            String themeName = tag.split(",")[0];

                            popularThemesList.add(new ThemeItems(themePreview, theme, themeName, FlashStore.THEME_TYPE_IMAGE));

                        }

                        popularThemesAdapter.notifyDataSetChanged();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        httpServerConnection2.connect();

    }

    void loadRecommendThemes() {

        // Guards against overlapping loads: a load-more tap while a request is pending is ignored,
        // and the button text then stays "Please wait..." until that request's onFinished resets
        // it.
        if (!isLoadingRecommendThemes) {

            Random random = new Random();
            int n = random.nextInt(FlashStore.categoryList.length);

            // Category and order are drawn independently, giving categoryList length times
            // orderName length possible queries; orderName must also be non-empty or nextInt
            // throws.
            Random random3 = new Random();
            int n3 = random3.nextInt(FlashStore.orderName.length);

            String url = "https://pixabay.com/api/?key="+FlashStore.PIXABAY_KEY
                    +"&orientation=horizontal&q="+FlashStore.categoryList[n]
                    +"&order="+FlashStore.orderName[n3];

            HttpServerConnection httpServerConnection = new HttpServerConnection(url);

            httpServerConnection.setOnActionListener(new HttpServerConnection.OnActionListener() {

                @Override
                public void onStart() {
                    isLoadingRecommendThemes = true;
                }

                @Override
                public void onFinished(String output) {

                    // Reset before parsing so the button text and flag recover even when the
                    // output is null or the JSON fails to parse.
                    recommendThemesLoadMoreBtnText.setText("Load More");

                    isLoadingRecommendThemes = false;

                    flashStoreLoading.setVisibility(View.GONE);

                    try {

                        if (output != null) {

                            JSONObject jsonObject = new JSONObject(output);

                            JSONArray jsonArray = jsonObject.getJSONArray("hits");

                            for (int i=0; i < jsonArray.length(); i++) {

                                JSONObject json = jsonArray.getJSONObject(i);

                                String tag = json.getString("tags");

                                String themePreview = json.getString("previewURL");
                                String theme = json.getString("largeImageURL");
                                String themeName = tag.split(",")[0];

                                // Results from every load-more are appended to the same list, so
                                // the grid keeps growing and can show the same image twice when a
                                // query repeats.
                                recommendThemesList.add(new ThemeItems(themePreview, theme, themeName, FlashStore.THEME_TYPE_IMAGE));

                            }

                            gridThemesAdapter.notifyDataSetChanged();

                        } else if (getContext() != null) {
                            // No toast once the store is left: the fragment has no context then.
                            Toast.makeText(getContext(), "Please try again", Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

            httpServerConnection.connect();

            // The listener is reinstalled on each load that passes the guard; a tap calls this
            // method again, which builds a fresh random query.
            recommendThemesLoadMoreBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    recommendThemesLoadMoreBtnText.setText("Please wait...");
                    loadRecommendThemes();
                }
            });
        }

    }

}
