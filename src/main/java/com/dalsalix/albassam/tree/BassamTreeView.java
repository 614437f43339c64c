package com.dalsalix.albassam.tree;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ScrollerCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.dalsalix.albassam.R;
import com.dalsalix.albassam.model.FamilyTreeNode;
import com.dalsalix.albassam.treeStructure.TreeNode;
import com.dalsalix.albassam.util.NewGestureHandler;
import com.dalsalix.albassam.util.TreeGraphAnimate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

@SuppressLint("NewApi")
public class BassamTreeView extends View implements TreeGraphAnimate {

	public static final int INVALID_POINTER_ID = -1;
	public static int mActivePointerId = INVALID_POINTER_ID;

	public static int mPadding = 2;
	public static int mInnerCircleRatio;
	private ValueAnimator mValueAnimator;
	private Animator.AnimatorListener mAnimationListener;
	private boolean rectFlag = false;
	private Interpolator mInterpolator;
	private int mDuration = 300;

	public static boolean isRotationEnabled = false;

	public NewGestureHandler mGestureHandler;

	public static float mCenterX, mCenterY, mWidth, mHeight, mFocusX = 0.0f,
			mFocusY = 0.0f;

	// the slices
	private ArrayList<TreeNode<FamilyTreeNode>> mFirstLevelNodes = new ArrayList<TreeNode<FamilyTreeNode>>();// Node
																												// list
																												// of
																												// first
																												// level
																												// generation.

	// the childs of the slices
	private ArrayList<TreeNode<FamilyTreeNode>> mSecondLevelNodes = new ArrayList<TreeNode<FamilyTreeNode>>();// Node
																													// list
																													// of
																													// second
																													// level
																													// generation.

	// the root circle
	private TreeNode<FamilyTreeNode> mRootNode;// Root node of the main ancestors

	// the third level nodes
	private ArrayList<TreeNode<FamilyTreeNode>> mThirdLevelNodes = new ArrayList<TreeNode<FamilyTreeNode>>();// Node
																												// List
																												// of
																												// third
																												// level
																												// generation

	// the fourth level nodes
	private ArrayList<TreeNode<FamilyTreeNode>> mFourthLevelNodes = new ArrayList<TreeNode<FamilyTreeNode>>();// Node
																												// List
																												// of
																												// 1st
																												// branch
																												// of
																												// third
																												// level
																												// generation

	// the fift level nodes
	private ArrayList<TreeNode<FamilyTreeNode>> mFifthLevelNodes = new ArrayList<TreeNode<FamilyTreeNode>>();// Node
																												// List
																												// of
																												// 2nd
																												// branch
																												// of
																												// third
																												// level
																												// generation
	
	private ArrayList<TreeNode<FamilyTreeNode>> mTotalNodes = new ArrayList<TreeNode<FamilyTreeNode>>();

	// 1st branch of third level
	HashMap<String, ArrayList<Collection<? extends TreeNode<FamilyTreeNode>>>> mBranchNodeFourthLevel = new HashMap<String, ArrayList<Collection<? extends TreeNode<FamilyTreeNode>>>>();
	// 2nd branch of third level
	HashMap<String, ArrayList<Collection<? extends TreeNode<FamilyTreeNode>>>> mBranchNodeFifthLevel = new HashMap<String, ArrayList<Collection<? extends TreeNode<FamilyTreeNode>>>>();
	// 3rd branch of third level
	HashMap<String, ArrayList<Collection<? extends TreeNode<FamilyTreeNode>>>> mBranchNodeFifthLevel2 = new HashMap<String, ArrayList<Collection<? extends TreeNode<FamilyTreeNode>>>>();

	/**
	 * Starting zoom. Search lowers it to mSearchedScaleFactor.
	 */
	public static float mScaleFactor = .4f;
	public static int mRotation;
	public Drawing mDrawing;

	/**
	 * -1 means no node is selected; any other value is an index into mTotalNodes.
	 */
	public static int mSelectedIndex = -1;

