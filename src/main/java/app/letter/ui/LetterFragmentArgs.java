/*
 * Holds navigation arguments in a raw map and exposes the letter id, comparing, hashing and
 * printing instances by that id.
 */
package app.letter.ui;

import androidx.navigation.NavArgs;

import app.util.Utils;

import java.util.HashMap;

public class LetterFragmentArgs implements NavArgs {
    public final HashMap arguments = new HashMap();

    public int getLetterId() {
        // Unboxes the stored value, so a missing or null letter_id throws NullPointerException.
        return (Integer) arguments.get("letter_id");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || LetterFragmentArgs.class != object.getClass()) {
            return false;
        }
        LetterFragmentArgs that = (LetterFragmentArgs) object;
        if (arguments.containsKey("letter_id") != that.arguments.containsKey("letter_id")) {
            return false;
        }
        return getLetterId() == that.getLetterId();
    }

    @Override
    public int hashCode() {
        // An id of 5 hashes to 36, and equal ids give equal hashes, matching equals.
        return 31 + getLetterId();
    }

    @Override
    public String toString() {
        return Utils.newBuilder("LetterFragmentArgs{letterId=").append(getLetterId()).append("}").toString();
    }
}
