package b.x;

/**
 * Stand-in for the versioned parcel base that b_2 extends: only the members b_2 overrides.
 */
public abstract class a_2 {
    /** A parcel for a nested object, written after the current position. */
    public abstract a_2 b();

    /** Closes the field being written. */
    public abstract void a();

    /** Starts the field with the tag. */
    public abstract void b(int tag);

    /** Moves to the field with the tag; false when it is not found. */
    public abstract boolean a(int tag);

    public abstract String c();
}