	public static float mPosX, mPosY, mLastTouchX, mLastTouchY;
	private float mInitialScaleFactor;

	private Paint mPaint = new Paint();
	private boolean mDrawCompleted = false;

	private RectF mRectF = new RectF();

	private Point SearchPoint;

	private OnSliceClickedListener mListener;
	OnTreeDrawCompletionListener mOnTreeDrawCompletionListener;

	private Bitmap mBackgroundImage = null;
	private Point mBackgroundImageAnchor = new Point(0, 0);
	private boolean mBackgroundImageCenter = false;

	protected Drawable mSampleImage;
	private int count = 0;
	protected Context mContext;

	// Zoom level during search with level 1 maximum zoom.
	public static final float mSearchedScaleFactor = 0.06f;

	// constant to scale down the fling velocity (fling scrollview more slowly)
	public static final int FLING_VELOCITY_DOWNSCALE = 4;
	// Sets whether to support panning via single finger drag
	public static boolean mSupportsPan = true;
	// Sets whether to support zooming via two-finger scale
	public static boolean mSupportsZoom = true;
	// Sets whether to support scale (zoom) around the ScaleGestureDetector
	// focus point or (when false) around the center of the View.
	protected static final boolean ScaleAtFocusPoint = false;

	public static boolean mSupportsScaleAtFocus = true;

	protected ScrollerCompat scroller;

	float initialPosX, initialPosY;
	float diffX, diffY;

	public BassamTreeView(Context context) {
		this(context, null);
	}

	public BassamTreeView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Setup the view
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */

