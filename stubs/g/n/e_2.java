package g.n;

/**
 * Stand-in for the range that Utils.mapFloats builds beside the ad SDK's helpers.
 */
public class e_2 {
    public final int first;
    public final int last;

    public e_2(int first, int last) {
        this.first = first;
        this.last = last;
    }

    public static e_2 a(int first, int last) {
        return new e_2(first, last);
    }
}
