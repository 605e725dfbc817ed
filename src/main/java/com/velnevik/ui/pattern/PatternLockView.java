/*
 * Draws a 3x3 grid of point bitmaps and lets the user trace a pattern by touch, keeping the chosen
 * points in order and joining them with stretched line bitmaps and arrows. Layout is computed
 * lazily on the first onDraw by initCache, which fits the grid into a square and scales the
 * bitmaps. onTouchEvent collects points through checkSelectPoint and crossPoint; on finger-up it
 * resets, flags a too-short pattern, or disables touch and passes a comma-joined index string to
 * the listener. Whether the path shows depends on LockCache settings and mIsSet. markError and
 * clearPassword reset the grid after a delay through a shared Timer.
 */
package com.velnevik.ui.pattern;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 用来显示九宫格的view
 */
public class PatternLockView extends View {
    private static final long CLEAR_TIME = 800;
    private float mWidth = 0;
    private float mHeight = 0;
    /**
     * Set once initCache has run and never cleared, so point positions come from the size seen at
     * the first draw.
     */
    private boolean isCache = false;
    private Bitmap mPointOriginal;
    private Bitmap mPointClicked;
    private Bitmap mPointClickedError;
    private Bitmap mLine;
    private Bitmap mLineSemicircle;
    private Bitmap mLineErrorBitmap;
    private Bitmap mLineSemicircleError;
    private Bitmap mArrowBitmap;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Indexed [row][column]; initCache fills it and numbers the points 1 to 9 row by row.
     */
    private Point[][] mPoints = new Point[3][3];
    private float mRadius = 0;//点的圆的半径
    private List<Point> mSelectedPoints = new ArrayList<>();//存储选中的点
    private Context mCtx;
    private boolean checking = false;//标识，是否正在选点
    private int minPasswordLength = 4;//最小的点数
    private boolean isTouch = true;//是否可以接受touch
    private OnDrawActionListener mCompleteListener;
    private Matrix mMatrix = new Matrix();
    /**
     * Alpha used only while drawing path lines; clearPassword sets it to 130, and after any draw
     * that paints lines it becomes the paint's restored alpha (255 unless the paint was changed
     * elsewhere).
     */
    private int mAlphaOfLine = 100;
    /**
     * When true, checked points use the clicked bitmap and the path is drawn even if LockCache
     * hides the path.
     */
    private boolean mIsSet;
    private int mPointDefaultImageResId = R.drawable.jq_lock_original;
    private int mPointClickedImageResId = R.drawable.jq_lock_click;
    private int mPointErrorImageResId = R.drawable.jq_lock_click_error;
    private int mNumColumns = 3, mNumRows = 3;
    /**
     * Recomputed on each touch event; when true, drawToCanvas adds a line from the last selected
     * point to moveingX/moveingY.
     */
    boolean movingNoPoint = false; // 移动时手指不在任何一点上。用来处理十字交叉。
    float moveingX, moveingY;
    /**
     * One Timer serves every delayed clear; task holds the pending one so a new touch or clear
     * request can cancel it.
     */
    private Timer timer = new Timer();
    private TimerTask task = null;

    public void setIsSet(boolean isSet) {
        this.mIsSet = isSet;
    }

    public PatternLockView(Context context) {
        this(context, null);
        mCtx = context;
    }

