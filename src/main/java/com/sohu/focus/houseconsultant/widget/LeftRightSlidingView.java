/*
 * Shows four welcome pages side by side as a horizontally swipeable pager that must be hosted in a
 * HelpActivity. Child i is laid out at x = i*width, so scrolling to mPagePosition*width shows that
 * page. During a drag the view scrolls directly, resizes the neighbouring page and moves the
 * PointLayout indicator; on release a Scroller, stepped frame by frame in computeScroll, snaps it
 * to a page. setmPointLayout must be called before the first drag, since move and release both use
 * the indicator. On the last page the indicator gives way to a button that sets the splash
 * preference and opens the login screen.
 */
package com.sohu.focus.houseconsultant.widget;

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
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.ui.activity.HelpActivity;
import com.sohu.focus.houseconsultant.ui.activity.LoginActivityNative;
import com.sohu.focus.houseconsultant.utils.PreferenceManager;

public class LeftRightSlidingView extends ViewGroup implements View.OnClickListener {
	
	private ViewHold mHold;
	private int startx;
	private int starty;
	private int endx;
	private int endy;
	private int deltx;
	private int delty;
	private VelocityTracker mVelocityTracker;
	private int mMaxVelocity;
	/**
	 * Index of the page currently settled on, from 0 to getChildCount()-1; drag and snap offsets
	 * are computed from it.
	 */
	private int mPagePosition=0;
	private Scroller mScroller;
	private HelpActivity mContext;
	private int width;
	private int height;
	/**
	 * Horizontal scroll offset reached during the current drag; actionUp starts the snap animation
	 * from it.
	 */
	private int moveHeight=0;
	/**
	 * Whether the current gesture is claimed; onInterceptTouchEvent sets it and onTouchEvent
	 * returns it.
	 */
	private boolean flags=true;
	/**
	 * Set when a drag pulls left past the last page, so release jumps back instead of animating.
	 */
	private boolean bounceFlags=false;
	private ViewConfiguration mConfiguration;
	private PointLayout mPointLayout;
	private int mTouchSlop;
	/**
	 * False while the bounce animation runs; dispatchTouchEvent drops every touch event until it
	 * ends.
	 */
	private boolean mAnimationEnd=true;
	
	public LeftRightSlidingView(Context context) {
		super(context);
		init(context);
	}
	