	public BassamTreeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		// Index 0 is read as the inner circle ratio and index 1 as the padding in pixels; both are
		// 0 when absent. Both fields are static, so the last view constructed sets them for every
		// instance.
		TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.BassamTreeView, 0, 0);
		mInnerCircleRatio = typedArray.getInt(0, 0);
		mPadding = typedArray.getDimensionPixelSize(1, 0);
		typedArray.recycle();
		// Must run in the constructor, because onTouchEvent and onDraw use the gesture handler and
		// the drawing helper without null checks.
		setupScaleDetector(context, attrs, defStyle);
	}

	/**
	 * Put the center of the tree at the given point and reset the rotation.
	 */
	public void setTreeCenter(float x, float y) {
		mPosX = x;
		mPosY = y;
		mRotation = 0;
		invalidate();
	}

	@Override
	public void computeScroll() {
		// Runs only while rotation is on. The scroller's Y offset is reused as the rotation, and
		// frames keep being posted until the scroller finishes.
		if (isRotationEnabled && scroller.computeScrollOffset()) {

			mRotation = scroller.getCurrY();
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onDraw(Canvas canvas) {

		// 0 means "not yet placed", so the first frame puts the tree at the view center.
		// setTreeCenter(0, 0) re-centers it on the next frame in the same way.
		if (mPosX == 0f) {
			mPosX = getWidth() / 2;
		}
		
		if (mPosY == 0f) {
			mPosY = getHeight() / 2;
		}

		// Other classes read the center and size through these statics. mWidth and mHeight stay 0
		// until the first draw.
		mCenterX = mPosX;
		mCenterY = mPosY;
		mWidth = getWidth();
		mHeight = getHeight();
		canvas.drawColor(Color.TRANSPARENT);

		mPaint.reset();
		mPaint.setAntiAlias(true);
		// Levels are drawn from the inside out, and each call paints over the ones before it.
		mDrawing.drawCoreCircles(canvas);
		mDrawing.drawCoreCenter(canvas, mRootNode);
		mDrawing.drawCoreFirstLevel(canvas, mFirstLevelNodes);
		mDrawing.drawCoreSecondLevel(canvas, mSecondLevelNodes);
		mDrawing.drawCoreThirdLevel(canvas, mThirdLevelNodes,
				mBranchNodeFifthLevel);
		mDrawing.drawCoreFourthLevel(canvas, mFourthLevelNodes,
				mBranchNodeFourthLevel);
		mDrawing.drawCoreFifthLevel(canvas, mFifthLevelNodes,
				mBranchNodeFifthLevel2);

		float marginTop = Math.abs(mRectF.top);
		float marginBottom = Math.abs(mRectF.bottom);
		float marginLeft = Math.abs(mRectF.left);
		float marginRight = Math.abs(mRectF.right);
		float rectHeight2 = Math.abs(mRectF.height() / 2.0f);
		float rectWidth2 = Math.abs(mRectF.width() / 2.0f);
		
		if (rectFlag) {
			RectF rectF2 = new RectF();
			rectF2.set((mRectF.centerX() - rectHeight2) * mScaleFactor,
					(mRectF.centerY() - rectWidth2) * mScaleFactor,
					(mRectF.centerX() + rectHeight2) * mScaleFactor,
					(mRectF.centerY() + rectWidth2) * mScaleFactor);

			Paint aa = new Paint();
			aa.setColor(Color.BLUE);
			aa.setStrokeWidth(10.0f);
			canvas.drawRect(rectF2, aa);
		}

		mDrawCompleted = true;

		// Fires once and is then cleared so later redraws do not call it again. Register again to
		// get another callback.
		if (mOnTreeDrawCompletionListener != null) {
			mOnTreeDrawCompletionListener.onTreeDrawComplete();
			mOnTreeDrawCompletionListener = null;
		}
	}

	private void scale(Canvas canvas, RectF rectF, float factor) {

		float height = rectF.right;
		float width = rectF.left;
		float rectTop = rectF.bottom;
		float rectLeft = rectF.top;

		rectF.top *= factor;
		rectF.bottom *= factor;
		rectF.left *= factor;
		rectF.right *= factor;

		Paint aa = new Paint();
		aa.setColor(Color.BLUE);
		aa.setStrokeWidth(10.0f);
		canvas.drawRect(rectF, aa);
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Let the gesture handler inspect all events.
		mGestureHandler.handleTouch(event);

		invalidate();

		// sets the location in touch screen.
		Point point = new Point();
		point.x = (int) event.getX();
		point.y = (int) event.getY();

		int i = 0;
		boolean break_it = false;
		Region r = new Region();
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mSelectedIndex = -1;
		}
		// i is the node's index in mTotalNodes. mSelectedIndex and the clicked node's value both
		// refer to this index.
		for (TreeNode<FamilyTreeNode> iter : mTotalNodes) {

			// Each node's hit area is its path clipped to its region, rebuilt for every event.
			r.setPath(iter.data().getPath(), iter.data().getRegion());
			switch (event.getAction()) {

			// 초기에 클릭 또는 탭 했을 경우
			case MotionEvent.ACTION_DOWN:
				// The first node holding the point wins and the loop stops. If no node holds it,
				// mSelectedIndex stays -1.
				if (r.contains(point.x, point.y)) {

					mSelectedIndex = i;
					break_it = true;
					postInvalidate();

				}
				break;

			// 행동을 끝을 냈을 경우
			case MotionEvent.ACTION_UP:

				// tap end
				if (i == mSelectedIndex && mListener != null) {

					// A click fires only when the finger lifts inside the same node it went down
					// on. The loop does not stop early on ACTION_UP.
					if (r.contains(point.x, point.y)) {
						// The index is stamped before the callback so the listener can tell which
						// entry was tapped.
						iter.data().setValue(i);
						mListener.onClick(iter.data());
					}

				}
				break;
			}

			i++;
			if (break_it) {
				break;
			}

		}
		// Always consumes the event so the rest of the gesture keeps arriving here.
		return true;
	}

	public void loadTotalNodesArray (Collection<TreeNode<FamilyTreeNode>> list) {
		// Appends without clearing. Repeated calls add the entries again, and the earlier copies
		// win hit tests.
		mTotalNodes.addAll(list);
	}
	
	public Bitmap getBackgroundBitmap() {
		return this.mBackgroundImage;
	}

	public void setBackgroundBitmap(Bitmap bitmap, int pos_x, int pos_y) {
		this.mBackgroundImage = bitmap;
		this.mBackgroundImageAnchor.set(pos_x, pos_y);
		postInvalidate();
	}

	public void setBackgroundBitmap(Bitmap bitmap) {
		this.mBackgroundImageCenter = true;
		this.mBackgroundImage = bitmap;
		postInvalidate();
	}

	public void setPadding(int padding) {
		mPadding = padding;
		postInvalidate();
	}

	/**
	 * Move the tree so that the point specified comes to the center of the view
	 * 
	 * @param sPoint
	 */
	public void searchPoint(Point sPoint) {

		// Example: width 1080, mPosX 540 and sPoint.x 700 give 380, which moves that point left by
		// 320 to x 540.
		mPosX = mPosX + getWidth() / 2 - sPoint.x;
		mPosY = mPosY + getHeight() / 2 - sPoint.y;

		postInvalidate();
	}

	public void setScale(int scale) {
		// Maps 0 to 0.5, 50 to 1.0 and 100 to 1.5.
		mScaleFactor = (float) (0.5 + (scale / 100D));
		postInvalidate();
	}

	public void setInnerCircleRatio(int ratio) {
		mInnerCircleRatio = ratio;
		postInvalidate();
	}

	public void setRootNode(TreeNode<FamilyTreeNode> rootNode) {
		this.mRootNode = rootNode;
		postInvalidate();
	}

	public void setSlices(ArrayList<TreeNode<FamilyTreeNode>> fProNode) {
		// Keeps the caller's list, not a copy. Changes the caller makes show on the next draw, and
		// removeSlices clears the caller's list.
		this.mFirstLevelNodes = fProNode;
		postInvalidate();
	}

	public void setChildSlices(ArrayList<TreeNode<FamilyTreeNode>> sProNode) {
		this.mSecondLevelNodes = sProNode;
		postInvalidate();
	}

	public void setThirdLevelNodes(ArrayList<TreeNode<FamilyTreeNode>> modNode) {
		this.mThirdLevelNodes = modNode;
		postInvalidate();
	}

	public void setFourthLevelNodes(ArrayList<TreeNode<FamilyTreeNode>> modNode) {
		this.mFourthLevelNodes = modNode;
		postInvalidate();
	}

	public void setFifthLevelNodes(ArrayList<TreeNode<FamilyTreeNode>> modNode) {
		this.mFifthLevelNodes = modNode;
		postInvalidate();
	}

	public void addChildSlice(FamilyTreeNode childSlice) {
		postInvalidate();
	}

	public void setBranchNodeList(
			HashMap<String, ArrayList<Collection<? extends TreeNode<FamilyTreeNode>>>> branchNodeList) {

		mBranchNodeFourthLevel = branchNodeList;
		postInvalidate();
	}

	public void setBranchNodeListB(
			HashMap<String, ArrayList<Collection<? extends TreeNode<FamilyTreeNode>>>> branchNodeList) {

		mBranchNodeFifthLevel = branchNodeList;
		postInvalidate();
	}

	public void setFifthBranchNodeList(
			HashMap<String, ArrayList<Collection<? extends TreeNode<FamilyTreeNode>>>> branchNodeList) {

		mBranchNodeFifthLevel2 = branchNodeList;
		postInvalidate();
	}

	public void setOnSliceClickedListener(OnSliceClickedListener listener) {
		mListener = listener;
	}

	/**
	 * Interface for slice click events.
	 */
	public interface OnSliceClickedListener {
		/**
		 * ftn's value holds its index in the total node list.
		 */
		public void onClick(FamilyTreeNode ftn);
	}

	/**
	 * Release all slices
	 */
	public void removeSlices() {
		mFirstLevelNodes.clear();
		postInvalidate();
	}

	/**
	 * Redraw the view if needed
	 */
	public void refreshDrawing() {
		invalidate();
	}

	// //////////////////////////////////////////////////////
	// scaling handling
	// ////////////////////////////////////////////////////

	/**
	 * Called from the constructor. Sets up the scroller, the gesture handler
	 * used in handling touch events and the drawing helper.
	 */
	protected void setupScaleDetector(Context context, AttributeSet attrs,
			int defStyle) {

		scroller = ScrollerCompat.create(context);
		mGestureHandler = new NewGestureHandler(context, scroller);
		mDrawing = new Drawing(context);

	}

	/**
	 * Reads the supported gestures and sets the bounds of the sample image.
	 */
	protected void setupToDraw(Context context, AttributeSet attrs,
			int defStyle) {
		mSupportsPan = supportsPan();
		mSupportsZoom = supportsZoom();
		mSupportsScaleAtFocus = supportsScaleAtFocusPoint();
		// mSampleImage must be set before this runs.
		mSampleImage.setBounds(0, 0, mSampleImage.getIntrinsicWidth(),
				mSampleImage.getIntrinsicHeight());
	}

	public int getDuration() {
		return mDuration;
	}

	public void setDuration(int duration) {
		mDuration = duration;
	}

	public Interpolator getInterpolator() {
		return mInterpolator;
	}

	public void setInterpolator(Interpolator interpolator) {
		mInterpolator = interpolator;
	}

	/**
	 * Is the view currently being animated?
	 * 
	 * @return true if animation is in progress
	 */

	public boolean isAnimating() {
		return mValueAnimator != null && mValueAnimator.isRunning();
	}

	/**
	 * Cancel an animation in progress. If the object is not currently being
	 * animated, this method is ignored.
	 * 
	 * @return always false
	 */

	public boolean cancelAnimating() {

		if (mValueAnimator != null) {
			mValueAnimator.cancel();
		}
		return false;
	}

	/**
	 * Animate the tree so that the point specified moves to the center of the
	 * view
	 * 
	 * @param point
	 * @param varyEndScale
	 *            whether the animation listener is attached
	 * @param varyDuration
	 * 
	 *            Requires API 12+
	 */

	public void animateToGoalValues(final Point point, boolean varyEndScale, boolean varyDuration) {

		// Stored before the version check, so it is kept even when no animation runs.
		SearchPoint = point;
		    
		if (Build.VERSION.SDK_INT < 12)
			return;
		// Only one animator runs at a time. Cancelling the old one stops two update listeners from
		// writing the position together, and it reports cancel and end to any listener attached to
		// it.
		if (mValueAnimator != null) {
			mValueAnimator.cancel();
		}

		// Only the animated fraction is read by the update listener; the 50 to 100 range itself is
		// never used.
		ValueAnimator translateAndScale = ValueAnimator
				.ofFloat(50.0f, 100.0f);
		mValueAnimator = translateAndScale;

		translateAndScale.setDuration(getDuration());
		// Falls back to linear once and keeps it, so later animations reuse it until
		// setInterpolator changes it.
		if (mInterpolator == null) {
			mInterpolator = new LinearInterpolator();
		}

		translateAndScale.setInterpolator(mInterpolator);

		// This overridden listener allows the listener to get a call from the
		// inner class AnimatorUpdateListener
		if (varyEndScale && mAnimationListener != null) {
			translateAndScale.addListener(mAnimationListener);
		}

		// capture the values being used at the beginning of the animation
		initialPosX = mPosX;
		initialPosY = mPosY;

		AnimatorUpdateListener updateListener = new AnimatorUpdateListener() {

			public void onAnimationUpdate(ValueAnimator updatedAnimation) {
				// fraction is a number that runs smoothly from 0 to 1,
				// regardless of the duration of the animation.
				float fraction = Math.max(updatedAnimation.getAnimatedFraction(), .01f);
				// The offset does not depend on the current mPosX, because mPosX - (mPosX + w/2 -
				// p.x) reduces to p.x - w/2. This is a straight blend from initialPosX to
				// initialPosX + w/2 - p.x. Example: width 1080, point.x 700 and start 540 give 460
				// half way and 380 at the end, the same result searchPoint gives.
				mPosX = initialPosX - (mPosX - (mPosX + getWidth()/2 - point.x)) * fraction;
				
				// Same blend on the vertical axis.
				mPosY = initialPosY - (mPosY - (mPosY + getHeight()/2 - point.y)) * fraction;
				
				postInvalidate();
			}
		};

		// This overridden listener allows the listener to get a call from the
		// inner class AnimatorUpdateListener
		translateAndScale.addUpdateListener(updateListener);

		translateAndScale.start();
	}
	
	
	public void animateToGoalValues (final Point point, boolean varyDuration) {
		
		SearchPoint = point;
		
		
		if (Build.VERSION.SDK_INT < 12)
			return;
		if (mValueAnimator != null) {
			mValueAnimator.cancel();
		}

		ValueAnimator translateAndScale = ValueAnimator
				.ofFloat(50.0f, 100.0f);
		mValueAnimator = translateAndScale;

		translateAndScale.setDuration(getDuration());
		if (mInterpolator == null) {
			mInterpolator = new LinearInterpolator();
		}

		translateAndScale.setInterpolator(mInterpolator);

		// This overridden listener allows the listener to get a call from the
		// inner class AnimatorUpdateListener
		if (varyDuration && mAnimationListener != null) {
			translateAndScale.addListener(mAnimationListener);
		}

		// capture the values being used at the beginning of the animation
		initialPosX = mPosX;
		initialPosY = mPosY;

		AnimatorUpdateListener updateListener = new AnimatorUpdateListener() {

			public void onAnimationUpdate(ValueAnimator updatedAnimation) {
				// fraction is a number that runs smoothly from 0 to 1,
				// regardless of the duration of the animation.
				float fraction = Math.max(updatedAnimation.getAnimatedFraction(), .01f);
				 // Same blend as in the three-argument overload, ending with point at the view
				 // center.
				 mPosX = initialPosX - (mPosX - (mPosX + getWidth()/2 - point.x)) * fraction;
				
				mPosY = initialPosY - (mPosY - (mPosY + getHeight()/2 - point.y)) * fraction;
				
				postInvalidate();
			}
		};

		// This overridden listener allows the listener to get a call from the
		// inner class AnimatorUpdateListener
		translateAndScale.addUpdateListener(updateListener);

		translateAndScale.start();
		
	}
	
	
   public void commonAncestryAnimation (final TreeNode<FamilyTreeNode> node1, final TreeNode<FamilyTreeNode> node2) {
		
		    
		if (Build.VERSION.SDK_INT < 12)
			return;
		if (mValueAnimator != null) {
			mValueAnimator.cancel();
		}

		ValueAnimator translateAndScale = ValueAnimator
				.ofFloat(50.0f, 100.0f);
		mValueAnimator = translateAndScale;

		translateAndScale.setDuration(getDuration());
		if (mInterpolator == null) {
			mInterpolator = new LinearInterpolator();
		}

		translateAndScale.setInterpolator(mInterpolator);
		
		initialPosX = mPosX;
		initialPosY = mPosY;
		
		AnimatorUpdateListener updateListener = new AnimatorUpdateListener() {

			public void onAnimationUpdate(ValueAnimator updatedAnimation) {
				// fraction is a number that runs smoothly from 0 to 1,
				// regardless of the duration of the animation.
				float fraction = Math.max(updatedAnimation.getAnimatedFraction(), .01f);
				Log.d("f", fraction+"");
				
				RectF dummyRect = new RectF();
				dummyRect.set(0, 0, mWidth, mHeight);
				Point p1 = node1.data().getPoint();
				Point p2 = node2.data().getPoint();
				
				// zoom out while either node is outside the view
				if (!(dummyRect.contains(p1.x, p1.y) && dummyRect.contains(p2.x, p2.y))) {
					
					Log.d("mScaleFactor", "mScaleFactor :"+mScaleFactor+" / "+fraction+" / "+mScaleFactor*fraction+" / "+(mScaleFactor-mScaleFactor*fraction));
					
				// Scale drops by a fixed 0.01 per frame, not by fraction, so the total zoom-out
				// depends on how many frames run within the duration. Shrinking goes on until both
				// points are inside the view or the animation ends.
				mScaleFactor = (float) (mScaleFactor - 0.01);
				}
				
			
				
				postInvalidate();
			}
		};

		// This overridden listener allows the listener to get a call from the
		// inner class AnimatorUpdateListener
		translateAndScale.addUpdateListener(updateListener);

		translateAndScale.start();
		
	}
	
   public void setSearchZoomLevel () {
	   // Zooms out to the search level and lets the next draw re-center the tree, with rotation
	   // reset.
	   mScaleFactor = mSearchedScaleFactor;
	   setTreeCenter(0, 0);
   
   }
   

	public void rotateAnimation (final double angle) {
		
		if (Build.VERSION.SDK_INT < 12)
			return;
		if (mValueAnimator != null) {
			mValueAnimator.cancel();
		}

		ValueAnimator translateAndScale = ValueAnimator
				.ofFloat(50.0f, 100.0f);
		mValueAnimator = translateAndScale;

		translateAndScale.setDuration(getDuration());
		if (mInterpolator == null) {
			mInterpolator = new LinearInterpolator();
		}

		translateAndScale.setInterpolator(mInterpolator);

		// This overridden listener allows the listener to get a call from the
		// inner class AnimatorUpdateListener
		if (mAnimationListener != null) {
			translateAndScale.addListener(mAnimationListener);
		}

		// capture the values being used at the beginning of the animation
		initialPosX = mRotation;
		initialPosY = mPosY;

		AnimatorUpdateListener updateListener = new AnimatorUpdateListener() {

			public void onAnimationUpdate(ValueAnimator updatedAnimation) {
				// fraction is a number that runs smoothly from 0 to 1,
				// regardless of the duration of the animation.
				float fraction = Math.max(updatedAnimation.getAnimatedFraction(), .01f);
				Log.d("f", fraction+"");
				// initialPosX holds the starting rotation here. The total turn is 90 - angle,
				// truncated to int on each frame. Example: start 0 and angle 30 give 30 half way
				// and 60 at the end.
				mRotation = (int) (initialPosX + (90D - angle)*fraction);
				
				postInvalidate();
			}
		};

		// This overridden listener allows the listener to get a call from the
		// inner class AnimatorUpdateListener
		translateAndScale.addUpdateListener(updateListener);

		translateAndScale.start();
	}

	public void zoomAnimation () {
		
		if (Build.VERSION.SDK_INT < 12)
			return;
		if (mValueAnimator != null) {
			mValueAnimator.cancel();
		}
		count = 0;
	
		ValueAnimator translateAndScale = ValueAnimator
				.ofFloat(50.0f, 100.0f);
		mValueAnimator = translateAndScale;

		translateAndScale.setDuration(getDuration());
		if (mInterpolator == null) {
			mInterpolator = new LinearInterpolator();
		}

		translateAndScale.setInterpolator(mInterpolator);

		// This overridden listener allows the listener to get a call from the
		// inner class AnimatorUpdateListener
		if (mAnimationListener != null) {
			translateAndScale.addListener(mAnimationListener);
		}

		// capture the values being used at the beginning of the animation
		mInitialScaleFactor = mScaleFactor;
		initialPosY = mPosY;
		initialPosX = mPosX;
		diffX = getWidth()/2;
		diffY = getHeight()/2;
		
		AnimatorUpdateListener updateListener = new AnimatorUpdateListener() {

			public void onAnimationUpdate(ValueAnimator updatedAnimation) {
				// fraction is a number that runs smoothly from 0 to 1,
				// regardless of the duration of the animation.
				float fraction = Math.max(updatedAnimation.getAnimatedFraction(), .01f);
				
				
		        count++;
				if (mScaleFactor >= mSearchedScaleFactor && mScaleFactor < 2) {
				   // The step is added to the current scale on every frame, so growth compounds
				   // with the number of frames. Example: a starting scale of 0.4 at fraction 0.5
				   // adds 0.4 * 1.6 * 0.5 = 0.32. The range check runs before adding, so the last
				   // step can carry the scale past 2.
				   float add = mInitialScaleFactor * ((2-mInitialScaleFactor) * fraction);
					mScaleFactor += add;
					
					
					Log.d("Float Point", "Float Point :"+mPosX+" / "+mPosY+" / "+add+" / "+mScaleFactor);
				}
				
					postInvalidate();
			}
		};

		// This overridden listener allows the listener to get a call from the
		// inner class AnimatorUpdateListener
		translateAndScale.addUpdateListener(updateListener);

		translateAndScale.start();
	}

	public void increaseZoom() {

		mScaleFactor -= 0.01f;

		float diffX = BassamTreeView.mWidth - mPosX;
		float diffY = BassamTreeView.mHeight - mPosY;

		mPosX = mPosX + diffX * 0.01f;
		mPosY = mPosY + diffY * 0.01f;

		postInvalidate();
	}

	

	
	public void updatAncestryZoom(RectF rectF) {
		RectF displayRect = new RectF();
		displayRect.set(0, 0, mWidth, mHeight);

		float left = rectF.left;
		float top = rectF.top;
		float right = rectF.right;
		float bottom = rectF.bottom;

		RectF actualRect = new RectF(left, top, right, bottom);

		mRectF = new RectF();
		boolean isIncreaseZoom = false;
		// shrink the scale until the rect fits into the display
		while (true) {

			Log.d("Rect", "Rect :" + mScaleFactor + " / " + (mPosX - (mPosX - (mWidth/2 + mPosX - actualRect.centerX()))));

			RectF tempRectF = new RectF();
			tempRectF.set(0, 0, mWidth, mHeight);

			tempRectF.union(actualRect);
			tempRectF.left = (float) Math.ceil(tempRectF.left);
			tempRectF.top = (float) Math.ceil(tempRectF.top);

			if (Math.abs(tempRectF.left) == 0.0)
				tempRectF.left = 0;
			if (Math.abs(tempRectF.top) == 0.0)
				tempRectF.top = 0;

			tempRectF.right = (float) Math.ceil(tempRectF.right);
			tempRectF.bottom = (float) Math.ceil(tempRectF.bottom);
			
			if (tempRectF.equals(displayRect)) {
				break;
			}

			isIncreaseZoom = true;

			mScaleFactor -= 0.01f;

			left = left * mScaleFactor / (mScaleFactor + 0.01f);
			top = top * mScaleFactor / (mScaleFactor + 0.01f);
			right = right * mScaleFactor / (mScaleFactor + 0.01f);
			bottom = bottom * mScaleFactor / (mScaleFactor + 0.01f);

			actualRect = new RectF(left, top, right, bottom);

		}

		if (isIncreaseZoom) {
			mScaleFactor = Math.max(mScaleFactor - 0.15f, 0.10f);
		}

		postInvalidate();
	}

	/**
	 * Whether panning via single finger drag is supported
	 * 
	 * @returns true/false
	 */
	public boolean supportsPan() {
		return true;
	}

	/**
	 * Whether scaling at the focus point is supported
	 * 
	 * @returns true/false
	 */
	public boolean supportsScaleAtFocusPoint() {
		return false;
	}

	/**
	 * Whether zooming is supported
	 * 
	 * @returns true/false
	 */
	public boolean supportsZoom() {
		return true;
	}

	@Override
	public void setAnimationListener(AnimatorListener animationListener) {

		// Attached only to animations started after this call, not to one already running.
		mAnimationListener = animationListener;
	}

	/**
	 * Interface definition for a callback to be invoked when the tree has been
	 * drawn.
	 */
	public interface OnTreeDrawCompletionListener {
		/**
		 * Callback method to be invoked once after the tree has been drawn.
		 * Implementors can (re)start animations and other changes here.
		 */
		public void onTreeDrawComplete();
	}

	/***
	 * Implementors can (re)start animations and other changes in this callback
	 * method.
	 * 
	 * @param listener
	 */
	public void setTreeDrawListener(OnTreeDrawCompletionListener listener) {
		mOnTreeDrawCompletionListener = listener;
	}



}
