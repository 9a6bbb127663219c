/*
 * Shows an endlessly paged two-column grid of theme images fetched as JSON from
 * ThemeStoreMain.SERVER_URL. onCreateView starts the first LoadThemes task. A scroll listener
 * starts another task with the next page number whenever the grid nears its end and no task is
 * running. Each task downloads one page on a background thread, then on the main thread parses the
 * "hits" array into ThemeStoreTheme entries, appends them to themeList and refreshes the adapter.
 * The listener and the tasks share the isLoading flag, pageCount and themeList.
 */
package com.aldevik.keyboard.KeyboardTheme.ThemeStore;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldevik.keyboard.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentThemeStoreMain extends Fragment {

    RecyclerView themeStoreMainThemesView;
    ProgressBar themeStoreMainLoading;

    ThemesStoreThemesAdapter storeThemesAdapter;
    List<ThemeStoreTheme> themeList;

    /**
     * Set in onPreExecute and cleared in onPostExecute, both on the main thread; it stops the
     * scroll listener from starting a second request while one is in flight.
     */
    boolean isLoading = false;
    /**
     * Starts false, so only the very first request shows the loading spinner; later pages load
     * without it.
     */
    boolean isFirstLoad = false;

    /**
     * Page number for the next request. It is bumped before each load after the first and not
     * rolled back when a request fails, so a failed page is skipped.
     */
    int pageCount = 1;

    /**
     * Search terms; each request draws one at random. They are the same keys FragmentCategory
     * offers.
     */
    String[] categoryArray = {
            "backgrounds",
            "nature",
            "romantic",
            "people",
            "religion",
            "places",
            "animals",
            "food",
            "sports",
            "travel",
            "buildings",
            "music",
            "girls",
            "mountain"
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_theme_store_main, container, false);

        themeStoreMainThemesView = view.findViewById(R.id.themeStoreMainThemesView);
        themeStoreMainLoading = view.findViewById(R.id.themeStoreMainLoading);

        themeList = new ArrayList<ThemeStoreTheme>();
        storeThemesAdapter = new ThemesStoreThemesAdapter(getContext(), themeList);

        themeStoreMainThemesView.setHasFixedSize(true);
        themeStoreMainThemesView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        themeStoreMainThemesView.setAdapter(storeThemesAdapter);

        themeStoreMainThemesView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                GridLayoutManager gridLayout = (GridLayoutManager) recyclerView.getLayoutManager();

                // This check runs only when the scroll state changes: with 20 items it fires once
                // position 15 or any later one is the last visible one.
                if(gridLayout.findLastVisibleItemPosition() >= gridLayout.getItemCount() - 5) {
                    // execute runs onPreExecute at once on this thread, so isLoading is already
                    // true if the scroll state changes again before the download finishes.
                    if(!isLoading) {
                        pageCount++;
                        new LoadThemes().execute();
                    }
                }

            }
        });

        new LoadThemes().execute();

        return view;
    }

    @SuppressLint("StaticFieldLeak")
    private class LoadThemes extends AsyncTask<String, Void, String> {

        /**
         * Chosen once per task, when it is constructed, so successive pages can come from
         * different categories.
         */
        String category = categoryArray[new Random().nextInt(categoryArray.length)];

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            isLoading = true;

            if(!isFirstLoad) {
                isFirstLoad = true;
                themeStoreMainLoading.setVisibility(View.VISIBLE);
            }

        }

        @Override
        protected String doInBackground(String... strings) {

            // The query is appended with "&", so SERVER_URL must already carry a query string.
            // pageCount is read here, on the background thread, when the task runs.
            String loadUrl = ThemeStoreMain.SERVER_URL + "&q=" + category + "&page=" + pageCount;

            try {

                StringBuilder result = new StringBuilder();
                HttpsURLConnection urlConnection = null;
                URL url = new URL(loadUrl);

                urlConnection = (HttpsURLConnection) url.openConnection();
                InputStream in = urlConnection.getInputStream();

                BufferedReader reader = new BufferedReader(new InputStreamReader(in));

                for (String line; (line = reader.readLine()) != null;) {
                    result.append(line);
                }

                reader.close();

                in.close();

                urlConnection.disconnect();

                return result.toString();

            }catch (IOException e) {
                e.printStackTrace();
            }

            // null tells onPostExecute that an I/O failure occurred, and nothing is then added.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {

            isLoading = false;
            // The spinner is hidden after every request, whether it succeeded or not.
            themeStoreMainLoading.setVisibility(View.GONE);

            if(s != null) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Each element of "hits" needs both "webformatURL" and "largeImageURL", stored
                    // as the thumbnail and theme URLs; a missing key throws and ends parsing of
                    // this page.
                    JSONArray jsonArray = jsonObject.getJSONArray("hits");

                    for(int i = 0; i < jsonArray.length(); i++) {
                        JSONObject themeJson = jsonArray.getJSONObject(i);

                        String thumbUrl = themeJson.getString("webformatURL");
                        String themeUrl = themeJson.getString("largeImageURL");

                        themeList.add(
                            new ThemeStoreTheme(
                                thumbUrl,
                                themeUrl
                            )
                        );

                    }

                    // Items are only appended, so earlier pages stay in the grid.
                    storeThemesAdapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("MyTest", e.toString());
                }
            }

        }
    }

}
