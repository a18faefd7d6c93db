package lib.support.compat.common;

import android.app.Activity;
import android.view.MenuItem;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.NavGraph;
import androidx.navigation.Navigation;
import androidx.navigation.ui.NavigationUI;

/**
 * The navigation calls of MainActivity, handed on to androidx.navigation.
 */
public class NavigationUiHelper {
    /**
     * viewId is the view of the navigation host; Navigation throws IllegalStateException when none
     * is found there.
     */
    public static NavController findNavController(Activity activity, int viewId) {
        return Navigation.findNavController(activity, viewId);
    }

    /** The graph's real start: a nested graph's own start, followed down to a destination. */
    public static NavDestination findStartDestination(NavGraph graph) {
        NavDestination start = graph;
        // Ends with null when a start id names no node, since null is no NavGraph.
        while (start instanceof NavGraph) {
            start = ((NavGraph) start).findNode(((NavGraph) start).getStartDestination());
        }
        return start;
    }

    public static boolean onNavDestinationSelected(MenuItem item, NavController navController) {
        // False when the item leads to no destination.
        return NavigationUI.onNavDestinationSelected(item, navController);
    }
}
