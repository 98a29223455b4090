/*
 * A list footer that shows loading, retry, error and end-of-list states. The constructor inflates
 * the slim footer layout, caches its child views and installs LoadMoreAttachListener, which reads
 * fullSpan, attached, loadMoreListener and listView straight from this object. Callers drive it
 * through setStatus and setRetry; showError swaps in the separate error panel until the next
 * setStatus.
 */
package com.jd.lib.attention.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.lib.DiscoverAttention.R;
import com.jingdong.common.listui.BaseUIRecyleView;
import com.jingdong.common.listui.JDProgressBar;
import com.jingdong.common.listui.LoadMoreView;
import com.jingdong.common.listui.ReqStatus;

public class ShopDiscoverMoreView extends LoadMoreView {
    /**
     * Package-private so the attach listener can record that the footer has been added to
     * listView.
     */
    boolean attached;
    private View errorView;
    /**
     * Starts true and is cleared only by the NOMORE status; nothing here sets it back.
     */
    boolean hasMore;
    boolean fullSpan;
    public LoadMoreListener loadMoreListener;
    private View normalView;
    public BaseUIRecyleView listView;
    private JDProgressBar progressBar;
    private LinearLayout retryLayout;
    private TextView footerText;
    private ReqStatus status;

    public ShopDiscoverMoreView(Context context) {
        this(context, null);
    }

    public ShopDiscoverMoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopDiscoverMoreView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.fullSpan = false;
        this.attached = false;
        this.hasMore = true;
        // The lookups below need these ids in the inflated layout; findViewById returns null for a
        // missing id, and setStatus would then throw.
        LayoutInflater.from(context).inflate(R.layout.my_more_view_slim, this, true);
        this.progressBar = findViewById(R.id.loading_pb);
        this.retryLayout = findViewById(R.id.jdDogLayout);
        this.footerText = findViewById(R.id.jddog_text);
        this.errorView = findViewById(R.id.errorRl);
        this.normalView = findViewById(R.id.normalRl);
        addOnAttachStateChangeListener(new LoadMoreAttachListener(this));
    }

    public ReqStatus getStatus() {
        return this.status;
    }

    @Override
    public void setStatus(ReqStatus status) {
        // Each status first restores the normal panel, which undoes showError.
        this.errorView.setVisibility(View.GONE);
        this.normalView.setVisibility(View.VISIBLE);
        this.status = status;
        // A null status throws here, because a switch on an enum dereferences it, but only after
        // the field has already been overwritten.
        switch (status) {
            case INIT:
                // INIT leaves the progress bar as the previous status left it.
                this.footerText.setText("");
                this.retryLayout.setClickable(false);
                return;
            // LOADING does not touch clickability; for example, NET_ERROR followed by LOADING
            // leaves the retry area clickable while the spinner shows.
            case LOADING:
                this.footerText.setText("");
                this.progressBar.setVisibility(View.VISIBLE);
                return;
            case NET_ERROR:
                this.progressBar.setVisibility(View.GONE);
                this.retryLayout.setClickable(true);
                this.footerText.setText("点击重试");
                return;
            case DATA_ERROR:
                this.progressBar.setVisibility(View.GONE);
                this.retryLayout.setClickable(true);
                this.footerText.setText("列表出错，刷新试试");
                return;
            // Same text and click state as NOMORE, but hasMore keeps its value.
            case DATA_EMPTY:
                this.progressBar.setVisibility(View.GONE);
                this.retryLayout.setClickable(false);
                this.footerText.setText("没有更多了");
                return;
            case NOMORE:
                this.hasMore = false;
                this.progressBar.setVisibility(View.GONE);
                this.retryLayout.setClickable(false);
                this.footerText.setText("没有更多了");
                break;
            default:
                break;
        }
    }

    public final void showError() {
        this.errorView.setVisibility(View.VISIBLE);
        this.normalView.setVisibility(View.GONE);
    }

    public void setNoMoreText(String text) {
    }

    @Override
    public void setRetry(View.OnClickListener listener) {
        // View.setOnClickListener also makes the view clickable, so the click state set by the
        // last setStatus holds only until this is called.
        this.retryLayout.setOnClickListener(listener);
    }

    /**
     * Declares no methods; the attach listener only checks whether an instance is set.
     */
    public interface LoadMoreListener {
    }
}
