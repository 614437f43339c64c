package com.dalsalix.albassam.tree;

/**
 * Sizes and angles of the radial tree, in tree units (Drawing multiplies them by
 * BassamTreeView.mScaleFactor). Root "2" sits in the centre; the first level is drawn at 595 units
 * from it, the second at 1420, the third at 4020 with its branches running outward, the fourth
 * at 8000 and the fifth at 9000. Each *_LEVEL_ANGLES entry is the direction in degrees (0 = right,
 * 90 = down) of the node at that position of its level, the level being sorted by numeric id; a
 * level must not have more nodes than its array has entries.
 */
public class DrawingConfig {

    /**
     * True while search hits (or the common ancestry persons) are marked: the other nodes are
     * drawn gray.
     */
    public static boolean IS_SEARCH_ON = false;

    public static final int CORE_CENTER_RADIUS = 160;
    public static final int CORE_CENTER_TEXT_SIZE = 56;
    public static final int CORE_CENTER_TEXT_V_OFFSET = 20;

    /**
     * Background rings. An INNER value is the hole of its ring as a share of the ring's radius out
     * of 255 (the first ring takes it from the view's innerCircleRatio attribute).
     */
    public static final int CORE_FIRST_LEVEL_RADIUS = 800;
    public static final int CORE_SECOND_LEVEL_RADIUS = 1800;
    public static final int CORE_SECOND_LEVEL_INNER_RADIUS = 113;
    public static final int CORE_THIRD_LEVEL_RADIUS = 4400;
    public static final int CORE_THIRD_LEVEL_INNER_RADIUS = 104;

    public static final int[] FIRST_LEVEL_ANGLES = {270, 0, 90, 180};
    public static final int[] SECOND_LEVEL_ANGLES = {};
    public static final int[] THIRD_LEVEL_ANGLES = {};
    public static final int[] FOURTH_LEVEL_ANGLES = {};
    public static final int[] FIFTH_LEVEL_ANGLES = {};
}
