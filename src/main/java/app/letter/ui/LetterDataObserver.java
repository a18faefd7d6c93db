/*
 * Reacts to a loaded letter with its details by storing it on the fragment. It then updates the
 * action bar, the drawing surface and the title and pronunciation views, and plays the letter's
 * sound.
 */
package app.letter.ui;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import app.mellelin.writearabic.R;
import app.mellelin.writearabic.ui.letter.LetterFragment;

import app.util.Utils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import app.mellelin.writearabic.db.LetterWithDetail;

public class LetterDataObserver implements Observer<LetterWithDetail> {
    public final LetterFragment fragment;

    public LetterDataObserver(LetterFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onChanged(LetterWithDetail letterWithDetail) {
        // A null update changes nothing, so the screen keeps showing the previous letter.
        if (letterWithDetail != null) {
            fragment.currentItem = letterWithDetail;

            // The title prefix comes from a string resource looked up by the name hanzi at run
            // time, followed by a space and the letter.
            String hanzi = fragment.getResources().getString(fragment.getResources().getIdentifier("hanzi", "string", fragment.getActivity().getPackageName()));
            ((AppCompatActivity)fragment.getActivity()).getSupportActionBar().setTitle(hanzi + " " + fragment.currentItem.letter.letter);
            ((AppCompatActivity)fragment.getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            Drawable arrowBack = fragment.getResources().getDrawable(R.drawable.ic_arrow_back);
            arrowBack.setColorFilter(fragment.getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);
            ((AppCompatActivity)fragment.getActivity()).getSupportActionBar().setHomeAsUpIndicator(arrowBack);

            // currentItem is assigned above first, because this call and every step below read the
            // item through the fragment.
            fragment.whitePaper.setData(fragment.currentItem);

            if (LetterFragment.getTitleView(fragment) != null) LetterFragment.getTitleView(fragment).setText(fragment.currentItem.letter.letter);
            // The pronunciation is wrapped in slashes, so ba becomes /ba/.
            if (LetterFragment.getPronounceView(fragment) != null)
                LetterFragment.getPronounceView(fragment).setText(Utils.newBuilder("/").append(fragment.currentItem.letter.pronounce).append("/").toString());
            LetterFragment.playSound(fragment);
        }
    }
}
