// Stand-in for GPrinter's EscCommand (com.gprinter.command.EscCommand). The app uses only its ENABLE
// switch, handed to LabelCommand.addTear in recordfarming/qrcode/QRCodeActivity.
package com.gprinter.command;

public class EscCommand {
    public enum ENABLE {
        OFF,
        ON
    }
}
