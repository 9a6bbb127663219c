/*
 * Shows every prediction word with its usage count from the prediction database in a vertical
 * list, and lets the user delete one after confirming in a dialog. onCreateView creates the
 * database helper and finds the RecyclerView, then calls loadAllUsagePrediction to fetch the words
 * and attach a new adapter. Each row's delete button leads to deleteAllUsagePredictionItem. Its
 * confirm action deletes the word by table name and text, then calls loadAllUsagePrediction again,
 * so the whole list is rebuilt from the database rather than changed row by row.
 */
package com.aldevik.keyboard.Tools.Fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldevik.keyboard.DatabaseManage.PredictionManagerSqLiteHelper;
import com.aldevik.keyboard.R;
import com.aldevik.keyboard.Tools.PredictionManager;

import java.util.ArrayList;
import java.util.List;

public class PredictionManagerFragmentAllUsage extends Fragment {

    /**
     * Created in onCreateView and used for both loading and deleting, so deletes depend on
     * onCreateView having run first.
     */
    PredictionManagerSqLiteHelper predictionManagerSqLiteHelper;
    RecyclerView predictionManagerAllUsagePredicationView;
    List<PredictionManager.PredictionWord> predictionWordList;
    AllUsagePredictionAdapter allUsagePredictionAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View prediction_manager_fragment_all_usage = inflater.inflate(R.layout.prediction_manager_fragment_all_usage, container, false);

        predictionManagerSqLiteHelper = new PredictionManagerSqLiteHelper(getContext());
        predictionManagerAllUsagePredicationView = prediction_manager_fragment_all_usage.findViewById(R.id.predictionManagerAllUsagePredicationView);

        // Starts empty so that the first clear() in loadAllUsagePrediction has a list to act on;
        // the field is then replaced by the list the helper returns.
        predictionWordList = new ArrayList<>();

        loadAllUsagePrediction();

        return prediction_manager_fragment_all_usage;
    }

    /**
     * Empties the list the current adapter holds, then swaps in a fresh list from the helper, a
     * new adapter and a new layout manager; runs on view creation and after each confirmed delete.
     */
    void loadAllUsagePrediction(){
        predictionWordList.clear();
        predictionWordList = predictionManagerSqLiteHelper.getAllUsagePredictionWords();
        allUsagePredictionAdapter = new AllUsagePredictionAdapter(getContext(), predictionWordList);
        predictionManagerAllUsagePredicationView.setHasFixedSize(true);
        predictionManagerAllUsagePredicationView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        predictionManagerAllUsagePredicationView.setAdapter(allUsagePredictionAdapter);
    }

    /**
     * The adapter's own predictionWordList field shadows the fragment's field, so it keeps the
     * list it was built with even after the fragment's field is reassigned.
     */
    class AllUsagePredictionAdapter extends RecyclerView.Adapter<AllUsagePredictionAdapter.AllUsagePredictionAdapterViewHolder>{

        Context context;
        List<PredictionManager.PredictionWord> predictionWordList;

        public AllUsagePredictionAdapter(Context context, List<PredictionManager.PredictionWord> predictionWordList) {
            this.context = context;
            this.predictionWordList = predictionWordList;
        }

        class AllUsagePredictionAdapterViewHolder extends RecyclerView.ViewHolder {

            TextView allUsagePredictionTextView;
            TextView allUsagePredictionUsageView;
            ImageButton allUsagePredictionDeleteItemBtn;

            public AllUsagePredictionAdapterViewHolder(@NonNull View itemView) {
                super(itemView);
                allUsagePredictionTextView = itemView.findViewById(R.id.allUsagePredictionTextView);
                allUsagePredictionUsageView = itemView.findViewById(R.id.allUsagePredictionUsageView);
                allUsagePredictionDeleteItemBtn = itemView.findViewById(R.id.allUsagePredictionDeleteItemBtn);
            }
        }

        @NonNull
        @Override
        public AllUsagePredictionAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.prediction_manager_all_usage_prediction_view, parent, false);
            return new AllUsagePredictionAdapterViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull AllUsagePredictionAdapterViewHolder holder, int position) {
            // The word object is captured by the click listener below, so a delete targets this
            // word's table and text rather than a row position that could shift.
            PredictionManager.PredictionWord predictionWord = predictionWordList.get(position);
            holder.allUsagePredictionTextView.setText(predictionWord.getWord());
            // For example, a usage of 5 is shown as "Used 5 times".
            holder.allUsagePredictionUsageView.setText("Used " + predictionWord.getUsage() + " times");
            holder.allUsagePredictionDeleteItemBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteAllUsagePredictionItem(predictionWord.getTableName(), predictionWord.getWord());
                }
            });
        }

        @Override
        public int getItemCount() {
            return predictionWordList.size();
        }

    }

    /**
     * The confirmation dialog cannot be dismissed by back or an outside tap; Cancel closes it with
     * no change, and Delete removes the word from the given table.
     */
    void deleteAllUsagePredictionItem(String tableName, String word){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
        alertDialog.setCancelable(false);
        alertDialog.setTitle("Delete");
        alertDialog.setMessage("Is the removal of this word from the prediction permanent?");
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }).setPositiveButton("Delete", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                predictionManagerSqLiteHelper.deleteWord(tableName, word);
                // Reloading is what makes the deleted row disappear, because the adapter is not
                // told about the single removal.
                loadAllUsagePrediction();
            }
        });

        alertDialog.create().show();
    }
}
