/*
 * Lists the stored clipboard clips in a two-column grid and lets the user add a clip, delete all
 * clips, or check several and delete them. LoadClipBoard reads every row from
 * ClipboardDatabaseHelper into clipBoardItemList, which the adapter holds by the same reference,
 * then refreshes the grid and the counter. A long press on any card turns on contextual mode: the
 * action bar appears and each card's checkbox updates selectedClipBoardItems. Rebinding outside
 * that mode empties the selection. Leaving goes through an interstitial ad, requested once the ad
 * helper initializes, and the activity finishes when the ad closes or fails to show.
 */
package com.aldevik.keyboard.Tools;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.aldevik.keyboard.DatabaseManage.ClipboardDatabaseHelper;
import com.aldevik.keyboard.R;
import com.aldevik.keyboard.UnityMediationUtils;

import java.util.ArrayList;
import java.util.List;

public class FlashClipBoardManager extends AppCompatActivity {

    Toolbar toolbar;
    ClipboardDatabaseHelper clipboardDatabaseHelper;
    /**
     * This is the one list the adapter also holds. It is changed in place (cleared and refilled)
     * and never reassigned, so the grid keeps showing it.
     */
    List<ClipBoardItem> clipBoardItemList;
    RecyclerView clipBoardManagerClipItemView;
    TextView flashClipBoardManagerCountItemsView, clipBoardManagerClipSelectedItemCountView;
    ImageButton flashClipBoardManagerClearAll, flashClipBoardManagerAddNew, clipBoardManagerContextualModeDisableBtn, clipBoardManagerSelectedItemDeleteBtn;
    ClipBoardItemAdapter clipBoardItemAdapter;
    /**
     * True while the checkboxes are shown. onBindViewHolder reads this flag for each card, so any
     * change must be followed by notifyDataSetChanged to reach the visible cards.
     */
    boolean isContextualMode = false;
    /**
     * Set by the checkbox listener to the number of checked clips. It drives the "N items
     * selected" label.
     */
    int countSelectingItems = 0;
    LinearLayout clipItemActionBar;
    /**
     * These are the clips the user has checked. The non-contextual branch of onBindViewHolder
     * empties the list whenever a card is bound outside contextual mode.
     */
    List<ClipBoardItem> selectedClipBoardItems = new ArrayList<>();
    /**
     * Created in onCreate. showInterstitialAdInBack finishes directly while this is still null.
     */
    UnityMediationUtils unityMediationUtils = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash_clip_board_manager);

        unityMediationUtils = new UnityMediationUtils(this);

        // The interstitial is requested only after initialization completes, so it can be ready by
        // the time the user leaves. Load success and load failure are both ignored.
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

        toolbar = findViewById(R.id.toolBar);

        toolbar.setTitle("Clipboard Manager");
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.background_light));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);

        // The toolbar arrow takes the same exit path through the ad as the back key does when
        // nothing is selected.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInterstitialAdInBack();
            }
        });

        clipboardDatabaseHelper = new ClipboardDatabaseHelper(this.getApplicationContext());

        clipItemActionBar = findViewById(R.id.clipItemActionBar);

        flashClipBoardManagerClearAll = findViewById(R.id.flashClipBoardManagerClearAll);
        flashClipBoardManagerCountItemsView = findViewById(R.id.flashClipBoardManagerCountItemsView);
        flashClipBoardManagerAddNew = findViewById(R.id.flashClipBoardManagerAddNew);

        clipBoardManagerContextualModeDisableBtn = findViewById(R.id.clipBoardManagerContextualModeDisableBtn);
        clipBoardManagerClipSelectedItemCountView = findViewById(R.id.clipBoardManagerClipSelectedItemCountView);
        clipBoardManagerSelectedItemDeleteBtn = findViewById(R.id.clipBoardManagerSelectedItemDeleteBtn);

        clipBoardManagerClipItemView = findViewById(R.id.clipBoardManagerClipItemView);
        clipBoardManagerClipItemView.setHasFixedSize(true);
        // Two columns in a vertical staggered grid, so cards with longer text take more height
        // without stretching their neighbours.
        clipBoardManagerClipItemView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));

        clipBoardItemList = new ArrayList<>();

        // The adapter gets the same list object that LoadClipBoard fills, so the adapter must
        // exist before the first load at the end of onCreate.
        clipBoardItemAdapter = new ClipBoardItemAdapter(this, clipBoardItemList);
        clipBoardManagerClipItemView.setAdapter(clipBoardItemAdapter);

        // The dialog asks first. On Ok, every clip is deleted from the database and LoadClipBoard
        // rebuilds the now-empty list, which sets the counter to 0. Cancel, or a tap outside the
        // dialog (it is cancelable), changes nothing.
        flashClipBoardManagerClearAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(FlashClipBoardManager.this);
                alertDialogBuilder.setCancelable(true);
                alertDialogBuilder.setTitle("Confirm");
                alertDialogBuilder.setMessage("Do you sure to delete all clipboard items");
                alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clipboardDatabaseHelper.deleteAllClips();
                        LoadClipBoard();
                        Toast.makeText(FlashClipBoardManager.this, "Deleted All Clipboard Items", Toast.LENGTH_SHORT).show();
                    }
                });
                alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                alertDialogBuilder.create().show();
            }
        });

        flashClipBoardManagerAddNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(FlashClipBoardManager.this);
                // Not cancelable, so the dialog closes only through its Add or Cancel button.
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setTitle("Add New Clip Item");

                final EditText editText = new EditText(FlashClipBoardManager.this);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                );
                editText.setLayoutParams(layoutParams);
                editText.setHint("Enter your text");
                alertDialogBuilder.setView(editText);

                alertDialogBuilder.setPositiveButton("Add", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String clipText = editText.getText().toString();
                        // Only an exactly empty string is rejected, so text made only of spaces is
                        // stored. AlertDialog buttons dismiss the dialog after their click either
                        // way, so on empty input the user sees the toast and must reopen the
                        // dialog.
                        if(!clipText.equals("")) {
                            // Each apostrophe becomes a space before storing: "it's" is saved as
                            // "it s". The timestamp passed is the current time in milliseconds.
                            clipText = clipText.replace("'", " ");
                            clipboardDatabaseHelper.addClip(clipText, 0, System.currentTimeMillis());
                            dialog.cancel();
                            clipBoardItemList.clear();
                            LoadClipBoard();
                            Toast.makeText(FlashClipBoardManager.this, "Added text on clipboard", Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(FlashClipBoardManager.this, "Please enter your text", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                alertDialogBuilder.create().show();
            }
        });

        // Leaving contextual mode hides the bar and rebinds every card. The non-contextual bind
        // branch then unchecks and hides each checkbox and empties selectedClipBoardItems.
        clipBoardManagerContextualModeDisableBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isContextualMode = false;
                clipItemActionBar.setVisibility(View.GONE);
                clipBoardItemAdapter.notifyDataSetChanged();
            }
        });

        clipBoardManagerSelectedItemDeleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(FlashClipBoardManager.this);
                alertDialogBuilder.setCancelable(false);

                // The count shown in the message is read from the selection when the dialog is
                // built.
                alertDialogBuilder.setMessage("Do you sure to delete " + selectedClipBoardItems.size() + " clipboard items.");

                alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

                alertDialogBuilder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With nothing selected, Delete does nothing further and the dialog just
                        // closes.
                        if(selectedClipBoardItems.size() > 0){
                            // Each clip is deleted by the id that LoadClipBoard read from column
                            // 0. For example, three checked clips lead to three deleteClipItem
                            // calls.
                            for (int i = 0; i < selectedClipBoardItems.size(); i++) {
                                clipboardDatabaseHelper.deleteClipItem(selectedClipBoardItems.get(i).getClipId());
                            }
                            // The deleted clips' cards may never be bound again, so the selection
                            // is emptied here rather than left to the rebinding.
                            selectedClipBoardItems.clear();
                            countSelectingItems = 0;

                            // Contextual mode is turned off and the bar hidden before the rebind,
                            // so the cards come back without checkboxes. LoadClipBoard then
                            // refills the list from the database.
                            isContextualMode = false;
                            clipBoardItemList.clear();
                            clipItemActionBar.setVisibility(View.GONE);
                            clipBoardItemAdapter.notifyDataSetChanged();
                            LoadClipBoard();
                        }
                    }
                });
                alertDialogBuilder.create().show();
            }
        });

        LoadClipBoard();
    }

    /**
     * Rebuilds the list from scratch. It clears the list, reads every row of getAllClips (column 0
     * as the id, column 1 as the text), closes the cursor and shows the row count. With five rows
     * the list holds five items and the counter reads 5. The selection and contextual mode are
     * left as they are.
     */
    void LoadClipBoard(){
        clipBoardItemList.clear();
        Cursor cursor = clipboardDatabaseHelper.getAllClips();
        int countItems = 0;
        while (cursor.moveToNext()){
            clipBoardItemList.add(new ClipBoardItem(cursor.getString(0), cursor.getString(1)));
            countItems++;
        }
        cursor.close();
        flashClipBoardManagerCountItemsView.setText(String.valueOf(countItems));
        clipBoardItemAdapter.notifyDataSetChanged();
    }

    /**
     * Writes the label for the given count, so 3 gives "3 items selected" and 0 gives "0 items
     * selected". Both branches produce the same form.
     */
    void UpdateSelectingCountView(int countSelectingItems){
        if(countSelectingItems == 0){
            clipBoardManagerClipSelectedItemCountView.setText("0 items selected");
        }else {
            clipBoardManagerClipSelectedItemCountView.setText(countSelectingItems + " items selected");
        }
    }

    /**
     * When something is selected, back only leaves contextual mode, and the rebind empties the
     * selection, so a second press leaves the screen. In contextual mode with nothing checked,
     * back leaves the screen at once.
     */
    @Override
    public void onBackPressed() {
        if(selectedClipBoardItems.size() > 0){
            isContextualMode = false;
            clipItemActionBar.setVisibility(View.GONE);
            clipBoardItemAdapter.notifyDataSetChanged();
        }else {
            showInterstitialAdInBack();
        }
    }

    /**
     * Finishing waits on the ad. The activity closes when the interstitial is closed or fails to
     * show, and at once if no ad helper exists. Showing or clicking the ad leaves the activity
     * open.
     */
    public void showInterstitialAdInBack(){
        if(unityMediationUtils != null){
            unityMediationUtils.showInterstitialAd(new UnityMediationUtils.OnInterstitialAdShowListener() {
                @Override
                public void onShowed() {

                }

                @Override
                public void failedToShow() {
                    finish();
                }

                @Override
                public void onClicked() {

                }

                @Override
                public void onClosed() {
                    finish();
                }
            });
        }else {
            finish();
        }
    }

    /**
     * Binds clips to cards. The adapter shares both the clip list and the selection with the
     * enclosing activity and reads isContextualMode from it on every bind.
     */
    class ClipBoardItemAdapter extends RecyclerView.Adapter<ClipBoardItemAdapter.ClipBoardItemAdapterViewHolder> {

        Context context;
        List<ClipBoardItem> clipBoardItemList;

        ClipBoardItemAdapter(Context context, List<ClipBoardItem> clipBoardItemList){
            this.context = context;
            this.clipBoardItemList = clipBoardItemList;
        }

        @NonNull
        @Override
        public ClipBoardItemAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated without a parent, so layout attributes on the card's root element are not
            // applied.
            View view = LayoutInflater.from(context).inflate(R.layout.flash_clip_board_manager_item_view_layout, null);
            return new ClipBoardItemAdapterViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ClipBoardItemAdapterViewHolder holder, int position) {
            ClipBoardItem clipBoardItem = clipBoardItemList.get(position);
            holder.clipBoardManagerClipItemText.setText(clipBoardItem.getClipText());

            // Holders are recycled, so checkbox visibility and state are set on every bind, in both
            // branches.
            if(isContextualMode){
                // A card comes back checked only while its clip object is still in the selection.
                holder.clipBoardManagerClipItemSelectBtn.setChecked(selectedClipBoardItems.contains(clipBoardItem));
                holder.clipBoardManagerClipItemSelectBtn.setVisibility(View.VISIBLE);
            }else {
                selectedClipBoardItems.clear();
                holder.clipBoardManagerClipItemSelectBtn.setChecked(false);
                holder.clipBoardManagerClipItemSelectBtn.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return clipBoardItemList.size();
        }

        class ClipBoardItemAdapterViewHolder extends RecyclerView.ViewHolder {

            LinearLayout clipBoardManagerClipItemContainer;
            TextView clipBoardManagerClipItemText;
            CheckBox clipBoardManagerClipItemSelectBtn;

            ClipBoardItemAdapterViewHolder(@NonNull View itemView) {
                super(itemView);
                clipBoardManagerClipItemContainer = itemView.findViewById(R.id.clipBoardManagerClipItemContainer);
                clipBoardManagerClipItemText = itemView.findViewById(R.id.clipBoardManagerClipItemText);
                clipBoardManagerClipItemSelectBtn = itemView.findViewById(R.id.clipBoardManagerClipItemSelectBtn);

                // Checking adds the clip at the holder's position unless it is already selected.
                // Unchecking removes it. The count is then the number selected. The setChecked
                // calls during bind also fire this listener, and leave the selection as it is.
                clipBoardManagerClipItemSelectBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            // The clip is looked up by the holder's current position on each
                            // change, because recycled holders show different clips over time.
                            if (!selectedClipBoardItems.contains(clipBoardItemList.get(getPosition()))) {
                                selectedClipBoardItems.add(clipBoardItemList.get(getPosition()));
                            }
                        } else {
                            selectedClipBoardItems.remove(clipBoardItemList.get(getPosition()));
                        }
                        countSelectingItems = selectedClipBoardItems.size();

                        UpdateSelectingCountView(countSelectingItems);
                    }
                });

                // A long press on any card turns on contextual mode for the whole list, rebinds
                // every card so all checkboxes appear, and returns true to consume the press.
                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        isContextualMode = true;
                        clipItemActionBar.setVisibility(View.VISIBLE);
                        notifyDataSetChanged();
                        return true;
                    }
                });
            }
        }
    }

    /**
     * A clip as read from the database, with both fields kept as strings. There is no equals
     * override, so contains and remove on the selection match only the same object. Items built
     * again by LoadClipBoard never match earlier ones.
     */
    static class ClipBoardItem {

        String clipId, clipText;

        public ClipBoardItem(String clipId, String clipText) {
            this.clipId = clipId;
            this.clipText = clipText;
        }

        public String getClipId() {
            return clipId;
        }

        public String getClipText() {
            return clipText;
        }
    }
}
