package b.x;

import android.os.Parcel;
import android.util.SparseIntArray;

public class b_2 extends a_2
{
	/**
	 * Maps each tag to the parcel position of its size field, so a() can patch that size later.
	 */
	public final SparseIntArray a = new SparseIntArray();
	public int f = -1;
	public int g = 0;
	public final Parcel b;
	public final int c;
	public final int d_5;
	public final String e;

	public b_2(Parcel parcel, int start, int end, String prefix)
	{
		this.b = parcel;
		this.c = start;
		this.d_5 = end;
		this.g = this.c;
		this.e = prefix;
	}

	@Override
	public a_2 b()
	{
		return new b_2(b, b.dataPosition(), g == c ? d_5 : g, app.util.Utils.appendStrings(new StringBuilder(), e, "  "));
	}

	@Override
	public void a()
	{
		if (f >= 0)
		{
			// The size counts from the field's own size int, e.g. start 100, position 120 writes
			// 20, so a reader adding it to g lands on the next field.
			final int p = a.get(f);
			final int i = b.dataPosition();
			b.setDataPosition(p);
			b.writeInt(i - p);
			b.setDataPosition(i);
		}
	}

	@Override
	public void b(int tag)
	{
		// Closes the previous field first, so its size is patched before a new one opens.
		a();
		f = tag;
		a.put(tag, b.dataPosition());
		b.writeInt(0); //placeholder for the size
		b.writeInt(tag);
	}

	@Override
	public boolean a(int tag)
	{
		int seek = -1;
		// The search only moves forward from g, so a tag already passed is not found again.
		while (g < d_5)
		{
			b.setDataPosition(g);
			final int size = b.readInt();
			final int id = b.readInt();
			g += size;
			if (id == tag)
			{
				//found tag
				seek = b.dataPosition();
				break;
			}
		}
		if (seek == -1)
			return false;
		else
			b.setDataPosition(seek);
		return true;
	}

	@Override
	public String c()
	{
		return b.readString();
	}
}
