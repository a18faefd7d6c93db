/*
 * Fills one horizontal strip of letters inside a group row. The owner sets letters and
 * clickListener and then calls notifyDataSetChanged; each cell shows a letter with its
 * pronunciation and, when tapped, hands control to the owner's navigateToGroup.
 */
package app.ui.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.mellelin.writearabic.db.Letter;
import app.mellelin.writearabic.R;

import java.util.ArrayList;
import java.util.List;

public class LetterRowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Replaced as a whole by GroupViewHolder.bind, which must call notifyDataSetChanged before the
     * strip shows the new letters.
     */
    public List<Letter> letters;
    public LetterClickListener clickListener;

    public LetterRowAdapter(Context ctx) {
        letters = new ArrayList<>();
    }

    public class LetterRowViewHolder extends RecyclerView.ViewHolder {
        public TextView letterView;
        public TextView pronounceView;

        public LetterRowViewHolder(View v) {
            super(v);
            letterView = v.findViewById(R.id.letter_string);
            pronounceView = v.findViewById(R.id.pronounce_string);
        }

        public void bind(Letter letter) {
            if (letter != null) {
                // The U+200E left-to-right mark placed before the letter makes the cell's text run
                // left to right.
                String text = "\u200E" + letter.letter;
                String pronounce = letter.pronounce;
                letterView.setText(text);
                pronounceView.setText(pronounce);

                this.itemView.setOnClickListener( v -> {
                    // The listener is read at tap time, so one set after binding still applies; it
                    // must be a GroupAdapter.GroupViewHolder, because the call goes through that
                    // cast.
                    LetterClickListener listener = clickListener;
                    if (listener != null) {
                        ((GroupAdapter.GroupViewHolder)listener).navigateToGroup();
                    }
                });
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.group_row_letter_viewholder, parent, false);
        return new LetterRowViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((LetterRowViewHolder)holder).bind(letters.get(position));
    }

    @Override
    public int getItemCount() {
        return letters.size();
    }

    /**
     * Has no methods; it only marks which objects may be set as clickListener.
     */
    public interface LetterClickListener {
    }
}