    public PatternLockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        mCtx = context;
    }

    public PatternLockView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mCtx = context;
        // The point bitmaps below are decoded from the resource ids held at construction; the id
        // setters further down only store new ids and do not reload them.
        mPoints = new Point[mNumColumns][mNumRows];
        //初始化一些图片
        mPointOriginal = ((BitmapDrawable) getContext().getResources().getDrawable(
                mPointDefaultImageResId)).getBitmap();
        mPointClicked = ((BitmapDrawable) getContext().getResources().getDrawable(
                mPointClickedImageResId)).getBitmap();
        mPointClickedError = ((BitmapDrawable) getContext().getResources().getDrawable(
                mPointErrorImageResId)).getBitmap();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (!isCache) {
            // Runs on the first draw because getWidth and getHeight are only known after layout.
            initCache();
        }
        drawToCanvas(canvas);
    }

    private void drawToCanvas(Canvas canvas) {
        String lockUserId = LockCache.getLockUserId(mCtx);
        boolean error = false;
        for (int i = 0; i < mPoints.length; i++) {
            for (int j = 0; j < mPoints[i].length; j++) {
                Point p = mPoints[i][j];
                if (p.state == Point.STATE_CHECK) {
                    // With the path hidden by LockCache, checked points look unselected unless
                    // mIsSet, so the traced pattern stays invisible while verifying.
                    if (!LockCache.getIsShowPath(mCtx, lockUserId)) {
                        if (mIsSet) {
                            drawBitmap(canvas, mPointClicked, p);
                        } else {
                            drawBitmap(canvas, mPointOriginal, p);
                        }
                    } else {
                        drawBitmap(canvas, mPointClicked, p);
                    }
                } else if (p.state == Point.STATE_CHECK_ERROR) {
                    error = true;
                    drawBitmap(canvas, mPointClickedError, p);
                } else {
                    drawBitmap(canvas, mPointOriginal, p);
                }
            }
        }
        // Equivalent to showPath || mIsSet || error: lines are drawn when the path is shown, when
        // a pattern is being set, or when any point is in the error state.
        if (LockCache.getIsShowPath(mCtx, lockUserId) || !LockCache.getIsShowPath(mCtx, lockUserId) && (mIsSet || error)) {
            if (mSelectedPoints.size() > 0) {
                // The paint's alpha is saved, lines use mAlphaOfLine, and the saved alpha is
                // restored so points drawn on the next frame are opaque.
                int alpha = mPaint.getAlpha();
                mPaint.setAlpha(mAlphaOfLine);
                Point tp = mSelectedPoints.get(0);
                for (int i = 1; i < mSelectedPoints.size(); i++) {
                    Point p = mSelectedPoints.get(i);
                    drawLine(canvas, tp, p);
                    tp = p;
                }
                if (movingNoPoint) {
                    // 这种状态下tp是最后一个选中的点，终点是手指实时的位置
                    drawLine(canvas, tp, new Point((int) moveingX, (int) moveingY));
                }
                mPaint.setAlpha(alpha);
                mAlphaOfLine = mPaint.getAlpha();
            }
        }
    }

    private void initCache() {
        // The grid occupies a square whose side is the smaller dimension, anchored at the top-left
        // corner.
        mWidth = getWidth();
        mHeight = getHeight();
        if (mWidth > mHeight) {
            mWidth = mHeight;
        } else {
            mHeight = mWidth;
        }
        mLine = BitmapFactory.decodeResource(getResources(),
                R.drawable.jq_locus_line);//连线
        mLineSemicircle = BitmapFactory.decodeResource(getResources(),
                R.drawable.jq_locus_line_semicircle);//半圆

        mLineErrorBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.jq_locus_line_error);//错误的线
        mLineSemicircleError = BitmapFactory.decodeResource(getResources(),
                R.drawable.jq_locus_line_semicircle_error);//半圆
        mArrowBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.jq_locus_arrow);//箭头
        // The target point size is a quarter of the side. Example: a 600x800 view gives side 600,
        // target 150 and margin 75; a 200 px point bitmap is scaled by 0.75, margin becomes 75,
        // and the point centres sit at 75, 300 and 525.
        float target = Math.min(mWidth, mHeight) / 8f * 2;
        float margin = target / 2;
        // 计算缩放比
        if (mPointOriginal.getWidth() > target) {
            float scale = 1.0f * target / mPointOriginal.getWidth();
            mPointOriginal = BitmapUtil.zoom(mPointOriginal, scale);
            mPointClicked = BitmapUtil.zoom(mPointClicked, scale);
            mPointClickedError = BitmapUtil.zoom(mPointClickedError, scale);
            mLine = BitmapUtil.zoom(mLine, scale);
            mLineSemicircle = BitmapUtil.zoom(mLineSemicircle, scale);
            mLineErrorBitmap = BitmapUtil.zoom(mLineErrorBitmap, scale);
            mLineSemicircleError = BitmapUtil.zoom(mLineSemicircleError, scale);
            mArrowBitmap = BitmapUtil.zoom(mArrowBitmap, scale);
            margin = mPointOriginal.getWidth() / 2;
        }
        mPoints[0][0] = new Point(0 + margin, 0 + margin);
        mPoints[0][1] = new Point(mWidth / 2, 0 + margin);
        mPoints[0][2] = new Point(mWidth - margin, 0 + margin);
        mPoints[1][0] = new Point(0 + margin, mHeight / 2);
        mPoints[1][1] = new Point(mWidth / 2, mHeight / 2);
        mPoints[1][2] = new Point(mWidth - margin, mHeight / 2);
        mPoints[2][0] = new Point(0 + margin, mHeight - margin);
        mPoints[2][1] = new Point(mWidth / 2, mHeight - margin);
        mPoints[2][2] = new Point(mWidth - margin, mHeight - margin);
        int k = 1;
        for (Point[] ps : mPoints) {
            for (Point p : ps) {
                p.index = k++;
            }
        }
        // Hit testing and bitmap centring both use this radius, half the point bitmap height.
        mRadius = mPointOriginal.getHeight() / 2;
        isCache = true;
    }

    /**
     * 画点
     */
    private void drawBitmap(Canvas canvas, Bitmap b, Point p) {
        // Offsets the top-left corner by mRadius on both axes so the bitmap is centred on the
        // point.
        canvas.drawBitmap(b, p.x - mRadius, p.y - mRadius, mPaint);
    }

    /**
     * 画连线
     */
    private void drawLine(final Canvas canvas, Point a, Point b) {
        float distance = (float) MathUtil.distance(a.x, a.y, b.x, b.y);
        float degrees = getDegrees(a, b);
        canvas.rotate(degrees, a.x, a.y);
        if (a.state == Point.STATE_CHECK_ERROR) {
            mMatrix
                    .setScale(
                            (distance - mLineSemicircleError.getWidth())
                                    / mLineErrorBitmap.getWidth(), 1);
            mMatrix.postTranslate(a.x, a.y - mLineErrorBitmap.getHeight() / 2f);
            canvas.drawBitmap(mLineErrorBitmap, mMatrix, mPaint);
            canvas.drawBitmap(mLineSemicircleError, a.x + mLineErrorBitmap.getWidth(),
                    a.y - mLineErrorBitmap.getHeight() / 2f, mPaint);
        } else {
            mMatrix
                    .setScale((distance - mLineSemicircle.getWidth()) / mLine.getWidth(),
                            1);
            mMatrix.postTranslate(a.x, a.y - mLine.getHeight() / 2f);
            canvas.drawBitmap(mLine, mMatrix, mPaint);
            canvas.drawBitmap(mLineSemicircle, a.x + distance - mLineSemicircle.getWidth(), a.y
                    - mLine.getHeight() / 2f, mPaint);
        }
        canvas.drawBitmap(mArrowBitmap, a.x, a.y - mArrowBitmap.getHeight() / 2f, mPaint);
        // Undoes the rotation so points and later lines are not drawn rotated.
        canvas.rotate(-degrees, a.x, a.y);
    }

    /**
     * 求角度
     */
    public float getDegrees(Point a, Point b) {
        float ax = a.x;
        float ay = a.y;
        float bx = b.x;
        float by = b.y;
        float degrees = 0f;

        if (bx == ax) {// 如果x点坐标相等
            if (by > ay) {// b点在a下面
                degrees = 90f;
            } else if (by < ay) {// b点在a上面
                degrees = 270f;
            }
        } else if (by == ay) { // 如果y点坐标相等
            if (bx > ax) {// a点在b左边
                degrees = 0f;
            } else if (bx < ax) {// a点在b右边
                degrees = 180f;
            }
        } else { // xy点坐标都不相等
            if (bx > ax) {
                if (by > ay) {// b点在右下角
                    degrees = 0f + switchDegrees(Math.abs(by - ay), Math.abs(bx - ax));
                } else if (by < ay) {// b点在右上角
                    degrees = 360f - switchDegrees(Math.abs(by - ay), Math.abs(bx - ax));
                }
            } else if (bx < ax) {
                if (by > ay) {// b点在左下角
                    degrees = 90f + switchDegrees(Math.abs(bx - ax), Math.abs(by - ay));
                } else if (by < ay) {// b点在左上角
                    degrees = 270f - switchDegrees(Math.abs(bx - ax), Math.abs(by - ay));
                }
            }
        }
        return degrees;
    }

    /**
     * 将连线两端的坐标差转化成角度
     */
    private float switchDegrees(final float a, final float b) {
        // Both arguments are absolute differences, so atan2 yields 0 to 90 degrees.
        return (float) MathUtil.pointTotoDegrees(a, b);
    }

    /**
     * 点的编号
     *
     * @param n 点的编号
     * @return { i, j }
     */
    public int[] getArrayIndex(final int n) {
        // n is 0-based: n=5 gives {1,2}. Point.index starts at 1, so it must be reduced by one
        // before being passed here.
        return new int[]{n / mNumColumns, n % mNumColumns};
    }

    /**
     * 检查选中了哪个点
     */
    private Point checkSelectPoint(float x, float y) {
        // Returns the first point whose circle of radius mRadius contains the truncated touch
        // coordinates; points are null before initCache, hence the null check.
        for (int i = 0; i < mPoints.length; i++) {
            for (int j = 0; j < mPoints[i].length; j++) {
                Point p = mPoints[i][j];
                if (p != null && RoundUtil.checkInRound(p.x, p.y, mRadius, (int) x, (int) y)) {
                    return p;
                }
            }
        }
        return null;
    }

    /**
     * Called on each ACTION_DOWN and when a clear runs; re-enabling touch here is what ends the
     * lock set by disableTouch.
     */
    private void reset() {
        for (Point p : mSelectedPoints) {
            p.state = Point.STATE_NORMAL;
        }
        mSelectedPoints.clear();
        enableTouch();
    }

    // 检查十字交叉，只是粗略的检查，没有检查极端情况，可以用数学公式计算，这里忽略了
    private int crossPoint(Point p) {
        // Returns 0 for a new point, which gets added; 1 for the last selected point, or any
        // selected point while two or fewer are chosen, which is ignored; and 2 for a selected
        // middle point, which only draws the free line. Membership uses List.contains, so Point
        // equality decides.
        if (mSelectedPoints.contains(p)) {
            // 只有两个点时不算交叉
            if (mSelectedPoints.size() > 2) {
                // 选中的链表的最后一个点是否等于检测的
                // 是否是路径的中间点
                Point lastp = mSelectedPoints.get(mSelectedPoints.size() - 1);
                if (lastp.index != p.index) {// 那就是交叉了
                    return 2;
                }
            }
            // 是最后一个点
            return 1;
        } else {
            return 0;
        }
    }

    private void addPoint(Point p) {
        mSelectedPoints.add(p);
    }

    /**
     * 转化为点密码字符串,
     */
    private String toPointString() {
        // Example: selected indices 1, 5, 9, 6 build ",1,5,9,6", and removing the leading comma
        // gives "1,5,9,6".
        if (mSelectedPoints.size() < minPasswordLength) {
            return "";
        }
        StringBuffer sf = new StringBuffer();
        for (Point p : mSelectedPoints) {
            sf.append(",");
            sf.append(p.index);
        }
        return sf.deleteCharAt(0).toString();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false for ACTION_DOWN means the rest of that gesture is not delivered here
        // either.
        if (!isTouch) {
            return false;
        }
        movingNoPoint = false;
        final float ex = event.getX();
        final float ey = event.getY();
        boolean complete = false;
        Point p = null;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch cancels a pending delayed clear so it cannot wipe the pattern being
                // drawn.
                if (task != null) {
                    task.cancel();
                    task = null;
                    Log.d("task", "touch cancel()");
                }
                reset();
                p = checkSelectPoint(ex, ey);
                // checking becomes true only if the touch started on a point; onStart is still
                // called for touches that miss.
                if (p != null) {
                    checking = true;
                }
                if (null != mCompleteListener) {
                    mCompleteListener.onStart();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (checking) {
                    p = checkSelectPoint(ex, ey);
                    if (p == null) {
                        movingNoPoint = true;
                        moveingX = ex;
                        moveingY = ey;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // The point under the finger on ACTION_UP is found but not added, because adding
                // below requires !complete.
                p = checkSelectPoint(ex, ey);
                complete = true;
                checking = false;
                break;
            default:
                break;
        }
        if (!complete && checking && p != null) {
            int rk = crossPoint(p);
            if (rk == 2) {
                movingNoPoint = true;
                moveingX = ex;
                moveingY = ey;
            } else if (rk == 0) {
                p.state = Point.STATE_CHECK;
                addPoint(p);
            }
        }
        if (complete) {
            // A single point is discarded silently. Since this branch comes first, a minimum
            // length of 1 still never completes with one point.
            if (mSelectedPoints.size() == 1) {
                reset();
            } else if (mSelectedPoints.size() < minPasswordLength && mSelectedPoints.size() > 0) {
                error();
                clearPassword();
                Toast.makeText(getContext(), R.string.ic_password_too_short,
                        Toast.LENGTH_SHORT).show();
            } else {
                if (mCompleteListener != null && mSelectedPoints.size() >= minPasswordLength) {
                    // Touch stays disabled until reset runs, so after onComplete the caller must
                    // call markError, clearPassword or enableTouch before the user can draw again.
                    disableTouch();
                    mCompleteListener.onComplete(toPointString());
                }
            }
        }
        postInvalidate();
        return true;
    }

    private void error() {
        // Only changes point states; the caller arranges the reset.
        for (Point p : mSelectedPoints) {
            p.state = Point.STATE_CHECK_ERROR;
        }
    }

    /**
     * 标记已选的点为错误状态,默认800ms清除密码
     */
    public void markError() {
        markError(CLEAR_TIME);
    }

    /**
     * 标记已选的点为错误状态,并在一段时间后清除密码,对界面进行重置
     *
     * @param clearTime 后清除密码的时间,单位ms
     */
    public void markError(long clearTime) {
        for (Point p : mSelectedPoints) {
            p.state = Point.STATE_CHECK_ERROR;
        }
        clearPassword(clearTime);
    }

    public void enableTouch() {
        this.isTouch = true;
    }

    public void disableTouch() {
        this.isTouch = false;
    }

    /**
     * 清除密码,默认800ms
     */
    public void clearPassword() {
        clearPassword(CLEAR_TIME);
    }

    /**
     * 在一定时间内清除密码,对界面进行重置
     *
     * @param clearTime 后清除密码的时间,单位ms
     */
    public void clearPassword(long clearTime) {
        // A delay of 0 or 1 ms resets immediately. Longer delays cancel any pending clear, redraw
        // the path at alpha 130, and schedule reset plus postInvalidate on the timer thread.
        if (clearTime > 1) {
            if (task != null) {
                task.cancel();
                Log.d("task", "clearPassword cancel()");
            }
            mAlphaOfLine = 130;
            postInvalidate();
            task = new TimerTask() {
                @Override
                public void run() {
                    reset();
                    postInvalidate();
                }
            };
            Log.d("task", "clearPassword schedule(" + clearTime + ")");
            timer.schedule(task, clearTime);
        } else {
            reset();
            postInvalidate();
        }
    }

    /**
     * 外侧监听器
     */
    public void setOnCompleteListener(final OnDrawActionListener listener) {
        mCompleteListener = listener;
    }

    /**
     * 是否存在记录密码
     */
    public static boolean hasLockRecord(Context context, String userId) {
        // Existence means a non-empty stored string from LockCache for that user.
        return !TextUtils.isEmpty(LockCache.getPassword(context, userId));
    }

    /**
     * 密码是否为空
     */
    public boolean isPasswordEmpty(String userId) {
        return TextUtils.isEmpty(LockCache.getPassword(getContext(), userId));
    }

    /**
     * 验证密码
     */
    public boolean verifyPassword(String userId, String password) {
        // True only if password is non-empty and equals the stored comma-joined string; an empty
        // input never matches.
        return !(TextUtils.isEmpty(password) || !password.equals(LockCache.getPassword(getContext(), userId)));
    }

    public int geMinPasswordLength() {
        return minPasswordLength;
    }

    public void setMinPasswordLength(int minPasswordLength) {
        // Sets the threshold used both by onTouchEvent's too-short check and by toPointString.
        this.minPasswordLength = minPasswordLength;
    }

    /**
     * onStart fires on each accepted ACTION_DOWN; onComplete receives 1-based point indexes joined
     * by commas, such as "1,5,9,6".
     */
    public interface OnDrawActionListener {
        /**
         * 9宫格 有手指按住的回调 开始画点
         */
        void onStart();

        /**
         * 画点完毕之后调这个方法,参数为所画的点，每个点为一个int类型的数字(密码),从1开始
         *
         * @param password
         */
        void onComplete(String password);

    }

    public int getPointDefaultImageResId() {
        return mPointDefaultImageResId;
    }

    /**
     * The constructor has already decoded the point bitmaps, so this setter alone does not change
     * what is drawn.
     */
    public void setPointDefaultImageResId(int resId) {
        mPointDefaultImageResId = resId;
    }

    public int getPointClickedImageResId() {
        return mPointClickedImageResId;
    }

    public void setPointClickedImageResId(int mPointClickedImageResId) {
        this.mPointClickedImageResId = mPointClickedImageResId;
    }

    public int getPointErrorImageResId() {
        return mPointErrorImageResId;
    }

    public void setPointErrorImageResId(int mPointErrorImageResId) {
        this.mPointErrorImageResId = mPointErrorImageResId;
    }
}
