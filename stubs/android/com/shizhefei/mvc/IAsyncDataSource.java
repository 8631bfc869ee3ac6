/*
 * Stands in for MVCHelper's IAsyncDataSource (com.shizhefei.mvc): a paged source that sends each
 * page to a ResponseSender and returns a handle to cancel the request.
 */
package com.shizhefei.mvc;

public interface IAsyncDataSource<DATA> {
    RequestHandle refresh(ResponseSender<DATA> sender) throws Exception;

    RequestHandle loadMore(ResponseSender<DATA> sender) throws Exception;

    boolean hasMore();
}
