/*
 * A keyboard panel that lists stylish font choices in a three-column grid and saves the tapped one
 * under "stylish_font_file" in the "keyboard_option" preferences. loadStylishFonts builds the list
 * once: a "default" entry, then one entry for each JSON file in the "stylish fonts" asset folder.
 * Each entry is previewed by the values that file maps "A", "b" and "c" to. StylishFontsAdapter
 * reads the saved choice on every bind to highlight it, writes a new choice on tap, and then
 * rebinds all rows.
 */
package com.aldevik.keyboard.Keyboard.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldevik.keyboard.Keyboard.KeyboardWidget;
import com.aldevik.keyboard.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WidgetStylishFonts extends KeyboardWidget {

    ImageButton stylishFontCloseBtn;

    RecyclerView stylishFontListView;
    StylishFontsAdapter stylishFontsAdapter;
    List<StylishFont> fontList;

    SharedPreferences keyboardOption;
    SharedPreferences.Editor optionEditor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.widget_stylish_fonts, parent, false);
        root.setLayoutParams(
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getHeight())
        );

        keyboardOption = getContext().getSharedPreferences("keyboard_option", Context.MODE_PRIVATE);
        // The editor is kept so that row taps can write the choice without creating a new one.
        optionEditor = keyboardOption.edit();

        stylishFontCloseBtn = root.findViewById(R.id.stylishFontCloseBtn);

        stylishFontListView = root.findViewById(R.id.stylishFontListView);

        fontList = new ArrayList<>();
        stylishFontsAdapter = new StylishFontsAdapter(getContext(), fontList);
        stylishFontListView.setHasFixedSize(true);
        stylishFontListView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        stylishFontListView.setAdapter(stylishFontsAdapter);

        stylishFontCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        loadStylishFonts();

        return root;
    }

    void loadStylishFonts(){
        // Always the first entry. Its name matches the preference default, so it is highlighted
        // when nothing has been saved.
        fontList.add(new StylishFont("default", "DEFAULT"));
        try {
            // An empty folder leaves only the default entry.
            String[] fileNames = getContext().getAssets().list("stylish fonts");
            if (fileNames.length > 0){
                for (String fileName : fileNames) {
                    InputStream in = getContext().getAssets().open("stylish fonts/" + fileName);
                    // The buffer is sized from available() and filled by a single read. The bytes
                    // are decoded with the platform default charset.
                    byte[] buff = new byte[in.available()];
                    in.read(buff);
                    in.close();
                    String json = new String(buff);
                    JSONObject jsonObject = new JSONObject(json);

                    // The preview joins the values of keys "A", "b" and "c", so a font reading
                    // "𝐀", "𝐛", "𝐜" shows "𝐀𝐛𝐜". A file missing any of these keys throws
                    // JSONException, which ends the loop: later files are skipped and
                    // notifyDataSetChanged is not reached.
                    fontList.add(new StylishFont(fileName, jsonObject.getString("A") + jsonObject.getString("b") + jsonObject.getString("c")));
                }
                stylishFontsAdapter.notifyDataSetChanged();
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
    }

    private static class StylishFont{
        private final String fontFileName;
        private final String fontPreview;

        public StylishFont(String fontFileName, String fontPreview) {
            this.fontFileName = fontFileName;
            this.fontPreview = fontPreview;
        }

        public String getFontFileName() {
            return fontFileName;
        }

        public String getFontPreview() {
            return fontPreview;
        }
    }

    private class StylishFontsAdapter extends RecyclerView.Adapter<StylishFontsAdapter.StylishFontsAdapterViewHolder>{
        Context context;
        List<StylishFont> fontList;

        public StylishFontsAdapter(Context context, List<StylishFont> fontList) {
            this.context = context;
            this.fontList = fontList;
        }

        @NonNull
        @Override
        public StylishFontsAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.view_stylish_font, parent, false);
            return new StylishFontsAdapterViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull StylishFontsAdapterViewHolder holder, int position) {
            StylishFont stylishFont = fontList.get(position);
            //noinspection ConstantConditions
            if (keyboardOption.getString("stylish_font_file", "default").equals(stylishFont.getFontFileName())){
                holder.stylishFontCategoryPreviewText.setBackgroundResource(R.drawable.stylish_font_category_view_style_default);
            }else {
                holder.stylishFontCategoryPreviewText.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
            }

            holder.stylishFontCategoryPreviewText.setText(stylishFont.getFontPreview());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // apply updates the in-memory preferences at once, so the rebind triggered
                    // next already reads the new value and moves the highlight.
                    optionEditor.putString("stylish_font_file", stylishFont.getFontFileName()).apply();
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return fontList.size();
        }

        public class StylishFontsAdapterViewHolder extends RecyclerView.ViewHolder{
            TextView stylishFontCategoryPreviewText;
            public StylishFontsAdapterViewHolder(@NonNull View itemView) {
                super(itemView);
                stylishFontCategoryPreviewText = itemView.findViewById(R.id.stylishFontCategoryPreviewText);
            }
        }
    }

    public WidgetStylishFonts() {
    }
}
