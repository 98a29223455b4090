// Stand-in for the host app's list UI SDK: the adapter behind BaseUIRecyleView.
package com.jingdong.common.listui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jingdong.common.utils.DeepDarkChangeManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Shows list items (each inflating its own layout and making its own holder) followed by foot views.
 * Item view types are the items' layout ids; foot view i has view type -1 - i.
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
            FrameLayout box = new FrameLayout(parent.getContext());
            box.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(box) { };
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        RecyclerView.ViewHolder holder = typeOwners.get(viewType).onCreateViewHolder(view);
        return holder != null ? holder : new RecyclerView.ViewHolder(view) { };
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position >= list.size()) {
            View foot = footViews.get(position - list.size());
            FrameLayout box = (FrameLayout) holder.itemView;
            if (foot.getParent() != box) {
                if (foot.getParent() != null) ((ViewGroup) foot.getParent()).removeView(foot);
                box.removeAllViews();
                box.addView(foot);
            }
            return;
        }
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
