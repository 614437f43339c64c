/*
 * Draws a radial family tree onto an Android Canvas using the view-wide static state imported from
 * BassamTreeView (center, scale, rotation, pan and screen size). The root goes at the center, a
 * few coloured background rings sit around it, and each level of nodes is laid out along per-index
 * angles. Some nodes also get side branches, drawn as a line, a small circle and a name along the
 * path. Every drawn node gets its point, its Path and its Region updated so later code can
 * hit-test taps. Levels must be drawn from the inside out, because from the second level on each
 * node is placed relative to its parent's stored point.
 */
package com.dalsalix.albassam.tree;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;

import com.dalsalix.albassam.model.FamilyTreeNode;
import com.dalsalix.albassam.treeStructure.TreeNode;
import com.dalsalix.albassam.util.Font;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import static com.dalsalix.albassam.tree.BassamTreeView.mCenterX;
import static com.dalsalix.albassam.tree.BassamTreeView.mCenterY;
import static com.dalsalix.albassam.tree.BassamTreeView.mHeight;
import static com.dalsalix.albassam.tree.BassamTreeView.mInnerCircleRatio;
import static com.dalsalix.albassam.tree.BassamTreeView.mPosX;
import static com.dalsalix.albassam.tree.BassamTreeView.mPosY;
import static com.dalsalix.albassam.tree.BassamTreeView.mRotation;
import static com.dalsalix.albassam.tree.BassamTreeView.mScaleFactor;
import static com.dalsalix.albassam.tree.BassamTreeView.mWidth;

public class Drawing {

    private Context mContext;
    /**
     * First node (level 0) of the most recent drawBranches call; each call overwrites it.
     */
    FamilyTreeNode firstNode;
    /**
     * Whether that first branch node's height segment crossed the screen rectangle, set in the
     * same pass as firstNode.
     */
    boolean firstNodeIntersect;


    public Drawing(Context context) {
       mContext = context;
    }

    /**
     * Puts the root at the view center and stores that point on the root, so first-level placement
     * and later hit tests see it. A null root draws nothing.
     */
    public void drawCoreCenter(Canvas canvas, TreeNode<FamilyTreeNode> root) {
        if (root != null) {
            Point point = new Point();
            point.set((int) mCenterX, (int) mCenterY);
            root.data().setPoint(point);
            drawCircle(canvas, point, DrawingConfig.CORE_CENTER_RADIUS, "#AD2641", root.data().getName(), DrawingConfig.CORE_CENTER_TEXT_SIZE, DrawingConfig.CORE_CENTER_TEXT_V_OFFSET, true);
            if (root.data().isSearchNode()) {
                // A search hit gets a second, larger circle with 50 units added to the radius.
                drawCircle(canvas, point, DrawingConfig.CORE_CENTER_RADIUS + 50, "#A667a956", root.data().getName(), DrawingConfig.CORE_CENTER_TEXT_SIZE, DrawingConfig.CORE_CENTER_TEXT_V_OFFSET, true);
            }

            // Clickable area around the node
            float radius = DrawingConfig.CORE_CENTER_RADIUS * mScaleFactor;
            Path path = root.data().getPath();
            path.reset();

            // The tap area is a square of side 2·radius in screen pixels, stored both as a Path
            // and as an integer Region.
            RectF rect = new RectF();
            rect.set(point.x - radius, point.y - radius, point.x + radius, point.y + radius);

            path.addRect(rect, Path.Direction.CCW);
            path.close();
            root.data().getRegion().set((int) (point.x - radius), (int) (point.y - radius),
                    (int) (point.x + radius), (int) (point.y + radius));
        }
    }

    /**
     * Paints three concentric rings, outermost first in the call order; the first ring's hole size
     * comes from the shared mInnerCircleRatio.
     */
    public void drawCoreCircles(Canvas canvas) {
        drawBGCircle(canvas, DrawingConfig.CORE_FIRST_LEVEL_RADIUS, mInnerCircleRatio, "#dca1a1");
        drawBGCircle(canvas, DrawingConfig.CORE_SECOND_LEVEL_RADIUS, DrawingConfig.CORE_SECOND_LEVEL_INNER_RADIUS, "#edd8c4");
        drawBGCircle(canvas, DrawingConfig.CORE_THIRD_LEVEL_RADIUS, DrawingConfig.CORE_THIRD_LEVEL_INNER_RADIUS, "#e7f1da");

    }

