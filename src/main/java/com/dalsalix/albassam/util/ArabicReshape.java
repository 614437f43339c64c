package com.dalsalix.albassam.util;

/**
 * Arabic contextual shaping: each letter is replaced by its isolated, final, initial or medial
 * presentation form, following the Unicode joining types, and lam followed by an alef becomes one
 * ligature. Harakat are transparent (skipped when looking for the neighbours). Text that is
 * already shaped, or not Arabic, comes back unchanged. Also converts digits between Western and
 * Arabic-Indic.
 */
public class ArabicReshape {

    private static final int FIRST = 0x0621;
    /**
     * Joining types of U+0621 to U+064A: U non-joining, R right-joining, D dual-joining, C join
     * causing (tatweel).
     */
    private static final String TYPES = "URRRRDRDRDDDDDRRRRDDDDDDDD" + "UUUUU" + "C" + "DDDDDDDRDD";
    private static final int LAM = 0x0644;
    private static final String ALEFS = "\u0622\u0623\u0625\u0627";
    /**
     * Isolated, final, initial and medial forms of each letter. The letters take 1, 2 or 4
     * places, in order, in the block from U+FE80; alef maksura joins on both sides with its
     * initial and medial forms from U+FBE8.
     */
    private static final int[][] FORMS = new int[TYPES.length()][];

    static {
        int code = 0xFE80;
        for (int i = 0; i < TYPES.length(); i++) {
            char type = TYPES.charAt(i);
            if (type == 'C' || (type == 'U' && i > 0))
                continue;
            if (type == 'U') {
                FORMS[i] = new int[]{code, code, code, code};
                code += 1;
            } else if (type == 'R' || i == 0x0649 - FIRST) {
                FORMS[i] = new int[]{code, code + 1, code, code + 1};
                code += 2;
            } else {
                FORMS[i] = new int[]{code, code + 1, code + 2, code + 3};
                code += 4;
            }
        }
        FORMS[0x0649 - FIRST] = new int[]{0xFEEF, 0xFEF0, 0xFBE8, 0xFBE9};
    }

    private static char type(char c) {
        if (c >= FIRST && c < FIRST + TYPES.length())
            return TYPES.charAt(c - FIRST);
        if ((c >= 0x064B && c <= 0x065F) || c == 0x0670)
            return 'T';
        return 'U';
    }

    public static String reshape(String text) {
        if (text == null)
            return null;
        int length = text.length();
        StringBuilder shaped = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            char c = text.charAt(i);
            char type = type(c);
            if (type != 'R' && type != 'D') {
                shaped.append(c);
                continue;
            }
            int previous = i - 1;
            while (previous >= 0 && type(text.charAt(previous)) == 'T')
                previous--;
            int next = i + 1;
            while (next < length && type(text.charAt(next)) == 'T')
                next++;
            boolean joinsBefore = previous >= 0 && "DC".indexOf(type(text.charAt(previous))) >= 0;
            boolean joinsAfter = type == 'D' && next < length && "RDC".indexOf(type(text.charAt(next))) >= 0;
            int alef = i + 1 < length ? ALEFS.indexOf(text.charAt(i + 1)) : -1;
            if (c == LAM && alef >= 0) {
                shaped.append((char) (0xFEF5 + 2 * alef + (joinsBefore ? 1 : 0)));
                i++;
                continue;
            }
            shaped.append((char) FORMS[c - FIRST][joinsBefore ? (joinsAfter ? 3 : 1) : (joinsAfter ? 2 : 0)]);
        }
        return shaped.toString();
    }

    /**
     * Western digits to Arabic-Indic digits; other characters stay.
     */
    public static String renderNumbersToAr(String text) {
        StringBuilder result = new StringBuilder(text);
        for (int i = 0; i < result.length(); i++) {
            char c = result.charAt(i);
            if (c >= '0' && c <= '9')
                result.setCharAt(i, (char) (0x0660 + c - '0'));
        }
        return result.toString();
    }

    /**
     * Arabic-Indic (and Eastern Arabic-Indic) digits to Western digits; other characters stay.
     */
    public static String renderNumbersFromAr(String text) {
        StringBuilder result = new StringBuilder(text);
        for (int i = 0; i < result.length(); i++) {
            char c = result.charAt(i);
            if (c >= 0x0660 && c <= 0x0669)
                result.setCharAt(i, (char) ('0' + c - 0x0660));
            else if (c >= 0x06F0 && c <= 0x06F9)
                result.setCharAt(i, (char) ('0' + c - 0x06F0));
        }
        return result.toString();
    }
}
