/*
 * Feeds CityUser items to LetterSortAdapter, which does the grouping. This class only tells it
 * each city's letter and the name to show.
 */
package com.sohu.focus.houseconsultant.ui.adapter;

import android.content.Context;

import com.sohu.focus.houseconsultant.model.CityUser;
import com.sohu.focus.houseconsultant.widget.contactslist.LetterSortAdapter;

import java.util.List;

/**
 * 按首字母分组的城市列表，每组第一行显示字母
 */
public class CitySortAdapter extends LetterSortAdapter<CityUser> {

    public CitySortAdapter(Context context, List<CityUser> list) {
        super(context, list);
    }

    @Override
    protected String getLetter(CityUser item) {
        return item.getInitial();
    }

    @Override
    protected String getName(CityUser item) {
        return item.getCityName();
    }
}
