package com.cyjh.share.bean.response;

import java.io.Serializable;

/**
 * The cloud phone config: its guide image and the cloud phone type.
 */
public class PhoneConfig implements Serializable {
    /**
     * PhoneConfigHelper uses ImageUrl as the key for its record of the guide already handed.
     */
    private String ImageUrl;
    private int CloudPhoneType;

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public int getCloudPhoneType() {
        return CloudPhoneType;
    }
}
