/*
 * Draws a zoomable, pannable, rotatable radial family tree on an Android view and turns taps into
 * node clicks. Each onDraw paints three background rings, then the root at the center, then three
 * node levels outward, and finally branch lines that hang off third-level nodes. The second and
 * third levels are placed from points that their parent level stored on the node data earlier in
 * the same pass. Scale, pan position, rotation and selection live in public static fields, while
 * most drawing math reads the same-named static fields of BassamTreeView. Drawing also writes each
 * visible node's hit path and region, and onTouchEvent later tests these against the nodes passed
 * to loadTotalNodesArray. Three ValueAnimator-driven methods pan, rotate or zoom and share one
 * animator, so starting any of them cancels the one that is running.
 */
package com.dalsalix.albassam.tree;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Region;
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
import com.dalsalix.albassam.util.Font;
import com.dalsalix.albassam.util.NewGestureHandler;
import com.dalsalix.albassam.util.TreeGraphAnimate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Implements TreeGraphAnimate with pan, rotate and zoom animations; its cancelAnimating and
 * isAnimating return false without consulting mValueAnimator.
 */
public class BassamTreeViewOld extends View implements TreeGraphAnimate{

    public static final int FLING_VELOCITY_DOWNSCALE = 4;

    /**
     * Zoom level set by setSearchZoomLevel, and the lower bound below which zoomAnimation stops
     * growing the scale.
     */
    public static final float mSearchedScaleFactor = 0.06F;
    public static final int INVALID_POINTER_ID = -1;
    private static final String TAG = "BassamView";

    private RectF mRectF;
    private boolean rectFlag = false;

    /**
     * Static, so every instance and other classes share one copy. mScaleFactor multiplies all
     * drawing sizes, and mPosX/mPosY hold the pan center, where exactly 0 means unset and onDraw
     * replaces it with half the view size. mCenterX/mCenterY/mWidth/mHeight are refreshed from
     * these at the start of each draw.
     */
    public static float mScaleFactor = 0.4F, mLastTouchX, mLastTouchY,
            mPosX, mPosY, mCenterX, mCenterY, mWidth, mHeight;

    public static int mActivePointerId = INVALID_POINTER_ID;

    /**
     * isRotationEnabled must be true for computeScroll to copy scroller motion into mRotation; it
     * starts false.
     */
    public static boolean mSupportsScaleAtFocus = true, isRotationEnabled,mSupportsPan = true;
    public static boolean mSupportsZoom = true;
    public static int mPadding = 2;

    private OnSliceClickedListener mListener;             // Click Listener
    /**
     * Holds a position in mTotalNodes, set on ACTION_DOWN and matched again on ACTION_UP.
     */
    public static int mSelectedIndex = -1;                       // Index of the selected slice by touch event

    public static int mInnerCircleRatio = 0;                     // size of the donut hole, out of 255

    private boolean mDrawCompleted = false;               // flag to indicate when drawing is finished

    private ValueAnimator mValueAnimator;
    private Interpolator mInterpolator;
    private int mDuration = 300;

    /**
     * Per-level node lists read by onDraw; the setters replace them by reference, so later changes
     * made to a passed list show up on the next draw.
     */
    private ArrayList<TreeNode<FamilyTreeNode>> mFirstLevelNodes = new ArrayList<TreeNode<FamilyTreeNode>>();
    private ArrayList<TreeNode<FamilyTreeNode>> mSecondLevelNodes = new ArrayList<TreeNode<FamilyTreeNode>>();
    private ArrayList<TreeNode<FamilyTreeNode>> mThirdLevelNodes = new ArrayList<TreeNode<FamilyTreeNode>>();
    private ArrayList<TreeNode<FamilyTreeNode>> mFourthLevelNodes = new ArrayList<TreeNode<FamilyTreeNode>>();
    private ArrayList<TreeNode<FamilyTreeNode>> mFifthLevelNodes = new ArrayList<TreeNode<FamilyTreeNode>>();
    /**
     * Hit-test order for onTouchEvent; a node's position in this list is the value set on it
     * before the click listener runs.
     */
    private ArrayList<TreeNode<FamilyTreeNode>> mTotalNodes = new ArrayList<TreeNode<FamilyTreeNode>>();
    /**
     * Both maps are keyed by node id, and each value lists collections of nodes that drawBranches
     * lays out along one branch. onDraw passes mBranchNodeFifthLevel together with the third-level
     * nodes.
     */
    HashMap<String,ArrayList<Collection<? extends TreeNode<FamilyTreeNode>>>> mBranchNodeFourthLevel = new HashMap<String, ArrayList<Collection<? extends TreeNode<FamilyTreeNode>>>>();
    HashMap<String,ArrayList<Collection<? extends TreeNode<FamilyTreeNode>>>> mBranchNodeFifthLevel = new HashMap<String, ArrayList<Collection<? extends TreeNode<FamilyTreeNode>>>>();

    Path path;
    Paint circlePaint;

    protected ScrollerCompat scroller;
    NewGestureHandler newGestureHandler;
    Point point,point2;

    private TreeNode<FamilyTreeNode> mRootNode;
    private Point SearchPoint;
    /**
     * Snapshot taken when an animation starts, so every frame interpolates from a fixed start;
     * rotateAnimation stores the starting rotation in initialPosX.
     */
    float initialPosX,initialPosY,diffX,diffY;
    private float mInitialScaleFactor;

    private Animator.AnimatorListener mAnimationListener;
    private int count = 0;
    /**
     * Set by drawNode for the node at counter 0 in a drawBranches pass, together with whether that
     * node's stem segment crosses the screen.
     */
    FamilyTreeNode firstNode;
    boolean firstNodeIntersect;

    /**
     * Rotation in degrees, added to every node angle; written by setTreeCenter, computeScroll and
     * rotateAnimation.
     */
    public static int mRotation;


    public BassamTreeViewOld(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reads the BassamTreeView styleable, taking index 0 as an int and index 1 as a pixel
        // size; recycle returns the TypedArray, so it must come after the reads.
        final TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.BassamTreeView, 0, 0);

