/*
 * Stand-in for Cafe Bazaar's update-check AIDL interface (com.farsitel.bazaar), normally generated
 * from IUpdateCheckService.aidl, written by hand in the form the AIDL compiler gives. The store app
 * is not installed here, so binding its service finds nothing and no service of this app answers.
 */
package com.farsitel.bazaar;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IUpdateCheckService extends IInterface {

    /**
     * The version code of the package that the store offers, or -1 when it offers no update.
     */
    long getVersionCode(String packageName) throws RemoteException;

    /**
     * Local-side IPC implementation stub class.
     */
    abstract class Stub extends Binder implements IUpdateCheckService {

        private static final String DESCRIPTOR = "com.farsitel.bazaar.IUpdateCheckService";
        static final int TRANSACTION_getVersionCode = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Casts an IBinder object into an IUpdateCheckService interface, generating a proxy if
         * needed.
         */
        public static IUpdateCheckService asInterface(IBinder obj) {
            if (obj == null)
                return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IUpdateCheckService)
                return (IUpdateCheckService) iin;
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getVersionCode: {
                    data.enforceInterface(DESCRIPTOR);
                    long result = getVersionCode(data.readString());
                    reply.writeNoException();
                    reply.writeLong(result);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IUpdateCheckService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public long getVersionCode(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    mRemote.transact(TRANSACTION_getVersionCode, data, reply, 0);
                    reply.readException();
                    return reply.readLong();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
