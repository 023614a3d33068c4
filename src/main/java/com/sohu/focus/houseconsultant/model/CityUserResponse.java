/*
 * Response wrapper holding CityUser entries in an ArrayList that starts empty, so getData is
 * non-null until data is set to null. Unknown JSON properties are ignored.
 */
package com.sohu.focus.houseconsultant.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sohu.focus.lib.chat.model.BaseResponse;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CityUserResponse extends BaseResponse {

    /**
     * 经济人城市
     */
    private static final long serialVersionUID = -5588166265438250676L;
    
    private ArrayList<CityUser> data = new ArrayList<CityUser>();

    public ArrayList<CityUser> getData() {
        return data;
    }

    public void setData(ArrayList<CityUser> data) {
        this.data = data;
    }
    
}
