/*
 * Holds one image record as strings: image id, file path, owning job id, status, tags, coordinates
 * and upload time. Every field starts as an empty string. The class only stores values and does
 * not parse, validate or load the file at the path it holds.
 */
package com.pelvazo.bean;

public class ImageBean {
    String Image_id=""; //Id of image
    String ImagePath="";//filepath of image
    String Job_Id="";//jobId of image
    String Job_Status="";//status of image

    public String getImage_id() {
        return Image_id;
    }

    public void setImage_id(String image_id) {
        Image_id = image_id;
    }

    public String getImagePath() {
        return ImagePath;
    }

    public void setImagePath(String imagePath) {
        ImagePath = imagePath;
    }

    public String getJob_Id() {
        return Job_Id;
    }

    public void setJob_Id(String job_Id) {
        Job_Id = job_Id;
    }

    public String getJob_Status() {
        return Job_Status;
    }

    public void setJob_Status(String job_Status) {
        Job_Status = job_Status;
    }




    /**
     * A single string, so any splitting of several tags is left to the code that reads it.
     */
    String tags="";//tags of image

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getImage_lat() {
        return Image_lat;
    }

    public void setImage_lat(String image_lat) {
        Image_lat = image_lat;
    }

    public String getImage_lng() {
        return Image_lng;
    }

    public void setImage_lng(String image_lng) {
        Image_lng = image_lng;
    }

    public String getImage_uploadedOn() {
        return Image_uploadedOn;
    }

    public void setImage_uploadedOn(String image_uploadedOn) {
        Image_uploadedOn = image_uploadedOn;
    }

    /**
     * Coordinates are held as text. A caller that needs numbers must parse them, and the
     * empty-string default will fail to parse as a double.
     */
    String Image_lat=""; //latitude of image
    String Image_lng=""; //longitude of image
    String Image_uploadedOn=""; //upload time of image




}
