/*
 * Describes one live room as parsed from JSON by Jackson: its id, state, title, cover image, share
 * and push addresses, city, schedule times, audience and like counts, plus nested tag and building
 * lists and replay addresses. The nested classes TagEntity and BuildingEntity are the element
 * types of those lists. Every class here ignores unknown keys, so extra server fields do not fail
 * parsing. Absent fields stay at 0 or null.
 */
package com.sohu.focus.houseconsultant.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

/**
 * 直播间
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LiveRoomDetailModel implements Serializable {

    private static final long serialVersionUID = 3848432562119207905L;
    /**
     * Room id; it stays 0 when the key is missing.
     */
    private int id;
    private int status; // 1 直播中 2 预告 4 回放
    private String title;
    private String imageUrl;
    private String qrCodeStr; // 分享地址
    private String hostRtmpUrl; // 推流地址
    private int cityId;
    private long liveStartTime; // 开播时间(ms)
    private long scheduledTime; // 预告时间(ms)
    private int duration; // 回放时长
    /**
     * Counts are plain ints and default to 0 when their keys are missing.
     */
    private int totalAudienceCount;
    private int likeCount;
    /**
     * tags and tagEntities are separate fields bound from separate JSON keys, although both are
     * lists of TagEntity; either one may be null while the other is filled.
     */
    private List<TagEntity> tags;
    private List<TagEntity> tagEntities;
    /**
     * Related projects, each holding a pid and a projName; null when the key is absent.
     */
    private List<BuildingEntity> buildings;
    /**
     * A list, so one room can carry several replay addresses; null when the key is absent.
     */
    private List<String> historyHlsUrls; // 回放地址

    /**
     * Jackson needs this no-argument constructor to create the object before calling the setters.
     */
    public LiveRoomDetailModel() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getQrCodeStr() {
        return qrCodeStr;
    }

    public void setQrCodeStr(String qrCodeStr) {
        this.qrCodeStr = qrCodeStr;
    }

    public String getHostRtmpUrl() {
        return hostRtmpUrl;
    }

    public void setHostRtmpUrl(String hostRtmpUrl) {
        this.hostRtmpUrl = hostRtmpUrl;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public long getLiveStartTime() {
        return liveStartTime;
    }

    public void setLiveStartTime(long liveStartTime) {
        this.liveStartTime = liveStartTime;
    }

    public long getScheduledTime() {
        return scheduledTime;
    }

    public void setScheduledTime(long scheduledTime) {
        this.scheduledTime = scheduledTime;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getTotalAudienceCount() {
        return totalAudienceCount;
    }

    public void setTotalAudienceCount(int totalAudienceCount) {
        this.totalAudienceCount = totalAudienceCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public List<TagEntity> getTags() {
        return tags;
    }

    public void setTags(List<TagEntity> tags) {
        this.tags = tags;
    }

    public List<TagEntity> getTagEntities() {
        return tagEntities;
    }

    public void setTagEntities(List<TagEntity> tagEntities) {
        this.tagEntities = tagEntities;
    }

    public List<BuildingEntity> getBuildings() {
        return buildings;
    }

    public void setBuildings(List<BuildingEntity> buildings) {
        this.buildings = buildings;
    }

    public List<String> getHistoryHlsUrls() {
        return historyHlsUrls;
    }

    public void setHistoryHlsUrls(List<String> historyHlsUrls) {
        this.historyHlsUrls = historyHlsUrls;
    }

    /**
     * Tag element, holding an id and a display name; it is shared by both tag lists.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class TagEntity implements Serializable {

        private static final long serialVersionUID = 4130836226117516825L;
        private int id;
        private String name;

        /**
         * No-argument constructor used by Jackson, as in the outer class.
         */
        public TagEntity() {
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Building element, holding the project id pid and the project name projName.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class BuildingEntity implements Serializable {

        private static final long serialVersionUID = 491044734921845989L;
        private int pid;
        private String projName;

        public BuildingEntity() {
        }

        public int getPid() {
            return pid;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }

        public String getProjName() {
            return projName;
        }

        public void setProjName(String projName) {
            this.projName = projName;
        }
    }
}
