/*
 * Parses and formats dates with a Russian locale and converts ints to four little-endian bytes.
 */
package com.game.mrr.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    public static Date parseDate(String data, String format) {
        Date d = null;
        try {
            // Any parse failure, including a null input, is printed and replaced by the current
            // time, so callers always get a non-null Date.
            d = new SimpleDateFormat(format, new Locale("ru")).parse(data);
            System.out.println(d);
        } catch (Exception e) {
            e.printStackTrace();
            d = new Date();
        }
        return  d;
    }

    public static String formatDate(Date date) {
        return new SimpleDateFormat("dd.MM.yyyy HH:mm", new Locale("ru")).format(date);
    }



    /**
     * Example: 0x01020304 is first written as {01,02,03,04}, then reversed to {04,03,02,01}.
     */
    public static byte[] intToBytes(int v) {
        byte[] result = new byte[4];
        for(int i = 0; i < result.length; i++) {
            int idx = result.length - i - 1;
            result[idx] = (byte) ((v >> (i*8)) & 0xFF);
        }
        return reverseByteOrder(result);
    }



    /**
     * b needs at least four bytes.
     */
    public static byte[] reverseByteOrder(byte[] b) {
        byte[] result = new byte[4];
        for (int i = 0; i < result.length; i++) {
            int j = result.length - 1 - i;
            result[i] = b[j];
        }
        return result;
    }
}
