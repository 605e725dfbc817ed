/*
 * Stand-in for the open-source BadgeView library's QBadgeView (q.rorbin.badgeview.QBadgeView):
 * draws a red badge (a dot for a negative number, else the number) in the top right corner of the
 * target view through the target's overlay.
 */
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.View;

public class QBadgeView extends View implements Badge {
    private View target;
    private int number;
    private float offset;
    private boolean hidden = true;
    private final BadgeDrawable drawable = new BadgeDrawable();

    public QBadgeView(Context context) {
        super(context);
    }

    @Override
    public Badge bindTarget(View view) {
        if (target != null) {
            target.getOverlay().remove(drawable);
        }
        target = view;
        refresh();
        return this;
    }

    @Override
    public Badge setBadgeNumber(int number) {
        this.number = number;
        hidden = number == 0;
        refresh();
        return this;
    }

    @Override
    public int getBadgeNumber() {
        return number;
    }

    @Override
    public Badge setGravityOffset(float offset, boolean isDpValue) {
        this.offset = isDpValue ? offset * getResources().getDisplayMetrics().density : offset;
        refresh();
        return this;
    }

    @Override
    public void hide(boolean animate) {
        // The animate flag is ignored and the badge goes at once; in the library a true flag plays
        // its hide animation.
        hidden = true;
        refresh();
    }

    @Override
    public boolean isHidden() {
        return hidden;
    }

    private void refresh() {
        if (target == null) {
            return;
        }
        target.getOverlay().remove(drawable);
        if (!hidden) {
            float d = getResources().getDisplayMetrics().density;
            // The size is fixed at 18 dp for a number and 8 dp for a dot, whereas the library
            // sizes the badge to fit its text and padding.
            int size = (int) ((number < 0 ? 8 : 18) * d);
            int right = (int) (target.getWidth() - offset);
            int top = (int) offset;
            drawable.setBounds(right - size, top, right, top + size);
            target.getOverlay().add(drawable);
        }
        target.invalidate();
    }

    private class BadgeDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        @Override
        public void draw(Canvas canvas) {
            paint.setColor(Color.RED);
            float r = getBounds().height() / 2f;
            canvas.drawCircle(getBounds().centerX(), getBounds().centerY(), r, paint);
            if (number > 0) {
                paint.setColor(Color.WHITE);
                paint.setTextSize(r * 1.2f);
                paint.setTextAlign(Paint.Align.CENTER);
                String text = number > 99 ? "99+" : String.valueOf(number);
                canvas.drawText(text, getBounds().centerX(), getBounds().centerY() + r * 0.4f, paint);
            }
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
