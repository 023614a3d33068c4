/*
 * Fills LetterSortAdapter with buildings. The sort field is the initial used for grouping and
 * letters, and the building name is each row's text.
 */
package com.sohu.focus.houseconsultant.widget.contactslist;

import android.content.Context;

import com.sohu.focus.houseconsultant.model.BuildMode;

import java.util.List;

/**
 * 按首字母分组的楼盘列表
 */
public class SortAdapter extends LetterSortAdapter<BuildMode> {

	public SortAdapter(Context context, List<BuildMode> list) {
		super(context, list);
	}

	@Override
	protected String getLetter(BuildMode item) {
		return item.getSort();
	}

	@Override
	protected String getName(BuildMode item) {
		return item.getBuildName();
	}
}
