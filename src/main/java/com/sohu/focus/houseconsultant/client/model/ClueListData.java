/*
 * Generic page holder shared by the three Clients-tab list replies. Each reply subclasses it with
 * a fixed row type U, which lets Jackson learn the concrete row class from that subclass.
 */
package com.sohu.focus.houseconsultant.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a Clients-tab list (线索包、公司分配、精准潜客): its rows and whether more follow.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClueListData<U extends ClueListUnit> implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * False when the reply omits it, so paging stops by default.
     */
    private boolean hasNext;
    /**
     * Null when absent; no empty default is set here.
     */
    private List<U> list;

    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public List<U> getList() {
        return list;
    }

    public void setList(List<U> list) {
        this.list = list;
    }
}
