/*
 * Holds one advertisement entry read from JSON: its image URL, link and numeric ID. Unknown JSON
 * keys are skipped, and the class is Serializable so lists of it can be carried inside the home
 * page data.
 */
package com.sohu.focus.houseconsultant.tianji.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 广告Model
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AdvertisementModel implements Serializable{
    private static final long serialVersionUID = -626403832662273261L;

    private String adPic; //广告图URL
    private String adHref; //广告链接
    private int id; //广告ID

    public String getAdPic() {
        return adPic;
    }

    public void setAdPic(String adPic) {
        this.adPic = adPic;
    }

    public String getAdHref() {
        return adHref;
    }

    public void setAdHref(String adHref) {
        this.adHref = adHref;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
