/*
 * Converts between bytes and standard Base64 text with '=' padding, using lookup tables built once
 * in the static block. decode strips spaces, tabs, CR and LF in place and requires a multiple of
 * four characters. It decodes the full groups, then handles the final group to yield 3, 1 or 2
 * bytes; any bad character or bad padding returns null. encode emits four characters per three
 * bytes and pads the last group.
 */
package app.assets.loader;

public final class Base642 {
    /**
     * Maps a 6-bit value 0..63 to its alphabet character.
     */
    public static final char[] encodeTable = new char[64];
    /**
     * Indexed by ASCII code; holds each alphabet character's 6-bit value and -1 for everything
     * else, so lookups need a char below 128.
     */
    public static final byte[] decodeTable = new byte[128];

    static {
        int i;
        int j;

        // 初始化解码表
        for (i = 0; i < 128; i++) {
            // Marking every slot -1 first lets isBase64Char reject '=' and every other
            // non-alphabet character.
            decodeTable[i] = -1;
        }

        // A-Z 的解码
        for (i = 'Z'; i >= 'A'; i--) {
            decodeTable[i] = (byte) (i - 'A');
        }

        // a-z 的解码
        for (i = 'z'; i >= 'a'; i--) {
            decodeTable[i] = (byte) (26 + (i - 'a'));
        }

        // 0-9 的解码
        for (i = '9'; i >= '0'; i--) {
            decodeTable[i] = (byte) (52 + (i - '0'));
        }

        // + 和 / 的解码
        decodeTable['+'] = 62;
        decodeTable['/'] = 63;

        // 初始化编码表
        for (i = 0; i <= 25; i++) {
            encodeTable[i] = (char) ('A' + i);
        }

        for (i = 26, j = 0; i <= 51; i++, j++) {
            encodeTable[i] = (char) ('a' + j);
        }

        for (i = 52, j = 0; i <= 61; i++, j++) {
            encodeTable[i] = (char) ('0' + j);
        }

        encodeTable[62] = '+';
        encodeTable[63] = '/';
    }

    /**
     * Decodes a Base64 string into octets.
     *
     * @param base64String the Base64 string
     * @return an array containing the decoded data bytes, or null if the input is invalid
     */
    public static byte[] decode(final String base64String) {
        if (base64String == null) {
            return null;
        }

        final char[] c = base64String.toCharArray();
        // Compacts c in place; only the first length entries are meaningful afterwards.
        final int length = removeWhitespace(c);

        // E.g. "TWE" (3 chars) is rejected, so padding must be present.
        if (length % 4 != 0) {
            return null; // Invalid base64 length
        }

        final int byteCount = length / 4;

        // Empty or whitespace-only input decodes to an empty array, not null.
        if (byteCount == 0) {
            return new byte[0];
        }

        // Sized for full groups; trimmed by copying when the last group is padded.
        final byte[] dArr0 = new byte[byteCount * 3];
        int i = 0;
        int i2 = 0;

        // Decode all but the last 0 - 2 bytes.
        for (int k = 0; k < byteCount - 1; k++) {
            if (!isBase64Char(c[i++])) {
                return null;
            }
            byte b1 = decodeTable[c[i - 1]];

            if (!isBase64Char(c[i++])) {
                return null;
            }
            byte b2 = decodeTable[c[i - 1]];

            if (!isBase64Char(c[i++])) {
                return null;
            }
            byte b3 = decodeTable[c[i - 1]];

            if (!isBase64Char(c[i++])) {
                return null;
            }
            byte b4 = decodeTable[c[i - 1]];

            dArr0[i2++] = (byte) ((b1 << 2) | (b2 >> 4));
            dArr0[i2++] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
            dArr0[i2++] = (byte) ((b3 << 6) | b4);
        }

        // process the last four bytes
        char c1 = c[i++];
        if (!isBase64Char(c1)) {
            return null;
        }
        byte b5 = decodeTable[c1];

        c1 = c[i++];
        if (!isBase64Char(c1)) {
            return null;
        }
        byte b6 = decodeTable[c1];
        // Only the last group may carry padding, because '=' anywhere earlier fails isBase64Char
        // above.
        final char c2 = c[i];
        final char c3 = c[i + 1];

        if (isBase64Char(c2) && isBase64Char(c3)) {
            final byte b7 = decodeTable[c2];
            final byte b8 = decodeTable[c3];

            dArr0[i2++] = (byte) ((b5 << 2) | (b6 >> 4));
            dArr0[i2++] = (byte) (((b6 & 0xf) << 4) | ((b7 >> 2) & 0xf));
            dArr0[i2++] = (byte) ((b7 << 6) | b8);

            return dArr0;
        } else if (isPadding(c2) && isPadding(c3)) {
            // One data byte: b5 and b6 hold 12 bits for 8, so b6's low 4 bits must be zero; e.g.
            // "TQ==" is T=19, Q=16, giving 77 ('M').
            if ((b6 & 0xf) != 0) { // last 4 bits should be zero
                return null;
            }

            final byte[] dArr1 = new byte[i2 + 1];
            System.arraycopy(dArr0, 0, dArr1, 0, i2);
            dArr1[i2] = (byte) ((b5 << 2) | (b6 >> 4));

            return dArr1;
        } else if (!isPadding(c2) && isPadding(c3)) {
            final byte b7 = decodeTable[c2];

            if ((b7 & 0x3) != 0) { // last 2 bits should be zero
                return null;
            }

            final byte[] dArr1 = new byte[i2 + 2];
            System.arraycopy(dArr0, 0, dArr1, 0, i2);
            dArr1[i2] = (byte) ((b5 << 2) | (b6 >> 4));
            dArr1[i2 + 1] = (byte) (((b6 & 0xf) << 4) | ((b7 >> 2) & 0xf));

            return dArr1;
        } else {
            return null;
        }
    }

