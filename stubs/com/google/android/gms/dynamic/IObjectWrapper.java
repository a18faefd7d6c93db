package com.google.android.gms.dynamic;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Stand-in for Google Play services' object wrapper interface; Stub.asInterface turns a binder
 * into it, the local object where the binder is one of this process.
 */
public interface IObjectWrapper extends IInterface {
    String DESCRIPTOR = "com.google.android.gms.dynamic.IObjectWrapper";

    class Stub {
        public static IObjectWrapper asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IObjectWrapper) {
                return (IObjectWrapper) local;
            }
            return () -> binder;
        }
    }
}
