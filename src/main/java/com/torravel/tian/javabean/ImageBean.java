package com.torravel.tian.javabean;

/** A picture of a post being written: its id on the server (0 before upload), its bytes and its URL. */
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
