package com.renrirex.commerceonline.materialrefresh;

/**
 * Callbacks of MaterialRefreshLayout: a pull down asks for a refresh, a pull up at the end (when
 * load-more is on) for the next page; onfinish follows finishRefresh / finishRefreshLoadMore.
 */
public abstract class MaterialRefreshListener {

    public abstract void onRefresh(MaterialRefreshLayout materialRefreshLayout);

    public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
    }

    public void onfinish() {
    }
}
