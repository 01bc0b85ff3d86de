/*
 * Converts four bytes to an int with the first byte least significant.
 */
package com.game.mrr.util;

public class ByteOrderUtil {

    // Reads the first four bytes as a little-endian int
    public static int bytesToIntLE(byte[] src) {
        byte[] rev = reverseBytes(src);
        int result = (rev[0] & 0x80) != 0 ? Integer.MAX_VALUE : 0;

        // Example: src {1,2,3,4} reverses to {4,3,2,1} and builds 0x04030201.
        for(int i = 0; i < 4; ++i) {
            result <<= 8;
            result += rev[i] & 255;
        }

        return result;
    }

    /**
     * Reads only src[0..3]; shorter arrays throw.
     */
    private static byte[] reverseBytes(byte[] src) {
        byte[] rev = new byte[4];

        for(int k = 0; k < rev.length; ++k) {
            rev[k] = src[3 - k];
        }

        return rev;
    }

}
