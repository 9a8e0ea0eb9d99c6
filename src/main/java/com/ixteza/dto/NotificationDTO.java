/*
 * Holds one notification's five text values, set once through the constructor and read back
 * through getters, with no setters.
 */
package com.ixteza.dto;

public class NotificationDTO {

    String title;
    String subTitle;
    String imageUrl;

    String type;

    String payload;

    /**
     * NotificationDataBase.getData passes column values by position, so it relies on this
     * parameter order.
     */
    public NotificationDTO(String title, String subTitle, String imageUrl, String type, String payload) {
        this.title = title;
        this.subTitle = subTitle;
        this.imageUrl = imageUrl;
        this.type = type;
        this.payload = payload;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getType() {
        return type;
    }

    public String getPayload() {
        return payload;
    }
}
