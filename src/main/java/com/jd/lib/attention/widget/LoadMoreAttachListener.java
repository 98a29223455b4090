/*
 * Runs each time the load-more footer is attached. If the owner asks for full span it widens
 * itself across every staggered-grid column, and the first time a load-more listener is present it
 * adds the footer to the owner's list. Detach is ignored.
 */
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
    public final void onViewAttachedToWindow(View view) {
        // When the parent uses StaggeredGridLayoutManager, full span makes the footer fill the
        // whole row rather than one column; other layout params are left alone.
        if (this.owner.fullSpan) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams != null) {
                if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                    ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
                }
            }
        }
        // The attached flag makes registration a one-time step, and it is set before listView is
        // checked, so an attach with a null listView still uses up that one chance.
        if ((this.owner.loadMoreListener != null) && (!this.owner.attached)) {
            this.owner.attached = true;
            if (this.owner.listView != null) {
                // containsFootView keeps the footer from being added to the list twice.
                if (!this.owner.listView.getRecyclerView().containsFootView(this.owner)) {
                    this.owner.listView.addFootView(this.owner);
                }
            }
        }
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
        return;
    }
}
