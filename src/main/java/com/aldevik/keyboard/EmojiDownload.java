/*
 * Shows a list of emoji font styles and, on a confirmed tap, downloads the chosen font into the
 * app's private files directory as fonts/emoji-style.ttf. Each row's click goes from the adapter
 * to DownloadFile, which opens a confirmation dialog and starts a DownloadFileTask. The task
 * writes to a .part file on a background thread and renames it over the font. The shared
 * ProgressDialog is shown before the task starts and dismissed when it finishes, followed by a
 * success or failure toast. Leaving the screen, by the back button or the toolbar arrow, goes
 * through showInterstitialAdInBack, which finishes the activity once the interstitial closes or
 * fails, or at once when no ad helper exists.
 */
package com.aldevik.keyboard;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class EmojiDownload extends AppCompatActivity {

    Toolbar toolbar;

    /**
     * Shared by DownloadFile, which shows it, and DownloadFileTask, which sets its message and
     * dismisses it. It is not cancelable, so the user cannot close it while a download runs.
     */
    ProgressDialog progressDialog;

    /**
     * Handed to the adapter by reference, so rows added here reach the adapter without being
     * copied.
     */
    List<EmojiViewClass> emojiPreviewList;
    EmojiViewAdapter emojiViewAdapter;

    RecyclerView emojiStyleView;

    /**
     * Set in onCreate; showInterstitialAdInBack falls back to a plain finish() while it is null.
     */
    UnityMediationUtils unityMediationUtils = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emoji_download);

        unityMediationUtils = new UnityMediationUtils(EmojiDownload.this);
        // The interstitial is loaded only after initialization completes. Both load callbacks do
        // nothing, so leaving the screen depends entirely on the show callbacks.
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

        //toolbar
        toolbar = findViewById(R.id.toolBar);
        toolbar.setTitle("Download Custom Emoji");
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.background_light));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        // The toolbar arrow takes the same ad-then-finish path as the back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInterstitialAdInBack();
            }
        });

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        emojiPreviewList = new ArrayList<>();
        // The adapter gets the activity as its context, which it uses to inflate rows.
        emojiViewAdapter = new EmojiViewAdapter(EmojiDownload.this, emojiPreviewList);

        emojiStyleView = findViewById(R.id.emojiStyleView);
        // This tells RecyclerView that its own size does not change with the adapter's contents,
        // so item changes need no full relayout of the list.
        emojiStyleView.setHasFixedSize(true);
        emojiStyleView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
        emojiStyleView.setAdapter(emojiViewAdapter);

        //add emoji preview list
        emojiPreviewList.add(new EmojiViewClass("Android Style(Recommend)", "9MB", "https://raw.githubusercontent.com/example-user/flash-board/master/android_q_color_emoji.ttf.ttf", R.drawable.emoji_style_android_q));
        // Fields in order: the row title, the size text shown after "File Size ", the font URL
        // fetched on tap, and the preview drawable.
        emojiPreviewList.add(new EmojiViewClass("Apple Style", "18MB", "https://github.com/example-user/flash-board/raw/master/apple_color_emoji.ttf", R.drawable.emoji_style_apple));
        emojiPreviewList.add(new EmojiViewClass("Facebook Style", "12MB", "https://github.com/example-user/flash-board/raw/master/facebook_color_emoji.ttf", R.drawable.emoji_style_facebook));
        emojiPreviewList.add(new EmojiViewClass("Samsung Style", "10MB", "https://github.com/example-user/flash-board/raw/master/samsung_color_emoji.ttf", R.drawable.emoji_style_samsung));
        emojiPreviewList.add(new EmojiViewClass("Whatsapp Style", "6MB", "https://github.com/example-user/flash-board/raw/master/whatsapp_color_emoji.ttf", R.drawable.emoji_style_whatsapp));
        emojiPreviewList.add(new EmojiViewClass("Windows 10 Style", "10MB", "https://github.com/example-user/flash-board/raw/master/windows10_color_emoji.ttf", R.drawable.emoji_style_windows));
        emojiPreviewList.add(new EmojiViewClass("Tw Style", "10MB", "https://github.com/example-user/flash-board/raw/master/tw_color_emoji.ttf", R.drawable.emoji_style_tw));
        emojiPreviewList.add(new EmojiViewClass("Emoji One Style", "8MB", "https://github.com/example-user/flash-board/raw/master/emoji_one_color_emoji.ttf", R.drawable.emoji_style_emoji_one));
        emojiPreviewList.add(new EmojiViewClass("Mozilla Style", "9MB", "https://github.com/example-user/flash-board/raw/master/emoji_one_color_emoji.ttf", R.drawable.emoji_style_mozilla));

        // The list was filled after setAdapter, so the adapter must be told to rebind every row.
        emojiViewAdapter.notifyDataSetChanged();
    }

    /**
     * This does not call super, so the activity closes only through finish() in
     * showInterstitialAdInBack.
     */
    @Override
    public void onBackPressed() {
        showInterstitialAdInBack();
    }

    /**
     * Calls finish() from onClosed or failedToShow. onShowed and onClicked leave the activity open
     * until one of those arrives.
     */
    public void showInterstitialAdInBack() {
        if (unityMediationUtils != null) {
            unityMediationUtils.showInterstitialAd(new UnityMediationUtils.OnInterstitialAdShowListener() {
                @Override
                public void onShowed() {

                }

                @Override
                public void onClosed() {
                    finish();
                }

                @Override
                public void onClicked() {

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
     * Cancel only closes the dialog. Download shows the progress dialog first and then starts a
     * new task for the link, so each confirmed tap creates its own task.
     */
    void DownloadFile(String link) {

        AlertDialog.Builder builder = new AlertDialog.Builder(EmojiDownload.this);
        builder.setMessage("Confirm to download custom emoji");

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,  int id) {
                dialog.cancel();
            }
        });
        builder.setPositiveButton("Download", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                progressDialog.show();
                // AsyncTask.execute runs tasks one after another on a single serial executor, so
                // repeated confirmations queue instead of writing the file at the same time.
                new DownloadFileTask().execute(link);
            }
        });
        builder.create().show();

    }

    /**
     * Returns files/fonts/emoji-style.ttf under the app's private files directory and creates the
     * fonts folder if it is missing. It returns null only when the folder does not exist and
     * mkdirs fails.
     */
    File GetFile() {

        File file = new File(getFilesDir() + "/fonts");

        if (!file.exists()) {
            if (file.mkdirs()) {
                return new File(file, "emoji-style.ttf");
            }
        } else {
            return new File(file, "emoji-style.ttf");
        }

        return null;
    }

    /**
     * Immutable row data; as an inner class, each instance holds a reference to the activity.
     */
    class EmojiViewClass {
        String title;
        String size;
        String downloadLink;
        int emojiPreview;

        public EmojiViewClass(String title, String size, String downloadLink, int emojiPreview) {
            this.title = title;
            this.size = size;
            this.downloadLink = downloadLink;
            this.emojiPreview = emojiPreview;
        }

        public String getTitle() {
            return title;
        }

        public String getSize() {
            return size;
        }

        public String getDownloadLink() {
            return downloadLink;
        }

        public int getEmojiPreview() {
            return emojiPreview;
        }
    }

    /**
     * Binds each EmojiViewClass to a row and routes row clicks to the outer activity's
     * DownloadFile.
     */
    class EmojiViewAdapter extends RecyclerView.Adapter<EmojiViewAdapter.EmojiViewAdapterViewHolder> {

        Context context;
        List<EmojiViewClass> emojiViewClassList;

        public EmojiViewAdapter(Context context, List<EmojiViewClass> emojiViewClassList) {
            this.context = context;
            this.emojiViewClassList = emojiViewClassList;
        }

        @Override
        public EmojiViewAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // With a null parent, the layout_* attributes on the row's root element in XML are not
            // applied.
            View view = LayoutInflater.from(context).inflate(R.layout.emoji_view_preview_layout, null);

            return new EmojiViewAdapterViewHolder(view);
        }

        @Override
        public void onBindViewHolder(EmojiViewAdapterViewHolder holder, int position) {
            EmojiViewClass emojiViewClass = emojiViewClassList.get(position);

            holder.emojiPreviewEmojiView.setImageResource(emojiViewClass.getEmojiPreview());
            holder.emojiPreviewEmojiTitle.setText(emojiViewClass.getTitle());
            // For example, "9MB" is shown as "File Size 9MB".
            holder.emojiPreviewEmojiSize.setText("File Size " + emojiViewClass.getSize());

            // The listener is replaced on every bind, so a recycled row always downloads the item
            // currently bound to it.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DownloadFile(emojiViewClass.getDownloadLink());
                }
            });
        }

        @Override
        public int getItemCount() {
            return emojiViewClassList.size();
        }

        /**
         * Looks up the three row views once per inflated row so that binding does not search the
         * layout again.
         */
        class EmojiViewAdapterViewHolder extends RecyclerView.ViewHolder {

            RoundedImageView emojiPreviewEmojiView;
            TextView emojiPreviewEmojiTitle, emojiPreviewEmojiSize;

            public EmojiViewAdapterViewHolder(View itemView) {
                super(itemView);

                emojiPreviewEmojiView = itemView.findViewById(R.id.emojiPreviewEmojiView);
                emojiPreviewEmojiTitle = itemView.findViewById(R.id.emojiPreviewEmojiTitle);
                emojiPreviewEmojiSize = itemView.findViewById(R.id.emojiPreviewEmojiSize);
            }

        }
    }

    /**
     * Takes the font URL as its only argument and returns "success", or null on any failure.
     */
    class DownloadFileTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            // Runs on the main thread after DownloadFile has already shown the dialog, so only the
            // text changes here.
            progressDialog.setMessage("Downloading...");
        }

        @Override
        protected String doInBackground(String... strings) {

            // Only the first argument is used.
            String uri = strings[0];

            try {
                URL url = new URL(uri);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                InputStream inputStream = urlConnection.getInputStream();
                // Written beside the font and moved over it only once complete, so a download that
                // fails partway keeps the installed font.
                File partFile = new File(GetFile().getPath() + ".part");
                FileOutputStream fileOutputStream = new FileOutputStream(partFile);
                int read = 0;
                // fixed-size buffer: the content length may be unknown (-1)
                byte[] bytes = new byte[1024];

                try {
                    // Copies in 1024-byte chunks until read reports end of stream (-1), or until a
                    // read returns 0.
                    while ((read = inputStream.read(bytes)) > 0) {
                        fileOutputStream.write(bytes, 0, read);
                    }
                    fileOutputStream.flush();
                } finally {
                    // Runs even when copying throws, before the exception reaches the catches
                    // below.
                    fileOutputStream.close();
                    inputStream.close();
                    urlConnection.disconnect();
                }
                // When renameTo returns false, the result is null, so onPostExecute shows the
                // failure toast.
                return partFile.renameTo(GetFile()) ? "success" : null;
            } catch (MalformedURLException e) {
                // Both exception types are only printed; control falls through to the null return.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();

            if (s != null) {
                Toast.makeText(EmojiDownload.this, "Emoji Is Download Successful", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(EmojiDownload.this, "Emoji Download Failed", Toast.LENGTH_SHORT).show();
            }

        }
    }

}
