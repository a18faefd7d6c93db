package app.alignment;

import android.util.Log;

import java.util.ArrayList;

import glyph.vector.stroke.node.StrokePoint;

/**
 * Keeps the given lists as sources and works on copies, so edits to the work lists leave the
 * sources' contents unchanged.
 */
public class AlignmentData {
    public ArrayList<StrokePoint> sourceA, sourceB;
    public ArrayList<StrokePoint> workA, workB;
    public ArrayList<StrokePoint> traceA, traceB;

    public AlignmentData(ArrayList<StrokePoint> workA, ArrayList<StrokePoint> workB) {
        // Stores the caller's lists themselves. finalize leaves them alone: it runs at any later
        // time, while the caller may still be using them.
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
        traceA.clear();
        traceB.clear();
    }
}
