/* Replacement for brigadier's StringReader: a string with a read cursor. */
package com.mojang.brigadier;

public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) {
        this.string = string;
    }

    public String getString() {
        return string;
    }

    public int getCursor() {
        return cursor;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    public boolean canRead() {
        return cursor < string.length();
    }

    /** The character at the cursor; the cursor stays. */
    public char peek() {
        return string.charAt(cursor);
    }

    /** Moves the cursor one character on. */
    public void skip() {
        cursor++;
    }
}
