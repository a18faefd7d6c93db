/*
 * Holds the group id received by the group-letter screen in a raw map under "group_id", and
 * compares and hashes argument sets by that id alone.
 */
package app.ui.letter;

import androidx.navigation.NavArgs;

import java.util.HashMap;

    public class GroupLetterFragmentArgs implements NavArgs {
        public final HashMap arguments = new HashMap();

        @SuppressWarnings("unused")
        public int getGroupId() {
            return (int) arguments.get("group_id");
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

            GroupLetterFragmentArgs that = (GroupLetterFragmentArgs) object;
            // Equal only when both or neither hold group_id and the ids match.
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
            // The hash is 31 plus the id, e.g. id 4 gives 35; unlike the directions classes, no
            // action id is mixed in.
            int result = 1;
            result = 31 * result + getGroupId();
            return result;
        }

        @Override
        public String toString() {
            return "GroupLetterFragmentArgs{"
                    + "groupId=" + getGroupId()
                    + "}";
        }
    }
