/*
 * Carries a letter id from the group-letter list to the letter screen as a NavDirections action.
 * LetterAdapter puts "letter_id" into arguments; the navigation library then takes the destination
 * from getActionId and the argument bundle from getArguments.
 */
package app.ui.letter;

import android.os.Bundle;

import androidx.annotation.NonNull;

import app.mellelin.writearabic.R;

import androidx.navigation.NavDirections;

import java.util.HashMap;

public class GroupLetterToLetterDirections {

  @SuppressWarnings("unchecked")
  public static class ActionNavGroupletterToNavLetter implements NavDirections {
    /**
     * Keyed by argument name; "letter_id" must hold an Integer for the casts in getArguments and
     * getLetterId.
     */
    public final HashMap arguments = new HashMap();

    @SuppressWarnings("unused")
    public ActionNavGroupletterToNavLetter() {
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("letter_id")) {
        int letterId = (Integer) arguments.get("letter_id");
        __result.putInt("letter_id", letterId);
      } else {
        // An action built without a letter id still sends letter_id 1.
        __result.putInt("letter_id", 1);
      }
      return __result;
    }

    @SuppressWarnings("unused")
    public int getLetterId() {
      return (int) arguments.get("letter_id");
    }

    @Override
    public int getActionId() {
      return R.id.action_nav_groupletter_to_nav_letter;
    }

    @SuppressWarnings("RedundantIfStatement")
    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }

      ActionNavGroupletterToNavLetter that = (ActionNavGroupletterToNavLetter) object;
      // Presence of letter_id must agree before the ids are compared.
      if (arguments.containsKey("letter_id") != that.arguments.containsKey("letter_id")) {
        return false;
      }
      if (getLetterId() != that.getLetterId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // E.g. letter id 5 gives 31*(31+5) = 1116 plus the action id.
      result = 31 * result + getLetterId();
      result = 31 * result + R.id.action_nav_groupletter_to_nav_letter;
      return result;
    }

    @Override
    public String toString() {
      return "ActionNavGroupletterToNavLetter(actionId=" + R.id.action_nav_groupletter_to_nav_letter + "){"
          + "letterId=" + getLetterId()
          + "}";
    }
  }
}
