/*
 * Blends two stroke-point lists for an Android animator. At each index it interpolates the
 * coordinates of start and end points of the same kind (move, line, quadratic or cubic) and builds
 * fresh points, leaving both inputs untouched. Each coordinate goes through Utils.lerp, so t at 0
 * gives the start shape and t at 1 the end shape.
 */
package app.alignment;

import android.animation.TypeEvaluator;

import app.util.Utils;

import glyph.vector.stroke.node.StrokePoint;

import java.util.ArrayList;

public class PathMorphEvaluator implements TypeEvaluator<ArrayList<StrokePoint>> {
    @Override
    public ArrayList<StrokePoint> evaluate(float t, ArrayList<StrokePoint> startValue, ArrayList<StrokePoint> endValue) {
        ArrayList<StrokePoint> result = new ArrayList<>();

        // Counts to the start list's length with a one-based counter read as i-1, so endValue
        // needs at least as many elements or get throws IndexOutOfBoundsException. An index whose
        // two points differ in kind, or are of another kind, adds nothing. The result can then be
        // shorter than the inputs, and later points move to lower indices.
        for (int i = 1; i <= startValue.size(); i++) {
            if (startValue.get(i-1) instanceof StrokePoint.MovePoint && endValue.get(i-1) instanceof StrokePoint.MovePoint) {
                StrokePoint.MovePoint startMp = (StrokePoint.MovePoint) startValue.get(i-1);
                StrokePoint.MovePoint endMp = (StrokePoint.MovePoint) endValue.get(i-1);

                float startMpX = startMp.x;
                float startMpY = startMp.y;
                float endMpX = endMp.x;
                float endMpY = endMp.y;


                // Called as lerp(end, start, t, start), which computes (end - start) * t + start.
                // For start 10, end 20 and t 0.25 this gives 12.5. Values of t outside 0..1
                // extrapolate past either shape.
                startMpX = Utils.lerp(endMpX, startMpX, t, startMpX);
                startMpY = Utils.lerp(endMpY, startMpY, t, startMpY);

                result.add(new StrokePoint.MovePoint(startMpX,startMpY));

            } else if (startValue.get(i-1) instanceof StrokePoint.LineTo && endValue.get(i-1) instanceof StrokePoint.LineTo) {
                StrokePoint.LineTo startLn = (StrokePoint.LineTo) startValue.get(i-1);
                StrokePoint.LineTo endLn = (StrokePoint.LineTo) endValue.get(i-1);

                float startLnX = startLn.x;
                float startLnY = startLn.y;
                float endLnX = endLn.x;
                float endLnY = endLn.y;

                startLnX = Utils.lerp(endLnX, startLnX, t, startLnX);
                startLnY = Utils.lerp(endLnY, startLnY, t, startLnY);

                result.add(new StrokePoint.LineTo(startLnX,startLnY));

            } else if (startValue.get(i-1) instanceof StrokePoint.QuadCurve && endValue.get(i-1) instanceof StrokePoint.QuadCurve) {
                StrokePoint.QuadCurve startQc = (StrokePoint.QuadCurve) startValue.get(i-1);
                StrokePoint.QuadCurve endQc = (StrokePoint.QuadCurve) endValue.get(i-1);

                float startQcX = startQc.x1;
                float startQcY = startQc.y1;
                float endQcX = endQc.x1;
                float endQcY = endQc.y1;

                // Quadratic points carry two coordinate pairs, x1/y1 and x2/y2, and each pair is
                // blended on its own in the same way.
                startQcX = Utils.lerp(endQcX, startQcX, t, startQcX);
                startQcY = Utils.lerp(endQcY, startQcY, t, startQcY);

                float startC0x = startQc.x2;
                float startC0y = startQc.y2;
                float endC0x = endQc.x2;
                float endC0y = endQc.y2;

                startC0x = Utils.lerp(endC0x, startC0x, t, startC0x);
                startC0y = Utils.lerp(endC0y, startC0y, t, startC0y);

                result.add(new StrokePoint.QuadCurve(startQcX, startQcY, startC0x,startC0y));
            } else if (startValue.get(i-1) instanceof StrokePoint.CubicCurve && endValue.get(i-1) instanceof StrokePoint.CubicCurve) {
                StrokePoint.CubicCurve startCc = (StrokePoint.CubicCurve) startValue.get(i-1);
                StrokePoint.CubicCurve endCc = (StrokePoint.CubicCurve) endValue.get(i-1);

                float startCcX = startCc.x1;
                float startCcY = startCc.y1;
                float endCcX = endCc.x1;
                float endCcY = endCc.y1;

                // Cubic points carry three pairs, x1/y1 through x3/y3, each blended separately.
                startCcX = Utils.lerp(endCcX, startCcX, t, startCcX);
                startCcY = Utils.lerp(endCcY, startCcY, t, startCcY);

                float startC0x = startCc.x2;
                float startC0y = startCc.y2;
                float endC0x = endCc.x2;
                float endC0y = endCc.y2;

                startC0x = Utils.lerp(endC0x, startC0x, t, startC0x);
                startC0y = Utils.lerp(endC0y, startC0y, t, startC0y);

                float startC1x = startCc.x3;
                float startC1y = startCc.y3;
                float endC1x = endCc.x3;
                float endC1y = endCc.y3;

                startC1x = Utils.lerp(endC1x, startC1x, t, startC1x);
                startC1y = Utils.lerp(endC1y, startC1y, t, startC1y);

                result.add(new StrokePoint.CubicCurve(startCcX, startCcY, startC0x,startC0y,startC1x,startC1y));
            }

        }

        // A new list on every call, so an animator that keeps a previous frame's value does not
        // see it change.
        return result;
    }
}
