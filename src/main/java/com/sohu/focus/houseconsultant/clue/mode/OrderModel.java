/*
 * Jackson-bound reply with the filter options for the clue list: the BaseResponse envelope holds
 * an OrderData with one list of OrderTypes and one list of Groups. Both entry types are id and
 * name pairs read with unknown keys ignored, and Groups adds a mutable selected flag. OrderModel,
 * OrderData and OrderTypes declare no constructor, so they rely on the implicit no-argument one
 * that Jackson needs to build them.
 */
package com.sohu.focus.houseconsultant.clue.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sohu.focus.lib.chat.model.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 线索筛选条件：排序方式和楼盘
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderModel extends BaseResponse {

    private static final long serialVersionUID = 5873641963402581367L;
    /**
     * Null when the reply carries no data, so check it before reading either list.
     */
    private OrderData data;

    public OrderData getData() {
        return data;
    }

    public void setData(OrderData data) {
        this.data = data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class OrderData implements Serializable {

        private static final long serialVersionUID = -2305726310512049773L;
        private List<OrderTypes> orderByTypes;// 排序方式
        private List<Groups> groups;// 楼盘

        public List<OrderTypes> getOrderByTypes() {
            return orderByTypes;
        }

        public void setOrderByTypes(List<OrderTypes> orderByTypes) {
            this.orderByTypes = orderByTypes;
        }

        public List<Groups> getGroups() {
            return groups;
        }

        public void setGroups(List<Groups> groups) {
            this.groups = groups;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class OrderTypes implements Serializable {

        private static final long serialVersionUID = 7093384621546871250L;
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Groups implements Serializable {

        private static final long serialVersionUID = -8412630379542815105L;
        private String id;
        private String name;
        /**
         * 列表里是否选中，只在本地使用
         */
        public boolean selected;

        public Groups() {
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
