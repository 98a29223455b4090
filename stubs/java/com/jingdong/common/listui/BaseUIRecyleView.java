// Stand-in for the host app's list UI SDK: a list view with foot views.
package com.jingdong.common.listui;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** A RecyclerView of {@link AListItem}s (vertical by default) followed by foot views. */
public class BaseUIRecyleView extends FrameLayout {
    private final ListRecyclerView recyclerView;
    private final MutiTypeAdapter adapter = new MutiTypeAdapter();

    public BaseUIRecyleView(Context context) {
        super(context);
        recyclerView = new ListRecyclerView(context, adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ListRecyclerView getRecyclerView() {
        return recyclerView;
    }

    /** The items shown; the same list as the adapter's. */
    public List<AListItem<?, ?>> getList() {
        return adapter.getList();
    }

    public MutiTypeAdapter getMutiTypeAdapter() {
        return adapter;
    }

    public void addFootView(View view) {
        adapter.getFootViews().add(view);
        adapter.notifyDataSetChanged();
    }

    public static class ListRecyclerView extends RecyclerView {
        private final MutiTypeAdapter footAdapter;

        ListRecyclerView(Context context, MutiTypeAdapter adapter) {
            super(context);
            footAdapter = adapter;
        }

        public boolean containsFootView(View view) {
            return footAdapter.getFootViews().contains(view);
        }
    }
}
