package app.letter.vm;

import b.n.t;

/**
 * Has no state of its own. Any ViewModel subclass can hold values shared between screens.
 */
public class SharedViewModel extends t {
}