    /**
     * innerRadius is a fraction out of 255 of the scaled outer radius, not a length. For example,
     * mainCircleRadius 400 at scale 1 with innerRadius 128 gives innerR = 128·400/255 ≈ 200.8.
     */
    private void drawBGCircle (Canvas canvas, int mainCircleRadius, int innerRadius, String color) {
        Paint mPaint = new Paint();

        RectF arcBounds = new RectF();
        float centerX = mCenterX;
        float centerY = mCenterY;
        float outerR = mainCircleRadius * mScaleFactor;
        float innerR = (innerRadius * outerR) / 255;

        Path path = new Path();

        mPaint.setColor(Color.parseColor(color));

        arcBounds.set(centerX - outerR, centerY - outerR, centerX + outerR, centerY + outerR);

        // The outer circle is swept forward and the inner circle backward (sweep −360). Under the
        // default winding fill, the opposite directions cancel inside the inner circle, so only a
        // ring is filled.
        createArc(path, arcBounds, 360, 0, 360);

        arcBounds.set(centerX - innerR, centerY - innerR, centerX + innerR, centerY + innerR);

        createArc(path, arcBounds, 360, 360, -360);

        path.close();

        canvas.drawPath(path, mPaint);
    }

    public void drawCoreFirstLevel(Canvas canvas, ArrayList<TreeNode<FamilyTreeNode>> nodes) {
        // At this level sonPoint is 195 + 400 = 595 scaled units from the center along each angle,
        // and the node circle radius is 110.
        drawNodes(canvas, nodes, null, DrawingConfig.FIRST_LEVEL_ANGLES, 195, 400, 110, 40, 20, true, false, false);
    }


    public void drawCoreSecondLevel(Canvas canvas, ArrayList<TreeNode<FamilyTreeNode>> nodes) {
        // From here on, isNamePoint is false, so the inner end of each line is measured from the
        // parent's stored point. The first level must already have run in the same frame.
        drawNodes(canvas, nodes, null, DrawingConfig.SECOND_LEVEL_ANGLES, 125, 1420, 70, 32, 10, false, false, false);
    }

    public void drawCoreThirdLevel(Canvas canvas, ArrayList<TreeNode<FamilyTreeNode>> nodes, HashMap<String, ArrayList<Collection<? extends TreeNode<FamilyTreeNode>>>> branches) {
        drawNodes(canvas, nodes, branches, DrawingConfig.THIRD_LEVEL_ANGLES, 70, 4020, 70, 32, 10, false, false, false);
    }

    public void drawCoreFourthLevel(Canvas canvas, ArrayList<TreeNode<FamilyTreeNode>> nodes, HashMap<String, ArrayList<Collection<? extends TreeNode<FamilyTreeNode>>>> branches) {
        // isFourthLevel makes drawNode pull branch labels in by one level step; the fifth level
        // pulls them in by two.
        drawNodes(canvas, nodes, branches, DrawingConfig.FOURTH_LEVEL_ANGLES, 60, 8000, 70, 32, 10, false, true, false);

    }

    public void drawCoreFifthLevel(Canvas canvas, ArrayList<TreeNode<FamilyTreeNode>> nodes, HashMap<String, ArrayList<Collection<? extends TreeNode<FamilyTreeNode>>>> branches) {
        drawNodes(canvas, nodes, branches, DrawingConfig.FIFTH_LEVEL_ANGLES, 60, 9000, 70, 32, 10, false, false, true);
    }

    /**
     * When isName is true, a white ring is stroked on the circle's edge and a blue ring 10 scaled
     * units further out. The text is centered horizontally, with its baseline textOffset scaled
     * units below the center.
     */
    public void drawCircle(Canvas canvas, Point point, int radius, String color, String text, int textSize, int textOffset, Boolean isName) {
        int scaledRadius = (int)(radius * mScaleFactor);
        Paint mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.parseColor(color));
        canvas.drawCircle(point.x, point.y, scaledRadius, mPaint);

