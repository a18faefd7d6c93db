package b.x;

/**
 * Stand-in for androidx's VersionedParcel, the base that VersionedParcelParcel extends: only the
 * members that VersionedParcelParcel overrides.
 */
public abstract class VersionedParcel {
    /** A parcel for a nested object, written after the current position. */
    public abstract VersionedParcel createSubParcel();

    /** Closes the field being written. */
    public abstract void closeField();

    /** Starts the field with the tag. */
    public abstract void setOutputField(int tag);

    /** Moves to the field with the tag; false when it is not found. */
    public abstract boolean readField(int tag);

    public abstract String readString();
}
