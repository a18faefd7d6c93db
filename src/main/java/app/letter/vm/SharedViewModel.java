/*
 * An empty ViewModel with no state or methods of its own.
 */
package app.letter.vm;

import androidx.lifecycle.ViewModel;

public class SharedViewModel extends ViewModel {
}
