package com.android.ratelvideo.http.entity;

import java.io.Serializable;

/**
 * Sent by the server, read by nothing in the app.
 */
public class LinksEntity implements Serializable {
}
