/*
 * Jackson-bound reply for the clue-package list: data is one page whose rows are
 * CluesPackageModelUnit, the shared row plus a purchase-condition string. The empty page subclass
 * only fixes the row type so Jackson can bind the rows.
 */
package com.sohu.focus.houseconsultant.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sohu.focus.lib.chat.model.BaseResponse;

/**
 * 线索包列表
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CluesPackageModel extends BaseResponse {

    private static final long serialVersionUID = 2155000111582133170L;
    /**
     * Null when the reply has no data; the list inside may also be null.
     */
    private CluesPackageModelData data;

    public CluesPackageModel() {
    }

    public CluesPackageModelData getData() {
        return data;
    }

    public void setData(CluesPackageModelData data) {
        this.data = data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class CluesPackageModelData extends ClueListData<CluesPackageModelUnit> {

        private static final long serialVersionUID = 3503731319429155552L;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class CluesPackageModelUnit extends ClueListUnit {

        private static final long serialVersionUID = 517505978763389764L;
        /**
         * The one field this list adds to the shared row; it is null when absent.
         */
        private String condition; // 购买条件

        public String getCondition() {
            return condition;
        }

        public void setCondition(String condition) {
            this.condition = condition;
        }
    }
}
