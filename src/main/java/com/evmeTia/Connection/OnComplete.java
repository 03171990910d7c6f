/*
 * Declares one callback that receives an exception and a response string.
 */
package com.evmeTia.Connection;

public interface OnComplete {
    public void onRequestComplete(Exception e, String response);
}
