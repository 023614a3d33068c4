/*
 * Broker personal profile response read as a BaseResponse, with the profile in PersonalData:
 * avatar, nickname, introduction, company, review status and rejection reason, WeChat id and QR
 * code image. Jackson fills both classes through the setters and ignores unknown keys. Absent
 * fields are left null or 0.
 */
package com.sohu.focus.houseconsultant.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sohu.focus.lib.chat.model.BaseResponse;

import java.io.Serializable;

/**
 * 经纪人个人资料（头像、昵称、简介、审核状态，以及微信号和二维码）
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PersonalMode extends BaseResponse {

    private static final long serialVersionUID = 1L;

    private PersonalData data;

    public PersonalData getData() {
        return data;
    }

    public void setData(PersonalData data) {
        this.data = data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class PersonalData implements Serializable {

        private static final long serialVersionUID = 1L;

        private String avatar;
        private String nickName;
        private String introduction; // 个人简介
        private String companyName;
        /**
         * A missing status key also yields 0, which is the same value as a rejection.
         */
        private int status; // 0 审核拒绝，1 通过，2 审核中
        /**
         * Read together with status 0.
         */
        private String rejectReason; // 审核拒绝原因
        private String weixin; // 微信号
        /**
         * Held as text and kept separate from weixin, so either one can be present without the
         * other.
         */
        private String qrcode; // 微信二维码图片

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getRejectReason() {
            return rejectReason;
        }

        public void setRejectReason(String rejectReason) {
            this.rejectReason = rejectReason;
        }

        public String getWeixin() {
            return weixin;
        }

        public void setWeixin(String weixin) {
            this.weixin = weixin;
        }

        public String getQrcode() {
            return qrcode;
        }

        public void setQrcode(String qrcode) {
            this.qrcode = qrcode;
        }
    }
}
