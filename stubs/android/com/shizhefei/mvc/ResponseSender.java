/*
 * Stands in for MVCHelper's ResponseSender (com.shizhefei.mvc): receives a data source's result or
 * error.
 */
package com.shizhefei.mvc;

public interface ResponseSender<DATA> {
    void sendData(DATA data);

    void sendError(Exception exception);
}
