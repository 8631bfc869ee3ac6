/*
 * Stands in for PhotoPicker's ImageConfig (com.foamtrace.photopicker): the limits a picked image
 * must meet (sizes in pixels, minSize in bytes, accepted MIME types).
 */
package com.foamtrace.photopicker;

import java.io.Serializable;

public class ImageConfig implements Serializable {
    public int minWidth;
    public int minHeight;
    public int minSize;
    public String[] mimeType;
}
