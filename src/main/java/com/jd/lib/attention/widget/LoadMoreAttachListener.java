package com.jd.lib.attention.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

final class LoadMoreAttachListener implements View.OnAttachStateChangeListener {
    final ShopDiscoverMoreView owner;

    LoadMoreAttachListener(ShopDiscoverMoreView owner) {
        this.owner = owner;
    }

    @Override
    public final void onViewAttachedToWindow(View paramView) {
        // Lets the footer span every column under StaggeredGridLayoutManager; other layout params
        // are left unchanged.
        if (this.owner.fullSpan) {
            ViewGroup.LayoutParams localLayoutParams = paramView.getLayoutParams();
            if (localLayoutParams != null) {
                if ((localLayoutParams instanceof StaggeredGridLayoutManager.LayoutParams)) {
                    ((StaggeredGridLayoutManager.LayoutParams) localLayoutParams).setFullSpan(true);
                }
            }
        }
        // attached is not reset on detach in this class, so this block runs at most once per
        // footer, and only after a loadMoreListener is set.
        if ((this.owner.loadMoreListener != null) && (!this.owner.attached)) {
            this.owner.attached = true;
            if (this.owner.recyclerView != null) {
                // Checked first so the same footer is not added twice.
                boolean bool = this.owner.recyclerView.getRecyclerView().containsFootView(this.owner);
                if (!bool) {
                    this.owner.recyclerView.addFootView(this.owner);
                }
            }
            boolean result = this.owner.hasMore;
        }
    }

    @Override
    public final void onViewDetachedFromWindow(View paramView) {
        return;
    }
}
