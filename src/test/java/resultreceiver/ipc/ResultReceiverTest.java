/*
 * Checks that a ResultReceiver written to a parcel and read back in the same process keeps the
 * same receiver stub. It then drives that stub's binder by hand with raw transaction parcels. Each
 * parcel holds the interface token, a result code and a presence flag, and onReceiveResult records
 * one code/bundle pair per call, in order.
 */
package resultreceiver.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResultReceiverTest {
    @Test
    public void sameProcessParcelKeepsTheLocalStubAndSendsReachIt() throws Exception {
        List<Object[]> results = new ArrayList<>();
        ResultReceiver receiver = new ResultReceiver(Parcel.obtain()) {
            @Override
            public void onReceiveResult(int resultCode, Bundle resultData) {
                results.add(new Object[]{resultCode, resultData});
            }
        };
        Parcel parcel = Parcel.obtain();
        receiver.writeToParcel(parcel, 0);
        // Rewinds to the start; otherwise createFromParcel would read past the data just written.
        parcel.setDataPosition(0);
        ResultReceiver read = ResultReceiver.CREATOR.createFromParcel(parcel);
        assertSame(receiver.receiver, read.receiver);

        IBinder binder = read.receiver.asBinder();
        Bundle bundle = new Bundle();
        bundle.putInt("stroke", 2);
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("android.support.v4.os.IResultReceiver");
        data.writeInt(7);
        // Flag 1 says a Bundle follows; 0, as in the second call, makes the stub pass null.
        data.writeInt(1);
        bundle.writeToParcel(data, 0);
        data.setDataPosition(0);
        // A local binder's transact runs onTransact directly, so results already holds the entry
        // when it returns.
        binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, Parcel.obtain(), 0);
        assertEquals(7, results.get(0)[0]);
        assertEquals(2, ((Bundle) results.get(0)[1]).getInt("stroke"));

        Parcel empty = Parcel.obtain();
        empty.writeInterfaceToken("android.support.v4.os.IResultReceiver");
        empty.writeInt(3);
        empty.writeInt(0);
        empty.setDataPosition(0);
        binder.transact(IBinder.FIRST_CALL_TRANSACTION, empty, Parcel.obtain(), 0);
        assertEquals(3, results.get(1)[0]);
        assertNull(results.get(1)[1]);
    }
}
