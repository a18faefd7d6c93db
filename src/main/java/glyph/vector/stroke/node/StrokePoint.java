package glyph.vector.stroke.node;

import java.util.Arrays;

/**
 * One node of a stroke's path: a move, a line or a curve, compared by value. The coordinates
 * come in x, y pairs; the last pair is where the node ends.
 */
public abstract class StrokePoint {
    /**
     * True when the coordinates are offsets from the previous node's end, as a lowercase command
     * of path data gives them.
     */
    public boolean relative;

    /**
     * Every subclass returns a new array, so a caller may change it without touching the node.
     */
    public abstract float[] values();

    /** A node of the same kind with the given coordinates. */
    public abstract StrokePoint with(float[] values);

    @Override
    public boolean equals(Object object) {
        // Equal means the same class, the same relative flag and the same coordinates.
        // Arrays.equals compares floats by bits: NaN equals NaN, but 0.0 and -0.0 differ.
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        StrokePoint that = (StrokePoint) object;
        return relative == that.relative && Arrays.equals(values(), that.values());
    }

    @Override
    public int hashCode() {
        // The flag is left out of the hash, which still agrees with equals.
        return Arrays.hashCode(values());
    }

    /**
     * Starts a new subpath at x, y.
     */
    public static class MovePoint extends StrokePoint {
        public final float x, y;

        public MovePoint(float x, float y) {
            this.x = x;
            this.y = y;
        }

        @Override
        public float[] values() {
            return new float[]{x, y};
        }

        @Override
        public StrokePoint with(float[] v) {
            // Only the first two entries are read; a shorter array throws.
            return new MovePoint(v[0], v[1]);
        }
    }

    public static class LineTo extends StrokePoint {
        public final float x, y;

        public LineTo(float x, float y) {
            this.x = x;
            this.y = y;
        }

        @Override
        public float[] values() {
            return new float[]{x, y};
        }

        @Override
        public StrokePoint with(float[] v) {
            return new LineTo(v[0], v[1]);
        }
    }

    /** A quadratic curve: control point x1, y1, ending at x2, y2. */
    public static class QuadCurve extends StrokePoint {
        public final float x1, y1, x2, y2;

        public QuadCurve(float x1, float y1, float x2, float y2) {
            this.x1 = x1;
            this.y1 = y1;
            this.x2 = x2;
            this.y2 = y2;
        }

        @Override
        public float[] values() {
            return new float[]{x1, y1, x2, y2};
        }

        @Override
        public StrokePoint with(float[] v) {
            return new QuadCurve(v[0], v[1], v[2], v[3]);
        }
    }

    /** A cubic curve: control points x1, y1 and x2, y2, ending at x3, y3. */
    public static class CubicCurve extends StrokePoint {
        public final float x1, y1, x2, y2, x3, y3;

        public CubicCurve(float x1, float y1, float x2, float y2, float x3, float y3) {
            this.x1 = x1;
            this.y1 = y1;
            this.x2 = x2;
            this.y2 = y2;
            this.x3 = x3;
            this.y3 = y3;
        }

        @Override
        public float[] values() {
            return new float[]{x1, y1, x2, y2, x3, y3};
        }

        @Override
        public StrokePoint with(float[] v) {
            return new CubicCurve(v[0], v[1], v[2], v[3], v[4], v[5]);
        }
    }
}
