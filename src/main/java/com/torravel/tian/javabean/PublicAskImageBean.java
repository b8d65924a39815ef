/*
 * Tracks one picture slot for a post: its raw bytes, the position it was added at, and two image
 * ids, where resetTheValue empties the slot while its position stays.
 */
package com.torravel.tian.javabean;

public class PublicAskImageBean {
	/**
	 * 存放发布的图片byte[]
	 */
	private byte[] imageByte;

	/**
	 * 记录添加位置
	 */
	private int index;

	private long imageIdSmll;
	private long imageId;

	public PublicAskImageBean(int index) {
		super();
		this.index = index;
	}

	public PublicAskImageBean(int index, long imageIdSmll, long imageId) {
		super();
		this.index = index;
		this.imageIdSmll = imageIdSmll;
		this.imageId = imageId;
	}

	/**
	 * Sets the bytes back to null and both ids to 0, the same state the one-argument constructor
	 * leaves, while index is kept.
	 */
	public void resetTheValue() {
		imageByte = null;
		imageIdSmll = 0l;
		imageId = 0l;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public long getImageIdSmll() {
		return imageIdSmll;
	}

	public void setImageIdSmll(long imageIdSmll) {
		this.imageIdSmll = imageIdSmll;
	}

	public long getImageId() {
		return imageId;
	}

	public void setImageId(long imageId) {
		this.imageId = imageId;
	}

	public byte[] getImageByte() {
		return imageByte;
	}

	public void setImageByte(byte[] imageByte) {
		this.imageByte = imageByte;
	}

}
