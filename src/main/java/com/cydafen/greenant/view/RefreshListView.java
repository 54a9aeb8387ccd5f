/*
 * A ListView that asks its listener for more data once scrolling stops with the last row in view,
 * and uses a loading flag to block repeats until the caller reports completion.
 */
package com.cydafen.greenant.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.example.greenant.R;

/**
 * 分页列表：自带一行表头（位置 0，调用者的位置因此要减 1），滑到底部时显示加载更多的页脚并通知监听者，
 * 加载完后由 onLoadingMoreComplete 收起页脚。
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

	public interface IOnLoadMoreListener {
		void OnLoadMore();
	}

	private IOnLoadMoreListener loadMoreListener;
	private View footer;
	private boolean loading;

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// An empty view as header, so adapter position p appears at list position p + 1.
		addHeaderView(new View(context));
		View footerView = LayoutInflater.from(context).inflate(R.layout.refresh_footer, null);
		footer = footerView.findViewById(R.id.load_more_view);
		footer.setVisibility(View.GONE);
		// Not selectable, so taps on the footer do nothing.
		addFooterView(footerView, null, false);
		setOnScrollListener(this);
	}

	public void setOnLoadMoreListener(IOnLoadMoreListener listener) {
		loadMoreListener = listener;
	}

	public void onLoadingMoreComplete() {
		loading = false;
		footer.setVisibility(View.GONE);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && !loading && loadMoreListener != null
				&& getLastVisiblePosition() == getCount() - 1) {
			loading = true;
			footer.setVisibility(View.VISIBLE);
			loadMoreListener.OnLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}
}
