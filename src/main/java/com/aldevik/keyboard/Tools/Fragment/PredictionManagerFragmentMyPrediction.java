/*
 * Shows the user's own prediction words from the prediction database in a vertical list, and lets
 * the user delete one after confirming in a dialog. onCreateView sets up the database helper and
 * RecyclerView, then loadMyPrediction fetches the words and attaches a fresh adapter. Each row's
 * delete button opens deletePredictionItem. Its confirm action removes the word by table name and
 * text, then runs loadMyPrediction again, so the list is always rebuilt from the database after a
 * change.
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

public class PredictionManagerFragmentMyPrediction extends Fragment {

    /**
     * Built in onCreateView and shared by loading and deleting, so a delete only works once the
     * view has been created.
     */
    PredictionManagerSqLiteHelper predictionManagerSqLiteHelper;
    RecyclerView predictionManagerMyPredicationView;
    List<PredictionManager.PredictionWord> predictionWordList;
    MyPredictionAdapter myPredictionAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View prediction_manager_fragment_my_prediction = inflater.inflate(R.layout.prediction_manager_fragment_my_prediction, container, false);

        predictionManagerSqLiteHelper = new PredictionManagerSqLiteHelper(getContext());
        predictionManagerMyPredicationView = prediction_manager_fragment_my_prediction.findViewById(R.id.predictionManagerMyPredicationView);

        // Starts empty only so that the clear() at the top of loadMyPrediction has something to
        // act on before the field is replaced.
        predictionWordList = new ArrayList<>();

        loadMyPrediction();

        return prediction_manager_fragment_my_prediction;
    }

    /**
     * Clears the list held by the current adapter, replaces the field with the helper's fresh
     * result, and attaches a new adapter and layout manager; called on view creation and after
     * each confirmed delete.
     */
    void loadMyPrediction(){
        predictionWordList.clear();
        predictionWordList = predictionManagerSqLiteHelper.getMyPredictionWords();
        myPredictionAdapter = new MyPredictionAdapter(getContext(), predictionWordList);
        predictionManagerMyPredicationView.setHasFixedSize(true);
        predictionManagerMyPredicationView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        predictionManagerMyPredicationView.setAdapter(myPredictionAdapter);
    }

    /**
     * Its predictionWordList field shadows the fragment's field, so each adapter keeps the exact
     * list it was constructed with.
     */
    class MyPredictionAdapter extends RecyclerView.Adapter<MyPredictionAdapter.MyPredictionAdapterViewHolder>{

        Context context;
        List<PredictionManager.PredictionWord> predictionWordList;

        public MyPredictionAdapter(Context context, List<PredictionManager.PredictionWord> predictionWordList) {
            this.context = context;
            this.predictionWordList = predictionWordList;
        }

        class MyPredictionAdapterViewHolder extends RecyclerView.ViewHolder {

            TextView myPredictionTextView;
            ImageButton myPredictionDeleteItemBtn;

            public MyPredictionAdapterViewHolder(@NonNull View itemView) {
                super(itemView);
                myPredictionTextView = itemView.findViewById(R.id.myPredictionTextView);
                myPredictionDeleteItemBtn = itemView.findViewById(R.id.myPredictionDeleteItemBtn);
            }
        }

        @NonNull
        @Override
        public MyPredictionAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.prediction_manager_my_prediction_view, parent, false);
            return new MyPredictionAdapterViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyPredictionAdapterViewHolder holder, int position) {
            // Rows show only the word text; the captured word object, not the position, decides
            // what the delete button removes.
            PredictionManager.PredictionWord predictionWord = predictionWordList.get(position);
            holder.myPredictionTextView.setText(predictionWord.getWord());
            holder.myPredictionDeleteItemBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deletePredictionItem(predictionWord.getTableName(), predictionWord.getWord());
                }
            });
        }

        @Override
        public int getItemCount() {
            return predictionWordList.size();
        }

    }

    /**
     * The dialog ignores back and outside taps; Cancel leaves the data untouched, while Delete
     * removes the word from its table.
     */
    void deletePredictionItem(String tableName, String word){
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
                // A full reload, rather than a single-item notification, is what drops the deleted
                // row from the screen.
                loadMyPrediction();
            }
        });

        alertDialog.create().show();
    }

}
