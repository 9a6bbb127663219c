/*
 * Shows flash-art category names as a selectable strip and, on a tap, reloads the shared flash-art
 * list from the art table in flashArt.db for that category. The list and the FlashArtAdapter come
 * from the caller and must be the same list that adapter displays, because this class clears and
 * refills it in place and then notifies that adapter. prePosition holds the selected row index;
 * binding compares each row against it so one row is highlighted, and a full notifyDataSetChanged
 * after each tap moves the highlight.
 */
package com.aldevik.keyboard.Keyboard;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aldevik.keyboard.R;

import java.util.List;

class FlashArtCategoryAdapter extends RecyclerView.Adapter<FlashArtCategoryAdapter.FlashArtCategoryAdapterViewHolder> {

    private Context context;
    private List<FlashArtCategory> flashArtCategoryList;
    private List<FlashArt> flashArtList;
    private FlashArtAdapter flashArtAdapter;

    /**
     * Index of the highlighted category; starting at 0 makes the first row appear selected before
     * any tap.
     */
    private int prePosition = 0;

    FlashArtCategoryAdapter(Context context, List<FlashArtCategory> flashArtCategoryList, List<FlashArt> flashArtList, FlashArtAdapter flashArtAdapter) {
        this.context = context;
        this.flashArtCategoryList = flashArtCategoryList;
        this.flashArtList = flashArtList;
        this.flashArtAdapter = flashArtAdapter;
    }

    @NonNull
    @Override
    public FlashArtCategoryAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.flash_art_category_layout, null);
        return new FlashArtCategoryAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FlashArtCategoryAdapterViewHolder holder, final int position) {
        final FlashArtCategory flashArtCategory = flashArtCategoryList.get(position);
        if (prePosition == position) {
            holder.flashArtCategoryName.setBackgroundResource(R.drawable.round_focus_style);
            holder.flashArtCategoryName.setTextColor(context.getResources().getColor(android.R.color.background_light));
        } else {
            holder.flashArtCategoryName.setBackgroundResource(android.R.color.transparent);
            holder.flashArtCategoryName.setTextColor(context.getResources().getColor(android.R.color.darker_gray));
        }
        holder.flashArtCategoryName.setText(flashArtCategory.getFlashArtCategoryName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prePosition = position;

                flashArtList.clear();

                // The column spec is used only if onCreate has to build the table, and it declares
                // category first, then art.
                SqliteDatabase flashArtDatabase = new SqliteDatabase(context, "flashArt.db", "art", "category TEXT, art TEXT", 1);
                Cursor cursor = flashArtDatabase.GetFlashArtValues(flashArtCategory.getFlashArtCategoryName());
                while(cursor.moveToNext()) {
                    // Column index 1 is art, following the category-then-art order declared in the
                    // spec above.
                    flashArtList.add(new FlashArt(cursor.getString(1)));
                }
                cursor.close();
                flashArtDatabase.close();

                flashArtAdapter.notifyDataSetChanged();
                // Rebinds every category row so the old highlight is cleared and the tapped row
                // gets the focus style.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return flashArtCategoryList.size();
    }

    static class FlashArtCategoryAdapterViewHolder extends RecyclerView.ViewHolder {
        TextView flashArtCategoryName;
        FlashArtCategoryAdapterViewHolder(@NonNull View itemView) {
            super(itemView);
            flashArtCategoryName = itemView.findViewById(R.id.flashArtCategoryName);
        }
    }
}
