/*
 * Stands in for MVCHelper's RequestHandle (com.shizhefei.mvc): a running request that can be
 * cancelled.
 */
package com.shizhefei.mvc;

public interface RequestHandle {
    void cancle();

    boolean isRunning();
}
