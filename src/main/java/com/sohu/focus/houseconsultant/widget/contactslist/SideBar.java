/*
 * Lays the letters out as equal rows over the view's height and maps each touch's y to one of
 * them. mChoose holds the row under the finger. It drives the bold highlight in onDraw and the
 * check that reports each letter once per pass. Release or cancel resets it to -1, clears the
 * pressed background and hides the preview TextView.
 */
package com.sohu.focus.houseconsultant.widget.contactslist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.sohu.focus.houseconsultant.R;

/**
 * 列表右侧的字母索引条：字母自上而下等分控件高度，手指按住或滑过某个字母时通知监听，
 * 并在 setTextView 给的 TextView 里放大显示该字母，松手后隐藏。
 */
public class SideBar extends View {

	/** 显示的字母，setLetterString 之前为空 */
	private String[] mLetters = new String[0];
	/** 当前按住的字母下标，-1 表示没有 */
	private int mChoose = -1;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private TextView mTextDialog;
	private OnTouchingLetterChangedListener mListener;

	public SideBar(Context context) {
		this(context, null);
	}

	public SideBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mPaint.setTextSize(getResources().getDimension(R.dimen.text_label_small));
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * 按住字母时用来放大显示该字母的 TextView
	 */
	public void setTextView(TextView textDialog) {
		this.mTextDialog = textDialog;
	}

	/**
	 * 换一组字母并重画
	 */
	public void setLetterString(String[] letters) {
		this.mLetters = letters;
		// The old index may not exist in the new array, so the highlight is cleared.
		mChoose = -1;
		invalidate();
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.mListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mLetters.length == 0) {
			return;
		}
		// Float division keeps the rows even: a height of 520 with 26 letters gives rows 20 pixels
		// tall.
		float singleHeight = getHeight() / (float) mLetters.length;
		Paint.FontMetrics metrics = mPaint.getFontMetrics();
		// 每个字母画在自己那一格的竖直中间
		float baseline = singleHeight / 2 - (metrics.ascent + metrics.descent) / 2;
		for (int i = 0; i < mLetters.length; i++) {
			boolean chosen = i == mChoose;
			mPaint.setColor(getResources().getColor(chosen ? R.color.sidebar_letter_chosen : R.color.sidebar_letter));
			mPaint.setFakeBoldText(chosen);
			// Row i's baseline is its top plus the centring offset. x is the view's middle because
			// the paint centres text on it.
			canvas.drawText(mLetters[i], getWidth() / 2f, singleHeight * i + baseline, mPaint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// Taking events in dispatchTouchEvent and always returning true makes this view consume
		// the whole gesture.
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			setBackgroundColor(0);
			mChoose = -1;
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
			invalidate();
			return true;
		}
		setBackgroundColor(getResources().getColor(R.color.sidebar_pressed_bg));
		// The y fraction picks the row. With height 520 and 26 letters, y 130 gives 130 / 520 * 26
		// = 6.5, truncated to 6, the seventh letter. An index outside 0..length-1 is ignored
		// below.
		int index = (int) (event.getY() / getHeight() * mLetters.length);
		// 手指在同一个字母上移动时不重复通知
		if (index != mChoose && index >= 0 && index < mLetters.length) {
			mChoose = index;
			if (mListener != null) {
				mListener.onTouchingLetterChanged(mLetters[index]);
			}
			if (mTextDialog != null) {
				mTextDialog.setText(mLetters[index]);
				mTextDialog.setVisibility(View.VISIBLE);
			}
			invalidate();
		}
		return true;
	}

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}
}
