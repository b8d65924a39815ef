// Stand-in for GPrinter's print service (com.gprinter.service.GpPrintService), which
// bluetooth/PrintConnectionActivity and recordfarming/qrcode/QRCodeActivity bind to. There is no printer:
// its binder is a printer-less GpService.Stub whose calls return GpCom.ERROR_CODE.FAILED (see GpService).
// A test may hand this binder to Robolectric's bindService with
//   shadowOf(app).setComponentNameAndServiceForBindService(
//       new ComponentName(app, GpPrintService.class), new GpService.Stub());
// without it, GpService.Stub.asInterface(null) gives the same printer-less service.
package com.gprinter.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.gprinter.aidl.GpService;

public class GpPrintService extends Service {
    private final GpService.Stub binder = new GpService.Stub();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
