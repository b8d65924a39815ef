package com.torravel.tian.javabean;

/** A picture in a photo grid: its server id, its bytes (when picked here) and its URL (when on the server). */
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

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
