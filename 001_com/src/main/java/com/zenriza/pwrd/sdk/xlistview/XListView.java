package com.zenriza.pwrd.sdk.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;

/**
 * A ListView with pull-to-refresh and load-more. Pulling down from the top shows a header; let go
 * past its full height, it asks the listener to refresh. When load-more is on, a footer at the end
 * of the list asks the listener for more rows when it is tapped or scrolled into view. The owner
 * ends each request with stopRefresh or stopLoadMore.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/** Pulling moves the header by the finger's distance divided by this. */
	private static final float PULL_RATIO = 1.8f;

	private IXListViewListener listener;
	private TextView header;
	private TextView footer;
	private int headerFullHeight;
	private float lastY = -1;
	private boolean pullRefreshEnable = true;
	private boolean pullLoadEnable = false;
	private boolean refreshing = false;
	private boolean loading = false;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		headerFullHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
		LinearLayout headerBox = new LinearLayout(context);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		headerBox.addView(header, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(headerBox, null, false);

		LinearLayout footerBox = new LinearLayout(context);
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setText(ZenriZaPwrdResourceUtil.getString(context, "xlistview_footer_hint_normal"));
		footer.setVisibility(View.GONE);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		footerBox.addView(footer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, headerFullHeight));
		addFooterView(footerBox, null, false);
		super.setOnScrollListener(this);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
		if (!enable) {
			setHeaderHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		footer.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void stopRefresh() {
		refreshing = false;
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		loading = false;
		footer.setText(ZenriZaPwrdResourceUtil.getString(getContext(), "xlistview_footer_hint_normal"));
	}

	private int headerHeight() {
		return header.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) header.getLayoutParams();
		params.height = Math.max(0, height);
		header.setLayoutParams(params);
		String hint;
		if (refreshing) {
			hint = "xlistview_header_hint_loading";
		} else if (params.height >= headerFullHeight) {
			hint = "xlistview_header_hint_ready";
		} else {
			hint = "xlistview_header_hint_normal";
		}
		header.setText(ZenriZaPwrdResourceUtil.getString(getContext(), hint));
	}

	private void startLoadMore() {
		if (pullLoadEnable && !loading) {
			loading = true;
			footer.setText(ZenriZaPwrdResourceUtil.getString(getContext(), "xlistview_header_hint_loading"));
			if (listener != null) {
				listener.onLoadMore();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastY = ev.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				float deltaY = ev.getRawY() - lastY;
				lastY = ev.getRawY();
				if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
						&& (headerHeight() > 0 || deltaY > 0)) {
					setHeaderHeight((int) (headerHeight() + deltaY / PULL_RATIO));
					return true;
				}
				break;
			default:
				lastY = -1;
				if (pullRefreshEnable && !refreshing && headerHeight() > 0) {
					if (headerHeight() >= headerFullHeight) {
						refreshing = true;
						setHeaderHeight(headerFullHeight);
						if (listener != null) {
							listener.onRefresh();
						}
					} else {
						setHeaderHeight(0);
					}
				}
				break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
