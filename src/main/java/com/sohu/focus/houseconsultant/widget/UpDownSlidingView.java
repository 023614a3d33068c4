/*
 * Stacks four full-screen pages vertically and lets the user drag between them, snapping to a page
 * or, past the last page, bouncing back. A tap on any of the four buttons saves a flag, opens the
 * login screen and finishes the host activity. onInterceptTouchEvent claims drags that are mostly
 * vertical, and onTouchEvent turns them into a scroll offset in actionMove and a settle in
 * actionUp. Fields carry gesture state between events: start and end points, delty, moveHeight,
 * mPagePosition and bounceFlags. mScroller drives the settle through computeScroll, and the bounce
 * is a view animation that blocks touches until it ends.
 */
package com.sohu.focus.houseconsultant.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.ui.activity.HelpActivity;
import com.sohu.focus.houseconsultant.ui.activity.LoginActivityNative;
import com.sohu.focus.houseconsultant.utils.PreferenceManager;

public class UpDownSlidingView extends ViewGroup implements View.OnClickListener{

	private static final int CYAN=0xff80ffff;
	private static final int GREEN=0xff80ff80;
	private static final int RED=0xffff8080;
	private static final int BLUE=0xff8080ff;
	private static final int MOVE_SCALE=3;
	private ViewConfiguration mConfiguration;
	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	/**
	 * Index of the current page; its resting scroll offset is mPagePosition * height.
	 */
	private int mPagePosition=0;
	private int startx;
	
	private int starty;
	
	private int endx;
	
	private int endy;
	
	private int deltx;

	private int delty;
	
	private int height;
	
	private int width;
	
	/**
	 * Scroll offset during a drag: the page offset minus the clamped finger travel.
	 */
	private int moveHeight=0;
	
	private int mTouchSlop;
	
	private boolean flags=true;
	
	private ViewHold mHold;
	
	private HelpActivity mContext;
	
	private int mMaxVelocity;
	/**
	 * Set while the user pushes up past the last page; actionUp then bounces instead of scrolling.
	 */
	private boolean bounceFlags=false;
	/**
	 * False while the bounce animation runs, and dispatchTouchEvent swallows every touch during
	 * that time.
	 */
	private boolean mAnimationEnd=true;
	
	public UpDownSlidingView(Context context) {
		super(context);
		init(context);
	}

