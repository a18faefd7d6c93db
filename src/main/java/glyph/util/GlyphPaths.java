package glyph.util;

import glyph.vector.stroke.node.PathBuilder;
import glyph.vector.stroke.node.StrokePoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the path data of a stroke, drawn in the reference grid, into nodes on the canvas.
 */
public class GlyphPaths {
    /**
     * The node in absolute coordinates: a relative node is moved by the end of the previous
     * node, which is absolute already.
     */
    public static StrokePoint interpolate(StrokePoint node, StrokePoint previous) {
        // An absolute node is returned as it is, the same object.
        if (!node.relative) {
            return node;
        }
        // The offset is the last x, y pair of the previous node. E.g. after LineTo(30, 40), l10
        // -10 becomes LineTo(40, 30).
        float[] end = previous.values();
        return offset(node, end[end.length - 2], end[end.length - 1]);
    }

    public static StrokePoint scaleStroke(StrokePoint point, float scale) {
        float[] values = point.values();
        // Every coordinate is scaled, control points included.
        for (int i = 0; i < values.length; i++) {
            values[i] *= scale;
        }
        return point.with(values);
    }

    /** The nodes of the path data in absolute coordinates, scaled, then moved by dx, dy. */
    public static List<StrokePoint> parseStrokes(String data, float scale, float dx, float dy) {
        PathBuilder builder = new PathBuilder();
        builder.parse(data);
        List<StrokePoint> result = new ArrayList<>();
        StrokePoint last = null;
        for (StrokePoint node : builder.points) {
            // The first node is taken as it is. last stays in grid units, so offsets are added
            // before scaling: after a curve ending at 5, 6, l10 -10 gives 15, -4, then with scale
            // 2 and dx 1 gives 31, -8.
            last = last == null ? node : interpolate(node, last);
            result.add(offset(scaleStroke(last, scale), dx, dy));
        }
        return result;
    }

    private static StrokePoint offset(StrokePoint point, float dx, float dy) {
        float[] values = point.values();
        // Coordinates are taken as x, y pairs; only x gets dx and only y gets dy.
        for (int i = 0; i < values.length; i += 2) {
            values[i] += dx;
            values[i + 1] += dy;
        }
        return point.with(values);
    }
}
