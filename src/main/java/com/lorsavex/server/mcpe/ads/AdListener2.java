/*
 * Single-method callback with no arguments or result, signalling completion.
 */
package com.lorsavex.server.mcpe.ads;

public interface AdListener2 {
    void onComplete();
}