	public UpDownSlidingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void init(Context context) {
		// The cast means this view can only be created inside a HelpActivity, and any other
		// context throws ClassCastException; onClick later finishes that activity.
		mContext=(HelpActivity)context;
		mScroller=new Scroller(context);
		mConfiguration=ViewConfiguration.get(context);
		mMaxVelocity=mConfiguration.getScaledMaximumFlingVelocity();
		mTouchSlop = mConfiguration.getScaledTouchSlop();
		mHold=new ViewHold();
		View view1=View.inflate(context, R.layout.layout1, null);
		View view2=View.inflate(context, R.layout.layout2, null);
		View view3=View.inflate(context, R.layout.layout3, null);
		View view4=View.inflate(context, R.layout.layoutf, null);
		// The order of the addView calls sets the page order: child i is laid out starting at i *
		// height.
		addView(view1,new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
		addView(view2,new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
		addView(view3,new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
		addView(view4,new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
		// findViewById searches all four inflated pages and takes the first match it finds.
		mHold.image1=findViewById(R.id.imageview1);
		mHold.btn1=findViewById(R.id.btn1);
		mHold.btn2=findViewById(R.id.btn2);
		mHold.btn3=findViewById(R.id.btn3);
		mHold.btn=findViewById(R.id.btn);
		mHold.btn1.setOnClickListener(this);
		mHold.btn2.setOnClickListener(this);
		mHold.btn3.setOnClickListener(this);
		mHold.btn.setOnClickListener(this);
	}
	
	@SuppressLint("DrawAllocation")
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		width=r-l;
		height=b-t;
		for(int i=0;i<getChildCount();i++){
			// Each child gets the full view size, stacked one height apart; with a height of 1000
			// the third child spans 2000 to 3000 and is shown by scrolling to y=2000.
			getChildAt(i).layout(0, i*height,width,height+i*height);
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return mAnimationEnd?super.dispatchTouchEvent(ev):true;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean flag=true;
		int action = event.getAction();
		switch(action){
		case MotionEvent.ACTION_DOWN:
			startx=(int)event.getX();
			starty=(int)event.getY();
			flags=true;
			break;
		case MotionEvent.ACTION_MOVE:
			endy=(int)event.getY();
			endx=(int)event.getX();
			deltx=endx-startx;
			delty=endy-starty;
			// Intercepts only a drag that is more vertical than horizontal and longer than the
			// touch slop. starty is reset here so onTouchEvent measures travel from this point.
			// Any other move leaves flags false and falls through to the default, so the child
			// views keep the touch.
			if(Math.abs(delty)>Math.abs(deltx)&&Math.abs(delty)>mTouchSlop){
				starty=endy;
			}else{
				flag=false;
				flags=flag;
				break;
			}
			flags=flag;
			return flag;
		}
		flag=super.onInterceptTouchEvent(event);
		return flag;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		acquireVelocityTracker(event);
		VelocityTracker verTracker=mVelocityTracker;
		switch(action){
		case MotionEvent.ACTION_DOWN:
			startx=(int)event.getX();
			starty=(int)event.getY();
			delty=0;
			// Starts from the current page's resting offset, so lifting the finger without moving
			// settles in place.
			moveHeight=mPagePosition*height;
			bounceFlags=false;
			break;
		case MotionEvent.ACTION_MOVE:
			endy=(int)event.getY();
			endx=(int)event.getX();
			deltx=endx-startx;
			delty=endy-starty;
			actionMove();
			break;
		case MotionEvent.ACTION_UP:
			actionUp(verTracker);
			break;
		}
		// flags is set by the latest intercept decision; it is true after a down, so the view
		// keeps the gesture.
		return flags;
	}
	
	/**
	 * Restores every page to the full view height after confirmPage has shrunk a neighbouring
	 * page.
	 */
	private void measureView() {
		for (int i = 0; i < getChildCount(); i++) {
			LayoutParams params = getChildAt(i).getLayoutParams();
			params.height = height;
			getChildAt(i).setLayoutParams(params);
		}
	}
	private void actionMove() {
		bounceFlags=false;
		// On the first page a pull down is capped at a third of the height; on the last page a
		// push up is capped the same way and marks a bounce. Example: height 1200 on page 3 with
		// delty -700 clamps to -400, giving moveHeight = 400 + 3600 = 4000.
		if(delty>0&&mPagePosition==0){
			if(delty>height/MOVE_SCALE){
				delty=height/MOVE_SCALE;
			}
		}else if(delty<0){
			if(mPagePosition==getChildCount()-1){
				bounceFlags=true;
				if(-delty>height/MOVE_SCALE){
					delty=-height/MOVE_SCALE;
				}
			}
		}
		moveHeight=(-delty)+mPagePosition*height;
		scrollTo(0,moveHeight);
		confirmPage(delty, moveHeight);
	}
	
	/**
	 * Resizes the page coming into view: pulling down shows the previous page aligned to its
	 * bottom, and pushing up (or no travel) shows the next page aligned to its top.
	 */
	private void confirmPage(int deltaY, int moveY) {
		if (deltaY > 0) {
			if (mPagePosition != 0) {
				((LinearLayout) getChildAt((mPagePosition - 1)))
						.setGravity(Gravity.BOTTOM);
				measureView(mPagePosition - 1, deltaY);
			}
		} else {
			if (mPagePosition < getChildCount() - 1) {
				((LinearLayout) getChildAt((mPagePosition + 1)))
						.setGravity(Gravity.TOP);
				measureView(mPagePosition + 1, -deltaY);
			}
		}
	}
	
	private void measureView(int position, int delty) {
		LayoutParams params = getChildAt(position).getLayoutParams();
		// The page grows from a third of the height to the full height as travel increases.
		// Example: height 1200 gives 400 + min(delty, 800), so 300 px of travel gives 700, and 800
		// px or more gives 1200.
		params.height = height
				- height / MOVE_SCALE * (MOVE_SCALE - 1)
				+ (delty > height / MOVE_SCALE * (MOVE_SCALE - 1) ? height
						/ MOVE_SCALE * (MOVE_SCALE - 1) : delty);
		getChildAt(position).setLayoutParams(params);
	}
	
	private void actionUp(VelocityTracker verTracker) {
		requestLayout();
		// Velocity is in pixels per second, capped at the system's maximum fling speed. The page
		// turns when travel exceeds a third of the height or the flick is faster than 2000 px/s,
		// and never moves past the first or last page.
		verTracker.computeCurrentVelocity(1000,mMaxVelocity);
		if(delty<0&&mPagePosition<getChildCount()-1){
			if(Math.abs(delty)>height/MOVE_SCALE||Math.abs(verTracker.getYVelocity(0))>2000){
				mPagePosition++;
			}
		}else if(delty>0&&mPagePosition>0){
			if(Math.abs(delty)>height/MOVE_SCALE||Math.abs(verTracker.getYVelocity(0))>2000){
				mPagePosition--;
			}
		}
		if(bounceFlags){
			// height*3 is the last page's offset for the four children added in init. The view
			// jumps to that offset, and the last child starts shifted by the overshoot and
			// animates back to zero.
			scrollTo(0, height*3);
			bounce(-moveHeight+height*3, 0);
		}else{
			// Scrolls from the dragged offset to the chosen page; computeScroll applies each step
			// until the scroller finishes.
			mScroller.startScroll(0,moveHeight,0,(-moveHeight+mPagePosition*height));
			postInvalidate();
			measureView();
		}
		// The tracker is recycled after each release, and acquireVelocityTracker obtains a new one
		// on the next event.
		releaseVelocityTracker();
	}
	
	@SuppressLint("DrawAllocation")
	@Override
	public void computeScroll() {
		if(mScroller.computeScrollOffset()){
			scrollTo(0, mScroller.getCurrY());
			postInvalidate();
		}
	}
	
	private void acquireVelocityTracker(final MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
    }
	
	private void releaseVelocityTracker() {
        if(null != mVelocityTracker) {
            mVelocityTracker.clear();
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }
	
	private final class ViewHold{
		View image1;
		View btn1;
		View btn2;
		View btn3;
		View btn;
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		// All four buttons do the same thing: show a toast, save the splash preference as true,
		// start the login screen and finish the host activity.
		switch(v.getId()){
		case R.id.btn1:
		case R.id.btn2:
		case R.id.btn3:
		case R.id.btn:
			Toast toast = Toast.makeText(mContext, "ANNIU", Toast.LENGTH_LONG);
			VdsAgent.showToast(toast);
			
		      PreferenceManager.getInstance(mContext).saveDefaultData("splash", true);
              mContext.startActivity(new Intent(mContext, LoginActivityNative.class));
              mContext.finish();
		      break;
		default:
			break;
		}
	}
	private void bounce(int starty,int endy){
		 Animation bounceAnimation=new TranslateAnimation(0, 0, starty, endy);
		 bounceAnimation.setDuration(400);
		 bounceAnimation.setInterpolator(AnimationUtils.loadInterpolator(mContext,android.R.anim.bounce_interpolator));
		 bounceAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				mAnimationEnd=false;
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				mAnimationEnd=true;
			}
		});
		 // Only the last child is animated, so the view's own scroll position stays at the last
		 // page throughout the bounce.
		 getChildAt(getChildCount()-1).startAnimation(bounceAnimation);
	}
}
