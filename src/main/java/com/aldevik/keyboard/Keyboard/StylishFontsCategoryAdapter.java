/*
 * Shows stylish font choices in a list and lets one be chosen as the active font. The choice is
 * stored under "stylish_font_file" in the SharedPreferences and editor passed in by the caller.
 * Each bind compares the stored file name with the row's font to decide which row is highlighted.
 * A click saves the new name and then redraws every row.
 */
package com.aldevik.keyboard.Keyboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aldevik.keyboard.R;

import java.util.List;

public class StylishFontsCategoryAdapter extends RecyclerView.Adapter<StylishFontsCategoryAdapter.StylishFontsCategoryAdapterViewHolder> {

    private Context context;
    private List<StylishFontCategory> stylishFontCategoryList;

    private SharedPreferences keyboardOption;
    private SharedPreferences.Editor optionEditor;

    public StylishFontsCategoryAdapter(Context context, List<StylishFontCategory> stylishFontCategoryList, SharedPreferences keyboardOption, SharedPreferences.Editor optionEditor) {
        this.context = context;
        this.stylishFontCategoryList = stylishFontCategoryList;
        this.keyboardOption = keyboardOption;
        this.optionEditor = optionEditor;
    }

    @NonNull
    @Override
    public StylishFontsCategoryAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.stylish_font_category_view, null);
        return new StylishFontsCategoryAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StylishFontsCategoryAdapterViewHolder holder, int position) {
        StylishFontCategory stylishFontCategory = stylishFontCategoryList.get(position);

        // When nothing has been saved yet the stored value is "default", so only a category whose
        // file name is "default" is highlighted.
        if (keyboardOption.getString("stylish_font_file", "default").equals(stylishFontCategory.getFontFileName())) {
            holder.stylishFontCategoryContainer.setBackgroundResource(R.drawable.stylish_font_category_view_style_default);
        } else {
            // Rows that are not selected are set to transparent explicitly, because recycled rows
            // may still carry the highlight from earlier.
            holder.stylishFontCategoryContainer.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
        }

        holder.stylishFontCategoryPreviewText.setText(stylishFontCategory.getFontPreview());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // apply() writes asynchronously, but the editor also updates the in-memory
                // SharedPreferences at once, so the rebind below reads the new value.
                optionEditor.putString("stylish_font_file", stylishFontCategory.getFontFileName());
                optionEditor.apply();
                // Rebinds every row so that the highlight moves from the old choice to the new
                // one.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return stylishFontCategoryList.size();
    }

    class StylishFontsCategoryAdapterViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout stylishFontCategoryContainer;
        TextView stylishFontCategoryPreviewText;

        StylishFontsCategoryAdapterViewHolder(@NonNull View itemView) {
            super(itemView);
            stylishFontCategoryContainer = itemView.findViewById(R.id.stylishFontCategoryContainer);
            stylishFontCategoryPreviewText = itemView.findViewById(R.id.stylishFontCategoryPreviewText);
        }
    }
}
