/*
 * Paged response envelope: the BaseResponse fields plus a data object that holds the page number,
 * the total page count and the houses on that page, each typed as LoginUserInfo.houseInfoListData.
 * Unknown JSON keys are ignored at both levels.
 */
package com.sohu.focus.houseconsultant.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sohu.focus.lib.chat.model.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class houseInfoListDataModel extends BaseResponse {

    private static final long serialVersionUID = -180429584280L;

    private houseInfoListDataListModel data;

    public houseInfoListDataListModel getData() {
        return data;
    }

    public void setData(houseInfoListDataListModel data) {
        this.data = data;
    }

    /**
     * Non-static, so each instance keeps a hidden reference to an enclosing
     * houseInfoListDataModel, which Java serialization must write as well.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public class houseInfoListDataListModel implements Serializable {
        private static final long serialVersionUID = -180842220L;

        private int pageNo;

        private int pageTotal;

        /**
         * No default list is set, so this stays null when the JSON has no houseList key.
         */
        private ArrayList<LoginUserInfo.houseInfoListData> houseList;

        public ArrayList<LoginUserInfo.houseInfoListData> getHouseList() {
            return houseList;
        }

        public void setHouseList(ArrayList<LoginUserInfo.houseInfoListData> houseList) {
            this.houseList = houseList;
        }

        public int getPageNo() {
            return pageNo;
        }

        public void setPageNo(int pageNo) {
            this.pageNo = pageNo;
        }

        public int getPageTotal() {
            return pageTotal;
        }

        public void setPageTotal(int pageTotal) {
            this.pageTotal = pageTotal;
        }
    }
}
