/*
 * Writes two tagged string fields into one Parcel and reads them back, showing that readField
 * searches only forward from its current position.
 */
package b.x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VersionedParcelTest {
    @Test
    public void fieldsAreFoundByTagOnlyAhead() {
        Parcel parcel = Parcel.obtain();
        VersionedParcelParcel writer = new VersionedParcelParcel(parcel, 0, 0, "");
        writer.setOutputField(1);
        parcel.writeString("alif");
        writer.setOutputField(2);
        parcel.writeString("ba");
        writer.closeField();

        VersionedParcelParcel reader = new VersionedParcelParcel(parcel, 0, parcel.dataSize(), "");
        assertTrue(reader.readField(2));
        assertEquals("ba", reader.readString());
        // After field 2 is read, field 1 lies behind and is not found; a fresh reader over the
        // same bytes finds it, and the unwritten field 3 is not found.
        assertFalse(reader.readField(1));

        VersionedParcelParcel again = new VersionedParcelParcel(parcel, 0, parcel.dataSize(), "");
        assertTrue(again.readField(1));
        assertEquals("alif", again.readString());
        assertFalse(again.readField(3));
    }
}