    /**
     * Encodes octets into Base64.
     *
     * @param data the octets
     * @return a Base64 string
     */
    public static String encode(final byte[] data) {
        if (data == null) {
            return null;
        }

        // Counting bits lets the remainder mod 24 show whether 0, 1 or 2 bytes are left over.
        final int bitLen = data.length * 8;

        if (bitLen == 0) {
            return "";
        }

        final int encodedBitCount = bitLen % 24;
        // Every started 24-bit group takes four characters; e.g. 5 bytes is 40 bits, one full
        // group plus 16 bits, so 8 characters.
        final int encodedCharLength = ((bitLen / 24) + (encodedBitCount > 0 ? 1 : 0)) * 4;
        final char[] encodedCharArr = new char[encodedCharLength];

        int byteIdx = 0;
        int encodedCharIdx = 0;

        for (int j = 0; j < bitLen / 24; j++) {
            final byte b1 = data[byteIdx++];
            final byte b2 = data[byteIdx++];
            final byte b3 = data[byteIdx++];
            final byte b4 = (byte) (b2 & 0xf);
            final byte b5 = (byte) (b1 & 0x3);
            // Java's >> keeps the sign, so for a byte with its top bit set the XOR clears the
            // copied-in high bits; e.g. 0xFF >> 2 is all ones, and XOR 0xc0 then a byte cast
            // leaves 63.
            final byte b6 = (b1 & 0x80) == 0 ? (byte) (b1 >> 2) : (byte) ((b1 >> 2) ^ 0xc0);
            final byte b7 = (b2 & 0x80) == 0 ? (byte) (b2 >> 4) : (byte) ((b2 >> 4) ^ 0xf0);
            final byte b8 = (b3 & 0x80) == 0 ? (byte) (b3 >> 6) : (byte) ((b3 >> 6) ^ 0xfc);

            encodedCharArr[encodedCharIdx++] = encodeTable[b6];
            // The second character joins b1's low 2 bits with b2's high 4; the third joins b2's
            // low 4 bits with b3's high 2.
            encodedCharArr[encodedCharIdx++] = encodeTable[(b5 << 4) | b7];
            encodedCharArr[encodedCharIdx++] = encodeTable[(b4 << 2) | b8];
            encodedCharArr[encodedCharIdx++] = encodeTable[b3 & 0x3f];
        }

        // One leftover byte yields two characters, the second holding its low 2 bits shifted up,
        // then two '='.
        if (encodedBitCount == 8) {
            final byte b1 = data[byteIdx];
            final byte b2 = (byte) (b1 & 0x3);
            final byte b3 = (b1 & 0x80) == 0 ? (byte) (b1 >> 2) : (byte) ((b1 >> 2) ^ 0xc0);

            encodedCharArr[encodedCharIdx++] = encodeTable[b3];
            encodedCharArr[encodedCharIdx++] = encodeTable[b2 << 4];
            encodedCharArr[encodedCharIdx++] = '=';
            encodedCharArr[encodedCharIdx] = '=';

        } else if (encodedBitCount == 16) {
            final byte b1 = data[byteIdx];
            final byte b2 = data[byteIdx + 1];
            final byte b3 = (byte) (b2 & 0xf);
            final byte b4 = (byte) (b1 & 0x3);
            final byte b5 = (b1 & 0x80) == 0 ? (byte) (b1 >> 2) : (byte) ((b1 >> 2) ^ 0xc0);
            final byte b6 = (b2 & 0x80) == 0 ? (byte) (b2 >> 4) : (byte) ((b2 >> 4) ^ 0xf0);

            encodedCharArr[encodedCharIdx++] = encodeTable[b5];
            encodedCharArr[encodedCharIdx++] = encodeTable[(b4 << 4) | b6];
            encodedCharArr[encodedCharIdx++] = encodeTable[b3 << 2];
            encodedCharArr[encodedCharIdx] = '=';
        }

        return new String(encodedCharArr);
    }

    /**
     * Returns whether or not the <code>octect</code> is in the base 64 alphabet.
     *
     * @param octect The value to test
     * @return <code>true</code> if the value is defined in the the base 64 alphabet, <code>false</code> otherwise.
     */
    public static boolean isBase64Char(final char octect) {
        // The range check keeps non-ASCII chars from indexing past the 128-entry table.
        return (octect < 128) && (decodeTable[octect] != -1);
    }

    public static boolean isPadding(final char octect) {
        return octect == '=';
    }

    public static boolean isWhitespace(final char octect) {
        return (octect == ' ') ||
                (octect == '\r') ||
                (octect == '\n') ||
                (octect == '\t');
    }

    /**
     * Shifts non-whitespace chars left within data and returns the kept count; entries past that
     * count keep their old values. Null gives 0.
     */
    public static int removeWhitespace(final char[] data) {
        if (data == null) {
            return 0;
        }

        int newSize = 0;
        final int len = data.length;

        for (int i = 0; i < len; i++) {
            if (!isWhitespace(data[i])) {
                data[newSize++] = data[i];
            }
        }

        return newSize;
    }
}
