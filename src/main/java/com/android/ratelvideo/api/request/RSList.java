/*
 * Paged list envelope giving the totals and paging fields, with the page data in list typed by T.
 */
package com.android.ratelvideo.api.request;

public class RSList<T> {
    public int count;
    public int page;
    public int pageSize;
    public int pages;
    public T list;
}
