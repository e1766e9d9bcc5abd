/*
 * Single-method callback that is handed an array of string arguments.
 */
package com.elvelix.chat.message;

public interface ArgsHandler {
    void execute(String[] args);
}
