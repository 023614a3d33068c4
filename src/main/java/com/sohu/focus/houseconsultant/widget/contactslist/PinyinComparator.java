/*
 * Orders buildings by their sort initial. Equal initials tie before the "@" and "#" checks, so two
 * "#" items compare as 0.
 */
package com.sohu.focus.houseconsultant.widget.contactslist;

import com.sohu.focus.houseconsultant.model.BuildMode;

import java.util.Comparator;

/**
 * 楼盘按首字母排序，同 CityComparator："@" 排最前，"#" 排最后，其余按字符串顺序。
 */
public class PinyinComparator implements Comparator<BuildMode> {

	@Override
	public int compare(BuildMode o1, BuildMode o2) {
		if (o1.getSort().equals(o2.getSort())) {
			return 0;
		} else if (o1.getSort().equals("@") || o2.getSort().equals("#")) {
			return -1;
		} else if (o1.getSort().equals("#") || o2.getSort().equals("@")) {
			return 1;
		} else {
			// Any other pair compares by character codes, so "A" comes before "B".
			return o1.getSort().compareTo(o2.getSort());
		}
	}
}
