/*
 * Serializable bean with a recharge amount held as a double and a subsidy held as an int. Unlike
 * most sibling models, it carries no ignoreUnknown annotation.
 */
package com.sohu.focus.houseconsultant.model;

import java.io.Serializable;

public class RechargeModel implements Serializable {
	private static final long serialVersionUID = 6890488685651062032L;
	private double recharge;
    public double getRecharge() {
        return recharge;
    }
    public void setRecharge(double recharge) {
        this.recharge = recharge;
    }
    public int getSubsidy() {
        return subsidy;
    }
    public void setSubsidy(int subsidy) {
        this.subsidy = subsidy;
    }
    private int subsidy;
}
