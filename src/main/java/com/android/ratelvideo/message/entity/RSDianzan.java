/*
 * Serializable data holder for one list entry with an id, image, title, text and a long date, all
 * set once by the constructor.
 */
package com.android.ratelvideo.message.entity;

import java.io.Serializable;

public class RSDianzan implements Serializable{
	public String id;
	public String img;
	public String title;
	public String content;
	public long date;

	public RSDianzan(String id, String img, String title, String content, long date) {
		this.id = id;
		this.img = img;
		this.title = title;
		this.content = content;
		this.date = date;
	}
}
