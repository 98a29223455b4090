// Stand-in for the host app's list UI SDK: the base of every list item shown by MutiTypeAdapter.
package com.jingdong.common.listui;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jingdong.common.utils.DeepDarkChangeManager;

/**
 * One row of a list: its data, the layout the adapter inflates for it, its holder and its binding.
 * The adapter sets {@link #position} before each bind.
 */
public abstract class AListItem<D, VH extends RecyclerView.ViewHolder> {
    protected D data;
    protected int position;

    public AListItem<D, VH> create(D data) {
        this.data = data;
        return this;
    }

    public D getData() {
        return data;
    }

    public int getPosition() {
        return position;
    }

    /** The layout inflated for this item; also its view type. */
    public abstract int getItemLayout();

    public abstract VH createViewHolder(View itemView);

    public VH onCreateViewHolder(View itemView) {
        return createViewHolder(itemView);
    }

    public abstract void onBindViewHolder(VH holder, Context context);

    public void applyLightTheme(View itemView) {
    }

    public void applyDarkTheme(View itemView) {
    }

    /** Applies the light or dark theme hook for the current ui mode. */
    public void applyTheme(View itemView) {
        if (DeepDarkChangeManager.getInstance().getUiMode() == DeepDarkChangeManager.MODE_DARK) {
            applyDarkTheme(itemView);
        } else {
            applyLightTheme(itemView);
        }
    }

    public void onViewAttached(View itemView) {
    }

    public void onViewDetached(View itemView) {
    }

    public boolean isPinnable() {
        return true;
    }
}
