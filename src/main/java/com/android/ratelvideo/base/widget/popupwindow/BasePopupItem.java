/*
 * Holds a display name and a value of any type for one selectable popup entry.
 */
package com.android.ratelvideo.base.widget.popupwindow;

public class BasePopupItem<T> {
    public String name;
    public T value;

    public BasePopupItem(String name, T value) {
        this.name = name;
        this.value = value;
    }
}
