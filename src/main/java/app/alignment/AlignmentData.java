package app.alignment;

import android.util.Log;

import java.util.ArrayList;

import b.v.b.b.a_2;

/**
 * Keeps the given lists as sources and works on copies, so edits to the work lists leave the
 * sources' contents unchanged.
 */
public class AlignmentData {
    public ArrayList<a_2> sourceA, sourceB;
    public ArrayList<a_2> workA, workB;
    public ArrayList<a_2> traceA, traceB;

    public AlignmentData(ArrayList<a_2> workA, ArrayList<a_2> workB) {
        // Stores the caller's lists themselves. Clearing them in finalize also empties them for
        // the caller.
        this.sourceA = workA;
        this.sourceB = workB;

        this.workA = new ArrayList<>();
        this.workA.addAll(sourceA);

        this.workB = new ArrayList<>();
        this.workB.addAll(sourceB);
    }

    @Override
    public void finalize() {
        Log.d("nwalignment", "clean object");
        workA.clear();
        workB.clear();
        sourceA.clear();
        sourceB.clear();
        traceA.clear();
        traceB.clear();
    }
}