        // These fields are static, so inflating another instance overwrites the values for every
        // instance.
        mInnerCircleRatio = styledAttributes.getInt(0, 0);
        mPadding = styledAttributes.getDimensionPixelSize(1, 0);
        styledAttributes.recycle();
        // The other constructors chain here, so the drawing helpers are allocated once, here.
        path = new Path();
        circlePaint = new Paint();
        point = new Point();
        point2= new Point();
        mRectF=new RectF();
        // The scroller is created before newGestureHandler, which receives it; onTouchEvent needs
        // the handler to be set.
        setupScaleDetector(context, attrs);
    }

    public BassamTreeViewOld(final Context context) {
        // Chains to the two-argument constructor with null attributes, which in turn calls the
        // three-argument one with defStyleAttr 0.
        this(context, null);
    }

    public BassamTreeViewOld(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Sets the pan center and resets the rotation to 0. Passing 0 for either value makes the next
     * onDraw center that axis on the view.
     */
    public void setTreeCenter(float x,float y){
        mPosX = x;
        mPosY = y;
        mRotation = 0;
        invalidate();
    }

    @Override
    protected void onDraw(final Canvas canvas) {


        super.onDraw(canvas);

        Log.d(TAG, "on Draw called");

        // Zero acts as an unset marker, so a pan that lands exactly on 0 also snaps back to the
        // middle. Example: a view 1081 wide gets mPosX 540, because the division is done in
        // integers.
        if(mPosX == 0F)
            mPosX = getWidth()/2;
        if(mPosY == 0F)
            mPosY = getHeight()/2;
        // Copies the pan position and the view size into the static fields that later steps and
        // other classes read.
        mCenterX = mPosX;
        mCenterY = mPosY;
        mWidth = getWidth();
        mHeight = getHeight();

        canvas.drawColor(Color.TRANSPARENT);
        circlePaint.reset();
        circlePaint.setAntiAlias(true);
        // The background rings are painted before the root and the nodes so that those paint over
        // them; the first ring's hole comes from BassamTreeView.mInnerCircleRatio.
        drawBGCircle(canvas, DrawingConfig.CORE_FIRST_LEVEL_RADIUS, BassamTreeView.mInnerCircleRatio, "#dca1a1");
        drawBGCircle(canvas, DrawingConfig.CORE_SECOND_LEVEL_RADIUS, DrawingConfig.CORE_SECOND_LEVEL_INNER_RADIUS, "#edd8c4");
        drawBGCircle(canvas, DrawingConfig.CORE_THIRD_LEVEL_RADIUS, DrawingConfig.CORE_THIRD_LEVEL_INNER_RADIUS, "#e7f1da");



        // The root is drawn before the levels; drawCoreCenter stores its point on the node data.
        drawCoreCenter(canvas, mRootNode);


        // The levels are drawn in this order because drawNodes places second- and third-level
        // nodes from the point their parent stored earlier in this same pass. The numeric
        // arguments are, in order, base radius, outward radius, hub radius, text size and text
        // offset, all in unscaled units. Only the first level gets ring outlines, and only the
        // third level gets branches.
        drawNodes(canvas, mFirstLevelNodes, null, DrawingConfig.FIRST_LEVEL_ANGLES, 195, 400, 110, 40 , 20, true);
        drawNodes(canvas, mSecondLevelNodes, null, DrawingConfig.SECOND_LEVEL_ANGLES, 125, 1420, 70, 24, 10, false);
        drawNodes(canvas, mThirdLevelNodes, mBranchNodeFifthLevel, DrawingConfig.THIRD_LEVEL_ANGLES, 70, 4020, 70, 24, 10 ,false);

        float left=Math.abs(mRectF.left);
        float top=Math.abs(mRectF.top);
        float right=Math.abs(mRectF.right);
        float bottom=Math.abs(mRectF.bottom);

        float halfHeight=Math.abs(mRectF.height()/2);
        float halfWidth=Math.abs(mRectF.width()/2);


        if(rectFlag) {
            RectF rectF=new RectF();
            float left1=(mRectF.centerX()-halfHeight)*mScaleFactor;
            float top1=(mRectF.centerY()-halfWidth)*mScaleFactor;
            float right1=(mRectF.centerX()+halfHeight)*mScaleFactor;
            float bottom1=(mRectF.centerY()+halfWidth)*mScaleFactor;
            rectF.set(left1, top1, right1, bottom1);
            Paint paint1 = new Paint();
            paint1.setColor(Color.BLUE);
            paint1.setStrokeWidth(10);
            canvas.drawRect(rectF,paint1);
        }
        // The completion listener fires once and is then cleared, so a new one must be set to hear
        // about the next draw.
        mDrawCompleted = true;
        if(mOnTreeDrawCompletionListener!=null) {
            mOnTreeDrawCompletionListener.onTreeDrawComplete();
            mOnTreeDrawCompletionListener=null;
        }

    }

    /**
     * Scales the radius by BassamTreeView.mScaleFactor and truncates it to int, fills the circle,
     * optionally adds white inner and blue outer ring strokes, then draws the text in white. The
     * text is centered horizontally with its baseline textVOffset scaled units below the center.
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse. Example:
     * radius 110 at scale 0.4 gives 44 pixels.
     */
    public void drawCircle(Canvas canvas, Point point, int radius,
                           String color, String text,int textSize,int textVOffset,Boolean rotateText) {

        radius=(int)(radius*BassamTreeView.mScaleFactor);

        Paint circlePaint=new Paint();
        circlePaint.setStyle(Paint.Style.FILL);

        circlePaint.setColor(Color.parseColor(color));

        canvas.drawCircle(point.x, point.y, (float)radius, circlePaint);

        // rotateText only turns on the two rings; the text is not rotated here.
        if(rotateText){
            Paint innerRingPaint = new Paint();
            innerRingPaint.setStyle(Paint.Style.STROKE);
            innerRingPaint.setStrokeWidth(10 * BassamTreeView.mScaleFactor);
            innerRingPaint.setColor(Color.parseColor("#ffffff"));
            canvas.drawCircle(point.x, point.y, (float)radius, innerRingPaint);

            Paint outerRingPaint = new Paint();
            outerRingPaint.setStyle(Paint.Style.STROKE);
            outerRingPaint.setStrokeWidth(10 * BassamTreeView.mScaleFactor);
            outerRingPaint.setColor(Color.parseColor("#1870D5"));
            // Strokes are centered on their radius, so the outer ring, set one stroke width
            // farther out, starts exactly where the inner ring ends.
            canvas.drawCircle(point.x, point.y, (float)radius + 10 * BassamTreeView.mScaleFactor, outerRingPaint);
        }


        // The fill paint is reused for the text, so its color, typeface and size are set only
        // after the circle is drawn.
        circlePaint.setColor(Color.WHITE);
        circlePaint.setTypeface(Font.helveReg);
        circlePaint.setTextSize(textSize*BassamTreeView.mScaleFactor);

        circlePaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, point.x, point.y + (textVOffset*BassamTreeView.mScaleFactor), circlePaint);


    }

    protected  void setupScaleDetector(final Context context, final AttributeSet attrs) {
        scroller =ScrollerCompat.create(context);
        newGestureHandler=new NewGestureHandler(context,scroller);
    }


    /**
     * Passes every event to the gesture handler first, then hit-tests the node regions stored
     * during the last draw. It returns true for all events so that the view keeps receiving the
     * rest of the gesture.
     */
    @Override
    public boolean onTouchEvent(final MotionEvent event) {

        newGestureHandler.handleTouch(event);

        invalidate();

        Point iconClickPoint = new Point();
        iconClickPoint.x = (int) event.getX();
        iconClickPoint.y =(int) event.getY();

        Region region = new Region();
        boolean mFoundSlice=false;
        int counter = 0;
        // A new press clears any earlier selection, so a release counts only if the press that
        // started it hit a node.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mSelectedIndex = -1;
        }
        for (TreeNode<FamilyTreeNode> node : mTotalNodes) {
                Path path1 = node.data().getPath();
                Region r = node.data().getRegion();
                // Region.setPath makes the region the node's path clipped to the node's stored
                // region. drawNodes clears both for hubs it skips, so those hubs cannot be hit.
                region.setPath(path1,r);

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        // The first node hit on press wins: mFoundSlice ends the loop after this
                        // node, so overlapping nodes later in the list are not checked.
                        if (region.contains(iconClickPoint.x, iconClickPoint.y)) {
                            mSelectedIndex = counter;
                            postInvalidate();
                            mFoundSlice = true;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // Check if we are still within the same slice as action down event; if so, consider it valid
                        if (counter == mSelectedIndex && mListener != null && region.contains(iconClickPoint.x, iconClickPoint.y)) {
                            node.data().setValue(counter);
                            mListener.onClick(node.data());
                        }
                }
                // counter advances for every node checked, so it always equals the node's position
                // in mTotalNodes.
                counter++;
            if (mFoundSlice)
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // While the scroller is still running, its current y becomes the rotation and another
        // frame is requested, so a fling keeps turning the tree until the scroller finishes.
        if(isRotationEnabled) {
            if (scroller.computeScrollOffset()) {
                mRotation = scroller.getCurrY();
                ViewCompat.postInvalidateOnAnimation(this);
            }
        }
    }

    /**
     * Fills a ring whose hole radius is innerRadius out of 255 of the scaled outer radius.
     * Example: radius 1000 at scale 0.4 gives 400, and innerRadius 128 gives a hole of
     * 400*128/255, about 201. The center comes from BassamTreeView.mCenterX and mCenterY.
     */
    private void drawBGCircle(Canvas canvas, int radius, int innerRadius, final String color){

        Paint circlePaint=new Paint();
        RectF circleRect=new RectF();
        float centerX = BassamTreeView.mCenterX;
        float centerY = BassamTreeView.mCenterY;
        final Paint grayPaint = new Paint();
        grayPaint.setColor(Color.WHITE);
        float scaledRadius = radius*BassamTreeView.mScaleFactor;
        float margin = (innerRadius * scaledRadius)/255;

        // Draws a white horizontal line at half the scaled center height, running from half the
        // scaled center x to x = 20.
        canvas.drawLine((BassamTreeView.mScaleFactor*centerX)/2, (BassamTreeView.mScaleFactor*centerY)/2, 20,
                (BassamTreeView.mScaleFactor*centerY)/2, grayPaint);

        Path path2=new Path();
        circlePaint.setColor(Color.parseColor(color));
        circleRect.set(centerX- scaledRadius, centerY- scaledRadius,
                centerX + scaledRadius, centerY + scaledRadius);
        // The outer circle is added with a positive sweep and the hole with a negative one, so the
        // two contours wind in opposite directions. Under the default non-zero winding fill they
        // cancel inside the hole, and only the band is painted.
        createArc(path2, circleRect, 360, 0, 360);

        // Here margin is the radius of the hole, not a gap.
        circleRect.set(centerX- margin, centerY-margin, centerX+margin, centerY+margin);
        createArc(path2, circleRect, 360, 360, -360);
        path2.close();

        canvas.drawPath(path2,circlePaint);

    }

    /**
     * A full 360 sweep uses addArc, which starts its own contour; any other sweep uses arcTo,
     * which joins the arc to the path's current point. Both callers in this class pass 360.
     */
    private void createArc(final Path path, final RectF circleRect, final float sweep,
                           final float startDegrees, final float degrees) {
        if (sweep == 360.0f) {
            path.addArc(circleRect, startDegrees, degrees);
        } else {
            path.arcTo(circleRect, startDegrees, degrees);
        }
    }

    /**
     * Converts polar coordinates around (Cx, Cy) to screen coordinates, with the angle in degrees;
     * because screen y grows downward, larger angles turn clockwise. The int cast truncates toward
     * zero. Example: angle 0, R 100 and center (500,500) give (600,500).
     */
    private Point getAnglePoint (float angle,float R,float Cx,float Cy) {

        Point p=new Point();
        double x = Cx + R * Math.cos((float) (angle / 180.0 * Math.PI));
        double y = Cy + R * Math.sin((float) (angle / 180.0 * Math.PI));
        p.set((int) x, (int) y);
        return p;
    }

    /**
     * Lays out one level. For list item i the angle is angleList[i] plus mRotation, so angleList
     * needs at least as many entries as the list has nodes. Core nodes chain two radial steps
     * outward from the center. Other nodes start their connector at radiusFirstPoint from the
     * parent's stored point and place the hub at radiusAdditionPoint from the center, 1600 units
     * farther for high nodes.
     */
    public  void drawNodes(Canvas canvas, ArrayList<TreeNode<FamilyTreeNode>> array_nodes,
                           HashMap<String, ArrayList<Collection<? extends TreeNode<FamilyTreeNode>>>> mBranchNodeList,
                           int[] angleList, int radiusFirstPoint, int radiusAdditionPoint,
                           int radiusOfHubAnglePoint,int iconTextSize, int iconTextVerticalOffset, boolean isCoreNode ){

        Point cp;
        Point angular_cp;
        Boolean isIntersect;
        Boolean isAngular;

        RectF scaledRect=new RectF();
        // The screen is grown by 100 scaled units on each side, 40 pixels at scale 0.4, so shapes
        // just past an edge still count as visible.
        float margin = 100*BassamTreeView.mScaleFactor;
        scaledRect.set(0-margin, 0-margin, BassamTreeView.mWidth +margin, BassamTreeView.mHeight +margin);



        Paint paint = new Paint();

        Iterator<TreeNode<FamilyTreeNode>> iterator=array_nodes.iterator();
        int index=0;


        while(iterator.hasNext()){
            TreeNode<FamilyTreeNode> node=iterator.next();
            if(isCoreNode) {
                cp = getAnglePoint(angleList[index] + BassamTreeView.mRotation,
                        radiusFirstPoint*BassamTreeView.mScaleFactor, BassamTreeView.mCenterX, BassamTreeView.mCenterY);
                angular_cp = getAnglePoint(angleList[index] + BassamTreeView.mRotation,
                        radiusAdditionPoint*BassamTreeView.mScaleFactor, cp.x, cp.y);
            }
            else{
                cp = getAnglePoint(angleList[index] + BassamTreeView.mRotation,
                        radiusFirstPoint*BassamTreeView.mScaleFactor, node.parent().data().getPoint().x, node.parent().data().getPoint().y);
                if( node.data().isHighNode()) {
                    angular_cp = getAnglePoint(angleList[index] + BassamTreeView.mRotation,
                            (radiusAdditionPoint+1600)*BassamTreeView.mScaleFactor, BassamTreeView.mCenterX, BassamTreeView.mCenterY);
                }else{
                    angular_cp = getAnglePoint(angleList[index] + BassamTreeView.mRotation,
                            radiusAdditionPoint*BassamTreeView.mScaleFactor, BassamTreeView.mCenterX, BassamTreeView.mCenterY);
                }
            }
            // A point radiusOfHubAnglePoint beyond the hub along the same angle. The hub counts as
            // visible when the segment from the hub to this point crosses the grown screen.
            final Point iconTextPoint = getAnglePoint(angleList[index] + BassamTreeView.mRotation,
                    radiusOfHubAnglePoint*BassamTreeView.mScaleFactor, angular_cp.x, angular_cp.y);

            isAngular = checkIntersect(angular_cp.x, angular_cp.y, iconTextPoint.x, iconTextPoint.y,
                    scaledRect.left, scaledRect.top, scaledRect.right, scaledRect.bottom);
            isIntersect = checkIntersect(cp.x, cp.y, angular_cp.x, angular_cp.y,
                    scaledRect.left, scaledRect.top, scaledRect.right, scaledRect.bottom);




            // The point is stored even when the hub is off screen, because the next level and the
            // branches position themselves from it.
            node.data().setPoint(angular_cp);



            paint.setColor(node.data().getPathColor());
            paint.setStrokeWidth(node.data().getPathWidth()*BassamTreeView.mScaleFactor);

            if(isIntersect)
            canvas.drawLine(cp.x, cp.y, angular_cp.x, angular_cp.y, paint);

            if(isAngular){

                // The hit area is a square whose half side equals the scaled hub radius, so it
                // encloses the drawn circle. The path and the region both get this square for
                // onTouchEvent.
                float railingSize=(radiusOfHubAnglePoint*BassamTreeView.mScaleFactor);
                Path path=node.data().getPath();
                path.reset();
                RectF r=new RectF();
                r.set(angular_cp.x-(float)railingSize, angular_cp.y-(float)railingSize,
                        angular_cp.x+(float)railingSize, angular_cp.y+(float)railingSize);
                path.addRect(r, Path.Direction.CCW);
                path.close();
                Region region=node.data().getRegion();
                region.set((int)(angular_cp.x-(float)railingSize),
                        (int)(angular_cp.y-(float)railingSize),
                        (int)(angular_cp.x+(float)railingSize), (int)(angular_cp.y+(float)railingSize));

                // isCoreNode doubles as drawCircle's ring flag, so only first-level hubs get the
                // white and blue outlines.
                drawCircle(canvas,angular_cp,radiusOfHubAnglePoint,node.data().getNodeColor(),node.data().getName(),iconTextSize
                ,iconTextVerticalOffset,isCoreNode);

                // Search hits get a larger circle, 50 units past the center radius, over the hub.
                // Common ancestors use an eight-digit color whose leading byte is alpha, so that
                // circle is translucent.
                if (node.data().isSearchNode()) {
                    if (node.data().isCommonAncestor())
                        drawCircle(canvas, angular_cp, DrawingConfig.CORE_CENTER_RADIUS + 50, "#80f5a623", node.data().getName(),
                                iconTextSize, iconTextVerticalOffset, false);
                    else
                        drawCircle(canvas, angular_cp, DrawingConfig.CORE_CENTER_RADIUS + 50, node.data().getNodeColor(),
                                node.data().getName(), iconTextSize, iconTextVerticalOffset, false);
                }

            } else {
                // Clears the hit shapes so that a hub drawn in an earlier frame but now off screen
                // no longer catches touches.
                node.data().getPath().reset();
                node.data().getRegion().setEmpty();
            }


            // Only nodes whose id is a key in the map get branches. The branch angle is stored on
            // the node, and the branches start 40 scaled units beyond the hub.
            if( mBranchNodeList != null && mBranchNodeList.containsKey(node.data().getId()) ){
                node.data().setBranchAngle(angleList[index] + BassamTreeView.mRotation);
                final Point anglePoint = getAnglePoint(angleList[index] + BassamTreeView.mRotation,
                        40*BassamTreeView.mScaleFactor, angular_cp.x, angular_cp.y);
                drawBranches(canvas, anglePoint,angleList[index] + BassamTreeView.mRotation,
                        mBranchNodeList.get(node.data().getId()));
            }

            index++;
        }
    }


    /**
     * Draws the root at the view center with ring outlines and adds a larger overlay if it is a
     * search node. It then stores the center point and sets a square hit area whose half side is
     * the scaled center radius. It does nothing when the root is null.
     */
    public void drawCoreCenter(final Canvas canvas, final TreeNode<FamilyTreeNode> node){
        if (node != null) {

            Point center =new Point();
            center.set((int)BassamTreeView.mCenterX, (int)BassamTreeView.mCenterY );
            node.data().setPoint(center);
            drawCircle(canvas, center, DrawingConfig.CORE_CENTER_RADIUS,
                    "#AD2641", node.data().getName(), DrawingConfig.CORE_CENTER_TEXT_SIZE,
                    DrawingConfig.CORE_CENTER_TEXT_V_OFFSET, true);

            // The highlight is drawn after the main circle with its own translucent color, so the
            // name is painted again on top.
            if (node.data().isSearchNode()) {
                drawCircle(canvas, center, DrawingConfig.CORE_CENTER_RADIUS + 50, "#A667a956",
                        node.data().getName(), DrawingConfig.CORE_CENTER_TEXT_SIZE,
                        DrawingConfig.CORE_CENTER_TEXT_V_OFFSET, true);
            }


            float coreCenterTemp = DrawingConfig.CORE_CENTER_RADIUS*BassamTreeView.mScaleFactor;

            Path path = node.data().getPath();
            path.reset();
            RectF r=new RectF();
            r.set(center.x-(float)coreCenterTemp, center.y-(float)coreCenterTemp,
                    center.x+(float)coreCenterTemp, center.y+(float)coreCenterTemp);
            path.addRect(r, Path.Direction.CCW);
            path.close();
            Region region=node.data().getRegion();
            region.set((int)(center.x-coreCenterTemp),
                    (int)(center.y-(float)coreCenterTemp),
                    (int)(center.x+(float)coreCenterTemp),
                    (int)(center.y+(float)coreCenterTemp));
        }
    }



    /**
     * Draws each node of each collection in turn from the anchor p along branchAngle, using 90
     * scaled units per height step. recentPoint counts nodes across all collections and is passed
     * as drawNode's counter, so only the first node overall gets counter 0.
     */
    private void  drawBranches(Canvas canvas, Point p, float branchAngle,
                               final ArrayList<Collection<? extends  TreeNode<FamilyTreeNode>>> BranchCollection ) {
        final Paint paintText = new Paint();
        paintText.setStyle(Paint.Style.FILL);
        final Paint branchPaint = new Paint();
        branchPaint.setStyle(Paint.Style.FILL);
        branchPaint.setColor(Color.BLACK);
        branchPaint.setStrokeWidth(3*BassamTreeView.mScaleFactor);
        Point branchPathPoints=new Point();
        branchPathPoints.set(p.x, p.y);
         paintText.setColor(Color.parseColor("#1870d5"));


        RectF rect = new RectF();
        rect.set(0F, 0F, BassamTreeView.mWidth, BassamTreeView.mHeight);
		if(BranchCollection != null) {
			int recentPoint = 0;
                for (Collection<? extends TreeNode<FamilyTreeNode>> nodeCollection : BranchCollection) {
                    for (TreeNode<FamilyTreeNode> node : nodeCollection) {
                        // The paints are reset from each node's data before that node is drawn,
                        // which undoes the black override drawNode may apply for search paths.
                        paintText.setColor(Color.parseColor(node.data().getNodeColor()));
                        branchPaint.setColor(node.data().getPathColor());
                        branchPaint.setStrokeWidth(node.data().getPathWidth() * BassamTreeView.mScaleFactor);
                        // A return of 3 means the node's probe line misses the screen. The break
                        // leaves only the current collection; the next collection is still drawn,
                        // and recentPoint is not advanced for the skipped node.
                        if (drawNode(canvas, branchPathPoints, branchAngle, 90F*BassamTreeView.mScaleFactor, branchPaint,
                                paintText, node, rect,
                                recentPoint) == 3){
                            break;
                        }
                        recentPoint++;
                    }

                }
            }

    }



    /**
     * Draws one branch node as a stem along the outward ray of the branch angle, a short cross
     * step, a dot and the name, then stores the node's hit area and end point. It returns 3 when a
     * long probe from the stem start misses the screen rectangle, and 0 otherwise, whether or not
     * the stem itself was visible.
     */
    private int drawNode(Canvas canvas, Point branchPathPoints, float branchAngle, float aniguar_Height,
                         Paint branchPaint, Paint paintText, TreeNode<FamilyTreeNode> node, final RectF rect,
                         int counter) {

        Point currentPoint=new Point();
        float heightDiffernce=0;
        int childCurrentHeight=0;
        int childParentPreHeight=0;


        // With no sibling height, the stem starts at the parent's height; otherwise it starts at
        // the sibling's height. Example: node height 3, parent height 1 and aniguar_Height 36 (90
        // at scale 0.4) give a stem of (3-1)*36 = 72 pixels.
        if(node.data().getSiblingHeight()==0){
          childCurrentHeight = node.data().getNodeHeight();
          childParentPreHeight = node.parent().data().getNodeHeight();

        }else{
          childCurrentHeight = node.data().getNodeHeight();
          childParentPreHeight = node.data().getSiblingHeight();
        }

        heightDiffernce=(childCurrentHeight - childParentPreHeight)*aniguar_Height;

        if(counter==0){
            firstNode = node.data();
        }

		Paint paint = new Paint();

		int m_x = 0;
		int m_y = 0;

        int n_x = 0;
        int n_y = 0;

        int p_x = 0;
        int p_y = 0;

        int q_x = 0;
        int q_y= 0;

		int r_x = 0;
		int r_y = 0;
        boolean isIntersect = false;

        // direction along the branch, and the diagonal direction of the node's stem
        double branchRadians = (float)((90f-branchAngle+90f) *Math.PI/180f);
        // In (sin, cos) form, branchRadians is 180 degrees minus the angle and gives the unit step
        // (sin a, -cos a), a quarter turn counter-clockwise on screen from the ray that
        // getAnglePoint uses. stemRadians is 90 degrees minus the angle and gives (cos a, sin a),
        // which is that ray itself. Example: angle 0 gives an upward branch step and a rightward
        // stem step.
        double stemRadians = (float)((45f-branchAngle+45f)*Math.PI/180f);

            // Offsets the node along the branch by 70 scaled units per level of the node.
            currentPoint.x=(int)(branchPathPoints.x+BassamTreeView.mScaleFactor*70F*node.data().getLevel()*Math.sin(branchRadians));
            currentPoint.y=(int)(branchPathPoints.y+BassamTreeView.mScaleFactor*70F*node.data().getLevel()*Math.cos(branchRadians));


            // n is where the stem would start at the parent's height; it anchors the visibility
            // probe.
            n_x = (int)( (currentPoint.x) + ((node.parent().data().getNodeHeight()*aniguar_Height)*Math.sin(stemRadians)));
            n_y = (int)( (currentPoint.y) + ((node.parent().data().getNodeHeight()*aniguar_Height)*Math.cos(stemRadians)));




            // m is the actual stem start, taken from the sibling height when one is set.
            if(node.data().getSiblingHeight()==0) {
                m_x = (int) ( currentPoint.x + ((node.parent().data().getNodeHeight()*aniguar_Height)*Math.sin(stemRadians)) );
                m_y = (int) ( currentPoint.y + ((node.parent().data().getNodeHeight()*aniguar_Height)*Math.cos(stemRadians)) );
            }
            else {
                m_x =(int)(currentPoint.x + (node.data().getSiblingHeight()*aniguar_Height)*Math.sin(stemRadians));
                m_y = (int)(currentPoint.y + (node.data().getSiblingHeight()*aniguar_Height)*Math.cos(stemRadians));
            }


            // The probe length is the view height plus the sum of the absolute pan offsets read
            // from BassamTreeView. Example: height 1920 and pan (540, -300) give 2760 units.
            float panDistance = (BassamTreeView.mPosX<0?BassamTreeView.mPosX*-1:BassamTreeView.mPosX)
                    + (BassamTreeView.mPosY<0?BassamTreeView.mPosY*-1:BassamTreeView.mPosY);
            r_x= (int) ( n_x + (BassamTreeView.mHeight + panDistance)*Math.sin(stemRadians) );
            r_y = (int) ( n_y + (BassamTreeView.mHeight + panDistance)*Math.cos(stemRadians) );



            p_x = (int) (m_x + (heightDiffernce)*Math.sin(stemRadians));
            p_y = (int) (m_y + (heightDiffernce)*Math.cos(stemRadians));





            isIntersect = checkIntersect(n_x, n_y, r_x, r_y, rect.left, rect.top,rect.right, rect.bottom);

            // Counter 0 marks the first node of the pass, and its stem visibility is kept in
            // firstNodeIntersect.
            if(counter == 0)
             firstNodeIntersect = checkIntersect(m_x, m_y, p_x, p_y, rect.left, rect.top,rect.right, rect.bottom);



			// The early return skips all drawing and leaves the node's previous path, region and
			// point as they were.
			if (isIntersect == false) {
                return 3;
			}




		
			// Drawing goes on only if the stem segment from m to p crosses the screen; otherwise
			// the method still returns 0.
			boolean isSegIntersect = checkIntersect(m_x, m_y, p_x,p_y, rect.left, rect.top,rect.right, rect.bottom);
			
			if (isSegIntersect) {
                canvas.drawLine(m_x, m_y, p_x, p_y, branchPaint);

				// q steps 40 scaled units along the branch from the stem end, and the dot sits 30
				// units beyond q.
				q_x = (int)(p_x+ (BassamTreeView.mScaleFactor*40F)*Math.sin(branchRadians) );
				q_y =(int)( p_y+ (BassamTreeView.mScaleFactor*40F)*Math.cos(branchRadians) );

                // Nodes on the search path that are not search descendants get a thin black cross
                // step, while the stem drawn above keeps the node's own color.
                if(node.data().isSearchPath() && ! node.data().isSearchDescendant()){
					branchPaint.setColor(Color.BLACK);
					branchPaint.setStrokeWidth(3*BassamTreeView.mScaleFactor);
				}

				canvas.drawLine(p_x, p_y, q_x, q_y, branchPaint);

                r_x = (int) (q_x + (BassamTreeView.mScaleFactor*30F)*Math.sin(branchRadians) );
                r_y = (int) (q_y + (BassamTreeView.mScaleFactor*30F)*Math.cos(branchRadians) );



                // The radius is scaled before the int cast, so at scale 0.04 it becomes (int)0.8 =
                // 0, and a zero radius draws nothing.
                drawCircle(canvas, r_x, r_y,(int)( 20*BassamTreeView.mScaleFactor), paintText);
                // currentPoint becomes the dot's position, and that is what setPoint stores at the
                // end.
                currentPoint.set(r_x, r_y);


                if (node.data().isSearchNode()) {
                    if (node.data().isCommonAncestor())
                        drawCircle(canvas, currentPoint, DrawingConfig.CORE_CENTER_RADIUS + 50, "#80f5a623", node.data().getName(), 0, 0, false);
                    else
                        drawCircle(canvas, currentPoint, DrawingConfig.CORE_CENTER_RADIUS + 50, node.data().getNodeColor(), "", 0, 0, false);
                }


            // The name is laid along a path that runs 170 scaled units from the dot in the branch
            // direction, right-aligned at a text size of 40 scaled units.
            int textEndPoint_X= (int)(r_x+(BassamTreeView.mScaleFactor*170F)*Math.sin(branchRadians));
            int textEndPoint_Y= (int)(r_y + (BassamTreeView.mScaleFactor*170F)*Math.cos(branchRadians));

            Path path=node.data().getPath();
            path.reset();
            RectF r = new RectF();
            r.set(r_x - 25 * BassamTreeView.mScaleFactor, r_y - 25 * BassamTreeView.mScaleFactor,
                    r_x + 25 * BassamTreeView.mScaleFactor, r_y + 25 * BassamTreeView.mScaleFactor);
            paint.setTextAlign(Paint.Align.RIGHT);
            paint.setTextSize(40);
            Path path1=new Path();
            path1.moveTo(r_x,r_y);
            path1.lineTo(textEndPoint_X, textEndPoint_Y);
            paint.setColor(Color.BLUE);
            paint.setStrokeWidth(18);
            paint.setStyle(Paint.Style.STROKE);
            path.addRect(r, Path.Direction.CCW);
            paint=new Paint();
            paint.setTextAlign(Paint.Align.RIGHT);
            paint.setTypeface(Font.helveReg);
            paint.setTextSize(40*BassamTreeView.mScaleFactor);
            canvas.drawTextOnPath(node.data().getName(), path1, 0, 0, paint);
            path.close();
            // The hit square extends 25 scaled units on each side of the dot, a little wider than
            // the 20-unit dot.
            Region region=node.data().getRegion();
            region.set((int)(r_x-25*BassamTreeView.mScaleFactor), (int)(r_y-25*BassamTreeView.mScaleFactor),
                    (int)(r_x+25*BassamTreeView.mScaleFactor), (int)(r_y+25*BassamTreeView.mScaleFactor));
            // Stores the full view rectangle passed in from drawBranches, not the node's hit
            // square.
            node.data().setmRectF(rect);
            node.data().setPoint(currentPoint);

			}

	
		return 0;
        }






    /**
     * Unlike the public overload, the radius arrives already in pixels and the paint belongs to
     * the caller.
     */
    private void drawCircle(Canvas canvas, int r_x, int r_y, int i,
                            Paint paint2) {


        canvas.drawCircle(r_x, r_y, i, paint2);

    }

    /**
     * Appends rather than replaces, so calling it twice lists each node twice, and a touch
     * resolves to the first listing.
     */
    public void loadTotalNodesArray(final Collection<TreeNode<FamilyTreeNode>> nodeCollection) {
        mTotalNodes.addAll(nodeCollection);
    }

    /**
     * Each setter stores the reference and calls postInvalidate, which may be called off the UI
     * thread, to schedule a redraw.
     */
    public void setSlices(final ArrayList<TreeNode<FamilyTreeNode>> firstLevelNodes) {
        mFirstLevelNodes = firstLevelNodes;
        postInvalidate();
    }

    public void setRootNode(final TreeNode<FamilyTreeNode> rootNode){
        this.mRootNode=rootNode;
        postInvalidate();
        Log.d(TAG, "setRoot called");
    }

    public void setChildSlices(final ArrayList<TreeNode<FamilyTreeNode>> secondLevelNodes) {
        mSecondLevelNodes = secondLevelNodes;
        postInvalidate();
    }

    public void setThirdLevelNodes(final ArrayList<TreeNode<FamilyTreeNode>> thirdLevelNodes) {
        mThirdLevelNodes = thirdLevelNodes;
        postInvalidate();
    }

    public void setFourthLevelNodes(final ArrayList<TreeNode<FamilyTreeNode>> fourthLevelNodes) {
        mFourthLevelNodes = fourthLevelNodes;
        postInvalidate();
    }

    public void setFifthLevelNodes(final ArrayList<TreeNode<FamilyTreeNode>> fifthLevelNodes) {
        mFifthLevelNodes = fifthLevelNodes;
        postInvalidate();
    }

    /**
     * Stores the fourth-level map. onDraw hands drawNodes the map set by setBranchNodeListB,
     * together with the third-level nodes.
     */
    public void setBranchNodeList( final HashMap<String,ArrayList<Collection<? extends TreeNode<FamilyTreeNode>>>> branchCollection){
        mBranchNodeFourthLevel = branchCollection;
        postInvalidate();
    }

    public void setBranchNodeListB( final HashMap<String,ArrayList<Collection<? extends TreeNode<FamilyTreeNode>>>> branchCollection){
        mBranchNodeFifthLevel = branchCollection;
        postInvalidate();
    }

    public void setOnSliceClickedListener(OnSliceClickedListener listener) {
        this.mListener = listener;
    }

    /**
     * Writes the static mPadding, which is shared by all instances.
     */
    public void setPadding(final int padding){
        mPadding = padding;
        postInvalidate();
    }


    @Override
    public int getDuration() {
        return mDuration;
    }

    @Override
    public void setDuration(int duration) {
        mDuration = duration;
    }

    @Override
    public Interpolator getInterpolator() {
        return mInterpolator;
    }

    @Override
    public boolean cancelAnimating() {
       return false;
    }

    @Override
    public void setInterpolator(Interpolator interpolator) {
        this.mInterpolator = interpolator;
    }


    /**
     * First rejects a segment whose two ends lie on or beyond the same side of the rectangle.
     * After that it tests where the infinite line through the points meets each edge, strictly
     * inside that edge's span, so a segment lying wholly inside also returns true. Example: for
     * rect 0,0,100,100 and segment (50,50)-(60,70) the slope is 2; the left and right crossings
     * fall at y -50 and 150, but the top crossing falls at x 25, so the result is true.
     */
    public boolean checkIntersect(float x0, float y0, float x1, float y1,
                                  float r_left, float r_top, float r_right, float r_bottom) {


        if ( (x0 <= r_left && x1 <= r_left ) || (y0 <= r_top && y1 <= r_top)
                || (x0 >= r_right && x1 >= r_right) || (y0 >= r_bottom && y1 >= r_bottom)) {
                return false;
        }

        // A vertical segment gives an infinite slope: both side tests fail, and the top and bottom
        // tests reduce to x0. A zero-length segment gives a NaN slope, so every test fails and the
        // method returns false.
        float m = (y1 - y0) / (x1 - x0);

        float y = m * (r_left - x0) + y0;
        if (y > r_top && y < r_bottom)
                return true;

        y = m * (r_right - x0) + y0;
        if (y > r_top && y < r_bottom)
            return true;

        float x = (r_top - y0) / m + x0;
        if (x > r_left && x < r_right)
            return true;

        x = (r_bottom - y0) / m + x0;
        if (x > r_left && x < r_right)
            return true;

        return false;
    }

    /**
     * Pans so that the pan center moves toward (width/2 - p.x, height/2 - p.y). Below SDK 12 it
     * only stores p. Any animation running on the shared animator is cancelled first. The listener
     * is attached only when withListener is true, and myNode chooses between a full pan and one
     * that stops 40 percent of the way.
     */
    @Override
    public void animateToGoalValues(final Point p,boolean withListener, final boolean myNode) {


        SearchPoint=p;


        if (Build.VERSION.SDK_INT < 12) {
            return;
        }

        if (mValueAnimator != null) {
            mValueAnimator.cancel();
        }

        // Only the animated fraction is read, so the 50 to 100 range itself has no effect.
        mValueAnimator = ValueAnimator.ofFloat(50F, 100F);
        mValueAnimator.setDuration(getDuration());

        if (mInterpolator == null) {
            mInterpolator = new LinearInterpolator();
        }

        mValueAnimator.setInterpolator(mInterpolator);

        if(withListener && mAnimationListener!=null) {
            mValueAnimator.addListener(mAnimationListener);
        }

        // The start position is captured once, so each frame interpolates from it instead of
        // compounding.
        initialPosX=mPosX;
        initialPosY=mPosY;
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                float valueFractionH;
                // A floor of 0.01 makes the first frame move, and the 0.4 cap freezes the pan at
                // 40 percent. Example: start 500 and target 200 with the cap end at 500 - 300*0.4
                // = 380.
                if(myNode){
                    valueFractionH = Math.max(animation.getAnimatedFraction(),0.01f);
                }else {
                    valueFractionH = Math.min(animation.getAnimatedFraction(),0.4f);
                }
                // Each frame moves from the start position toward w/2 - p.x, using the start
                // position. Example: width 1000, p.x 300 and start 500 at fraction 0.5 give 500 - 300
                // * 0.5 = 350 on the first frame.
                mPosX=initialPosX-((initialPosX-((getWidth()/2)-p.x))*valueFractionH);
                mPosY=initialPosY-((initialPosY-((getHeight()/2)-p.y))*valueFractionH);

                postInvalidate();
            }

        });

        mValueAnimator.start();
    }

    /**
     * setTreeCenter(0, 0) makes the next onDraw re-center both axes.
     */
    public void setSearchZoomLevel(){
        mScaleFactor = mSearchedScaleFactor;
        setTreeCenter(0f, 0f);
    }

    public void refreshDrawing(){
        invalidate();
    }

    /**
     * Turns the tree by 90 minus angle degrees from the current rotation, truncating to int on
     * each frame. Example: rotation 0 and angle 30 end at 60. Below SDK 12 it does nothing.
     */
    public void rotateAnimation(final double angle){
        if (Build.VERSION.SDK_INT < 12) {
            return;
        }

        if (mValueAnimator != null) {
            mValueAnimator.cancel();
        }

        mValueAnimator = ValueAnimator.ofFloat(50f, 100f);
        mValueAnimator.setDuration(getDuration());

        if (mInterpolator == null) {
            mInterpolator = new LinearInterpolator();
        }

        mValueAnimator.setInterpolator(mInterpolator);


        // Unlike the pan, this attaches the listener whenever one is set.
        if(mAnimationListener!=null)
            mValueAnimator.addListener(mAnimationListener);



        initialPosX=mRotation;
        initialPosY=mPosY;
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                float valueFractionH;
                    valueFractionH = Math.max(animation.getAnimatedFraction(), 0.01f);


                Log.d("f",""+valueFractionH);
                mRotation=(int)((initialPosX+(90-angle)*valueFractionH));
                postInvalidate();
            }

        });

        mValueAnimator.start();

    }

    @Override
    public void setAnimationListener(Animator.AnimatorListener mAnimationListener){
        this.mAnimationListener=mAnimationListener;
    }

    /**
     * On each frame adds (2 - start scale) * fraction * start scale to the current mScaleFactor,
     * so the steps accumulate over frames instead of interpolating. Example: a start of 0.4 at
     * fraction 0.5 adds 1.6*0.5*0.4 = 0.32 on that frame.
     */
    public void zoomAnimation(){
        if (Build.VERSION.SDK_INT < 12) {
            return;
        }

        if (mValueAnimator != null) {
            mValueAnimator.cancel();
        }
        count = 0;
        mValueAnimator = ValueAnimator.ofFloat(50f, 100f);
        mValueAnimator.setDuration(getDuration());

        if (mInterpolator == null) {
            mInterpolator = new LinearInterpolator();
        }

        mValueAnimator.setInterpolator(mInterpolator);


        if(mAnimationListener!=null)
            mValueAnimator.addListener(mAnimationListener);



        mInitialScaleFactor= mScaleFactor;
        initialPosX = mPosX;
        initialPosY= mPosY;
        diffX = (getWidth() / 2);
        diffY = (getHeight()/2) ;
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                float valueFractionH;
                valueFractionH = Math.max(animation.getAnimatedFraction(), 0.01f);

                count++;

                // The bound is checked before the addition, so the last step can carry the scale
                // past 2. Once the scale is at or above 2, or below mSearchedScaleFactor, frames
                // only redraw.
                if(mScaleFactor >= mSearchedScaleFactor && mScaleFactor < 2) {
                    float temp = (2F - mInitialScaleFactor)*valueFractionH;

                    temp *= mInitialScaleFactor;

                    mScaleFactor += temp;

                        Log.d("Float Point", "Float Point :" + BassamTreeView.mPosX + " / " + BassamTreeView.mPosY+ " / "+temp+" / "+mScaleFactor);

                }

                postInvalidate();
            }

        });

        mValueAnimator.start();

    }

    /**
     * One-shot listener, cleared by onDraw after it fires.
     */
    OnTreeDrawCompletionListener mOnTreeDrawCompletionListener;
    public void setTreeDrawListener(OnTreeDrawCompletionListener mOnTreeDrawCompletionListener) {
        this.mOnTreeDrawCompletionListener = mOnTreeDrawCompletionListener;
    }

    public interface OnTreeDrawCompletionListener {
        void onTreeDrawComplete();
    }

    /**
     * Shrinks the scale in steps of 0.01 until scaleRect, with its corners scaled about the origin
     * (0,0) and not its center, fits in the screen. The union equals the screen rectangle only
     * when the scaled rectangle lies inside it. The fitting scale minus 0.2 is then capped at
     * 1/15 and kept from going below 1/15. If the scale drops under 1/15 first, 1/15 is used. Example: a fit at 0.5 gives 0.3,
     * capped to about 0.0667.
     */
    public void updatAncestryZoom(RectF scaleRect) {

        float rectToScaleTempWidth;
        float rectToScaleTempHeight;

        RectF screenRect = new RectF();
        screenRect.set(0F,0F, BassamTreeView.mWidth, BassamTreeView.mHeight);

        RectF rectTemp = new RectF ( scaleRect.left  , scaleRect.top , scaleRect.right , scaleRect.bottom );
        // Despite the name, this holds the left edge, and rectToScaleTempHeight holds the top; the
        // loop scales both about the origin.
        rectToScaleTempWidth = scaleRect.left;

        rectToScaleTempHeight = scaleRect.top;

        mRectF = new RectF();
        float finalscale=0;
        float scaleTemp = mScaleFactor;

        boolean onceMore = true;
        // shrink the scale until the scaled rectangle fits inside the screen
        while (onceMore){
            float change = BassamTreeView.mPosX - ((BassamTreeView.mPosX) - (((BassamTreeView.mPosX + ((BassamTreeView.mWidth)/2)) - (rectTemp.centerX()))));
            Log.d("Rect" ,"Rect :"+ mScaleFactor + " / " + change);
            // The first pass tests scaleRect as given; scaling starts only after a miss.
            RectF rect2 = new RectF();
            rect2.set(0, 0, BassamTreeView.mWidth, BassamTreeView.mHeight);

            rect2.union(rectTemp);
            Log.d("Width",BassamTreeView.mWidth + "Height:" + BassamTreeView.mHeight);
            Log.d("UnionRect",""+rect2);
            Log.d("ancestry",""+rectTemp);

            if (rect2.equals(screenRect) ){

                finalscale = scaleTemp;
                finalscale -= 0.2f;


                // Taking the min and then the max against the same bound pins finalscale to
                // exactly 1/15.
                finalscale = Math.min(finalscale,(1/15f));
                finalscale = Math.max(finalscale,(1/15f));
                Log.d("finalscale",""+finalscale);

                onceMore = false;
                break;
            }

            scaleTemp -= 0.01f;

            rectTemp = new RectF (rectToScaleTempWidth * scaleTemp , rectToScaleTempHeight * scaleTemp,
                    scaleRect.right * scaleTemp, scaleRect.bottom * scaleTemp);

            // scaleTemp drops by 0.01 on each miss, so the loop always ends once it falls below
            // 1/15.
            if (scaleTemp < (1/15f)) {
                finalscale = (1/15f);
                onceMore = false;
            }
        }
        
        // Both exits leave finalscale at 1/15, so this sets the scale to about 0.0667 whatever the
        // rectangle.
        mScaleFactor = finalscale;
        Log.d("ZoomValue",""+ mScaleFactor);

        postInvalidate();
    }


    /**
     * Receives the data of the node released on, whose value holds that node's position in
     * mTotalNodes.
     */
    public static interface OnSliceClickedListener {
        public void onClick(FamilyTreeNode node);
    }

    @Override
    public void animateToGoalValues(Point p, boolean b) {

    }

    @Override
    public boolean isAnimating() {
        return false;
    }
}
