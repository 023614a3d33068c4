/*
 * Response for the user's live room list. It holds the BaseResponse fields plus a data block with
 * the total room count and the rooms of the current page, each a LiveRoomDetailModel. Unknown keys
 * are skipped at both levels.
 */
package com.sohu.focus.houseconsultant.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sohu.focus.lib.chat.model.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 我的直播间列表返回模型类
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LiveRoomResponse extends BaseResponse {

    private static final long serialVersionUID = -2960254791127013514L;
    private LiveRoomListData data;

    public LiveRoomListData getData() {
        return data;
    }

    public void setData(LiveRoomListData data) {
        this.data = data;
    }

    /**
     * Nested payload: totalCount covers all rooms while liverooms holds only one page, so the list
     * size can be smaller than totalCount.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class LiveRoomListData implements Serializable {

        private static final long serialVersionUID = 6312270395718404327L;
        private int totalCount; // 直播间总数
        private List<LiveRoomDetailModel> liverooms; // 当前页的直播间

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public List<LiveRoomDetailModel> getLiverooms() {
            return liverooms;
        }

        public void setLiverooms(List<LiveRoomDetailModel> liverooms) {
            this.liverooms = liverooms;
        }
    }
}
