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

    /**
     * Laid out for the family as the backend holds it, each child near its parent's direction,
     * in the order TreeViewFragment lists the levels (parent in brackets):
     * level 1: 3, 4, 5 (of 2);
     * level 2, sorted by id: 7 (3), 8 (3), 9 (4), 10 (4), 11 (3), 12 (4);
     * level 3, by parent: 13, 26, 157 (7), 272, 373 (8), 14, 684, 1140 (9), 1247 (10);
     * level 4, children of 26, 157, 272, 373, 684, 1140 and 1247: 27, 28, 29, 158, 159, 273, 374,
     * 375, 685, 686, 1141, 1248, 1249;
     * level 5, children of 27: 30, 1333, 1443.
     * The entries after those are spare directions, so a person added later is still drawn.
     */
    public static final int[] FIRST_LEVEL_ANGLES = {190, 320, 80,
            20, 140, 260, 50, 110, 230, 290, 350, 170};
    public static final int[] SECOND_LEVEL_ANGLES = {145, 200, 285, 330, 240, 10,
            60, 80, 100, 120, 40, 20, 170, 260, 310, 350};
    public static final int[] THIRD_LEVEL_ANGLES = {163, 128, 145, 192, 210, 300, 268, 284, 330,
            0, 20, 40, 60, 80, 100, 110, 230, 250, 315, 345};
    public static final int[] FOURTH_LEVEL_ANGLES = {117, 124, 131, 141, 149, 190, 205, 214, 266, 274, 285, 326, 334,
            0, 20, 40, 60, 80, 100, 160, 175, 230, 245, 300, 345};
    public static final int[] FIFTH_LEVEL_ANGLES = {112, 117, 122,
            0, 30, 60, 90, 150, 180, 210, 240, 270, 300, 330};
}
