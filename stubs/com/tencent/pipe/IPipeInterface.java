package com.tencent.pipe;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.Map;

/** Stand-in for the pipe to the store app: an event and its data, answered by a map. */
public interface IPipeInterface {
    Map sendEvent(int event, Map data) throws RemoteException;

    /** The local side of the pipe, as a binder another component binds to. */
    abstract class Stub extends Binder implements IPipeInterface {
        /** The binder's pipe when it is one in this process, else null. */
        public static IPipeInterface asInterface(IBinder binder) {
            // Unlike an AIDL stub, which wraps a remote binder in a proxy, this gives null for
            // one.
            return binder instanceof IPipeInterface ? (IPipeInterface) binder : null;
        }
    }
}
