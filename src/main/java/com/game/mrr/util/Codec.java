package com.game.mrr.util;

/**
 * Symmetric text transform of the protocol, the logs and the assets: every char is XORed with the
 * key, so applying it twice with the same key gives the text back, and key 0 leaves it unchanged.
 */
public class Codec {
    public static String transform(String text, int key) {
        if (text == null || key == 0) {
            return text;
        }
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
}
