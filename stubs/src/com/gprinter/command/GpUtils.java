// Stand-in for GPrinter's GpUtils (com.gprinter.command.GpUtils): ByteTo_byte turns the command list a
// LabelCommand built into a byte array (recordfarming/qrcode/QRCodeActivity).
package com.gprinter.command;

import java.util.Vector;

public class GpUtils {
    public static byte[] ByteTo_byte(Vector<Byte> bytes) {
        byte[] out = new byte[bytes.size()];
        for (int k = 0; k < out.length; k++) {
            out[k] = bytes.get(k);
        }
        return out;
    }
}
