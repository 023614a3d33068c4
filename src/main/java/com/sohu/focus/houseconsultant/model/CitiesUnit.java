/*
 * City-list response whose CityUser entries can be sorted in place by the first character of each
 * initial and then split into runs of equal initials. getGroupCity drives this: it calls sortCity,
 * which runs the recursive qsort over the whole list, and then walks the sorted list once to build
 * the groups.
 */
package com.sohu.focus.houseconsultant.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sohu.focus.lib.chat.model.BaseResponse;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CitiesUnit extends BaseResponse {

    /**
     * 城市列表返回结果
     */
    private static final long serialVersionUID = -5588166265438250676L;

    private ArrayList<CityUser> data = new ArrayList<CityUser>();

    public ArrayList<CityUser> getData() {
        return data;
    }

    public void setData(ArrayList<CityUser> data) {
        this.data = data;
    }

    /**
     * Public flag, false until qsort has run at least once.
     */
    public boolean isSorted = false;

    //根据城市首字母进行排序
    public void sortCity() {
        qsort(data, 0, data.size() - 1);
    }

    /**
     * Quicksort with the first element as pivot. The right-hand scan moves leftward past entries
     * whose first initial character is at least the pivot's, and the left-hand scan moves
     * rightward past smaller ones, so ties end up right of the pivot and order is not stable.
     * Every initial must be non-empty, or charAt(0) throws.
     */
    void qsort(ArrayList<CityUser> s, int start, int end) {
        if (start < end) {
            int i = start;
            int j = end;

            CityUser x = s.get(start);
            while (i < j) {
                //向前搜索
                while (i < j && s.get(j).getInitial().charAt(0) >= x.getInitial().charAt(0)) {
                    j--;
                }
                if (i < j) {
                    s.set(i++, s.get(j));
                }

                //向后搜索
                while (i < j && s.get(i).getInitial().charAt(0) < x.getInitial().charAt(0)) {
                    i++;
                }
                if (i < j) {
                    s.set(j--, s.get(i));
                }
            }
            // The pivot drops into the final hole, with smaller entries to its left and the rest
            // to its right.
            s.set(i, x);

            qsort(s, start, i - 1);
            qsort(s, i + 1, end);
        }
        // Set by every call, including the base case, so an empty or one-item list still counts as
        // sorted.
        isSorted = true;
    }


    /**
     * Returns one inner list per run of equal initial strings, in sorted order; for example,
     * initials B, A, B become [[A], [B, B]]. Empty data yields an empty outer list, and data
     * itself is left reordered.
     */
    public ArrayList<ArrayList<CityUser>> getGroupCity() {
        sortCity();
        ArrayList<ArrayList<CityUser>> tempList = new ArrayList<ArrayList<CityUser>>();
        for (int i = 0; i < data.size(); i++) {
            if (i == 0) {
                tempList.add(new ArrayList<CityUser>());
                tempList.get(i).add(data.get(i));
            } else if (!data.get(i).getInitial().equals(data.get(i - 1).getInitial())) {
                tempList.add(new ArrayList<CityUser>());
                tempList.get(tempList.size() - 1).add(data.get(i));
            } else {
                tempList.get(tempList.size() - 1).add(data.get(i));
            }
        }
        return tempList;
    }


}
