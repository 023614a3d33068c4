/*
 * Jackson-bound reply for one page of recommended clues: the BaseResponse envelope holds a
 * ClueHomePager with a hasNext flag and an ArrayList of ClientUnit cards, unknown keys ignored at
 * each level.
 */
package com.sohu.focus.houseconsultant.clue.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sohu.focus.lib.chat.model.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 线索市场（推荐线索）列表
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClueHomeModel extends BaseResponse {

    private static final long serialVersionUID = 3310187440264319207L;
    /**
     * Null until set or parsed; a reply without data leaves it null.
     */
    private ClueHomePager data;

    public ClueHomeModel() {
    }

    public ClueHomePager getData() {
        return data;
    }

    public void setData(ClueHomePager data) {
        this.data = data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ClueHomePager implements Serializable {

        private static final long serialVersionUID = -6018563722954405526L;
        /**
         * False when the key is missing, which reads as the last page.
         */
        private boolean hasNext;
        /**
         * Declared as ArrayList, so Jackson builds that concrete type; null when the reply has no
         * list.
         */
        private ArrayList<ClientUnit> list;

        public ClueHomePager() {
        }

        public boolean isHasNext() {
            return hasNext;
        }

        public void setHasNext(boolean hasNext) {
            this.hasNext = hasNext;
        }

        public ArrayList<ClientUnit> getList() {
            return list;
        }

        public void setList(ArrayList<ClientUnit> list) {
            this.list = list;
        }
    }
}
