/*
 * Jackson-mapped server response for a page of chat history; unknown JSON fields are ignored at
 * each level. MessageListUnit holds sender and receiver info, raw MessageDTO items, the current
 * page and a has-next flag. Its transform() turns the page into a MessageV of app Message objects.
 * Most IMUserInfo string getters pass their value through CommonUtils.getDataNotNull.
 */
package com.sohu.focus.houseconsultant.chat.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sohu.focus.houseconsultant.AppApplication;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.chat.model.base.Message;
import com.sohu.focus.houseconsultant.chat.model.dto.MessageDTO;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.lib.chat.model.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MessageModel extends BaseResponse {

    private static final long serialVersionUID = -2545196128830862802L;

    /**
     * Starts as an empty unit, so getData is non-null unless setData(null) is called.
     */
    private MessageListUnit data = new MessageListUnit();


    public MessageListUnit getData() {
        return data;
    }

    public void setData(MessageListUnit data) {
        this.data = data;
    }

    /**
     * introduce and accreditRoleType are returned as stored; the other string getters go through
     * getDataNotNull.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class IMUserInfo implements Serializable {//本地网络app用户公用的内部类

        private String uid;
        private String nickname;
        private String avatar;
        private int gender;
        private String birthDay;
        private String profileUrl;
        private String bindEmail;
        private String provinceId;
        private String cityId;
        private String introduce;// 备注或简介
        private boolean accredit;// 是否授权
        private String accreditRoleType;// 角色服务 gaoshou 高手 jingjiren 经纪人


        public boolean isAccredit() {
            return accredit;
        }

        public void setAccredit(boolean accredit) {
            this.accredit = accredit;
        }

        public String getAccreditRoleType() {
            return accreditRoleType;
        }

        public void setAccreditRoleType(String accreditRoleType) {
            this.accreditRoleType = accreditRoleType;
        }

        public String getIntroduce() {
            return introduce;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public String getUid() {
            return CommonUtils.getDataNotNull(uid);
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        /**
         * Passes the default_nick resource string to getDataNotNull as the alternative value.
         */
        public String getNickname() {
            return CommonUtils.getDataNotNull(nickname, AppApplication.getInstance().getString(R.string.default_nick));
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return CommonUtils.getDataNotNull(avatar);
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public String getBirthDay() {
            return CommonUtils.getDataNotNull(birthDay);
        }

        public void setBirthDay(String birthDay) {
            this.birthDay = birthDay;
        }

        public String getProfileUrl() {
            return CommonUtils.getDataNotNull(profileUrl);
        }

        public void setProfileUrl(String profileUrl) {
            this.profileUrl = profileUrl;
        }

        public String getBindEmail() {
            return CommonUtils.getDataNotNull(bindEmail);
        }

        public void setBindEmail(String bindEmail) {
            this.bindEmail = bindEmail;
        }

        public String getProvinceId() {
            return CommonUtils.getDataNotNull(provinceId);
        }

        public void setProvinceId(String provinceId) {
            this.provinceId = provinceId;
        }

        public String getCityId() {
            return CommonUtils.getDataNotNull(cityId);
        }

        public void setCityId(String cityId) {
            this.cityId = cityId;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class MessageListUnit implements Serializable {//本地网络聊天记录的内部类

        private static final long serialVersionUID = 672045011775872746L;

        // 区分fromUser和toUser的目的 是考虑群聊
        private IMUserInfo fromUser;
        private IMUserInfo toUser;

        /**
         * Kept in the order the server sent; transform reverses this same list in place.
         */
        private List<MessageDTO> messages;

        private int curPage;// 当前页
        private boolean hasNext;// 是否有下一页

        public IMUserInfo getFromUser() {
            return fromUser;
        }

        public void setFromUser(IMUserInfo fromUser) {
            this.fromUser = fromUser;
        }

        public IMUserInfo getToUser() {
            return toUser;
        }

        public void setToUser(IMUserInfo toUser) {
            this.toUser = toUser;
        }

        public List<MessageDTO> getMessages() {
            return messages;
        }

        public void setMessages(List<MessageDTO> messages) {
            this.messages = messages;
        }

        public int getCurPage() {
            return curPage;
        }

        public void setCurPage(int curPage) {
            this.curPage = curPage;
        }

        public boolean isHasNext() {
            return hasNext;
        }

        public void setHasNext(boolean hasNext) {
            this.hasNext = hasNext;
        }

        /**
         * Each converted message receives the previous one through setHasTime, and the first
         * receives null. For server order [C, B, A] the output is A, B, C, with B given A and C
         * given B. With null or empty messages the MessageV keeps its own empty list.
         */
        public MessageV transform() {

            MessageV messageListVO = new MessageV();
            messageListVO.setToUser(getToUser());
            messageListVO.setFromUser(getFromUser());
            messageListVO.setCurPage(getCurPage());
            messageListVO.setHasNext(isHasNext());
            if (CommonUtils.notEmpty(messages)) {
                // Mutates the DTO list held by this unit, so calling transform a second time
                // restores the server order and produces the opposite sequence.
                Collections.reverse(messages);
                List<Message> list = new ArrayList<Message>(messages.size());
                Message last = null;
                for (MessageDTO messageDTO : messages) {
                    Message cur = messageDTO.transform();
                    cur.setHasTime(last);
                    last = cur;
                    list.add(cur);
                }
                messageListVO.setMessages(list);
            }
            return messageListVO;

        }

    }


}
