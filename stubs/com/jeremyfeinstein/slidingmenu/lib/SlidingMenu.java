/* Stand-in for jfeinstein10's SlidingMenu (an Android library project never published to a
 * registry): a layer over the activity's content that shows a left menu and a right (secondary)
 * menu beside a strip of the content; no drag animation, the menus open and close at once. */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    public static final int SLIDING_WINDOW = 0;
    public static final int SLIDING_CONTENT = 1;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int LEFT_RIGHT = 2;

    public interface OnOpenedListener {
        void onOpened();
    }

    public interface OnClosedListener {
        void onClosed();
    }

    public interface OnOpenListener {
        void onOpen();
    }

    public interface OnCloseListener {
        void onClose();
    }

    private final View scrim;
    private View menu;
    private View secondaryMenu;
    private int mode = LEFT;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private int behindOffset = 0;
    private int rightBehindWidth = -1;
    private boolean menuShowing;
    private boolean secondaryShowing;
    private OnOpenedListener onOpenedListener;
    private OnClosedListener onClosedListener;
    private OnOpenListener onOpenListener;
    private OnCloseListener onCloseListener;

    public SlidingMenu(Context context) {
        super(context);
        scrim = new View(context);
        scrim.setBackgroundColor(Color.argb(0x66, 0, 0, 0));
        scrim.setVisibility(GONE);
        scrim.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showContent();
            }
        });
        addView(scrim, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setVisibility(GONE);
    }

    public SlidingMenu(Activity activity, int slideStyle) {
        this(activity);
        attachToActivity(activity, slideStyle);
    }

    /** Lays the menus over the activity's content (both styles: the content view's parent). */
    public void attachToActivity(Activity activity, int slideStyle) {
        // Unlike the library, which moves the activity's existing content (or, for SLIDING_WINDOW,
        // the decor's child) inside the menu, this only stacks the view on top of that content.
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setMenu(int res) {
        setMenu(LayoutInflater.from(getContext()).inflate(res, this, false));
    }

    public void setMenu(View v) {
        if (menu != null) {
            removeView(menu);
        }
        menu = v;
        addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.LEFT));
        layoutMenus();
    }

    public View getMenu() {
        return menu;
    }

    public void setSecondaryMenu(int res) {
        setSecondaryMenu(LayoutInflater.from(getContext()).inflate(res, this, false));
    }

    public void setSecondaryMenu(View v) {
        if (secondaryMenu != null) {
            removeView(secondaryMenu);
        }
        secondaryMenu = v;
        addView(secondaryMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
        layoutMenus();
    }

    public View getSecondaryMenu() {
        return secondaryMenu;
    }

    private void layoutMenus() {
        int width = getResources().getDisplayMetrics().widthPixels;
        if (menu != null) {
            LayoutParams lp = (LayoutParams) menu.getLayoutParams();
            lp.width = Math.max(0, width - behindOffset);
            lp.gravity = Gravity.LEFT;
            menu.setLayoutParams(lp);
            menu.setVisibility(menuShowing ? VISIBLE : GONE);
        }
        if (secondaryMenu != null) {
            LayoutParams lp = (LayoutParams) secondaryMenu.getLayoutParams();
            lp.width = rightBehindWidth >= 0 ? rightBehindWidth : Math.max(0, width - behindOffset);
            lp.gravity = Gravity.RIGHT;
            secondaryMenu.setLayoutParams(lp);
            secondaryMenu.setVisibility(secondaryShowing ? VISIBLE : GONE);
        }
        boolean open = menuShowing || secondaryShowing;
        scrim.setVisibility(open ? VISIBLE : GONE);
        setVisibility(open ? VISIBLE : GONE);
    }

    /**
     * Only stores the value, and nothing here reads it, so either menu can be shown whatever the
     * mode. The library throws IllegalStateException for anything other than LEFT, RIGHT or
     * LEFT_RIGHT.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public void setTouchModeAbove(int mode) {
        this.touchModeAbove = mode;
    }

    public int getTouchModeAbove() {
        return touchModeAbove;
    }

    /**
     * Does nothing, as do the scroll-scale, fade and shadow setters below, so no shadow or fade is
     * ever drawn, unlike the library.
     */
    public void setTouchModeBehind(int mode) {
    }

    public void setBehindOffset(int offset) {
        this.behindOffset = offset;
        layoutMenus();
    }

    /**
     * Where the library lets getDimension's exception escape for an unknown resource, this falls
     * back to using the id itself as a pixel offset.
     */
    public void setBehindOffsetRes(int res) {
        try {
            setBehindOffset((int) getResources().getDimension(res));
        } catch (Exception e) {
            setBehindOffset(res);
        }
    }

    public void setBehindWidth(int width) {
        setBehindOffset(getResources().getDisplayMetrics().widthPixels - width);
    }

    /** Width of the right menu (the left one takes the screen less the behind offset). */
    public void setRightBehindWidth(int width) {
        this.rightBehindWidth = width;
        layoutMenus();
    }

    public void setBehindScrollScale(float f) {
    }

    public void setFadeEnabled(boolean b) {
    }

    public void setFadeDegree(float f) {
    }

    public void setShadowWidth(int pixels) {
    }

    public void setShadowWidthRes(int resId) {
    }

    public void setShadowDrawable(int resId) {
    }

    public void setSecondaryShadowDrawable(int resId) {
    }

    public boolean isMenuShowing() {
        return menuShowing || secondaryShowing;
    }

    public boolean isSecondaryMenuShowing() {
        return secondaryShowing;
    }

    public void showMenu() {
        showMenu(true);
    }

    /**
     * animate is ignored. The library slides the content aside when it is true, but here the menu
     * appears at once.
     */
    public void showMenu(boolean animate) {
        if (menu == null) {
            return;
        }
        if (onOpenListener != null) {
            onOpenListener.onOpen();
        }
        menuShowing = true;
        secondaryShowing = false;
        layoutMenus();
        bringToFront();
        if (onOpenedListener != null) {
            onOpenedListener.onOpened();
        }
    }

    public void showSecondaryMenu() {
        showSecondaryMenu(true);
    }

    public void showSecondaryMenu(boolean animate) {
        if (secondaryMenu == null) {
            return;
        }
        secondaryShowing = true;
        menuShowing = false;
        layoutMenus();
        bringToFront();
        if (onOpenedListener != null) {
            onOpenedListener.onOpened();
        }
    }

    public void showContent() {
        showContent(true);
    }

    public void showContent(boolean animate) {
        boolean wasOpen = menuShowing || secondaryShowing;
        if (wasOpen && onCloseListener != null) {
            onCloseListener.onClose();
        }
        menuShowing = false;
        secondaryShowing = false;
        layoutMenus();
        if (wasOpen && onClosedListener != null) {
            onClosedListener.onClosed();
        }
    }

    public void toggle() {
        toggle(true);
    }

    public void toggle(boolean animate) {
        if (isMenuShowing()) {
            showContent(animate);
        } else {
            showMenu(animate);
        }
    }

    public void setOnOpenedListener(OnOpenedListener listener) {
        this.onOpenedListener = listener;
    }

    public void setOnClosedListener(OnClosedListener listener) {
        this.onClosedListener = listener;
    }

    public void setOnOpenListener(OnOpenListener listener) {
        this.onOpenListener = listener;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        this.onCloseListener = listener;
    }

    /**
     * Never intercepts, so no swipe opens or closes a menu, unlike the library, which drags the
     * content with the finger.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }
}
