// Stand-in for GPrinter's print-service interface (com.gprinter.aidl.GpService, an AIDL interface), with
// the members bluetooth/PrintConnectionActivity and recordfarming/qrcode/QRCodeActivity call.
// A printer is a device that can't be had here. Stub is the service's binder; in this stand-in it is the
// printer-less service itself: openPort and sendLabelCommand return GpCom.ERROR_CODE.FAILED's ordinal
// (QRCodeActivity then reports the printer as not connected). Stub.asInterface(binder) returns the
// GpService the binder holds (GpPrintService's binder, or any Stub a test hands in), and for any other
// binder, or null (Robolectric connects a bindService with a null binder unless a test registers one),
// a new printer-less Stub, so a print reports failure instead of failing on null.
package com.gprinter.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.gprinter.command.GpCom;

public interface GpService extends IInterface {

    int openPort(int printerId, int portType, String address, int port) throws RemoteException;

    int sendLabelCommand(int printerId, String base64Command) throws RemoteException;

    class Stub extends Binder implements GpService {
        private static final String DESCRIPTOR = "com.gprinter.aidl.GpService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static GpService asInterface(IBinder binder) {
            if (binder != null) {
                IInterface local = binder.queryLocalInterface(DESCRIPTOR);
                if (local instanceof GpService) {
                    return (GpService) local;
                }
            }
            return new Stub();
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /** No printer: the port can't be opened. */
        @Override
        public int openPort(int printerId, int portType, String address, int port) throws RemoteException {
            return GpCom.ERROR_CODE.FAILED.ordinal();
        }

        /** No printer: nothing is printed. */
        @Override
        public int sendLabelCommand(int printerId, String base64Command) throws RemoteException {
            return GpCom.ERROR_CODE.FAILED.ordinal();
        }
    }
}
