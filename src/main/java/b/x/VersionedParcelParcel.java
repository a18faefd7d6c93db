package b.x;

import android.os.Parcel;
import android.util.SparseIntArray;

/**
 * Each field is written as a size int, a tag int, then its data; reads look for a tag between
 * offset and end.
 */
public class VersionedParcelParcel extends VersionedParcel
{
	/**
	 * Maps each tag to the parcel position of its size field, so closeField() can patch that size
	 * later.
	 */
	public final SparseIntArray positionLookup = new SparseIntArray();
	/**
	 * -1 means no field is open, so closeField writes nothing.
	 */
	public int currentField = -1;
	public int nextRead = 0;
	public final Parcel parcel;
	public final int offset;
	public final int end;
	public final String prefix;

	public VersionedParcelParcel(Parcel parcel, int start, int end, String prefix)
	{
		this.parcel = parcel;
		this.offset = start;
		this.end = end;
		this.nextRead = this.offset;
		this.prefix = prefix;
	}

	@Override
	public VersionedParcel createSubParcel()
	{
		// The sub-parcel starts at the current position and ends at nextRead, or at this parcel's
		// end while nothing has been read. Its prefix is two spaces longer.
		return new VersionedParcelParcel(parcel, parcel.dataPosition(), nextRead == offset ? end : nextRead, app.util.Utils.appendStrings(new StringBuilder(), prefix, "  "));
	}

	@Override
	public void closeField()
	{
		if (currentField >= 0)
		{
			// The size counts from the field's own size int, e.g. start 100, position 120 writes
			// 20, so a reader adding it to nextRead lands on the next field.
			final int p = positionLookup.get(currentField);
			final int i = parcel.dataPosition();
			parcel.setDataPosition(p);
			parcel.writeInt(i - p);
			parcel.setDataPosition(i);
		}
	}

	@Override
	public void setOutputField(int tag)
	{
		// Closes the previous field first, so its size is patched before a new one opens.
		closeField();
		currentField = tag;
		positionLookup.put(tag, parcel.dataPosition());
		parcel.writeInt(0); //placeholder for the size
		// The tag follows the size, the order readField reads them in.
		parcel.writeInt(tag);
	}

	@Override
	public boolean readField(int tag)
	{
		int seek = -1;
		// The search only moves forward from nextRead, so a tag already passed is not found again.
		while (nextRead < end)
		{
			parcel.setDataPosition(nextRead);
			final int size = parcel.readInt();
			final int id = parcel.readInt();
			// nextRead moves past the field before the tag is compared, so the next search starts
			// after a found field.
			nextRead += size;
			if (id == tag)
			{
				//found tag
				seek = parcel.dataPosition();
				break;
			}
		}
		// When the tag is absent, nextRead has reached end and later searches in this parcel find
		// nothing.
		if (seek == -1)
			return false;
		else
			parcel.setDataPosition(seek);
		return true;
	}

	@Override
	public String readString()
	{
		return parcel.readString();
	}
}
