/*
 * Declares the three-call binder interface between the two processes, along with its Stub and
 * Proxy. A caller turns an IBinder into a RemoteInterface with asInterface. Calls on a Proxy are
 * packed into a Parcel with the DESCRIPTOR token and a transaction code, sent with transact, and
 * unpacked by Stub.onTransact, which calls the same method on the local object. Bundles cross as a
 * presence flag followed by the bundle.
 */
package cn.brivovia.framework.ipc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The pipe between the main and the core process: each side calls jobs of the other by class
 * name.
 */
public interface RemoteInterface extends IInterface {
    /** Runs the named job asynchronously; its answer comes through callback. */
    void send(String businessName, Bundle bundle, ResponseCallback callback) throws RemoteException;

    /** Runs the named job and returns its answer. */
    Bundle sendSync(String businessName, Bundle bundle) throws RemoteException;

    /** Hands over the caller's own pipe so this side can call back. */
    void setRemoteStub(RemoteInterface stub) throws RemoteException;

    /** Local side of the pipe; the other process holds a proxy to it. */
    abstract class Stub extends Binder implements RemoteInterface {
        static final String DESCRIPTOR = "cn.brivovia.framework.ipc.RemoteInterface";
        /**
         * The codes must match on both ends, because onTransact picks its case by them; starting
         * at FIRST_CALL_TRANSACTION keeps them clear of the codes the Binder class reserves.
         */
        static final int TRANSACTION_SEND = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_SEND_SYNC = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_SET_REMOTE_STUB = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            // Registering the descriptor lets queryLocalInterface find this object when both ends
            // are in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        public static RemoteInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // In the same process the binder is this Stub itself, so it is returned directly and
            // calls skip parceling.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof RemoteInterface) {
                return (RemoteInterface) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        static Bundle readBundle(Parcel p) {
            // A flag of 0 stands for a null bundle, and any other value means a bundle follows,
            // matching writeBundle.
            return p.readInt() != 0 ? Bundle.CREATOR.createFromParcel(p) : null;
        }

        static void writeBundle(Parcel p, Bundle b) {
            if (b != null) {
                p.writeInt(1);
                b.writeToParcel(p, 0);
            } else {
                p.writeInt(0);
            }
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_SEND: {
                    // enforceInterface rejects a transaction whose interface token is not
                    // DESCRIPTOR, and the fields are then read in Proxy.send's write order: name,
                    // bundle, callback binder.
                    data.enforceInterface(DESCRIPTOR);
                    String name = data.readString();
                    Bundle bundle = readBundle(data);
                    send(name, bundle, ResponseCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_SEND_SYNC: {
                    data.enforceInterface(DESCRIPTOR);
                    String name = data.readString();
                    Bundle result = sendSync(name, readBundle(data));
                    // The exception marker is written before the result because the Proxy calls
                    // readException before readBundle.
                    reply.writeNoException();
                    writeBundle(reply, result);
                    return true;
                }
                case TRANSACTION_SET_REMOTE_STUB: {
                    data.enforceInterface(DESCRIPTOR);
                    // The other side's pipe arrives as a binder and is wrapped by asInterface,
                    // normally as a Proxy back into the caller's process.
                    setRemoteStub(asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Unknown codes, including the system ones, go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static final class Proxy implements RemoteInterface {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void send(String businessName, Bundle bundle, ResponseCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(businessName);
                    writeBundle(data, bundle);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Flags 0 makes this a two-way call: the caller waits until the remote send
                    // returns, and readException rethrows any exception it reported.
                    remote.transact(TRANSACTION_SEND, data, reply, 0);
                    reply.readException();
                } finally {
                    // Both parcels go back to the pool in finally, even when transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Bundle sendSync(String businessName, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(businessName);
                    writeBundle(data, bundle);
                    remote.transact(TRANSACTION_SEND_SYNC, data, reply, 0);
                    reply.readException();
                    // The reply is read in the order onTransact wrote it: the exception marker,
                    // then the presence flag and the bundle.
                    return readBundle(reply);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setRemoteStub(RemoteInterface stub) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null stub is sent as a null binder.
                    data.writeStrongBinder(stub != null ? stub.asBinder() : null);
                    remote.transact(TRANSACTION_SET_REMOTE_STUB, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
