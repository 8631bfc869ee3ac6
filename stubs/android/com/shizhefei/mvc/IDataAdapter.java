/*
 * Stands in for MVCHelper's IDataAdapter (com.shizhefei.mvc): the list adapter a data source's
 * pages are handed to.
 */
package com.shizhefei.mvc;

public interface IDataAdapter<DATA> {
    void notifyDataChanged(DATA data, boolean isRefresh);

    DATA getData();

    boolean isEmpty();
}
