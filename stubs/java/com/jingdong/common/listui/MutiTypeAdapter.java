// Stand-in for the host app's list UI SDK: the adapter behind BaseUIRecyleView.
package com.jingdong.common.listui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.jingdong.common.utils.DeepDarkChangeManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Shows list items (each inflating its own layout and making its own holder) followed by foot views.
 * Item view types are the items' layout ids; foot view i has view type -1 - i and spans every column.
 */
public class MutiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<AListItem<?, ?>> list = new ArrayList<>();
    private final List<View> footViews = new ArrayList<>();
    /** The item that last reported each view type, so onCreateViewHolder can ask it for a holder. */
    private final Map<Integer, AListItem<?, ?>> typeOwners = new HashMap<>();
    /** The item each holder shows, for the attach / detach hooks. */
    private final Map<RecyclerView.ViewHolder, AListItem<?, ?>> bound = new WeakHashMap<>();

    /** Re-binds every row when the ui mode changes, so each item applies its light or dark theme again. */
    private final Runnable themeListener = this::notifyDataSetChanged;

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        DeepDarkChangeManager.getInstance().addListener(themeListener);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        DeepDarkChangeManager.getInstance().removeListener(themeListener);
    }

    public List<AListItem<?, ?>> getList() {
        return list;
    }

    List<View> getFootViews() {
        return footViews;
    }

    @Override
    public int getItemCount() {
        return list.size() + footViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= list.size()) return -1 - (position - list.size());
        AListItem<?, ?> item = list.get(position);
        typeOwners.put(item.getItemLayout(), item);
        return item.getItemLayout();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType < 0) {
            View foot = footViews.get(-1 - viewType);
            if (foot.getParent() != null) ((ViewGroup) foot.getParent()).removeView(foot);
            RecyclerView.LayoutParams params = ((RecyclerView) parent).getLayoutManager().generateDefaultLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
            }
            foot.setLayoutParams(params);
            return new RecyclerView.ViewHolder(foot) { };
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        RecyclerView.ViewHolder holder = typeOwners.get(viewType).onCreateViewHolder(view);
        return holder != null ? holder : new RecyclerView.ViewHolder(view) { };
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position >= list.size()) return;
        AListItem<Object, RecyclerView.ViewHolder> item = (AListItem<Object, RecyclerView.ViewHolder>) list.get(position);
        item.position = position;
        bound.put(holder, item);
        item.onBindViewHolder(holder, holder.itemView.getContext());
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        AListItem<?, ?> item = bound.get(holder);
        if (item != null) item.onViewAttached(holder.itemView);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        AListItem<?, ?> item = bound.get(holder);
        if (item != null) item.onViewDetached(holder.itemView);
    }
}
