/*
 * Splits fragment visibility into two hooks: onVisible runs the subclass's lazyLoad and
 * onInvisible runs unLazyLoad, whenever outside code calls them.
 */
package com.velnevik.icolleague2.base;

public abstract class BaoBaseFragment extends BaseFragment{
    public void onVisible(){
        lazyLoad();
    }
    public void onInvisible(){
        unLazyLoad();
    }

    /**
     * 显示的时候要执行的操作方法
     */
    protected abstract void lazyLoad();

    /**
     * 不显示的時候要執行的操作方法
     */
    protected abstract void unLazyLoad();
}
