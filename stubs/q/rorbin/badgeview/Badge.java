/*
 * Stand-in for the open-source BadgeView library's Badge interface (q.rorbin.badgeview.Badge).
 */
package q.rorbin.badgeview;

import android.view.View;

public interface Badge {
    Badge bindTarget(View view);

    Badge setBadgeNumber(int number);

    int getBadgeNumber();

    Badge setGravityOffset(float offset, boolean isDpValue);

    void hide(boolean animate);

    boolean isHidden();
}
