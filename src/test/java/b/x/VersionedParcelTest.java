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
        b_2 writer = new b_2(parcel, 0, 0, "");
        writer.b(1);
        parcel.writeString("alif");
        writer.b(2);
        parcel.writeString("ba");
        writer.a();

        b_2 reader = new b_2(parcel, 0, parcel.dataSize(), "");
        assertTrue(reader.a(2));
        assertEquals("ba", reader.c());
        assertFalse(reader.a(1));

        b_2 again = new b_2(parcel, 0, parcel.dataSize(), "");
        assertTrue(again.a(1));
        assertEquals("alif", again.c());
        assertFalse(again.a(3));
    }
}
