/*
 * Serializable result that pairs a string code and message with a list of PlayEntity items plus
 * meta and links objects. Code is a string, so callers must compare it as text rather than as a
 * number.
 */
package com.android.ratelvideo.http.entity;

import java.io.Serializable;
import java.util.List;

public class PlayResult implements Serializable {

    private String code;
    private String message;
    /**
     * Null until set; nothing in the class guarantees an empty list in its place.
     */
    private List<PlayEntity> data;
    private MetaEntity meta;
    private LinksEntity links;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<PlayEntity> getData() {
        return data;
    }

    public void setData(List<PlayEntity> data) {
        this.data = data;
    }

    public MetaEntity getMeta() {
        return meta;
    }

    public void setMeta(MetaEntity meta) {
        this.meta = meta;
    }

    public LinksEntity getLinks() {
        return links;
    }

    public void setLinks(LinksEntity links) {
        this.links = links;
    }
}
