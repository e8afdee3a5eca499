package app.util;

/** Hex text of DES cipher bytes. */
public class DesCipher {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private DesCipher() {
    }

    /** Lower-case hex, two characters per byte. */
    public static String bytesToHex(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The mask after the shift drops the sign bits: byte 0xAB gives 'a' then 'b'. An empty
            // array gives "".
            out[i * 2] = HEX[(bytes[i] >> 4) & 0xF];
            out[i * 2 + 1] = HEX[bytes[i] & 0xF];
        }
        return new String(out);
    }
}