        if (isName) {
            Paint mWhitePaint = new Paint();
            mWhitePaint.setStyle(Paint.Style.STROKE);
            mWhitePaint.setStrokeWidth(10 * mScaleFactor);
            mWhitePaint.setColor(Color.parseColor("#ffffff"));
            canvas.drawCircle(point.x, point.y, scaledRadius, mWhitePaint);

            Paint mBluePaint = new Paint();
            mBluePaint.setStyle(Paint.Style.STROKE);
            mBluePaint.setStrokeWidth(10 * mScaleFactor);
            mBluePaint.setColor(Color.parseColor("#1870D5"));
            canvas.drawCircle(point.x, point.y, scaledRadius + 10 * mScaleFactor, mBluePaint);


        }

        // The fill Paint is reused for the label, so only color, typeface, size and alignment
        // change here.
        mPaint.setColor(Color.WHITE);
        mPaint.setTypeface(Font.helveReg);
        mPaint.setTextSize(textSize * mScaleFactor);
        mPaint.setTextAlign(Paint.Align.CENTER);

        canvas.drawText(text, point.x, point.y + textOffset * mScaleFactor, mPaint);
    }

    /**
     * Same as the other overload but without rings or a typeface. drawNode calls it with an empty
     * label to draw a search highlight.
     */
    public void drawCircle(Canvas canvas, Point point, int radius, String color, String text, int textSize, int textOffset) {
        int scaledRadius = (int)(radius * mScaleFactor);
        Paint mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.parseColor(color));
        canvas.drawCircle(point.x, point.y, scaledRadius, mPaint);

        mPaint.setColor(Color.WHITE);
        mPaint.setTextSize(textSize * mScaleFactor);
        mPaint.setTextAlign(Paint.Align.CENTER);

        canvas.drawText(text, point.x, point.y + textOffset * mScaleFactor, mPaint);
    }

    /**
     * For each node, index i picks angles[i], so angles needs at least nodes.size() entries. Three
     * points are built: childPoint is the inner end of the connecting line, sonPoint is the node
     * center, and brotherPoint lies thirdLevelL beyond sonPoint. brotherPoint is only used to test
     * whether the node circle reaches the screen.
     */
    public void drawNodes(Canvas canvas, ArrayList<TreeNode<FamilyTreeNode>> nodes, HashMap<String,
            ArrayList<Collection<? extends TreeNode<FamilyTreeNode>>>> branches, int[] angles,
                          int firstLevelL, int secondLevelL, int thirdLevelL, int textSize, int textOffset,
                          boolean isNamePoint, boolean isFourthLevel, boolean isFifthLevel) {
        RectF mRectF = new RectF();
        // The visibility box extends 100 scaled units past every screen edge, so nodes partly off
        // screen still draw.
        float padding = 100 * mScaleFactor;
        mRectF.set(0 - padding, 0 - padding, mWidth + padding, mHeight + padding);

        int i = 0;
        Paint mPaint = new Paint();

        Boolean fill = false;
        Iterator<TreeNode<FamilyTreeNode>> nodeIterator = nodes.iterator();
        while (nodeIterator.hasNext()) {
            TreeNode<FamilyTreeNode> child = nodeIterator.next();
            Point childPoint;
            Point brotherPoint;
            Point sonPoint;
            // On the name-point level, all three points chain outward from the view center along
            // the same angle.
            if (isNamePoint) {
                childPoint = getAnglePoint(angles[i] + mRotation, firstLevelL * mScaleFactor, mCenterX, mCenterY);
                sonPoint = getAnglePoint(angles[i] + mRotation, secondLevelL * mScaleFactor, childPoint.x, childPoint.y);
                brotherPoint = getAnglePoint(angles[i] + mRotation, thirdLevelL * mScaleFactor, sonPoint.x, sonPoint.y);
            } else {
                childPoint = getAnglePoint(angles[i] + mRotation, firstLevelL * mScaleFactor, child.parent().data().getPoint().x, child.parent().data().getPoint().y);
                // A high node sits an extra 1600 units farther from the center, which keeps its
                // line longer along the same angle.
                if (child.data().isHighNode()) {
                    sonPoint = getAnglePoint(angles[i] + mRotation, (secondLevelL + 1600) * mScaleFactor, mCenterX, mCenterY);
                } else {
                    sonPoint = getAnglePoint(angles[i] + mRotation, secondLevelL * mScaleFactor, mCenterX, mCenterY);
                }
                brotherPoint = getAnglePoint(angles[i] + mRotation, thirdLevelL * mScaleFactor, sonPoint.x, sonPoint.y);
            }

            // These nodes never get their branches drawn
            if (branches != null && branches.containsKey(child.data().getId())) {
                // For the ids not listed, the branch angle is recorded and sonPoint is moved 40
                // scaled units further out before the branches are drawn. The moved point is also
                // the one stored and drawn below.
                if (!child.data().getId().equalsIgnoreCase("27")
                    && !child.data().getId().equalsIgnoreCase("26")
                    && !child.data().getId().equalsIgnoreCase("157")
                    && !child.data().getId().equalsIgnoreCase("272")
                    && !child.data().getId().equalsIgnoreCase("373")
                    && !child.data().getId().equalsIgnoreCase("684")
                    && !child.data().getId().equalsIgnoreCase("1140")
                    && !child.data().getId().equalsIgnoreCase("1247")) {
                    child.data().setBranchAngle(angles[i] + mRotation);
                    sonPoint = getAnglePoint(angles[i] + mRotation, 40 * mScaleFactor, sonPoint.x, sonPoint.y);
                    drawBranches(canvas, sonPoint, angles[i] + mRotation, branches.get(child.data().getId()), isFourthLevel, isFifthLevel);
                }
            }

            Boolean draw = checkIntersect(sonPoint.x, sonPoint.y, brotherPoint.x, brotherPoint.y, mRectF.left, mRectF.top, mRectF.right, mRectF.bottom);

            Boolean draw1 = checkIntersect(childPoint.x, childPoint.y,sonPoint.x, sonPoint.y, mRectF.left, mRectF.top, mRectF.right, mRectF.bottom);

            // The point is stored even when nothing is drawn, so the next level can still place
            // its children.
            child.data().setPoint(sonPoint);
            mPaint.setColor(child.data().getPathColor());
            mPaint.setStrokeWidth(child.data().getPathWidth() * mScaleFactor);
            if (draw1) {
                canvas.drawLine(childPoint.x, childPoint.y, sonPoint.x, sonPoint.y, mPaint);
            }

           // Only a visible node gets a hit area; its square half-width equals the circle radius
           // thirdLevelL.
           if (draw) {
                float r = thirdLevelL * mScaleFactor;
                Path path = child.data().getPath();
                path.reset();
                RectF rect = new RectF();
                rect.set(sonPoint.x - r, sonPoint.y - r, sonPoint.x + r, sonPoint.y + r);
                path.addRect(rect, Path.Direction.CCW);
                path.close();

                child.data().getRegion().set((int) (sonPoint.x - r), (int) (sonPoint.y - r),
                        (int) (sonPoint.x + r), (int) (sonPoint.y + r));
                drawCircle(canvas, sonPoint, thirdLevelL, child.data().getNodeColor(), child.data().getName(), textSize, textOffset, isNamePoint);
               if (child.data().isSearchNode()) {
                   if (child.data().isCommonAncestor()) {
                       // fill is false here, so the highlight circle has no rings. A common
                       // ancestor uses a fixed color instead of the node's own.
                       drawCircle(canvas, sonPoint, DrawingConfig.CORE_CENTER_RADIUS + 50, "#80f5a623", child.data().getName(), textSize, textOffset, fill);
                   } else {
                       drawCircle(canvas, sonPoint, DrawingConfig.CORE_CENTER_RADIUS + 50, child.data().getNodeColor(), child.data().getName(), textSize, textOffset, fill);
                   }
               }
            } else {
                // Off-screen nodes get an empty path and region, so taps cannot land on them.
                child.data().getPath().reset();
                child.data().getRegion().setEmpty();
            }
            i++;
        }
    }

    /**
     * Walks each branch collection in order, drawing each node 90 scaled units per height unit
     * along mainAngle. The level counter is not reset between collections, so only the very first
     * node overall counts as level 0.
     */
    private void drawBranches(Canvas canvas, Point pt, float mainAngle, ArrayList<Collection<? extends TreeNode<FamilyTreeNode>>> branchLevels, boolean isFourthLevel, boolean isFifthLevel) {
        Paint mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        Paint mPathPaint = new Paint();
        mPathPaint.setStyle(Paint.Style.FILL);
        mPathPaint.setColor(Color.BLACK);
        mPathPaint.setStrokeWidth(3 * mScaleFactor);
        Point mainPoint = new Point();
        mainPoint.set(pt.x, pt.y);
        mPaint.setColor(Color.parseColor("#1870d5"));
        RectF mRectF = new RectF();
        // Unlike drawNodes, this visibility box has no padding.
        mRectF.set(0, 0, mWidth, mHeight);

        int level = 0;
        if (branchLevels != null) {
            for(Collection<? extends TreeNode<FamilyTreeNode>> branch : branchLevels) {
                for(final TreeNode<FamilyTreeNode> ch : branch) {
                    mPaint.setColor(Color.parseColor(ch.data().getNodeColor()));
                    mPathPaint.setColor(ch.data().getPathColor());
                    mPathPaint.setStrokeWidth(ch.data().getPathWidth() * mScaleFactor);
                    int s = drawNode(canvas, mainPoint, mainAngle, 90 * mScaleFactor, mPathPaint, mPaint, ch, mRectF, level, isFourthLevel, isFifthLevel);

                    // A return of 3 only ends the current collection; the outer loop moves on to
                    // the next one.
                    if (s == 3) {
                        break;
                    }
                    level++;
                }
            }
        }
    }

    /**
     * Converts degrees to radians, then steps length along that direction from (x1, y1), cutting
     * both results toward zero to ints. Canvas y grows downward, so 90° points down: angle 90 and
     * length 100 from (500,500) gives (500,600).
     */
    private Point getAnglePoint(float mainAngle, float length, float x1, float y1) {
        Point retPoint = new Point();
        float angle = (float) (((double) mainAngle / 180) * Math.PI);
        retPoint.set((int) ((double) x1 + ((double) length) * Math.cos(angle)), (int) ((double) y1 + ((double) length) * Math.sin(angle)));
        return retPoint;
    }

    /**
     * Lays out one branch node. top is offset sideways from pt by the node's level, a segment runs
     * along the branch axis from the sibling (or parent) height to the node's own height, then a
     * stub, a dot and the name follow sideways. Returns 3 when the branch axis no longer reaches
     * the screen, and 0 otherwise.
     */
    private int drawNode(Canvas canvas, Point pt, float mainAngle, float length, Paint mPathPaint, Paint mPaint, TreeNode<FamilyTreeNode> ch, RectF mRectF, int level, boolean isFourthLevel, boolean isFifthLevel) {

        // Height span of this node times length. For example, node height 5 with no sibling height
        // and parent height 2, at length 90, gives (5−2)·90 = 270 units.
        float mFactor;
        if (ch.data().getSiblingHeight() == 0) {
            mFactor = ch.data().getNodeHeight() - ch.parent().data().getNodeHeight();
        } else {
            mFactor = ch.data().getNodeHeight() - ch.data().getSiblingHeight();
        }

        mFactor = mFactor * length;

        if (level == 0) {
            firstNode = ch.data();
         }

        Paint paragraphPath = new Paint();

        Point higherBottom = new Point();
        // 180° − mainAngle, used as (sin, cos), gives the direction (sin a, −cos a), at a right
        // angle to the branch. For mainAngle 0 it points straight up.
        float mAngle = (float) ((90 - mainAngle + 90) * Math.PI / 180);
        int topX;
        int topY;
        // The sideways offset steps 60 scaled units per level in x but 70 in y. Fourth and fifth
        // level callers subtract one and two levels respectively.
        if (!isFifthLevel && !isFourthLevel) {
            topX = (int) ((double) pt.x + (double) (mScaleFactor * 60 * ch.data().getLevel()) * Math.sin(mAngle));
            topY = (int) ((double) pt.y + (double) (mScaleFactor * 70 * ch.data().getLevel()) * Math.cos(mAngle));
        } else if (isFourthLevel) {
            topX = (int) ((double) pt.x + (double) (mScaleFactor * 60 * (ch.data().getLevel() - 1)) * Math.sin(mAngle));
            topY = (int) ((double) pt.y + (double) (mScaleFactor * 70 * (ch.data().getLevel() - 1)) * Math.cos(mAngle));
        } else {
            topX = (int) ((double) pt.x + (double) (mScaleFactor * 60 * (ch.data().getLevel() - 2)) * Math.sin(mAngle));
            topY = (int) ((double) pt.y + (double) (mScaleFactor * 70 * (ch.data().getLevel() - 2)) * Math.cos(mAngle));
        }

        // 90° − mainAngle, used as (sin, cos), gives (cos a, sin a), which runs along the branch
        // axis itself.
        float sideAngle = (float) ((45 - mainAngle + 45) * Math.PI / 180);
        int bottomX = (int) ((double) topX + (double) (ch.parent().data().getNodeHeight() * length) * Math.sin(sideAngle));
        int bottomY = (int) ((double) topY + (double) (ch.parent().data().getNodeHeight() * length) * Math.cos(sideAngle));
        int tempTopX;
        int tempTopY;

        // With a sibling height of 0 the segment starts at the parent's height; otherwise it
        // starts at the sibling's. In the example above it starts 2·90 = 180 units out and ends
        // 270 further.
        if (ch.data().getSiblingHeight() == 0) {
            tempTopX = (int) ((double) topX + (double) (ch.parent().data().getNodeHeight() * length) * Math.sin(sideAngle));
            tempTopY = (int) ((double) topY + (double) (ch.parent().data().getNodeHeight() * length) * Math.cos(sideAngle));
        } else {
            tempTopX = (int) ((double) topX + (double) (ch.data().getSiblingHeight() * length) * Math.sin(sideAngle));
            tempTopY = (int) ((double) topY + (double) (ch.data().getSiblingHeight() * length) * Math.cos(sideAngle));

        }
        // Pan offsets as absolute values lengthen the probe line, so it still reaches the screen
        // after the view is moved.
        float M = mPosX < 0 ? mPosX * -1 : mPosX;
        float N = mPosY < 0 ? mPosY * -1 : mPosY;
        // Far end of the branch line, used to test whether it still crosses the screen
        int farX = (int) ((double) bottomX + (double) (mHeight + (M + N)) * Math.sin(sideAngle));
        int farY = (int) ((double) bottomY + (double) (mHeight + (M + N)) * Math.cos(sideAngle));
        int tempBottomX = (int) ((double) tempTopX + (double) (mFactor) * Math.sin(sideAngle));
        int tempBottomY = (int) ((double) tempTopY + (double) (mFactor) * Math.cos(sideAngle));

        // This test runs from bottom, not from the node's own segment, so it depends only on the
        // level and the parent's height.
        Boolean draw = checkIntersect(bottomX, bottomY, farX, farY,
                                mRectF.left, mRectF.top, mRectF.right, mRectF.bottom);

        // Recorded before the early return, so the first node's result is kept even when it is off
        // screen.
        if (level == 0) {
            firstNodeIntersect = checkIntersect(tempTopX, tempTopY, tempBottomX, tempBottomY,
                    mRectF.left, mRectF.top, mRectF.right, mRectF.bottom);
        }

        // Tells the caller to stop drawing the rest of this branch
        if (!draw) {
            return 3;
        }

        Boolean drawLine = checkIntersect((float)tempTopX, (float)tempTopY, (float)tempBottomX, (float)tempBottomY,
                mRectF.left, mRectF.top, mRectF.right, mRectF.bottom);

        if (drawLine) {
            canvas.drawLine((float)tempTopX, (float)tempTopY, (float)tempBottomX, (float)tempBottomY, mPathPaint);
            // The stub leaves the segment end at a right angle for 40 units, and the dot center
            // sits 30 units past it.
            int lineEndX = (int) ((double) tempBottomX + (double) (40 * mScaleFactor) * Math.sin(mAngle));
            int lineEndY = (int) ((double) tempBottomY + (double) (40 * mScaleFactor) * Math.cos(mAngle));
            // A node on the search path but not below the hit gets a thin black stub. mPathPaint
            // is set again from the next node at the top of each loop.
            if (ch.data().isSearchPath() && !ch.data().isSearchDescendant()) {
                mPathPaint.setColor(Color.BLACK);
                mPathPaint.setStrokeWidth(3 * mScaleFactor);
            }

            canvas.drawLine((float) tempBottomX, (float) tempBottomY, lineEndX, lineEndY, mPathPaint);

            int circleX = (int) ((double) lineEndX + (double) (30 * mScaleFactor) * Math.sin(mAngle));
            int circleY = (int) ((double) lineEndY + (double) (30 * mScaleFactor) * Math.cos(mAngle));
            drawCircle(canvas, circleX, circleY, (int) (20 * mScaleFactor), mPaint);
            higherBottom.set(circleX, circleY);
            if (ch.data().isSearchNode()) {
                drawCircle(canvas, higherBottom, DrawingConfig.CORE_CENTER_RADIUS + 50, ch.data().getNodeColor(), "", 0, 0);
            }
            // The label runs 170 scaled units sideways from the dot center and starts 30 units
            // along that line.
            int x2 = (int) ((double) circleX + (double) (170 * mScaleFactor) * Math.sin(mAngle));
            int y2 = (int) ((double) circleY + (double) (170 * mScaleFactor) * Math.cos(mAngle));

            // The tap area is a 50-unit square around the dot, stored as Path and Region like the
            // other levels.
            Path path = ch.data().getPath();
            path.reset();
            RectF rect = new RectF();
            rect.set(circleX - 25 * mScaleFactor, circleY - 25 * mScaleFactor , circleX + 25 * mScaleFactor, circleY + 25 * mScaleFactor);


            paragraphPath.setTextAlign(Paint.Align.LEFT);
            paragraphPath.setTextSize(13);
            Path path2 = new Path();
            path2.moveTo(circleX, circleY);
            path2.lineTo(x2, y2);

            paragraphPath.setColor(Color.BLUE);
            paragraphPath.setStrokeWidth(18);
            paragraphPath.setStyle(Paint.Style.STROKE);

            path.addRect(rect, Path.Direction.CCW);


            Paint mTextPaint = new Paint();
            mTextPaint.setTextAlign(Paint.Align.LEFT);
            mTextPaint.setTextSize(20 * mScaleFactor);

            canvas.drawTextOnPath(ch.data().getName(), path2, 30 * mScaleFactor, 0, mTextPaint);


            path.close();

            ch.data().getRegion().set((int) (circleX - 25 * mScaleFactor), (int) (circleY - 25 * mScaleFactor),
                    (int) (circleX + 25 * mScaleFactor), (int) (circleY + 25 * mScaleFactor));
            // Each branch node keeps a reference to the same screen RectF, and its point becomes
            // the dot center.
            ch.data().setmRectF(mRectF);
            ch.data().setPoint(higherBottom);
        }
        return 0;
    }

    private void drawCircle(Canvas canvas, int x, int y, int radius, Paint mPaint) {
        canvas.drawCircle(x, y, radius, mPaint);
    }

    /**
     * Every caller here passes 360, so each circle is added as its own contour rather than joined
     * to the current point.
     */
    private void createArc(Path path, RectF arcBounds, float mainAngle, float startAngle, float endAngle) {
        if (mainAngle == 360) {
            path.addArc(arcBounds, startAngle, endAngle);
        } else {
            path.arcTo(arcBounds, startAngle, endAngle);
        }
    }

    /**
     * Clips the infinite line through (A,B) and (C,D) against the box with left P, top Q, right R
     * and bottom S. It first rejects cases where both points lie beyond the same edge.
     */
    public boolean checkIntersect(float A, float B, float C, float D,
                                  float P, float Q, float R, float S)
    {
        if ((A <= P && C <= P) || (B <= Q && D <= Q) || (A >= R && C >= R) || (B >= S && D >= S)) {
            return false;
        }

        // x and x1 are the line's y values at the left and right edges, and y and y1 are its x
        // values at the top and bottom edges. The line crosses the box if any of them falls
        // strictly inside its edge. For example, in box 0,0,100,100 the segment (−50,50)–(50,50)
        // gives x = 50, so the result is true.
        float temp = (D - B)/(C - A);
        float x = ((P - A)*temp) + B;
        float x1 = ((R - A)*temp) + B;
        float y = ((Q - B)/temp) + A;
        float y1 = ((S - B)/temp) + A;

        if ((x > Q && x < S) || (x1 > Q && x1 < S) || (y > P && y < R) || (y1 > P && y1 < R)) {
            return true;
        }

        return false;
    }

}
