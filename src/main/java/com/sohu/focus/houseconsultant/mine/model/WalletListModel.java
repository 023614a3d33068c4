/*
 * Holds one page of wallet income and expense records parsed from JSON. The response wraps a
 * WalletListData, which holds the page's entries and a hasNext flag telling whether another page
 * exists. Each entry keeps its description, time and amount as strings exactly as received, plus a
 * flag for the direction of the money. Unknown JSON fields are ignored at every level.
 */
package com.sohu.focus.houseconsultant.mine.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sohu.focus.lib.chat.model.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 钱包收支明细
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WalletListModel extends BaseResponse {

    private static final long serialVersionUID = 4207659062600913089L;
    private WalletListData data;

    public WalletListModel() {
    }

    public WalletListData getData() {
        return data;
    }

    public void setData(WalletListData data) {
        this.data = data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class WalletListData implements Serializable {

        private static final long serialVersionUID = -745696089822905278L;
        /**
         * Tells whether more records follow this page; Jackson binds the JSON key hasNext through
         * the isHasNext and setHasNext pair.
         */
        private boolean hasNext;
        /**
         * Null if the JSON has no list.
         */
        private List<WalletListUnit> list;

        public WalletListData() {
        }

        public boolean isHasNext() {
            return hasNext;
        }

        public void setHasNext(boolean hasNext) {
            this.hasNext = hasNext;
        }

        public List<WalletListUnit> getList() {
            return list;
        }

        public void setList(List<WalletListUnit> list) {
            this.list = list;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class WalletListUnit implements Serializable {

        private static final long serialVersionUID = 4257478215939152826L;
        private String text; // 说明
        /**
         * Kept as the server's text and not parsed into a date here.
         */
        private String time;
        /**
         * A string, so no rounding happens here; any arithmetic needs parsing first.
         */
        private String money; // 金额
        /**
         * false covers expense entries and also any entry whose JSON omits the field, since a
         * boolean defaults to false.
         */
        private boolean positive; // 收入为 true

        public WalletListUnit() {
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public boolean isPositive() {
            return positive;
        }

        public void setPositive(boolean positive) {
            this.positive = positive;
        }
    }
}
