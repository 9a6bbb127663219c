/*
 * Shows an emoji panel inside the keyboard: a horizontal row of category icons above a ten-column
 * grid of emojis, with close, backspace and art buttons. onCreateView wires the views and
 * listeners, then loadEmojiCategory fills the icon row and firstLoadEmoji picks the starting tab.
 * Choosing a category stores its index in selectedEmojiCategory, refills the shared emojiList
 * through loadEmojis and rebinds the row so the highlight moves. Tapping an emoji commits its
 * text, and most taps also record it as recent. Long-pressing removes or adds a favourite, or
 * turns a recent emoji into a 512×512 WebP sticker committed through FileProvider.
 */
package com.aldevik.keyboard.Keyboard.widget;

import android.annotation.SuppressLint;
import android.content.ClipDescription;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.core.view.inputmethod.EditorInfoCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldevik.keyboard.DatabaseManage.KeyboardDatabaseHelper;
import com.aldevik.keyboard.EmojiProcess;
import com.aldevik.keyboard.Keyboard.KeyboardWidget;
import com.aldevik.keyboard.Keyboard.SpecialEmojis;
import com.aldevik.keyboard.R;
import com.aldevik.keyboard.RepeatListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Keyboard widget built on KeyboardWidget, whose inherited getHeight, getCurrentInputConnection,
 * getCurrentInputEditorInfo, commitText, close and loadWidget it uses to size itself and talk to
 * the editor.
 */
@SuppressLint("ViewConstructor")
public class WidgetMedia extends KeyboardWidget {

    // Declare Attributes
    SharedPreferences sharedPreferences;
    /**
     * Read from the "default_emoji_tab" preference; firstLoadEmoji only checks whether it equals
     * "favourite".
     */
    String defaultEmojiTab;

    //Declare Variables
    int selectedEmojiCategory = -1;
    EmojiProcess emojiProcess;
    SpecialEmojis specialEmojis;
    KeyboardDatabaseHelper keyboardDatabaseHelper;

    //Declare Views
    ImageButton mediaCloseBtn;
    RecyclerView emojiCategoryView;
    GridView emojiView;
    Button emojiOpenKeyboardBtn;
    ImageButton emojiBackSpaceBtn;
    Button getArtBtn;

    // Create Adapters
    EmojiCategoryAdapter emojiCategoryAdapter;
    /**
     * The same list object is handed to EmojiCategoryAdapter, so entries added here appear once
     * the adapter is notified.
     */
    List<EmojiCategory> emojiCategoryList;

