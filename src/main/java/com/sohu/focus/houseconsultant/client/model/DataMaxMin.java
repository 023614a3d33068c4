/*
 * Range of two doubles bound from JSON; a bound missing from the reply reads as 0.0, and nothing
 * here checks that min is at most max.
 */
package com.sohu.focus.houseconsultant.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 价格区间，-1 表示没有
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DataMaxMin implements Serializable {

    private static final long serialVersionUID = -3689157610923651698L;
    private double min;
    private double max;

    public DataMaxMin() {
    }

    public double getMin() {
        return min;
    }

    public void setMin(double min) {
        this.min = min;
    }

    public double getMax() {
        return max;
    }

    public void setMax(double max) {
        this.max = max;
    }
}
