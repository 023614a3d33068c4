/*
 * Carries the list of promotion goods read from JSON, on top of the shared response base type.
 * Each entry holds an int goods id, a name, a description, one list image and a list of images for
 * the detail carousel. Jackson fills entries through setters and skips unknown fields.
 */
package com.sohu.focus.houseconsultant.promote.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sohu.focus.lib.chat.model.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 推广首页：可购买的推广商品
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PromoteHomeModel extends BaseResponse {

    private static final long serialVersionUID = -4402474961326806017L;
    /**
     * Null when the response has no data field.
     */
    private List<PromoteHomeData> data;

    public List<PromoteHomeData> getData() {
        return data;
    }

    public void setData(List<PromoteHomeData> data) {
        this.data = data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class PromoteHomeData implements Serializable {

        private static final long serialVersionUID = 2970412766286226931L;
        private int goodsId; // 1 经纪人展示，2 400电话
        private String goodsName;
        private String description;
        /**
         * A single image string for the list row, separate from picsForShow.
         */
        private String pic; // 列表图
        /**
         * Declared as ArrayList, so Jackson builds an ArrayList, and the getter returns that same
         * list; it is null when absent.
         */
        private ArrayList<String> picsForShow; // 详情轮播图

        public PromoteHomeData() {
        }

        public int getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(int goodsId) {
            this.goodsId = goodsId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public ArrayList<String> getPicsForShow() {
            return picsForShow;
        }

        public void setPicsForShow(ArrayList<String> picsForShow) {
            this.picsForShow = picsForShow;
        }
    }
}
