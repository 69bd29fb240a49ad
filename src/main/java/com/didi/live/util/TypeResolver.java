/*
 * Maps a prefix to type 1 if it starts with "100", 2 if it starts with "101", and 3 otherwise.
 */
package com.didi.live.util;

public class TypeResolver {
    public static int typeFromPrefix(String prefix) {
        int type;
        if (prefix.startsWith("100"))
            type = 1;
        else if (prefix.startsWith("101"))
            type = 2;
        else
            type = 3;
        return type;
    }
}
