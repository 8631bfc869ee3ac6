/*
 * Serializable data holder for one list entry with an id, image, title, text and a follow flag,
 * all filled by the constructor.
 */
package com.android.ratelvideo.message.entity;

import java.io.Serializable;

public class RSFensi implements Serializable{
	public String id;
	public String img;
	public String title;
	public String content;
	public boolean isFollow;

	public RSFensi(String id, String img, String title, String content, boolean isFollow) {
		this.id = id;
		this.img = img;
		this.title = title;
		this.content = content;
		this.isFollow = isFollow;
	}
}
