/*
 * Two flows share one view. headerState moves the pull-down header through DONE, PULL_To_REFRESH,
 * RELEASE_To_REFRESH and REFRESHING, while isLoading, isLoadFull and sizeBeforeLoad drive the
 * footer. A load starts only when the header is DONE, and a pull is tracked only while no load
 * runs, so the two never overlap. setResultSize compares the new row count with the count saved
 * when the load began to decide whether all data is loaded.
 */
package sict.customClass;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.ac.galrazo.sysemapp.R;

import java.util.Date;

/**
 * ListView with a pull-to-refresh header and a load-more footer. Pulling the header down past its
 * height and releasing calls OnRefreshListener.onRefresh; scrolling to the footer calls
 * OnLoadListener.onLoad. The owner ends each with onRefreshComplete / onLoadComplete and reports
 * the number of rows with setResultSize.
 */
public class AutoListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadListener {
		void onLoad();
	}

	private static final int RELEASE_To_REFRESH = 0; // 状态：松开刷新
	private static final int PULL_To_REFRESH = 1; // 状态：下拉刷新
	private static final int REFRESHING = 2; // 状态：正在刷新
	private static final int DONE = 3; // 状态：刷新完成

	private View header, footer;
	private TextView tip, lastUpdate, loadFull, noData, more;
	private ImageView arrow;
	private ProgressBar refreshing, loading;
	/**
	 * Measured once in initView. A top padding of minus this height hides the header above the
	 * list.
	 */
	private int headerHeight;
	private int headerState = DONE;
	private int startY = -1;// 下拉起点，-1代表未在顶部按下
	private boolean isLoading;// 正在加载下一页
	private boolean isLoadFull;// 已加载全部
	private int sizeBeforeLoad = -1;// 加载前的条数，-1代表不是加载更多
	/**
	 * Row count last reported through setResultSize; it is copied into sizeBeforeLoad when a load
	 * starts.
	 */
	private int resultSize;
	private OnRefreshListener onRefreshListener;
	private OnLoadListener onLoadListener;

	public AutoListView(Context context) {
		super(context);
		initView(context);
	}

	public AutoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public AutoListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		header = inflater.inflate(R.layout.pull_to_refresh_header, null);
		tip = (TextView) header.findViewById(R.id.tip);
		lastUpdate = (TextView) header.findViewById(R.id.lastUpdate);
		arrow = (ImageView) header.findViewById(R.id.arrow);
		refreshing = (ProgressBar) header.findViewById(R.id.refreshing);
		footer = inflater.inflate(R.layout.listview_footer, null);
		loadFull = (TextView) footer.findViewById(R.id.loadFull);
		noData = (TextView) footer.findViewById(R.id.noData);
		more = (TextView) footer.findViewById(R.id.more);
		loading = (ProgressBar) footer.findViewById(R.id.loading);

		// 测量头部高度，用负的上边距把它藏在列表上方
		header.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headerHeight = header.getMeasuredHeight();
		changeHeaderViewByState();
		// Header and footer are added as non-selectable, so the first and last positions belong to
		// them, not to data rows.
		addHeaderView(header, null, false);
		addFooterView(footer, null, false);
		setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	public void setOnLoadListener(OnLoadListener onLoadListener) {
		this.onLoadListener = onLoadListener;
	}

	public void onRefreshComplete() {
		// Stamps the last-update label with the current local time, then hides the header again.
		lastUpdate.setText(getContext().getString(R.string.lastUpdateTime) + new Date().toLocaleString());
		headerState = DONE;
		changeHeaderViewByState();
	}

	public void onLoadComplete() {
		isLoading = false;
	}

	/**
	 * 根据当前列表条数设置底部：没有数据、已加载全部（加载更多没有带来新条目）或加载更多
	 */
	public void setResultSize(int resultSize) {
		// For example, 20 rows before a load and 20 after sets isLoadFull, while 20 then 30 does
		// not. Outside a load (sizeBeforeLoad -1) only a count of 0 counts as full.
		isLoadFull = resultSize == 0 || (sizeBeforeLoad >= 0 && resultSize <= sizeBeforeLoad);
		// Cleared so a later report that does not follow a load is not compared with an old count.
		sizeBeforeLoad = -1;
		this.resultSize = resultSize;
		loading.setVisibility(View.GONE);
		noData.setVisibility(resultSize == 0 ? View.VISIBLE : View.GONE);
		// loadFull shows only when rows exist; with zero rows noData shows instead, and more is
		// hidden in both cases.
		loadFull.setVisibility(resultSize != 0 && isLoadFull ? View.VISIBLE : View.GONE);
		more.setVisibility(isLoadFull ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 停在底部（最后一项是footer）时加载下一页
		if (scrollState == SCROLL_STATE_IDLE && !isLoading && !isLoadFull && headerState == DONE
				&& onLoadListener != null && getLastVisiblePosition() == getCount() - 1) {
			// Set before calling onLoad, so later idle events cannot start a second load until
			// onLoadComplete clears it. The current count is saved for setResultSize.
			isLoading = true;
			sizeBeforeLoad = resultSize;
			more.setVisibility(View.GONE);
			loading.setVisibility(View.VISIBLE);
			onLoadListener.onLoad();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// 先交给ListView：抬起时它报告停止滚动，此时下拉状态尚未结束，不会同时加载下一页
		boolean handled = super.onTouchEvent(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A pull is tracked only when the gesture starts while the first item, the header, is
			// visible; otherwise startY is -1 and moves are ignored.
			startY = getFirstVisiblePosition() == 0 ? (int) ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (startY >= 0 && headerState != REFRESHING && !isLoading) {
				// 头部随手指移动距离的三分之一下移，超过头部高度即可松开刷新
				int space = ((int) ev.getY() - startY) / 3;
				// Moving the finger up gives space of 0 or less and state DONE.
				headerState = space > headerHeight ? RELEASE_To_REFRESH : space > 0 ? PULL_To_REFRESH : DONE;
				// Padding starts at -headerHeight (hidden) and is capped at headerHeight. For
				// example, with headerHeight 60, a 240 px drag gives space 80 and padding 20. A
				// 600 px drag gives space 200, capped to 120, so padding 60.
				header.setPadding(0, Math.min(space, 2 * headerHeight) - headerHeight, 0, 0);
				tip.setText(headerState == RELEASE_To_REFRESH ? R.string.release_to_refresh : R.string.pull_to_refresh);
				arrow.setRotation(headerState == RELEASE_To_REFRESH ? 180 : 0);
			}
			break;
		case MotionEvent.ACTION_UP:
			// Ends the tracked gesture. A pull that did not pass the header height snaps back
			// without refreshing.
			startY = -1;
			if (headerState == RELEASE_To_REFRESH) {
				headerState = REFRESHING;
				changeHeaderViewByState();
				// The header stays in REFRESHING, and moves are ignored, until the owner calls
				// onRefreshComplete.
				if (onRefreshListener != null)
					onRefreshListener.onRefresh();
			} else if (headerState == PULL_To_REFRESH) {
				headerState = DONE;
				changeHeaderViewByState();
			}
			break;
		}
		// Returns ListView's own result so normal scrolling and clicks keep working.
		return handled;
	}

	private void changeHeaderViewByState() {
		if (headerState == REFRESHING) {
			// Zero padding shows the whole header while refreshing.
			header.setPadding(0, 0, 0, 0);
			arrow.setVisibility(View.GONE);
			refreshing.setVisibility(View.VISIBLE);
			tip.setText("正在刷新...");
		} else {
			header.setPadding(0, -headerHeight, 0, 0);
			arrow.setRotation(0);
			arrow.setVisibility(View.VISIBLE);
			refreshing.setVisibility(View.GONE);
			tip.setText(R.string.pull_to_refresh);
		}
	}
}
