package app.letter.ui;

import app.mellelin.writearabic.ui.letter.LetterFragment;

import androidx.lifecycle.Observer;

import app.mellelin.writearabic.db.Letter;

/**
 * Observes the lookup for the current letter. On a miss it tries the next lesson's first letter
 * once, through NextLetterObserver.
 */
public class LetterObserver implements Observer<Letter> {
    public final LetterFragment fragment;

    public LetterObserver(LetterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Letter letter) {
        if (letter != null) {
            // The id must be set first, because loadLetter reads it from the fragment.
            LetterFragment.setLetterId(fragment, letter.id);
            LetterFragment.loadLetter(fragment);
        } else {
            // No letter found; look up the first letter of the following lesson
            fragment.viewModel.loadLetter(fragment.currentItem.letter.groupId + 1).observe(fragment, new NextLetterObserver(this));
        }
    }
}
