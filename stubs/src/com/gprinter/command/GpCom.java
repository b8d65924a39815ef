// Stand-in for GPrinter's GpCom (com.gprinter.command.GpCom): the result codes the print service returns.
// recordfarming/qrcode/QRCodeActivity maps a returned int to ERROR_CODE.values()[code] and checks SUCCESS.
// The stand-in print service (GpService.Stub) has no printer and returns FAILED.
package com.gprinter.command;

public class GpCom {
    public enum ERROR_CODE {
        SUCCESS,
        FAILED
    }
}
