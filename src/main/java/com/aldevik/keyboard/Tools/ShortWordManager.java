/*
 * Activity for managing short-word expansions: it lists each stored short word with its long form,
 * adds a pair through a dialog, and deletes one after confirmation. onCreate starts the ad
 * mediation setup, builds the toolbar with an add menu item, and attaches an adapter to an
 * initially empty list. onResume then fills that same list from a database cursor, so the screen
 * refreshes each time it returns to the foreground. Adds reload the whole list, while deletes
 * remove a single row in place. Leaving by the toolbar arrow or back goes through
 * showInterstitialAdInBack, which finishes the activity once the ad ends or fails.
 */
package com.aldevik.keyboard.Tools;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldevik.keyboard.DatabaseManage.ShortWordDatabaseHelper;
import com.aldevik.keyboard.R;
import com.aldevik.keyboard.UnityMediationUtils;

import java.util.ArrayList;
import java.util.List;

public class ShortWordManager extends AppCompatActivity{

    ShortWordDatabaseHelper shortWordDatabaseHelper;
    /**
     * The adapter holds this same list instance, so loadShortWords refills it in place rather than
     * replacing it, and adapter notifications match the shown rows.
     */
    List<ShortWord> shortWordList;
    RecyclerView shortWordManagerView;
    ShortWordAdapter shortWordAdapter;
    Toolbar toolbar;
    UnityMediationUtils unityMediationUtils = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_short_word_manager);

        unityMediationUtils = new UnityMediationUtils(ShortWordManager.this);
        // The interstitial is requested only inside the completion callback, so loading waits for
        // initialization to finish; both load outcomes are ignored.
        unityMediationUtils.initialize(new UnityMediationUtils.OnInitializeListener() {
            @Override
            public void onCompleteInitialized() {
                unityMediationUtils.loadInterstitialAd(new UnityMediationUtils.OnInterstitialAdLoadListener() {
                    @Override
                    public void onAdLoadedFailed() {

                    }

                    @Override
                    public void onReadyAd() {

                    }
                });
            }
        });


        shortWordDatabaseHelper = new ShortWordDatabaseHelper(getApplicationContext());

        //Set Toolbar
        toolbar = findViewById(R.id.toolBar);
        toolbar.setTitle("Short Word Manager");
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.background_light));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInterstitialAdInBack();
            }
        });

        toolbar.inflateMenu(R.menu.short_word_manager_menu);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener(){
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (menuItem.getItemId()==R.id.addNewShortWord){
                    addNewShortWord();
                }
                // Returning false leaves the click unconsumed; the add dialog has already been
                // opened for the add item.
                return false;
            }
        });

        shortWordManagerView = findViewById(R.id.shortWordManagerView);
        shortWordList = new ArrayList<>();
        shortWordAdapter = new ShortWordAdapter(getApplicationContext(), shortWordList);
        shortWordManagerView.setHasFixedSize(true);
        shortWordManagerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        shortWordManagerView.setAdapter(shortWordAdapter);

    }

    @Override
    public void onBackPressed() {
        showInterstitialAdInBack();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate has built the list and adapter, and again on each return to the
        // screen, so the list is reloaded from the database every time.
        loadShortWords();
    }

    /**
     * Reads cursor column 1 as the key and column 2 as the value (column 0 is not read); an empty
     * cursor leaves the list empty. The cursor is closed before the adapter is told the whole data
     * set changed.
     */
    void loadShortWords() {
        shortWordList.clear();
        Cursor cursor = shortWordDatabaseHelper.getAllShortWords();
        if (cursor.getCount()>0){
            while(cursor.moveToNext()){
                shortWordList.add(new ShortWord(cursor.getString(1), cursor.getString(2)));
            }
        }
        cursor.close();
        shortWordAdapter.notifyDataSetChanged();
    }

    /**
     * The dialog cannot be dismissed by back or an outside tap, so the user must choose Add or
     * Cancel.
     */
    void addNewShortWord() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setCancelable(false);
        alertDialog.setTitle("Add New Short Word");

        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.window_add_short_word, null);
        alertDialog.setView(view);
        EditText addShortWordShortWordInput = view.findViewById(R.id.addShortWordShortWordInput);
        EditText addShortWordLongWordInput = view.findViewById(R.id.addShortWordLongWordInput);

        alertDialog.setPositiveButton("Add", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String shortWord = addShortWordShortWordInput.getText().toString();
                String longWord = addShortWordLongWordInput.getText().toString();
                // Both fields must be non-empty, and whitespace counts as text. For example, short
                // "brb" with long "be right back" is saved and the list reloads, while an empty
                // long word only shows the failure toast. The dialog closes in either case.
                if (!TextUtils.isEmpty(shortWord) && !TextUtils.isEmpty(longWord)){
                    shortWordDatabaseHelper.addNewShortWord(shortWord, longWord);
                    loadShortWords();
                    Toast.makeText(getApplicationContext(), "Short Word Updated", Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(getApplicationContext(), "Required failed", Toast.LENGTH_SHORT).show();
                }
            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        alertDialog.create().show();
    }

    /**
     * One list row: the key is the short word and the value is its long form, filled from cursor
     * columns 1 and 2.
     */
    private static class ShortWord {
        String key;
        String value;

        public ShortWord(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }

    private class ShortWordAdapter extends RecyclerView.Adapter<ShortWordAdapter.ShortWordAdapterViewHolder>{

        Context context;
        List<ShortWord> shortWordList;

        public ShortWordAdapter(Context context, List<ShortWord> shortWordList) {
            this.context = context;
            this.shortWordList = shortWordList;
        }

        public class ShortWordAdapterViewHolder extends RecyclerView.ViewHolder {

            TextView shortWordTextView;
            ImageButton shortWordDeleteBtn;

            public ShortWordAdapterViewHolder(@NonNull View itemView) {
                super(itemView);
                shortWordTextView = itemView.findViewById(R.id.shortWordTextView);
                shortWordDeleteBtn = itemView.findViewById(R.id.shortWordDeleteBtn);
            }
        }

        @NonNull
        @Override
        public ShortWordAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.view_short_word, parent, false);
            return new ShortWordAdapterViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ShortWordAdapterViewHolder holder, int position) {
            ShortWord shortWord = shortWordList.get(position);
            // For example, key "brb" with value "be right back" is shown as "brb(be right back)".
            holder.shortWordTextView.setText(shortWord.getKey()+"("+shortWord.getValue()+")");
            holder.shortWordDeleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bound position goes stale after earlier removals
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        deleteShortWord(adapterPosition);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return shortWordList.size();
        }

        /**
         * The row object is fetched when the dialog opens, so the database delete uses that word's
         * key. The confirm action then removes the same index from the list and notifies only that
         * removal instead of reloading.
         */
        void deleteShortWord(int position){
            ShortWord shortWord = shortWordList.get(position);
            AlertDialog.Builder deleteAlertDialog = new AlertDialog.Builder(ShortWordManager.this);
            deleteAlertDialog.setCancelable(false);
            deleteAlertDialog.setMessage("Do you sure to delete this short word");
            deleteAlertDialog.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    shortWordDatabaseHelper.deleteShortWord(shortWord.getKey());
                    // The list removal and notifyItemRemoved must use the same index so that later
                    // rows shift up by one and stay in step with the adapter.
                    shortWordList.remove(position);
                    notifyItemRemoved(position);
                    Toast.makeText(context, "Short word deleted", Toast.LENGTH_SHORT).show();
                }
            });
            deleteAlertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });

            deleteAlertDialog.create().show();
        }
    }

    /**
     * Shows an interstitial before leaving. finish runs when the ad is closed or fails to show,
     * and the showed and clicked callbacks do nothing, so the activity stays open while the ad is
     * up. Without a mediation helper, the activity finishes at once.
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

}
