/*
 * Checks PathMorphEvaluator and GlyphPaths.parseStrokes against hand-worked numbers.
 */
package app.alignment;

import static org.junit.Assert.assertEquals;

import glyph.util.GlyphPaths;
import glyph.vector.stroke.node.StrokePoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class PathMorphTest {
    @Test
    public void sameKindPairsMoveByTAndMixedPairsAreLeftOut() {
        ArrayList<StrokePoint> start = new ArrayList<>(Arrays.asList(
                new StrokePoint.MovePoint(0, 0), new StrokePoint.LineTo(10, 10),
                new StrokePoint.QuadCurve(0, 0, 10, 10), new StrokePoint.CubicCurve(0, 0, 0, 0, 0, 0),
                new StrokePoint.LineTo(5, 5)));
        ArrayList<StrokePoint> end = new ArrayList<>(Arrays.asList(
                new StrokePoint.MovePoint(4, 8), new StrokePoint.LineTo(20, 30),
                new StrokePoint.QuadCurve(4, 4, 20, 30), new StrokePoint.CubicCurve(4, 8, 12, 16, 20, 24),
                new StrokePoint.MovePoint(5, 5)));
        ArrayList<StrokePoint> half = new PathMorphEvaluator().evaluate(0.25f, start, end);
        // At t 0.25 each same-kind pair lies a quarter of the way from start to end: MovePoint (0,
        // 0) to (4, 8) gives (1, 2), and LineTo (10, 10) to (20, 30) gives (12.5, 15). The LineTo
        // paired with a MovePoint yields nothing, which leaves four nodes.
        assertEquals(Arrays.asList(
                new StrokePoint.MovePoint(1, 2), new StrokePoint.LineTo(12.5f, 15),
                new StrokePoint.QuadCurve(1, 1, 12.5f, 15), new StrokePoint.CubicCurve(1, 2, 3, 4, 5, 6)), half);
    }

    @Test
    public void parserReadsEachCommand() {
        List<StrokePoint> points = GlyphPaths.parseStrokes("M10 20 L30,40 Q50 60 70 80 C1 2 3 4 5 6 l10 -10", 2, 1, 0);
        // Scale 2, then dx 1: M10 20 gives (21, 40). The relative l10 -10 adds to the unscaled
        // cubic end (5, 6), giving (15, -4). Scaled that is (30, -8), and shifted it becomes (31,
        // -8).
        assertEquals(Arrays.asList(
                new StrokePoint.MovePoint(21, 40), new StrokePoint.LineTo(61, 80),
                new StrokePoint.QuadCurve(101, 120, 141, 160), new StrokePoint.CubicCurve(3, 4, 7, 8, 11, 12),
                new StrokePoint.LineTo(31, -8)), points);
    }
}
