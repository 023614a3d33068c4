/*
 * Serializable holder pairing a list of IntegralListItem with an int scoreTotal. The total is
 * stored as given and not computed from the list, so the two can disagree.
 */
package com.sohu.focus.houseconsultant.model;

import java.io.Serializable;
import java.util.ArrayList;

public class IntegralList implements Serializable {

	private static final long serialVersionUID = -183976506790727538L;

	private ArrayList<IntegralListItem> data;

    public ArrayList<IntegralListItem> getData() {
        return data;
    }

    public void setData(ArrayList<IntegralListItem> data) {
        this.data = data;
    }

    private int scoreTotal;

    public int getScoreTotal() {
        return scoreTotal;
    }

    public void setScoreTotal(int scoreTotal) {
        this.scoreTotal = scoreTotal;
    }
}
