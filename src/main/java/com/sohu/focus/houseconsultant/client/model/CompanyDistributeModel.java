/*
 * Jackson-bound reply for the company-assigned list. Both nested classes add only a
 * serialVersionUID, so a row carries just the shared ClueListUnit fields, and the page subclass
 * only fixes the row type for binding.
 */
package com.sohu.focus.houseconsultant.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sohu.focus.lib.chat.model.BaseResponse;

/**
 * 公司分配的线索
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CompanyDistributeModel extends BaseResponse {

    private static final long serialVersionUID = 1190926153668558801L;
    /**
     * Null when the reply has no data.
     */
    private CompanyDistributeData data;

    public CompanyDistributeModel() {
    }

    public CompanyDistributeData getData() {
        return data;
    }

    public void setData(CompanyDistributeData data) {
        this.data = data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class CompanyDistributeData extends ClueListData<CompanyDistributeUnit> {

        private static final long serialVersionUID = 571254697314698608L;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class CompanyDistributeUnit extends ClueListUnit {

        private static final long serialVersionUID = -1870593953400232651L;
    }
}
