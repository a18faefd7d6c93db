/*
 * Runs the tracing screen. It reads letter_id, wires the reset, mode and hint buttons to the
 * WhitePaper, and starts Arabic text-to-speech. It listens to the paper's changeNotifier. The
 * first "measured" event calls loadLetter, which gives the id to the LetterViewModel and observes
 * the detail through LetterDataObserver. A "finish" event asks the view model for the next letter
 * after the current one in the same lesson, observed with LetterObserver. The static accessors
 * give those observers the fragment's views and fields. onDestroyView detaches from the paper and
 * shuts the speech engine down.
 */
package app.mellelin.writearabic.ui.letter;

import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.letter.ui.LetterDataObserver;
import app.letter.ui.LetterFragmentArgs;
import app.letter.ui.LetterObserver;
import app.letter.ui.LetterViewModel;
import app.mellelin.writearabic.R;
import app.mellelin.writearabic.db.LetterWithDetail;
import app.mellelin.writearabic.ui.components.WhitePaper;

import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

/**
 * The letter screen: the paper where the letter is traced, its title and pronunciation, and the
 * reset, test/train and hint buttons. The letter loads after the paper's first measure, and the
 * next one when the paper is finished.
 */
public class LetterFragment extends Fragment implements Observer {
    public LetterWithDetail currentItem;
    public WhitePaper whitePaper;
    public LetterViewModel viewModel;
    public int letterId;
    /**
     * Set on the first "measured" event, so later measures do not load the letter again.
     */
    public boolean letterLoaded;
    public TextView titleView;
    public TextView pronounceView;
    public TextToSpeech textToSpeech;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_letter, container, false);
        LetterFragmentArgs args = new LetterFragmentArgs();
        // requireArguments throws when the fragment has no arguments. Bundle.getInt gives 0 when
        // letter_id is absent.
        args.arguments.put("letter_id", requireArguments().getInt("letter_id"));
        letterId = args.getLetterId();
        viewModel = new ViewModelProvider(this).get(LetterViewModel.class);
        titleView = view.findViewById(R.id.letter_title);
        pronounceView = view.findViewById(R.id.letter_pronounce);
        whitePaper = view.findViewById(R.id.white_paper);
        // Registered before the paper is laid out, so its first "measured" event is not missed.
        whitePaper.changeNotifier.addObserver(this);
        view.findViewById(R.id.reset_button).setOnClickListener(v -> whitePaper.resetDrawing());
        // The drawing is reset after the toggle so tracing starts over in the new mode.
        view.findViewById(R.id.mode_button).setOnClickListener(v -> {
            whitePaper.togglePlayingMode();
            whitePaper.resetDrawing();
        });
        view.findViewById(R.id.hint_button).setOnClickListener(v -> whitePaper.startTestDot());
        // The engine starts asynchronously. The Arabic language is set only once it reports
        // SUCCESS.
        textToSpeech = new TextToSpeech(requireContext(), status -> {
            if (status == TextToSpeech.SUCCESS) {
                textToSpeech.setLanguage(new Locale("ar"));
            }
        });
        return view;
    }

    /** Hears the paper: "measured" loads the letter the first time, "finish" asks for the next. */
    @Override
    public void update(Observable observable, Object event) {
        // Putting the literal first keeps the comparison working for a null event or one that is
        // not a String.
        if ("measured".equals(event) && !letterLoaded) {
            letterLoaded = true;
            loadLetter(this);
        } else if ("finish".equals(event) && currentItem != null) {
            // The next letter is picked from the current letter's lesson and id. Each finish adds
            // an observer owned by the fragment itself.
            viewModel.loadNextLetter(currentItem.letter.groupId, currentItem.letter.id)
                    .observe(this, new LetterObserver(this));
        }
    }

    /**
     * Only the field changes. The view model sees the new id on the next loadLetter.
     */
    public static void setLetterId(LetterFragment fragment, int letterId) {
        fragment.letterId = letterId;
    }

    public static void loadLetter(LetterFragment fragment) {
        fragment.viewModel.setLetterId(fragment.letterId);
        fragment.viewModel.getLetterDetail().observe(fragment, new LetterDataObserver(fragment));
    }

    public static TextView getTitleView(LetterFragment fragment) {
        return fragment.titleView;
    }

    public static TextView getPronounceView(LetterFragment fragment) {
        return fragment.pronounceView;
    }

    public static void playSound(LetterFragment fragment) {
        // QUEUE_FLUSH drops anything still queued, so a repeated tap restarts the sound.
        // currentItem must be set before this is called.
        fragment.textToSpeech.speak(fragment.currentItem.letter.letter, TextToSpeech.QUEUE_FLUSH, null, "letter");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        whitePaper.changeNotifier.deleteObserver(this);
        // Frees the speech engine. The next onCreateView builds a new one.
        textToSpeech.shutdown();
    }
}
