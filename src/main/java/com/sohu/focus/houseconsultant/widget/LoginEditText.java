/*
 * Builds a three-part row entirely in code: a label on the left, an editable field in the middle
 * and a text on the right with a background drawable. The constructor reads colors, sizes and the
 * right background from the LoginEditText styleable into fields, then calls initView, which
 * creates the three children from those fields. The fields must therefore be filled before
 * initView runs. The middle field is positioned between the other two by their ids, 100 and 102.
 */
package com.sohu.focus.houseconsultant.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.focus.houseconsultant.R;

public class LoginEditText extends RelativeLayout {

    private Context mContext;
    private int leftTextColor;
    private float leftTextSize;
    private int centerTextColor;
    private float centerTextSize;
    private int rightTextColor;
    private float rightTextSize;
    private int rightBackBg;

    public LoginEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        // The numeric indices are positions in the R.styleable.LoginEditText array. Any attribute
        // missing from the XML falls back to black, to 15sp converted to pixels, or to
        // R.drawable.arrow.
        TypedArray type = context.obtainStyledAttributes(attrs, R.styleable.LoginEditText);
        // 获取左侧文本颜色
        leftTextColor = type.getColor(1, context.getResources().getColor(R.color.black));
        // 获取左侧文本大小
        leftTextSize = type.getDimension(0, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
                context.getResources().getDisplayMetrics()));

        // 获取中间文本颜色
        centerTextColor = type.getColor(3, context.getResources().getColor(R.color.black));
        // 获取中间文本大小
        centerTextSize = type.getDimension(2, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
                context.getResources().getDisplayMetrics()));

        // 获取右侧文本颜色
        rightTextColor = type.getColor(5, context.getResources().getColor(R.color.black));
        // 获取文右侧本大小
        rightTextSize = type.getDimension(4, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
                context.getResources().getDisplayMetrics()));

        // 获取右侧图片资源
        rightBackBg = type.getResourceId(6, R.drawable.arrow);

        // Every value is copied into a field before recycle, because the TypedArray must not be
        // read after it is returned.
        type.recycle();

        initView();
    }

    private void initView() {
        /**
         * 添加左侧 TextView
         */
        TextView tvleft = new TextView(mContext);
        // Id 100 is what the middle EditText's RIGHT_OF rule refers to.
        tvleft.setId(100); // left TextView ID

        tvleft.setGravity(Gravity.CENTER_VERTICAL);
        tvleft.setText("手机号");
        tvleft.setTextColor(leftTextColor);
        // getDimension already returned pixels, so COMPLEX_UNIT_PX prevents a second sp scaling.
        // For example, the 15sp default with a scaled density of 2 is stored as 30 and applied as
        // 30px.
        tvleft.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftTextSize);

        LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

        params.addRule(RelativeLayout.CENTER_VERTICAL);

        addView(tvleft, params);

        /**
         * 中间添加 EditText
         */
        EditText tvCenter = new EditText(mContext);
        tvCenter.setId(101); // center edittext ID

        tvCenter.setText("10000000000");
        tvCenter.setTextColor(centerTextColor);
        tvCenter.setTextSize(TypedValue.COMPLEX_UNIT_PX, centerTextSize);
        // Replaces the EditText's default background so only the text shows in the row.
        tvCenter.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        tvCenter.setGravity(Gravity.BOTTOM);

        LayoutParams paramsc = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        paramsc.addRule(RelativeLayout.CENTER_VERTICAL);
        paramsc.addRule(RIGHT_OF, 100); // EditText to the right side of left TextView
        // Id 102 belongs to the right TextView, which is added later. RelativeLayout resolves
        // sibling rules by id at layout time, so this forward reference works.
        paramsc.addRule(LEFT_OF, 102); // EditText to the left of right TextView
        // Margins here are raw pixels, not dp.
        paramsc.leftMargin = 10;
        addView(tvCenter, paramsc);

        /**
         * 右侧添加 TextView
         */
        TextView tvRight = new TextView(mContext);
        tvRight.setGravity(Gravity.CENTER_VERTICAL);

        tvRight.setId(102); // right TextView ID
        tvRight.setText("找回密码");
        tvRight.setTextColor(rightTextColor);
        tvRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize);
        tvRight.setBackgroundResource(rightBackBg);

        RelativeLayout.LayoutParams paramsr = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        paramsr.addRule(RelativeLayout.CENTER_VERTICAL);
        // Pinning the right text to the parent's right edge lets the EditText's MATCH_PARENT width
        // be cut down to the space between the two labels.
        paramsr.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        paramsr.rightMargin = 10;
        addView(tvRight, paramsr);
    }
}
