package com.velnevik.ui.pattern;

/**
 * A dot of the pattern lock: its centre, its number (0-8) and whether it is untouched, chosen or part of a wrong pattern.
 */
public class Point {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_CHECK = 1;
    public static final int STATE_CHECK_ERROR = 2;

    public float x;
    public float y;
    public int state = STATE_NORMAL;
    public int index;

    public Point() {
    }

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
