/*
 * Provides a keyboard panel that lists text art from a local SQLite database, grouped by category.
 * onCreateView inflates the layout, wires a horizontal category list and a two-column staggered
 * grid to adapters that share this widget's list objects, then loads the categories and the first
 * category's art. Tapping a category stores it in selectedCategory, reloads the grid and rebinds
 * every category row so only the matching name is highlighted. Tapping an art item calls
 * commitText() and then inserts the art string through the current input connection.
 */
package com.aldevik.keyboard.Keyboard.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.aldevik.keyboard.Keyboard.KeyboardWidget;
import com.aldevik.keyboard.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ViewConstructor")
public class WidgetArt extends KeyboardWidget {
    ImageButton artCloseBtn;

    RecyclerView artCategoryView;
    ArtCategoryAdapter artCategoryAdapter;
    List<ArtCategory> artCategoryList;
    /**
     * Name of the highlighted category, compared with equals() in onBindViewHolder; if no category
     * row is named "LOVE", none is highlighted until the user taps one.
     */
    String selectedCategory="LOVE";

    RecyclerView artView;
    ArtAdapter artAdapter;
    List<String> artList;

    public WidgetArt()
    {

    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup parent) {
        View view=layoutInflater.inflate(R.layout.widget_art,parent,false);
        // Full width, with the height taken from getHeight() rather than from the layout file.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,getHeight());
        view.setLayoutParams(params);

        artCloseBtn=view.findViewById(R.id.artCloseBtn);
        artCategoryView=view.findViewById(R.id.artCategoryView);
        artView=view.findViewById(R.id.artView);

        // The adapters keep these exact list instances, so loadArtCategory and loadArt must change
        // them in place rather than reassign the fields, or the views would stop showing new data.
        artCategoryList=new ArrayList<>();
        artCategoryAdapter=new ArtCategoryAdapter(getContext(),artCategoryList);
        artCategoryView.setHasFixedSize(true);
        artCategoryView.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.HORIZONTAL,false));
        artCategoryView.setAdapter(artCategoryAdapter);

        artList=new ArrayList<>();
        artAdapter=new ArtAdapter(getContext(),artList);
        artView.setHasFixedSize(true);
        // Lets art strings of different heights sit in two vertical columns.
        artView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        artView.setAdapter(artAdapter);

        artCloseBtn.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                close();
            }
        });

        loadArtCategory();
        // The initial list is loaded for the same category that selectedCategory starts with, only
        // when the database was found; opening a missing one would create it empty and crash.
        if (!artCategoryList.isEmpty()) loadArt("LOVE");

        return view;
    }

    /**
     * Appends the first column of each row in the category table to artCategoryList in query
     * order; the list is not cleared, so a second call would add duplicates.
     */
    void loadArtCategory(){
        SQLiteDatabase sqLiteDatabase;
        File artDatabaseFile=getContext().getDatabasePath("flashArt.db");

        if(artDatabaseFile.exists())
        {
            // CREATE_IF_NECESSARY creates nothing here because the file was checked to exist just
            // above.
            sqLiteDatabase=SQLiteDatabase.openDatabase(artDatabaseFile.getPath(), null, SQLiteDatabase.CREATE_IF_NECESSARY);
            Cursor cursor=sqLiteDatabase.rawQuery("SELECT*FROM category",null);
            if(cursor!=null)
            {
                while (cursor.moveToNext())
                {
                    artCategoryList.add(new ArtCategory(cursor.getString(0)));
                }
                artCategoryAdapter.notifyDataSetChanged();
                cursor.close();
            }
            sqLiteDatabase.close();
        }
        else
        {
            // With no database the category list stays empty, which also skips the initial loadArt
            // call in onCreateView.
            Toast.makeText(getContext(), "Database not exists", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Clears the grid's list, then fills it with column 1 of every art row whose category equals
     * the given name, passed as a bound query argument. Unlike loadArtCategory it does not check
     * that the file exists, so callers must ensure the database is there.
     */
    void loadArt(String category){
        artList.clear();
        SQLiteDatabase sqLiteDatabase=SQLiteDatabase.openDatabase(getContext().getDatabasePath("flashArt.db").getAbsolutePath(), null, SQLiteDatabase.CREATE_IF_NECESSARY);
        Cursor cursor=sqLiteDatabase.rawQuery("SELECT*FROM art WHERE category=?",new String[]{category});
        while (cursor.moveToNext())
        {
            artList.add(cursor.getString(1));
        }
        artAdapter.notifyDataSetChanged();
        cursor.close();
        sqLiteDatabase.close();
    }


    private class ArtCategoryAdapter extends RecyclerView.Adapter<ArtCategoryAdapter.ArtCategoryAdapterViewHolder>
    {
        Context context;
        List<ArtCategory> categoryList;

        public ArtCategoryAdapter(Context context, List<ArtCategory> categoryList) {
            this.context = context;
            this.categoryList = categoryList;
        }

        @NonNull
        @Override
        public ArtCategoryAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view= LayoutInflater.from(context).inflate(R.layout.view_art_category,parent,false);
            return new ArtCategoryAdapterViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ArtCategoryAdapterViewHolder holder, int position) {
            ArtCategory artCategory=categoryList.get(position);
            // Exact, case-sensitive match against the shared selectedCategory field.
            if(artCategory.getName().equals(selectedCategory))
            {
                holder.artCategoryNameView.setBackgroundResource(R.drawable.art_category_select);
            }
            else
            {
                holder.artCategoryNameView.setBackgroundResource(android.R.color.transparent);
            }
            holder.artCategoryNameView.setText(artCategory.getName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedCategory=artCategory.getName();
                    loadArt(artCategory.getName());
                    // Rebinds every category row, not just the tapped one, so the old highlight is
                    // cleared and the new one drawn in the same pass.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return categoryList.size();
        }

        public class ArtCategoryAdapterViewHolder extends RecyclerView.ViewHolder
        {
            TextView artCategoryNameView;
            public ArtCategoryAdapterViewHolder(@NonNull View itemView) {
                super(itemView);
                artCategoryNameView=itemView.findViewById(R.id.artCategoryNameView);
            }
        }
    }

    private static class ArtCategory
    {
        String name;

        public ArtCategory(String name){
            this.name=name;
        }

        public String getName(){
            return name;
        }
    }

    private class ArtAdapter extends RecyclerView.Adapter<ArtAdapter.ArtAdapterViewHolder>
    {
        Context context;
        /**
         * Refers to the same list object as WidgetArt.artList, so loadArt's changes appear here
         * after notifyDataSetChanged.
         */
        List<String> artList;

        public ArtAdapter(Context context, List<String> artList) {
            this.context = context;
            this.artList = artList;
        }

        @NonNull
        @Override
        public ArtAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view= LayoutInflater.from(context).inflate(R.layout.view_art,parent,false);
            return new ArtAdapterViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ArtAdapterViewHolder holder, int position) {
            String art=artList.get(position);
            holder.artPreview.setText(art);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // KeyboardWidget's commitText() runs first; the art itself is inserted only
                    // when an input connection exists.
                    commitText();
                    if(getCurrentInputConnection()!=null)
                    {
                        // A newCursorPosition of 1 leaves the cursor right after the inserted art.
                        getCurrentInputConnection().commitText(art,1);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return artList.size();
        }

        public class ArtAdapterViewHolder extends RecyclerView.ViewHolder
        {
            TextView artPreview;
            public ArtAdapterViewHolder(@NonNull View itemView) {
                super(itemView);
                artPreview=itemView.findViewById(R.id.artPreview);
            }
        }
    }
}
