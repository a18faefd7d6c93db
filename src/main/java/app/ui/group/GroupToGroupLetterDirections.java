/*
 * Carries a group id from the group list to the group-letter screen as a NavDirections action.
 * Callers put "group_id" into arguments, and the navigation library reads getActionId and
 * getArguments to perform the move.
 */
package app.ui.group;

import android.os.Bundle;

import androidx.annotation.NonNull;

import app.mellelin.writearabic.R;

import androidx.navigation.NavDirections;

import java.util.HashMap;

public class GroupToGroupLetterDirections {

  @SuppressWarnings("unchecked")
  public static class ActionNavGroupToNavGroupletter implements NavDirections {
    /**
     * Raw map keyed by argument name; "group_id" must hold an Integer, because getArguments casts
     * it.
     */
    public final HashMap arguments = new HashMap();

    @SuppressWarnings("unused")
    public ActionNavGroupToNavGroupletter() {
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("group_id")) {
        int groupId = (Integer) arguments.get("group_id");
        __result.putInt("group_id", groupId);
      } else {
        // An action built without a group id still sends group_id 1.
        __result.putInt("group_id", 1);
      }
      return __result;
    }

    @SuppressWarnings("unused")
    public int getGroupId() {
      return (int) arguments.get("group_id");
    }

    @Override
    public int getActionId() {
      return R.id.action_nav_group_to_nav_groupletter;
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

      ActionNavGroupToNavGroupletter that = (ActionNavGroupToNavGroupletter) object;
      // Two actions match only when both have or both lack group_id and their ids are equal.
      if (arguments.containsKey("group_id") != that.arguments.containsKey("group_id")) {
        return false;
      }
      if (getGroupId() != that.getGroupId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // E.g. group id 2 gives 31*(31+2) = 1023 plus the action id.
      int result = 1;
      result = 31 * result + getGroupId();
      result = 31 * result + R.id.action_nav_group_to_nav_groupletter;
      return result;
    }

    @Override
    public String toString() {
      return "ActionNavGroupToNavGroupletter(actionId=" + R.id.action_nav_group_to_nav_groupletter + "){"
          + "groupId=" + getGroupId()
          + "}";
    }
  }
}