    EmojiAdapter emojiAdapter;
    /**
     * Shared by reference with EmojiAdapter and read by position in the grid listeners; every
     * loader clears or appends to it and the grid only updates after notifyDataSetChanged.
     */
    List<EmojiProcess.Emoji> emojiList;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parentView) {
        View widgetView = LayoutInflater.from(getContext()).inflate(R.layout.widget_media, parentView, false);
        // The panel fills the parent's width and takes its height from getHeight().
        widgetView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getHeight()));

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());

        defaultEmojiTab = sharedPreferences.getString("default_emoji_tab", getContext().getResources().getString(R.string.default_emoji_tab_default_value));

        // Initialise Variables and classes
        emojiProcess = new EmojiProcess(getContext());
        specialEmojis = new SpecialEmojis();
        keyboardDatabaseHelper = new KeyboardDatabaseHelper(getContext());

        mediaCloseBtn = widgetView.findViewById(R.id.mediaCloseBtn);

        emojiCategoryView = widgetView.findViewById(R.id.emojiCategoryView);
        emojiView = widgetView.findViewById(R.id.emojiView);

        emojiOpenKeyboardBtn = widgetView.findViewById(R.id.emojiOpenKeyboardBtn);
        emojiBackSpaceBtn = widgetView.findViewById(R.id.emojiBackSpaceBtn);
        getArtBtn = widgetView.findViewById(R.id.getArtBtn);

        emojiCategoryList = new ArrayList<>();
        emojiCategoryAdapter = new EmojiCategoryAdapter(getContext(), emojiCategoryList);
        emojiCategoryView.setHasFixedSize(true);
        emojiCategoryView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        emojiCategoryView.setAdapter(emojiCategoryAdapter);

        emojiList = new ArrayList<>();
        emojiAdapter = new EmojiAdapter(getContext(), emojiList);
        // The grid lays out emojis ten per row.
        emojiView.setNumColumns(10);
        emojiView.setAdapter(emojiAdapter);
        emojiView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes emojiList directly, because EmojiAdapter.getItem returns
                // null.
                EmojiProcess.Emoji emoji = emojiList.get(position);

                // Emojis from the special_emoji_4 set are not added to the recent list; all others
                // are stored with the current time in milliseconds.
                if (!emoji.getGroup().equals("special_emoji_4")) {
                    keyboardDatabaseHelper.addRecentEmoji(emoji.getData(), System.currentTimeMillis());
                }

                if (getCurrentInputConnection() != null) {
                    // Calls the inherited commitText() before committing the emoji;
                    // newCursorPosition 1 puts the cursor after the inserted emoji.
                    commitText();
                    getCurrentInputConnection().commitText(emoji.getData(), 1);
                }
            }
        });
        emojiView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                EmojiProcess.Emoji emoji = emojiList.get(position);

                // The action depends on the emoji's group: a favourite is deleted, a recent one is
                // sent as a sticker, and any other is added as a favourite.
                if (emoji.getGroup().equals("favourite")) {
                    keyboardDatabaseHelper.deleteFavouriteEmoji(emoji.getData());

                    // Removing by position and notifying keeps the grid in step with the database
                    // without querying it again.
                    emojiList.remove(position);
                    emojiAdapter.notifyDataSetChanged();
                    Toast.makeText(getContext(), "Deleted Emoji", Toast.LENGTH_SHORT).show();
                } else if (emoji.getGroup().equals("recent")) {
                    sendSticker(emoji.getData());
                } else {
                    keyboardDatabaseHelper.addFavouriteEmoji(emoji.getData());
                    Toast.makeText(getContext(), "Added Favourite", Toast.LENGTH_SHORT).show();
                }

                // Returning true consumes the long press, so the plain click handler does not also
                // run.
                return true;
            }
        });

        // Initialise On click listeners
        mediaCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        emojiOpenKeyboardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        // Keyboard Backspace long hold repeat
        emojiBackSpaceBtn.setOnTouchListener(new RepeatListener(400, 50, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyboardBackSpace();
            }
        }));

        getArtBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadWidget(new WidgetArt());
            }
        });

        // The indices firstLoadEmoji sets refer to positions filled here, for example 2 for
        // "Smileys & Emotion".
        loadEmojiCategory();

        firstLoadEmoji();

        return widgetView;
    }

    /**
     * Builds one emoji string per inner list of code points, converting each with
     * Character.toChars so code points above U+FFFF become surrogate pairs; an inner list of two
     * code points yields one string holding both characters.
     */
    void loadSpecialEmojis(String type) {
        emojiList.clear();

        List<List<Integer>> emojiCategory = null;
        if (type.equals("special_emoji_1")) {
            emojiCategory = specialEmojis.getEmojiCategory1();
        } else if (type.equals("special_emoji_2")) {
            emojiCategory = specialEmojis.getEmojiCategory2();
        } else if (type.equals("special_emoji_3")) {
            emojiCategory = specialEmojis.getEmojiCategory3();
        } else if (type.equals("special_emoji_4")) {
            emojiCategory = specialEmojis.getEmojiCategory4();
        }

        // emojiList is already cleared, so an unrecognised type leaves the grid empty and skips
        // the notify here.
        if (emojiCategory == null) return;

        for (int i = 0; i < emojiCategory.size(); i++) {
            StringBuilder emojiStr = new StringBuilder();

            List<Integer> emojis = emojiCategory.get(i);

            for (int b = 0; b < emojis.size(); b++) {
                emojiStr.append(String.valueOf(Character.toChars(emojis.get(b))));
            }

            // Each entry is tagged with type in both leading fields, the value the grid click
            // handlers compare against.
            emojiList.add(new EmojiProcess.Emoji(type, type, emojiStr.toString()));
        }

        emojiAdapter.notifyDataSetChanged();
    }

    /**
     * With the preference set to "favourite" the favourites tab (index 0) opens; otherwise the
     * recent tab (1) opens if any recent emoji is stored, else Smileys & Emotion (2).
     */
    void firstLoadEmoji() {
        if (defaultEmojiTab.equals("favourite")) {
            selectedEmojiCategory = 0;
            loadEmojis("favourite");
        } else {
            if (keyboardDatabaseHelper.getRecentEmojiCount() == 0) {
                selectedEmojiCategory = 2;
                loadEmojis("Smileys & Emotion");
            } else {
                selectedEmojiCategory = 1;
                loadEmojis("recent");
            }
        }
    }

    /**
     * Names other than recent, favourite and the four special sets go to
     * emojiProcess.filterEmojiByGroup, so category names must match the group names it filters on.
     * The special loaders also clear and notify, which repeats harmlessly here.
     */
    void loadEmojis(String group) {
        emojiList.clear();

        if (group.equals("recent")) {
            loadRecentEmoji();
        } else if (group.equals("favourite")) {
            loadFavouriteEmoji();
        } else if (group.equals("special_emoji_1")) {
            loadSpecialEmojis("special_emoji_1");
        } else if (group.equals("special_emoji_2")) {
            loadSpecialEmojis("special_emoji_2");
        } else if (group.equals("special_emoji_3")) {
            loadSpecialEmojis("special_emoji_3");
        } else if (group.equals("special_emoji_4")) {
            loadSpecialEmojis("special_emoji_4");
        } else {
            List<EmojiProcess.Emoji> emojis = emojiProcess.filterEmojiByGroup(group);
            emojiList.addAll(emojis);
        }

        emojiAdapter.notifyDataSetChanged();
    }

    /**
     * Each row's first column is one emoji string, added in the order the cursor returns them; the
     * cursor is closed after the last row.
     */
    void loadRecentEmoji() {
        Cursor cursor = keyboardDatabaseHelper.getRecentEmoji();

        while (cursor.moveToNext()) {
            emojiList.add(new EmojiProcess.Emoji("recent", "recent", cursor.getString(0)));
        }

        cursor.close();
    }

    /**
     * Same pattern as loadRecentEmoji, tagging entries "favourite" so the long-press handler
     * deletes rather than adds them.
     */
    void loadFavouriteEmoji() {
        Cursor cursor = keyboardDatabaseHelper.getFavouriteEmoji();

        while (cursor.moveToNext()) {
            emojiList.add(new EmojiProcess.Emoji("favourite", "favourite", cursor.getString(0)));
        }

        cursor.close();
    }

    void loadEmojiCategory() {
        emojiCategoryList.clear();

        // This order fixes the indices firstLoadEmoji relies on: favourite 0, recent 1, Smileys &
        // Emotion 2.
        emojiCategoryList.add(new EmojiCategory("favourite", R.drawable.ic_star_outline_white));
        emojiCategoryList.add(new EmojiCategory("recent", R.drawable.ic_recent));

        emojiCategoryList.add(new EmojiCategory("Smileys & Emotion", R.drawable.ic_emoji_emotions));
        emojiCategoryList.add(new EmojiCategory("People & Body", R.drawable.ic_emoji_people));
        emojiCategoryList.add(new EmojiCategory("Animals & Nature", R.drawable.ic_emoji_nature));
        emojiCategoryList.add(new EmojiCategory("Food & Drink", R.drawable.ic_emoji_food_beverage));
        emojiCategoryList.add(new EmojiCategory("Travel & Places", R.drawable.ic_emoji_transportation));
        emojiCategoryList.add(new EmojiCategory("Activities", R.drawable.ic_emoji_events));
        emojiCategoryList.add(new EmojiCategory("Objects", R.drawable.ic_emoji_objects));
        emojiCategoryList.add(new EmojiCategory("Symbols", R.drawable.ic_emoji_symbols));
        emojiCategoryList.add(new EmojiCategory("Flags", R.drawable.ic_emoji_flags));

        emojiCategoryList.add(new EmojiCategory("special_emoji_3", R.drawable.ic_emoji_sun));
        emojiCategoryList.add(new EmojiCategory("special_emoji_1", R.drawable.ic_emoji_arrow));
        emojiCategoryList.add(new EmojiCategory("special_emoji_2", R.drawable.ic_emoji_box));
        emojiCategoryList.add(new EmojiCategory("special_emoji_4", R.drawable.ic_emoji_stylish));

        // Reports every entry as inserted from position 0, which matches the adapter only when the
        // list started empty, as on the single call from onCreateView.
        emojiCategoryAdapter.notifyItemRangeInserted(0, emojiCategoryList.size());
    }

    /**
     * Sends an image URI to the editor as rich content through commitContent.
     */
    void commitSticker(Uri contentUri, String mimeType) {
        // With no editor bound there is nowhere to send the sticker.
        if (getCurrentInputConnection() == null || getCurrentInputEditorInfo() == null) return;
        // From API 25 the read grant travels with commitContent via the flag; below that,
        // permission is granted to the editor's package directly, and a failed grant is only
        // logged before the commit still runs.
        int flags = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            flags |= InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION;
        } else {
            // Older platforms need the read permission granted to the target app directly
            try {
                getContext().grantUriPermission(
                        getCurrentInputEditorInfo().packageName,
                        contentUri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (Exception e) {
                Log.e("MyTest", "grantUriPermission failed packageName="
                        + getCurrentInputEditorInfo().packageName
                        + " contentUri=" + contentUri, e);
            }
        }

        // The clip description has the label "lineSticker" and lists the single given MIME type;
        // no link URI is attached.
        final InputContentInfoCompat inputContentInfoCompat = new InputContentInfoCompat(
                contentUri,
                new ClipDescription("lineSticker", new String[]{mimeType}),
                null);

        InputConnectionCompat.commitContent(
                getCurrentInputConnection(),
                getCurrentInputEditorInfo(),
                inputContentInfoCompat,
                flags,
                null);
    }

    /**
     * Renders the emoji, saves it, then converts the file path into a content URI under the
     * authority "<package>.provider", which must be the authority a FileProvider is registered
     * with for getUriForFile to succeed.
     */
    private void sendSticker(String content) {
        Bitmap sticker = makeSticker(content);
        Uri bigEmojiUri = saveStickerTemporary(sticker);
        if (bigEmojiUri != null) {
            File file = new File(bigEmojiUri.getPath());
            Uri uri = FileProvider.getUriForFile(getContext(),
                    getContext().getPackageName() + ".provider",
                    file);

            // If the editor does not list image/webp, the sticker is still sent using the
            // image/webp.wasticker type. With no current editor or connection nothing is sent.
            if (checkSupportMime("image/webp")) {
                commitSticker(uri, "image/webp");
            } else {
                commitSticker(uri, "image/webp.wasticker");
            }
        } else {
            Toast.makeText(getContext(), "Failed send big emoji", Toast.LENGTH_SHORT).show();
        }
    }

    boolean checkSupportMime(String mime) {
        boolean supported = false;

        if (getCurrentInputEditorInfo() == null) return false;
        if (getCurrentInputConnection() == null) return false;

        final String[] mimeTypes = EditorInfoCompat.getContentMimeTypes(getCurrentInputEditorInfo());
        for (String mimeType : mimeTypes) {
            if (ClipDescription.compareMimeTypes(mime, mimeType)) {
                supported = true;
                break;
            }
        }

        return supported;
    }

    /**
     * Draws the emoji as white text of size 256 on a 350×350 bitmap, then scales that bitmap to
     * fill a 512×512 canvas. The font at files/fonts/emoji-style.ttf is used when it exists.
     */
    private Bitmap makeSticker(String emoji) {
        final Bitmap canvasBitmap = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(canvasBitmap);

        final Bitmap bitmap = Bitmap.createBitmap(350, 350, Bitmap.Config.ARGB_8888);
        Canvas emojiCanvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(256f);
        paint.setColor(Color.WHITE);
        File font = new File(getContext().getFilesDir() + "/fonts", "emoji-style.ttf");
        if (font.exists()) {
            paint.setTypeface(Typeface.createFromFile(font));
        }
        int xPos = (emojiCanvas.getWidth() / 2);
        // Centres the glyphs vertically: ascent is negative, so with ascent -240 and descent 60
        // the baseline is 175 - (-180 / 2) = 265, half the text height below the middle.
        int yPos = (int) ((emojiCanvas.getHeight() / 2) - ((paint.descent() + paint.ascent()) / 2));

        emojiCanvas.drawText(emoji, xPos, yPos, paint);
        canvas.drawBitmap(bitmap, null, new Rect(0, 0, 512, 512), null);

        return canvasBitmap;
    }


    /**
     * Writes the sticker as lossless-quality WebP to files/big_emoji/big_emoji.webp, overwriting
     * the previous one each time, and returns its file URI, or null if an IOException occurs.
     */
    Uri saveStickerTemporary(Bitmap sticker) {
        Uri uri = null;

        try {
            File directory = new File(getContext().getFilesDir(), "big_emoji");
            if (!directory.exists()) {
                directory.mkdirs();
            }

            File file = new File(directory, "big_emoji.webp");
            final OutputStream out = new FileOutputStream(file);
            sticker.compress(Bitmap.CompressFormat.WEBP, 100, out);
            out.flush();
            out.close();
            uri = Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return uri;
    }

    // Section Classes
    private class EmojiCategoryAdapter extends RecyclerView.Adapter<EmojiCategoryAdapter.EmojiCategoryAdapterViewHolder> {
        /**
         * categoryList is the same list as emojiCategoryList, so loadEmojiCategory's changes are
         * what this adapter shows.
         */
        Context context;
        List<EmojiCategory> categoryList;

        public EmojiCategoryAdapter(Context applicationContext, List<EmojiCategory> emojiCategoryList) {
            context = applicationContext;
            categoryList = emojiCategoryList;
        }

        @NonNull
        @Override
        public EmojiCategoryAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.view_emoji_category, parent, false);
            return new EmojiCategoryAdapterViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull EmojiCategoryAdapterViewHolder holder, int position) {
            EmojiCategory emojiCategory = categoryList.get(position);

            // The icon is highlighted only when its position equals the outer
            // selectedEmojiCategory.
            if (selectedEmojiCategory == position) {
                holder.emojiCategoryImageView.setBackgroundResource(R.drawable.emoji_category_active);
            } else {
                holder.emojiCategoryImageView.setBackgroundResource(android.R.color.transparent);
            }
            holder.emojiCategoryImageView.setImageResource(emojiCategory.getCategoryIcon());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the position captured at bind time, reloads the grid for this
                    // category and rebinds every icon so the previous highlight is cleared.
                    selectedEmojiCategory = position;
                    loadEmojis(emojiCategory.getCategoryName());
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return categoryList.size();
        }

        public class EmojiCategoryAdapterViewHolder extends RecyclerView.ViewHolder {

            ImageView emojiCategoryImageView;

            public EmojiCategoryAdapterViewHolder(@NonNull View itemView) {
                super(itemView);

                emojiCategoryImageView = itemView.findViewById(R.id.emojiCategoryImageView);
            }
        }
    }

    /**
     * Holds a category's name, which doubles as the key passed to loadEmojis, and its icon
     * drawable resource id.
     */
    private static class EmojiCategory {
        String categoryName;
        int categoryIcon;

        public EmojiCategory(String name, int icon) {
            categoryName = name;
            categoryIcon = icon;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public int getCategoryIcon() {
            return categoryIcon;
        }
    }

    /**
     * Static, so it reaches only the list and context passed in; the optional emoji font is loaded
     * once here, and a RuntimeException while loading leaves the default typeface.
     */
    static class EmojiAdapter extends BaseAdapter {
        Context context;
        List<EmojiProcess.Emoji> emojiList;
        Typeface emojiFont = null;

        public EmojiAdapter(Context applicationContext, List<EmojiProcess.Emoji> emojis) {
            context = applicationContext;
            emojiList = emojis;
            try {
                File font = new File(context.getFilesDir() + "/fonts", "emoji-style.ttf");
                if (font.exists()) {
                    emojiFont = Typeface.createFromFile(font);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getCount() {
            return emojiList.size();
        }

        @Override
        public Object getItem(int i) {
            // The grid listeners read emojiList by position rather than calling getItem or
            // getItemId.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            EmojiProcess.Emoji emoji = emojiList.get(i);

            // Recycled item views are reused, so text, size and font are set on every bind to
            // overwrite the previous emoji.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.view_emoji, viewGroup, false);
            }

            TextView emojiTextView = view.findViewById(R.id.emojiTextView);
            emojiTextView.setText(emoji.getData());
            emojiTextView.setTextSize(22f);
            if (emojiFont != null) {
                emojiTextView.setTypeface(emojiFont);
            }

            return view;
        }
    }
}
