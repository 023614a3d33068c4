/*
 * Response model for a live-room detail call, where data wraps the server's current timestamp and
 * one LiveRoomDetailModel under the liveroom key. Both levels ignore unknown JSON fields, and the
 * nested data class is Serializable with a fixed serialVersionUID.
 */
package com.sohu.focus.houseconsultant.live.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sohu.focus.houseconsultant.model.LiveRoomDetailModel;
import com.sohu.focus.lib.chat.model.BaseResponse;

import java.io.Serializable;

/**
 * 直播间详情返回模型类
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LiveRoomDetailResponseModel extends BaseResponse {

    private static final long serialVersionUID = 1237414887319437621L;
    private LiveRoomDetailDataModel data;

    public LiveRoomDetailDataModel getData() {
        return data;
    }

    public void setData(LiveRoomDetailDataModel data) {
        this.data = data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class LiveRoomDetailDataModel implements Serializable {

        private static final long serialVersionUID = -9124248026891669978L;
        /**
         * Stays 0 when the JSON omits it, since it is a primitive long.
         */
        private long curServerTimestamp;

        /**
         * The field name matches the JSON key liveroom, which Jackson maps through getLiveroom and
         * setLiveroom.
         */
        private LiveRoomDetailModel liveroom;

        public long getCurServerTimestamp() {
            return curServerTimestamp;
        }

        public void setCurServerTimestamp(long curServerTimestamp) {
            this.curServerTimestamp = curServerTimestamp;
        }

        public LiveRoomDetailModel getLiveroom() {
            return liveroom;
        }

        public void setLiveroom(LiveRoomDetailModel liveroom) {
            this.liveroom = liveroom;
        }

    }

}
