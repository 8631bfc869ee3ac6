/*
 * Stands in for PhotoPicker's SelectModel (com.foamtrace.photopicker): pick one image or several.
 */
package com.foamtrace.photopicker;

public enum SelectModel {
    SINGLE, MULTI
}
