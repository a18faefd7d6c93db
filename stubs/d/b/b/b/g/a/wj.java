package d.b.b.b.g.a;

import java.util.Arrays;

import g.n.e_2;

/**
 * Stand-in for the Google Mobile Ads SDK's checks and array helpers that Utils calls.
 */
public class wj {
    /** Fails when the value is null, naming it in the message. */
    public static void c(Object value, Object name) {
        if (value == null) {
            throw new NullPointerException(name + " is null");
        }
    }

    /** The values in the range, from its first index up to its last, not included. */
    public static float[] a(float[] values, e_2 range) {
        return Arrays.copyOfRange(values, range.first, range.last);
    }

    public static float[] a(float[] values) {
        return Arrays.copyOf(values, values.length);
    }
}