	public LeftRightSlidingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void init(Context context){
		// The cast throws ClassCastException for any other context; the activity is needed later
		// to start the login screen and finish itself.
		mContext=(HelpActivity) context;
		mScroller=new Scroller(context);
		mConfiguration = ViewConfiguration.get(context);
		mMaxVelocity = mConfiguration.getScaledMaximumFlingVelocity();
		mTouchSlop= mConfiguration.getScaledTouchSlop();
		mHold=new ViewHold();
		View view1=View.inflate(context, R.layout.layout_welcome1, null);
		View view2=View.inflate(context, R.layout.layout_welcome2, null);
		View view3=View.inflate(context, R.layout.layout_welcome3, null);
		View view4=View.inflate(context, R.layout.layout_welcome4, null);
		addView(view1,new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(view2,new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(view3,new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(view4,new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Searches all four inflated pages and keeps the first view with this id.
		mHold.btn=findViewById(R.id.btn);
		mHold.btn.setOnClickListener(this);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		// Every child gets the parent's specs, so with MATCH_PARENT params each page is as large
		// as the pager.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Cached for the drag math; both stay 0 until the first layout.
		width= r-l;
		height= b-t;
		for (int i = 0; i < getChildCount(); i++) {
			// Example: width 1080 puts page 2 at 2160..3240, which is shown when scrollX is 2160.
			getChildAt(i).layout(width*i, 0, width+ width*i, height);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return mAnimationEnd? super.dispatchTouchEvent(ev):false;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean flags=false;
		int action=event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			this.flags=true;
			startx=(int) event.getX();
			starty=(int) event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			endy=(int) event.getY();
			endx=(int) event.getX();
			// A move is taken over only when horizontal travel beats vertical travel and exceeds
			// the touch slop, so vertical scrolling inside a page still works.
			deltx=endx-startx;
			delty=endy-starty;
			if (Math.abs(deltx)>Math.abs(delty)&&Math.abs(deltx)>mTouchSlop) {
				flags=true;
				// Resetting startx makes the drag measured in onTouchEvent begin at the
				// interception point, so the page does not jump by the slop distance.
				startx=endx;
				this.flags=true;
			}else {
				this.flags=false;
			}
			break;
		default:
			break;
		}
		// The local flags decides interception; the field of the same name is what onTouchEvent
		// later returns.
		return flags?true:super.onInterceptTouchEvent(event);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action=event.getAction();
		acquireVelocityTracker(event);
		final VelocityTracker verTracker = mVelocityTracker;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			startx=(int) event.getX();
			starty=(int) event.getY();
			deltx=0;
			// Records the current offset so a release without any movement snaps from the right
			// place.
			moveHeight=getScrollX();
			break;
		case MotionEvent.ACTION_MOVE:
			endy=(int) event.getY();
			endx=(int) event.getX();
			deltx=endx-startx;
			delty=endy-starty;
			actionMove();
			break;
		case MotionEvent.ACTION_UP:
			actionUp(verTracker);
			break;
		default:
			break;
		}
		// Returning the claim flag keeps the gesture's later events coming here after DOWN.
		return flags;
	}
	
	private void measureView(){
		// Restores every page to the full pager width after a drag has shrunk its neighbours.
		for (int i = 0; i < getChildCount(); i++) {
			LayoutParams layoutParams = getChildAt(i).getLayoutParams();
			layoutParams.width=width;
			getChildAt(i).setLayoutParams(layoutParams);
		}
	}
	
	private void actionMove() {
		bounceFlags=false;
		// Rubber-band limits: dragging right on the first page or left on the last is capped at a
		// third of the width; only the last-page case sets bounceFlags.
		if (deltx>0&&mPagePosition==0&&deltx>width/3) {
			deltx=width/3;
		}else if (deltx<0&&mPagePosition==getChildCount()-1) {
			bounceFlags=true;
			if (-deltx>width/3) {
				deltx=-width/3;
			}
		}
		// Example: with width 900, page 1 and deltx -200, the scroll offset is 1100 and the
		// indicator gets a fraction of about 0.22.
		moveHeight=-deltx+ mPagePosition*width;
		scrollTo(moveHeight, 0);
		mPointLayout.scrollToNext(mPagePosition, -deltx/ (width * 1.0f));
		confirmPage(deltx, moveHeight);
	}

	// Resizes the neighbouring page that is being dragged into view
	private void confirmPage(int deltx, int getScrollX){
		// A rightward drag works on the previous page, and any other delta, zero included, works
		// on the next one; each page is cast to LinearLayout, and its gravity pins the content to
		// the edge nearest the current page.
		if (deltx>0) {
			if (mPagePosition!=0) {
				((LinearLayout)getChildAt(mPagePosition-1)).setGravity(Gravity.RIGHT);
				measureView(mPagePosition-1, deltx);
			}
		}else {
			if (mPagePosition<getChildCount()-1) {
				((LinearLayout)getChildAt(mPagePosition+1)).setGravity(Gravity.LEFT);
				measureView(mPagePosition+1, -deltx);
			}
		}
	}
	
	private void measureView(int index,int deltx) {
		LayoutParams viewParams = getChildAt(index).getLayoutParams();
		// The width is a third of the pager plus the drag, capped at the full width: with width
		// 900, deltx 200 gives 500 and deltx 700 gives 900.
		viewParams.width=width-width/3*2+(deltx> width/3*2?width/3*2:deltx);
		getChildAt(index).setLayoutParams(viewParams);
	}
	
	private void actionUp(VelocityTracker velocityTracker) {
		requestLayout();
		// Velocity is in pixels per second, limited to the system fling maximum.
		velocityTracker.computeCurrentVelocity(1000, mMaxVelocity);
		if (deltx<0&&mPagePosition<getChildCount()-1) {
			// A page turns when the drag passed a third of the width or pointer 0 moved faster
			// than 1000 px/s; the first and last pages cannot move further outward.
			if (Math.abs(deltx)> width/3||Math.abs(velocityTracker.getXVelocity(0))>1E3f) {
				mPagePosition++;
			}
		}else if (deltx>0&&mPagePosition>0) {
			if (Math.abs(deltx)> width/3||Math.abs(velocityTracker.getXVelocity(0))>1E3f) {
				mPagePosition--;
			}
		}
		mPointLayout.scrollToNext(mPagePosition);
		// An overscroll past the last page returns to it at once, without the Scroller animation
		// or the width reset.
		if (bounceFlags) {
			scrollTo(width*(getChildCount()-1), 0);
		}else {
			// The distance is the target page offset minus the release offset, animated over 300
			// ms through computeScroll.
			mScroller.startScroll(moveHeight, 0, -moveHeight+mPagePosition* width, 0,300);
			postInvalidate();
			measureView();
		}
		// Entering the last page swaps the indicator for the button; leaving it restores the
		// indicator and slides it up into place.
		if (mPagePosition==getChildCount()-1) {
			mHold.btn.setVisibility(View.VISIBLE);
			mPointLayout.setVisibility(View.GONE);
		}else if (View.GONE==mPointLayout.getVisibility()) {
			mPointLayout.setVisibility(View.VISIBLE);
			mHold.btn.setVisibility(View.GONE);
			startAnimation(mPointLayout, this.getWidth());
		}
		// The tracker is recycled after each gesture; acquireVelocityTracker obtains a new one on
		// the next event.
		releaseVelocityTracker();
	}
	
	@Override
	public void computeScroll() {
		// Runs on each draw; while the Scroller is active it moves the view and schedules another
		// frame.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), 0);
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
		if (mVelocityTracker != null) {
			mVelocityTracker.clear();
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.btn:
			// The splash flag is saved before the login screen opens; finishing the host then
			// closes the welcome screen.
			PreferenceManager.getInstance(mContext).saveDefaultData("splash", true);
			mContext.startActivity(new Intent(mContext, LoginActivityNative.class));
			mContext.finish();
			break;
		default:
			break;
		}
	}
	
	private final class ViewHold{
		View btn;
	}

	private void bounce(int startX, int endX) {
		// Moves the last page from startX to endX with a bouncing interpolator over 400 ms, while
		// the listener blocks touches.
		Animation bounceAnimation = new TranslateAnimation(startX,endX, 0, 0);
		bounceAnimation.setDuration(400);
		Interpolator interpolator = AnimationUtils.loadInterpolator(mContext,android.R.anim.bounce_interpolator);
		bounceAnimation.setInterpolator(interpolator);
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
		getChildAt(getChildCount()-1).startAnimation(bounceAnimation);
	}
	
	public void setmPointLayout(PointLayout mPointLayout) {
		this.mPointLayout = mPointLayout;
	}
	
	private void startAnimation(View view,int height){
		// The view starts offset downward by half the given distance and slides to its place in
		// 300 ms.
		TranslateAnimation animation=new TranslateAnimation(0, 0, height/2, 0);
		animation.setDuration(300);
		view.setAnimation(animation);
		animation.startNow();
	}

}
