/*
 * Converts bytes to and from standard Base64 text using the alphabet A–Z, a–z, 0–9, '+' and '/'
 * with '=' padding. encode packs each group of three input bytes into a 24-bit int and reads four
 * 6-bit indices into encodeTable. decode maps each input byte through decodeTable, which the
 * static block builds once, and feeds the 6-bit values into a bit accumulator.
 */
package com.solrerio;

public final class Base64 {
    /**
     * Index 64 holds the padding character, so the table has 65 entries and only indices 0–63
     * carry data.
     */
    public static char[] encodeTable = {
            'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z',
            'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z',
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '+', '/', '='};
    public static byte[] decodeTable;

    static {
        decodeTable = new byte[256];
        for (int i = 0; i < 256; i++) {
            // Every byte value starts at -1, so decode skips any character outside the alphabet,
            // including '=', which is never given a value.
            decodeTable[i] = (byte) -1;
        }
        for (int i = 65; i <= 90; i++) {
            decodeTable[i] = (byte) (i - 65);
        }
        for (int i = 97; i <= 122; i++) {
            decodeTable[i] = (byte) ((i - 97) + 26);
        }
        for (int i = 48; i <= 57; i++) {
            decodeTable[i] = (byte) ((i - 48) + 52);
        }
        decodeTable[43] = (byte) 62;
        decodeTable[47] = (byte) 63;
    }

    public static byte[] encode(byte[] data) {
        int i;
        // Each started group of three input bytes yields four output bytes: 1 byte gives (1+2)/3*4
        // = 4, and 4 bytes give 8.
        byte[] ret = new byte[(((data.length + 2) / 3) * 4)];
        int outIndex = 0;
        for (i = 0; i < data.length; i += 3) {
            int triple = (data[i] & 255) << 8;
            boolean hasSecond = i + 1 < data.length;
            if (hasSecond) {
                triple |= data[i + 1] & 255;
            }
            triple <<= 8;
            boolean hasThird = i + 2 < data.length;
            if (hasThird) {
                triple |= data[i + 2] & 255;
            }
            // missing input bytes are padded with '=' (table index 64)
            ret[outIndex + 3] = (byte) encodeTable[hasThird ? triple & 63 : 64];
            triple >>= 6;
            ret[outIndex + 2] = (byte) encodeTable[hasSecond ? triple & 63 : 64];
            triple >>= 6;
            ret[outIndex + 1] = (byte) encodeTable[triple & 63];
            ret[outIndex] = (byte) encodeTable[(triple >> 6) & 63];
            outIndex += 4;
        }
        return ret;
    }

    public static byte[] decode(byte[] data) {
        int i;
        byte[] ret = new byte[(((data.length + 3) / 4) * 3)];
        // Each trailing '=' removes one byte from the sized output. For "QQ==" the size is
        // (4+3)/4*3 = 3, minus 2, which leaves 1 byte.
        if (data.length > 0 && data[data.length - 1] == '=') {
            ret = new byte[(ret.length - 1)];
        }
        if (data.length > 1 && data[data.length - 2] == '=') {
            ret = new byte[(ret.length - 1)];
        }
        int buf = 0;
        int bits = 0;
        int j = 0;
        for (i = 0; i < data.length; i++) {
            int b = decodeTable[data[i] & 255];
            if (b >= 0) {
                // buf is never cleared. Older bits shift off the top of the int, which does not
                // matter because only bits bits2 to bits2+7 are read back.
                int buf2 = (buf << 6) | b;
                int bits2 = bits + 6;
                if (bits2 >= 8) {
                    bits2 -= 8;
                    ret[j] = (byte) ((buf2 >> bits2) & 255);
                    j++;
                    buf = buf2;
                } else {
                    buf = buf2;
                }
                bits = bits2;
            }
        }
        if (j == ret.length) {
            return ret;
        }
        throw new RuntimeException("miscalculated data length!");
    }
}
