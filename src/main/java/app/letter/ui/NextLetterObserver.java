package app.letter.ui;

import android.util.Log;

import app.mellelin.writearabic.ui.letter.LetterFragment;

import androidx.lifecycle.Observer;

import app.mellelin.writearabic.db.Letter;

/**
 * Handles the result of the second lookup, the one for the next lesson's first letter. Nothing
 * follows a null here, so the chain stops after one retry.
 */
public class NextLetterObserver implements Observer<Letter> {
    public final LetterObserver letterObserver;

    public NextLetterObserver(LetterObserver letterObserver) {
        this.letterObserver = letterObserver;
    }

    @Override
    public void onChanged(Letter letter) {
        if (letter != null) {
            // Sets the id before loading, because loadLetter runs for whatever id the fragment
            // holds.
            LetterFragment.setLetterId(letterObserver.fragment, letter.id);
            LetterFragment.loadLetter(letterObserver.fragment);
        } else {
            Log.d("letter", "not found next letter");
        }
    }
}
