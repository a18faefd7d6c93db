package glyph.vector.stroke;

import android.graphics.Path;
import android.graphics.RectF;

/**
 * A stroke as drawn on the paper, with a rectangle for hit tests.
 */
public class StrokePath {
    public final Path path = new Path();
    /**
     * cubicTo never updates bounds; it holds whatever is set on it.
     */
    public final RectF bounds = new RectF();

    public void cubicTo(float x1, float y1, float x2, float y2, float x3, float y3) {
        path.cubicTo(x1, y1, x2, y2, x3, y3);
    }
}
