/*
 * Holds one picture for an image grid: its id, its compressed bytes and its address. An id of 0
 * marks the add slot or a picture not yet uploaded. The id and the bytes can be changed after
 * construction, but the address is fixed.
 */
package com.torravel.tian.javabean;

/**
 * 一张待上传或已上传的图片：图片 id（0 表示"添加"格子或尚未上传）、压缩后的字节和地址
 */
public class ImageBean {
    private long imageId;
    private byte[] imageByte;
    private String imageUrl;

    public ImageBean(long imageId, byte[] imageByte, String imageUrl) {
        this.imageId = imageId;
        this.imageByte = imageByte;
        this.imageUrl = imageUrl;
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

    public String getImageUrl() {
        return imageUrl;
    }
}
