/*
 * Backs a list where rows with the same initial sit together and only the first row of each run
 * shows the letter. getView asks getSectionForPosition for a row's section and
 * getPositionForSection for that section's first row. It shows the letter only when the two match.
 * Subclasses supply each item's initial and name, and updateListView swaps the list and refreshes.
 */
package com.sohu.focus.houseconsultant.widget.contactslist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.sohu.focus.houseconsultant.R;

import java.util.List;

/**
 * 按首字母分组的列表，每组第一行显示字母。子类给出每一项的首字母和名称。
 */
public abstract class LetterSortAdapter<T> extends BaseAdapter implements SectionIndexer {

	private Context mContext;
	private List<T> mList;

	/**
	 * The list must already be sorted by initial, so each letter's items are together.
	 */
	public LetterSortAdapter(Context context, List<T> list) {
		this.mContext = context;
		this.mList = list;
	}

	/**
	 * 首字母（大写字母或 "#"）
	 */
	protected abstract String getLetter(T item);

	protected abstract String getName(T item);

	/**
	 * Shows another (filtered) list.
	 */
	public void updateListView(List<T> list) {
		this.mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public T getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// With a null parent, the layout params of the XML root are not applied to the row.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_letter_sort, null);
			holder.mLetter = (TextView) convertView.findViewById(R.id.sort_letter);
			holder.mName = (TextView) convertView.findViewById(R.id.sort_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		T item = mList.get(position);
		int section = getSectionForPosition(position);
		// A scan from the top finds the first row with that character. For initials B, B, C, rows
		// 0 and 2 show a letter. This relies on the list being grouped: a letter shows only at its
		// first occurrence.
		if (position == getPositionForSection(section)) {
			holder.mLetter.setVisibility(View.VISIBLE);
			holder.mLetter.setText(getLetter(item));
		} else {
			holder.mLetter.setVisibility(View.GONE);
		}
		holder.mName.setText(getName(item));
		return convertView;
	}

	/**
	 * The section of a row is the first character of its initial.
	 */
	@Override
	public int getSectionForPosition(int position) {
		// The section number is the character code of the initial, so "B" gives 66. Each initial
		// must therefore be non-empty.
		return getLetter(mList.get(position)).charAt(0);
	}

	/**
	 * First row whose initial starts with this character, or -1 when there is none.
	 */
	@Override
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String letter = getLetter(mList.get(i));
			// Null or empty initials are skipped, and the initial is upper-cased before the
			// compare.
			if (letter != null && letter.length() > 0 && letter.toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	private static class ViewHolder {
		TextView mLetter;
		TextView mName;
	}
}
