package d.b.b.b.e;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Stand-in for the Google Mobile Ads SDK's object wrapper interface; a_3.a turns a binder into
 * it, the local object where the binder is one of this process.
 */
public interface a_2 extends IInterface {
    String DESCRIPTOR = "com.google.android.gms.dynamic.IObjectWrapper";

    class a_3 {
        public static a_2 a(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof a_2) {
                return (a_2) local;
            }
            return () -> binder;
        }
    }
}
