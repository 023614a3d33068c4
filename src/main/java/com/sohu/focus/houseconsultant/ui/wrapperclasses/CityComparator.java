/*
 * Orders CityUser entries by their initial string: equal initials tie, an "@" initial sorts before
 * all others, a "#" initial sorts after all others, and the rest fall back to String.compareTo.
 */
package com.sohu.focus.houseconsultant.ui.wrapperclasses;

import com.sohu.focus.houseconsultant.model.CityUser;

import java.util.Comparator;

public class CityComparator implements Comparator<CityUser> {
    @Override
    public int compare(CityUser o1, CityUser o2) {
        if (o1.getInitial().equals(o2.getInitial())) {
            return 0;
        } else if (o1.getInitial().equals("@")|| o2.getInitial().equals("#")) {
            return -1;
        } else if (o1.getInitial().equals("#")|| o2.getInitial().equals("@")) {
            return  1;
        } else {
            return o1.getInitial().compareTo(o2.getInitial());
        }
    }
}
