/*
 * Name and value pair for one popup row; the int constructor stores the value as its decimal
 * string.
 */
package com.android.ratelvideo.base.widget.popup;

public class PopupItem {
    public String name,value;

    public PopupItem() {
    }

    public PopupItem(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public PopupItem(String name, int value) {
        this.name = name;
        this.value = String.valueOf( value );
    }
}
