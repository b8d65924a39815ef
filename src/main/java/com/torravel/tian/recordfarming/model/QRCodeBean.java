/*
 * Serializable data holder pairing a QR code image, held as an id and several URLs, with crop,
 * contact, address and plant-info id fields. Values come in through constructors or setters. Every
 * getter returns its field as stored, except getImageUrl, which prefixes a fixed host and port.
 */
package com.torravel.tian.recordfarming.model;

import java.io.Serializable;

public class QRCodeBean implements Serializable {
    private long imageId;
    private String imageUrl;
    private String contentUrl;
    private String imageUrlBig;
    private String imageUrlSml;
    private long plantInfoId;
    private String cropName;
    private String contact;
    private String address;

    /**
     * Leaves every field at its default, 0 for ids and null for strings.
     */
    public QRCodeBean(){

    }
    /**
     * Delegates the id and both URLs to the three-argument constructor, then fills the rest; note
     * the parameter order (small before big, plantInfoId last) differs from the field order, so
     * callers must match it.
     */
    public QRCodeBean(long imageId, String imageUrl, String contentUrl, String imageUrlSml, String imageUrlBig,
                      String contact, String address, String cropName, long plantInfoId) {
        this(imageId, imageUrl, contentUrl);
        this.imageUrlSml = imageUrlSml;
        this.imageUrlBig = imageUrlBig;
        this.contact = contact;
        this.address = address;
        this.cropName = cropName;
        this.plantInfoId = plantInfoId;
    }

    public QRCodeBean(long imageId, String imageUrl, String contentUrl){
        this.imageId = imageId;
        this.imageUrl = imageUrl;
        this.contentUrl = contentUrl;
    }


    public String getContentUrl() {
        return contentUrl;
    }

    public long getImageId() {
        return imageId;
    }

    public String getImageUrl() {
        // String concatenation, so a null imageUrl yields the host followed by "null". Since
        // setImageUrl stores the raw path, passing this result back into the setter would double
        // the host prefix.
        return "http://farm.example:80" + imageUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public void setImageId(long imageId) {
        this.imageId = imageId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * The big and small image URLs have no setters and are only set by the nine-argument
     * constructor; they are returned without the host prefix.
     */
    public String getImageUrlBig() { return imageUrlBig; }

    public String getImageUrlSml() { return imageUrlSml; }

    public long getPlantInfoId() { return plantInfoId; }

    public void setPlantInfoId(long plantInfoId) { this.plantInfoId = plantInfoId; }

    public void setCropName(String cropName) { this.cropName = cropName; }

    public void setContact(String contact) { this.contact = contact; }

    public void setAddress(String address) { this.address = address; }

    public String getCropName() { return cropName; }

    public String getContact() { return contact; }

    public String getAddress() { return address; }
}
