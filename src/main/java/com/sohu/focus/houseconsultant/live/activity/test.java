/*
 * Holds a tree of plain mutable value objects: an outer record with an int code, a String msg and
 * a DataEntity, which in turn holds a server timestamp, three notice strings, an untyped heroInfo
 * and a LiveroomEntity that nests a HostEntity and a ChatroomEntity with its list of
 * AccountsEntity. Every type here only stores and returns values through paired setters and
 * getters; none computes, validates, converts or copies anything, so a tree is built by calling
 * setters in any order and read back through getters. Unset fields keep Java defaults: 0 for
 * numbers, false for booleans and null for every reference, lists included. All nested classes are
 * static, so each can be created on its own without an enclosing instance.
 */
package com.sohu.focus.houseconsultant.live.activity;

import java.util.List;

/**
 * Top of the tree; its three fields are independent and no method reads one field to decide
 * another, so setters can be called in any order or not at all.
 */
public class test {



    /**
     * Stored as given with no range check; it reads 0 until setCode runs, so a caller cannot tell
     * a value that was never set from a real 0.
     */
    private int code;
    private String msg;
    /**
     * Null until setData is called, so code that walks getData().getLiveroom() must check each
     * step for null or it throws NullPointerException.
     */
    private DataEntity data;

    public void setCode(int code) {
        this.code = code;
    }
    public void setMsg(String msg) {
        this.msg = msg;
    }
    /**
     * Keeps the caller's reference itself rather than a copy, so later changes to that DataEntity
     * through either reference are seen by both; passing null clears the payload.
     */
    public void setData(DataEntity data) {
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Returns the stored reference, not a copy, so setters called on the result change the object
     * this holder keeps.
     */
    public DataEntity getData() {
        return data;
    }

    /**
     * Payload level; its six fields are set and read independently, with no default filled in from
     * one field when another is missing.
     */
    public static class DataEntity {
        /**
         * A long, so it holds values beyond the int range; it stays 0 until set, and nothing here
         * converts or compares it with the other time fields below.
         */
        private long curServerTimestamp;
        /**
         * Null until set; every read of the live-room subtree goes through this one reference.
         */
        private LiveroomEntity liveroom;
        /**
         * The three notice strings are separate; getNoticeForHost or getNoticeForPC returns null
         * even when notice is set, since no getter falls back to another field.
         */
        private String notice;
        private String noticeForHost;
        private String noticeForPC;
        /**
         * Declared as Object, so any value fits; a reader must test its runtime type before
         * casting, and a wrong cast throws ClassCastException at the caller, not here.
         */
        private Object heroInfo;

        public void setCurServerTimestamp(long curServerTimestamp) {
            this.curServerTimestamp = curServerTimestamp;
        }
        public void setLiveroom(LiveroomEntity liveroom) {
            this.liveroom = liveroom;
        }
        public void setNotice(String notice) {
            this.notice = notice;
        }
        public void setNoticeForHost(String noticeForHost) {
            this.noticeForHost = noticeForHost;
        }
        public void setNoticeForPC(String noticeForPC) {
            this.noticeForPC = noticeForPC;
        }
        public void setHeroInfo(Object heroInfo) {
            this.heroInfo = heroInfo;
        }

        public long getCurServerTimestamp() {
            return curServerTimestamp;
        }

        public LiveroomEntity getLiveroom() {
            return liveroom;
        }

        public String getNotice() {
            return notice;
        }

        public String getNoticeForHost() {
            return noticeForHost;
        }

        public String getNoticeForPC() {
            return noticeForPC;
        }

        public Object getHeroInfo() {
            return heroInfo;
        }

        /**
         * Largest holder in the tree: ids, states and counts are int, two timestamps are long,
         * several time and image fields are untyped Object, and the seven collections are List<?>
         * with an unknown element type.
         */
        public static class LiveroomEntity {
            private int id;
            private int hostId;
            /**
             * Kept apart from the three live*Url strings below; setting one URL never fills or
             * changes another, and none is checked for format.
             */
            private String hostRtmpUrl;
            private String chatroomId;
            private int topicId;
            /**
             * The int codes status, type and videoType carry no enum or range check, so any int,
             * negative ones included, is stored as given.
             */
            private int status;
            private int type;
            private int videoType;
            private String title;
            /**
             * Object-typed like imgPatrialPath, liveStartTime and the other untyped fields;
             * readers must check the runtime type before use, and null is the value until a setter
             * runs.
             */
            private Object info;
            private String imgPath;
            /**
             * Spelled as it stands; the matching setImgPatrialPath and getImgPatrialPath use the
             * same spelling, so a rename must touch all three names together to keep the accessors
             * paired.
             */
            private Object imgPatrialPath;
            private int cityId;
            private String liveRtmpUrl;
            private String liveHlsUrl;
            private String liveFlvUrl;
            /**
             * The counters from here to commentCount are plain int with no clamping, so negative
             * values are kept, and the largest storable count is 2147483647.
             */
            private int likeCount;
            private int curAudienceCount;
            private int currentPartialUserCount;
            private int totalAudienceCount;
            private int activitySubscribeCount;
            private int commentCount;
            /**
             * createTime and updateTime are long while scheduledTime is int, so a value above
             * 2147483647 fits the first two but cannot be passed to setScheduledTime without an
             * explicit narrowing cast.
             */
            private long createTime;
            private long updateTime;
            private int scheduledTime;
            /**
             * These three times are Object, unlike the long and int times above, so they can hold
             * null, a number or a string, and nothing here converts between the two kinds.
             */
            private Object liveStartTime;
            private Object liveEndTime;
            private Object interruptTime;
            private String imageUrl;
            private Object imagePartialUrl;
            /**
             * host and chatroom are null until set, and hostId is a separate int; no code here
             * makes hostId agree with host.getId().
             */
            private HostEntity host;
            private ChatroomEntity chatroom;
            /**
             * An int stored separately from currentDurationSeconds, which is Object; no method
             * keeps the two in step.
             */
            private int duration;
            /**
             * Each List<?> is stored and returned as the same list object the setter was given;
             * through this wildcard type elements read back as Object, and no element except null
             * can be added.
             */
            private List<?> buildings;
            private List<?> overseaHouse;
            private List<?> historyFlvUrls;
            private List<?> historyMp4Urls;
            private List<?> historyHlsUrls;
            private List<?> tags;
            private List<?> countryCodes;
            /**
             * Plain int; nothing here derives it from scheduledTime or any clock, so it holds only
             * what setScheduleCountDown was last given.
             */
            private int scheduleCountDown;
            private Object currentDurationSeconds;
            /**
             * qrCodeStr and bbsUrl, like every String here, are kept verbatim, with no trimming
             * and no check for an empty string.
             */
            private String qrCodeStr;
            private String bbsUrl;

            public int getScheduleCountDown() {
                return scheduleCountDown;
            }

            /**
             * Like every setter in these classes it overwrites without reading the old value, so
             * repeated calls keep only the last value.
             */
            public void setScheduleCountDown(int scheduleCountDown) {
                this.scheduleCountDown = scheduleCountDown;
            }

            public Object getCurrentDurationSeconds() {
                return currentDurationSeconds;
            }

            /**
             * Accepts any Object, including a boxed number or a string, and stores it untouched.
             */
            public void setCurrentDurationSeconds(Object currentDurationSeconds) {
                this.currentDurationSeconds = currentDurationSeconds;
            }

            public void setId(int id) {
                this.id = id;
            }
            public void setHostId(int hostId) {
                this.hostId = hostId;
            }
            public void setChatroomId(String chatroomId) {
                this.chatroomId = chatroomId;
            }
            public void setTopicId(int topicId) {
                this.topicId = topicId;
            }
            public void setStatus(int status) {
                this.status = status;
            }
            public void setType(int type) {
                this.type = type;
            }
            public void setVideoType(int videoType) {
                this.videoType = videoType;
            }
            public void setTitle(String title) {
                this.title = title;
            }
            public void setInfo(Object info) {
                this.info = info;
            }
            public void setImgPath(String imgPath) {
                this.imgPath = imgPath;
            }
            public void setImgPatrialPath(Object imgPatrialPath) {
                this.imgPatrialPath = imgPatrialPath;
            }
            public void setCityId(int cityId) {
                this.cityId = cityId;
            }
            public void setLiveRtmpUrl(String liveRtmpUrl) {
                this.liveRtmpUrl = liveRtmpUrl;
            }
            public void setLiveHlsUrl(String liveHlsUrl) {
                this.liveHlsUrl = liveHlsUrl;
            }
            public void setLiveFlvUrl(String liveFlvUrl) {
                this.liveFlvUrl = liveFlvUrl;
            }
            public void setLikeCount(int likeCount) {
                this.likeCount = likeCount;
            }
            public void setCurAudienceCount(int curAudienceCount) {
                this.curAudienceCount = curAudienceCount;
            }
            public void setCurrentPartialUserCount(int currentPartialUserCount) {
                this.currentPartialUserCount = currentPartialUserCount;
            }
            public void setTotalAudienceCount(int totalAudienceCount) {
                this.totalAudienceCount = totalAudienceCount;
            }
            public void setActivitySubscribeCount(int activitySubscribeCount) {
                this.activitySubscribeCount = activitySubscribeCount;
            }
            public void setCommentCount(int commentCount) {
                this.commentCount = commentCount;
            }
            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }
            public void setUpdateTime(long updateTime) {
                this.updateTime = updateTime;
            }
            public void setScheduledTime(int scheduledTime) {
                this.scheduledTime = scheduledTime;
            }
            public void setLiveStartTime(Object liveStartTime) {
                this.liveStartTime = liveStartTime;
            }
            public void setLiveEndTime(Object liveEndTime) {
                this.liveEndTime = liveEndTime;
            }
            public void setInterruptTime(Object interruptTime) {
                this.interruptTime = interruptTime;
            }
            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }
            public void setImagePartialUrl(Object imagePartialUrl) {
                this.imagePartialUrl = imagePartialUrl;
            }
            public void setHost(HostEntity host) {
                this.host = host;
            }
            public void setChatroom(ChatroomEntity chatroom) {
                this.chatroom = chatroom;
            }
            public void setDuration(int duration) {
                this.duration = duration;
            }
            /**
             * Stores the caller's list itself, so adding to or clearing that list later changes
             * what getBuildings returns.
             */
            public void setBuildings(List<?> buildings) {
                this.buildings = buildings;
            }
            public void setOverseaHouse(List<?> overseaHouse) {
                this.overseaHouse = overseaHouse;
            }
            public void setHistoryFlvUrls(List<?> historyFlvUrls) {
                this.historyFlvUrls = historyFlvUrls;
            }
            public void setHistoryMp4Urls(List<?> historyMp4Urls) {
                this.historyMp4Urls = historyMp4Urls;
            }
            public void setHistoryHlsUrls(List<?> historyHlsUrls) {
                this.historyHlsUrls = historyHlsUrls;
            }
            public void setTags(List<?> tags) {
                this.tags = tags;
            }
            public void setCountryCodes(List<?> countryCodes) {
                this.countryCodes = countryCodes;
            }

            public int getId() {
                return id;
            }

            public int getHostId() {
                return hostId;
            }

            public String getChatroomId() {
                return chatroomId;
            }

            public int getTopicId() {
                return topicId;
            }

            public int getStatus() {
                return status;
            }

            public int getType() {
                return type;
            }

            public int getVideoType() {
                return videoType;
            }

            public String getTitle() {
                return title;
            }

            public Object getInfo() {
                return info;
            }

            public String getImgPath() {
                return imgPath;
            }

            public Object getImgPatrialPath() {
                return imgPatrialPath;
            }

            public int getCityId() {
                return cityId;
            }

            public String getLiveRtmpUrl() {
                return liveRtmpUrl;
            }

            public String getLiveHlsUrl() {
                return liveHlsUrl;
            }

            public String getLiveFlvUrl() {
                return liveFlvUrl;
            }

            public int getLikeCount() {
                return likeCount;
            }

            public int getCurAudienceCount() {
                return curAudienceCount;
            }

            public int getCurrentPartialUserCount() {
                return currentPartialUserCount;
            }

            public int getTotalAudienceCount() {
                return totalAudienceCount;
            }

            public int getActivitySubscribeCount() {
                return activitySubscribeCount;
            }

            public int getCommentCount() {
                return commentCount;
            }

            public long getCreateTime() {
                return createTime;
            }

            public long getUpdateTime() {
                return updateTime;
            }

            public int getScheduledTime() {
                return scheduledTime;
            }

            public Object getLiveStartTime() {
                return liveStartTime;
            }

            public Object getLiveEndTime() {
                return liveEndTime;
            }

            public Object getInterruptTime() {
                return interruptTime;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public Object getImagePartialUrl() {
                return imagePartialUrl;
            }

            public HostEntity getHost() {
                return host;
            }

            public ChatroomEntity getChatroom() {
                return chatroom;
            }

            public int getDuration() {
                return duration;
            }

            /**
             * Returns the stored list, not a copy; changes made through the returned reference
             * affect this object too.
             */
            public List<?> getBuildings() {
                return buildings;
            }

            public List<?> getOverseaHouse() {
                return overseaHouse;
            }

            public List<?> getHistoryFlvUrls() {
                return historyFlvUrls;
            }

            public List<?> getHistoryMp4Urls() {
                return historyMp4Urls;
            }

            public List<?> getHistoryHlsUrls() {
                return historyHlsUrls;
            }

            public List<?> getTags() {
                return tags;
            }

            public List<?> getCountryCodes() {
                return countryCodes;
            }

            public String getQrCodeStr() {
                return qrCodeStr;
            }

            public void setQrCodeStr(String qrCodeStr) {
                this.qrCodeStr = qrCodeStr;
            }

            public String getBbsUrl() {
                return bbsUrl;
            }

            public void setBbsUrl(String bbsUrl) {
                this.bbsUrl = bbsUrl;
            }

            /**
             * hostRtmpUrl is read and written separately from liveRtmpUrl; getting one never falls
             * back to the other.
             */
            public String getHostRtmpUrl() {
                return hostRtmpUrl;
            }

            public void setHostRtmpUrl(String hostRtmpUrl) {
                this.hostRtmpUrl = hostRtmpUrl;
            }

            /**
             * Holds one profile; its int city and province sit beside Object cityStr and
             * provinceStr, and no method derives one pair from the other.
             */
            public static class HostEntity {
                private int id;
                /**
                 * Object, while nickName and name are String; the three are independent and none
                 * is used to fill another.
                 */
                private Object userName;
                private String nickName;
                private String avatar;
                /**
                 * A long with no unit conversion here; 0 until set.
                 */
                private long birthDay;
                private int gender;
                private String mobile;
                private int city;
                private int province;
                private int accreditStatus;
                private int changeStatus;
                private int accreditRoleType;
                private Object cityStr;
                private Object provinceStr;
                /**
                 * The setter is setIsHost and the getter is isIsHost; under JavaBeans naming both
                 * map to a property called isHost, so bean-based tools pair them, and renaming
                 * either one alone breaks that pairing.
                 */
                private boolean isHost;
                private int status;
                private String title;
                private String name;
                /**
                 * contactMobile and contactWechat are String here, but the fields of the same
                 * names in AccountsEntity are Object, so values cannot pass between the two
                 * classes without a type check.
                 */
                private String contactMobile;
                private String contactWechat;
                /**
                 * These two show flags are int here and Object in AccountsEntity; any int is
                 * accepted and none is read back to hide or reveal the contact fields.
                 */
                private int showContactMobile;
                private int showContactWechat;
                private String profileUrl;
                /**
                 * Unlike the List<?> fields this list is typed, so elements read back as Integer;
                 * an element may still be null, and unboxing a null into an int throws
                 * NullPointerException.
                 */
                private List<Integer> accreditRoleTypeList;

                public void setId(int id) {
                    this.id = id;
                }
                public void setUserName(Object userName) {
                    this.userName = userName;
                }
                public void setNickName(String nickName) {
                    this.nickName = nickName;
                }
                public void setAvatar(String avatar) {
                    this.avatar = avatar;
                }
                public void setBirthDay(long birthDay) {
                    this.birthDay = birthDay;
                }
                public void setGender(int gender) {
                    this.gender = gender;
                }
                public void setMobile(String mobile) {
                    this.mobile = mobile;
                }
                public void setCity(int city) {
                    this.city = city;
                }
                public void setProvince(int province) {
                    this.province = province;
                }
                public void setAccreditStatus(int accreditStatus) {
                    this.accreditStatus = accreditStatus;
                }
                public void setChangeStatus(int changeStatus) {
                    this.changeStatus = changeStatus;
                }
                public void setAccreditRoleType(int accreditRoleType) {
                    this.accreditRoleType = accreditRoleType;
                }
                public void setCityStr(Object cityStr) {
                    this.cityStr = cityStr;
                }
                public void setProvinceStr(Object provinceStr) {
                    this.provinceStr = provinceStr;
                }
                /**
                 * Follows the isHost pattern: a boolean that stays false until this runs.
                 */
                public void setIsHost(boolean isHost) {
                    this.isHost = isHost;
                }
                public void setStatus(int status) {
                    this.status = status;
                }
                public void setTitle(String title) {
                    this.title = title;
                }
                public void setName(String name) {
                    this.name = name;
                }
                public void setContactMobile(String contactMobile) {
                    this.contactMobile = contactMobile;
                }
                public void setContactWechat(String contactWechat) {
                    this.contactWechat = contactWechat;
                }
                public void setShowContactMobile(int showContactMobile) {
                    this.showContactMobile = showContactMobile;
                }
                public void setShowContactWechat(int showContactWechat) {
                    this.showContactWechat = showContactWechat;
                }
                public void setProfileUrl(String profileUrl) {
                    this.profileUrl = profileUrl;
                }
                /**
                 * Keeps the given list itself; elements added to it later appear in
                 * getAccreditRoleTypeList.
                 */
                public void setAccreditRoleTypeList(List<Integer> accreditRoleTypeList) {
                    this.accreditRoleTypeList = accreditRoleTypeList;
                }

                public int getId() {
                    return id;
                }

                public Object getUserName() {
                    return userName;
                }

                public String getNickName() {
                    return nickName;
                }

                public String getAvatar() {
                    return avatar;
                }

                public long getBirthDay() {
                    return birthDay;
                }

                public int getGender() {
                    return gender;
                }

                public String getMobile() {
                    return mobile;
                }

                public int getCity() {
                    return city;
                }

                public int getProvince() {
                    return province;
                }

                public int getAccreditStatus() {
                    return accreditStatus;
                }

                public int getChangeStatus() {
                    return changeStatus;
                }

                public int getAccreditRoleType() {
                    return accreditRoleType;
                }

                public Object getCityStr() {
                    return cityStr;
                }

                public Object getProvinceStr() {
                    return provinceStr;
                }

                /**
                 * Boolean getter named isIsHost rather than getIsHost, matching the is-prefix rule
                 * for primitive boolean properties.
                 */
                public boolean isIsHost() {
                    return isHost;
                }

                public int getStatus() {
                    return status;
                }

                public String getTitle() {
                    return title;
                }

                public String getName() {
                    return name;
                }

                public String getContactMobile() {
                    return contactMobile;
                }

                public String getContactWechat() {
                    return contactWechat;
                }

                public int getShowContactMobile() {
                    return showContactMobile;
                }

                public int getShowContactWechat() {
                    return showContactWechat;
                }

                public String getProfileUrl() {
                    return profileUrl;
                }

                public List<Integer> getAccreditRoleTypeList() {
                    return accreditRoleTypeList;
                }
            }

            /**
             * Chat-room holder: a String id, an int member count and a list of AccountsEntity.
             */
            public static class ChatroomEntity {
                /**
                 * The fields start with an upper-case letter while the accessors getGroupId and
                 * getMemberNum give bean property names groupId and memberNum, so tools that map
                 * by field name and tools that map by accessor see different keys.
                 */
                private String GroupId;
                /**
                 * An int kept apart from the size of accounts; nothing here keeps it equal to
                 * accounts.size().
                 */
                private int MemberNum;
                /**
                 * Null until set; getAccounts returns this same list, so callers iterating it must
                 * handle both null and an empty list.
                 */
                private List<AccountsEntity> accounts;

                public void setGroupId(String GroupId) {
                    this.GroupId = GroupId;
                }
                public void setMemberNum(int MemberNum) {
                    this.MemberNum = MemberNum;
                }
                public void setAccounts(List<AccountsEntity> accounts) {
                    this.accounts = accounts;
                }

                public String getGroupId() {
                    return GroupId;
                }

                public int getMemberNum() {
                    return MemberNum;
                }

                public List<AccountsEntity> getAccounts() {
                    return accounts;
                }

                /**
                 * One entry of the chat-room account list; it shares several field names with
                 * HostEntity but not their types, and nothing links the two classes.
                 */
                public static class AccountsEntity {
                    private int id;
                    private String nickName;
                    private String avatar;
                    private int city;
                    private int province;
                    private int gender;
                    /**
                     * From here to title these fields are Object, so readers must test the runtime
                     * type before casting, unlike the String and int fields of the same names in
                     * HostEntity.
                     */
                    private Object contactMobile;
                    private Object contactWechat;
                    private Object showContactMobile;
                    private Object showContactWechat;
                    private Object cityStr;
                    private Object provinceStr;
                    private Object title;
                    /**
                     * Same pattern as isHost: setIsGuest and isIsGuest both map to a bean property
                     * named isGuest, and the value is false until set.
                     */
                    private boolean isGuest;
                    /**
                     * A plain int with no range check; 0 until setUserType is called.
                     */
                    private int userType;

                    public void setId(int id) {
                        this.id = id;
                    }
                    public void setNickName(String nickName) {
                        this.nickName = nickName;
                    }
                    public void setAvatar(String avatar) {
                        this.avatar = avatar;
                    }
                    public void setCity(int city) {
                        this.city = city;
                    }
                    public void setProvince(int province) {
                        this.province = province;
                    }
                    public void setGender(int gender) {
                        this.gender = gender;
                    }
                    public void setContactMobile(Object contactMobile) {
                        this.contactMobile = contactMobile;
                    }
                    public void setContactWechat(Object contactWechat) {
                        this.contactWechat = contactWechat;
                    }
                    public void setShowContactMobile(Object showContactMobile) {
                        this.showContactMobile = showContactMobile;
                    }
                    public void setShowContactWechat(Object showContactWechat) {
                        this.showContactWechat = showContactWechat;
                    }
                    public void setCityStr(Object cityStr) {
                        this.cityStr = cityStr;
                    }
                    public void setProvinceStr(Object provinceStr) {
                        this.provinceStr = provinceStr;
                    }
                    public void setTitle(Object title) {
                        this.title = title;
                    }
                    public void setIsGuest(boolean isGuest) {
                        this.isGuest = isGuest;
                    }
                    public void setUserType(int userType) {
                        this.userType = userType;
                    }

                    public int getId() {
                        return id;
                    }

                    public String getNickName() {
                        return nickName;
                    }

                    public String getAvatar() {
                        return avatar;
                    }

                    public int getCity() {
                        return city;
                    }

                    public int getProvince() {
                        return province;
                    }

                    public int getGender() {
                        return gender;
                    }

                    public Object getContactMobile() {
                        return contactMobile;
                    }

                    public Object getContactWechat() {
                        return contactWechat;
                    }

                    public Object getShowContactMobile() {
                        return showContactMobile;
                    }

                    public Object getShowContactWechat() {
                        return showContactWechat;
                    }

                    public Object getCityStr() {
                        return cityStr;
                    }

                    public Object getProvinceStr() {
                        return provinceStr;
                    }

                    public Object getTitle() {
                        return title;
                    }

                    /**
                     * Returns false for an entry whose flag was never set, so that case cannot be
                     * told apart from an explicit false.
                     */
                    public boolean isIsGuest() {
                        return isGuest;
                    }

                    public int getUserType() {
                        return userType;
                    }
                }
            }
        }

    }
}
