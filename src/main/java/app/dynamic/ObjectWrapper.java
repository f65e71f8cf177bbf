package app.dynamic;

import android.os.IBinder;
import android.os.IInterface;

import binder.BaseStub;

public interface ObjectWrapper extends IInterface {

    abstract class Stub extends BaseStub implements ObjectWrapper {

        /**
         * Cast an IBinder to an ObjectWrapper interface, generating a proxy
         * if needed.
         */
        public static ObjectWrapper asInterface(IBinder obj) {
            // A null binder gives null, not a proxy.
            if (obj == null) {
                return null;
            }
            // A binder in this process returns its own object, and calls skip marshalling. Any
            // other binder gets a proxy that forwards calls.
            IInterface iface = obj.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
            if (iface instanceof ObjectWrapper) {
                return (ObjectWrapper) iface;
            }
            return new ObjectWrapperProxy(obj);
        }

        /**
         * Creates the stub with the interface descriptor.
         */
        public Stub() {
            // Must match the descriptor used by asInterface and the proxy, or the lookup fails.
            super("com.google.android.gms.dynamic.IObjectWrapper");
        }
    }
}
