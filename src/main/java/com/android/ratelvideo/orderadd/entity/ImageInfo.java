/*
 * Plain holder that pairs an image path with its image type, both given through the constructor.
 */
package com.android.ratelvideo.orderadd.entity;

/**
 * 保存图片类型和Url实体
 */
public class ImageInfo {
	/** 图片路径 **/
	public String url;
	/** 图片类型 **/
	public String type;

	public ImageInfo(String url, String type) {
		this.url = url;
		this.type = type;
	}

}
