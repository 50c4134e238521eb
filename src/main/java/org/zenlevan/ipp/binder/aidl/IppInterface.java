/*
 * Defines a one-method binder interface that carries a single string message between processes.
 * The stub unpacks incoming transactions and calls the implementer's send. The proxy packs a call
 * into a Parcel on the client side. Both sides must use the same descriptor and transaction code,
 * and must write and read the fields in the same order.
 */
package org.zenlevan.ipp.binder.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IppInterface extends IInterface {

    void send(String message) throws RemoteException;

    public abstract static class IppStub extends Binder implements IppInterface {

        private static final String CLASS_NAME = "org.zenlevan.android.ipp.binder.aidl.IppInterface";

        /**
         * Returns null for a null binder. An in-process binder yields the local object directly,
         * so no Parcel work is done; any other binder is wrapped in a proxy.
         */
        public static IppInterface asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iin = obj.queryLocalInterface(CLASS_NAME);
            if ((iin != null) && (iin instanceof IppInterface)) {
                return (IppInterface) iin;
            } else {
                return new IppInterface.IppStub.IppProxy(obj);
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers descriptor queries by writing CLASS_NAME, which lets a caller check
                // which interface the binder speaks.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(CLASS_NAME);
                    return true;
                }
                case TRANSACTION_send: {
                    // Checks the token that the proxy wrote with writeInterfaceToken; the string
                    // is read only after it, matching the write order.
                    data.enforceInterface(CLASS_NAME);
                    String message = data.readString();
                    send(message);
                    // Pairs with reply.readException in the proxy, which rethrows on the caller
                    // side if an error was written here.
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Shared by onTransact and the proxy's transact call.
         */
        static final int TRANSACTION_send = (1);

        private static final class IppProxy implements IppInterface {

            private IBinder mRemote;

            /**
             * Construct a new proxy for a remote interface implementation.
             *
             * @param remote The remote IBinder.
             */
            IppProxy(IBinder remote) {
                mRemote = remote;
            }

            /**
             * Get the binder that RPC calls are made on.
             *
             * @return The remote IBinder.
             */
            @Override
            public final IBinder asBinder() {
                return mRemote;
            }

            /**
             * Make a single call to the remote implementation object.
             *
             * @param message The message to send.
             */
            @Override
            public final void send(String message)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(CLASS_NAME);
                    data.writeString(message);
                    // Flags 0 make a blocking two-way call that waits for the reply.
                    mRemote.transact(IppStub.TRANSACTION_send, data, reply, 0);
                    reply.readException();
                } finally {
                    // Recycling in finally returns both parcels even if transact or readException
                    // throws.
                    reply.recycle();
                    data.recycle();
                }
            }

        }

    }

}
