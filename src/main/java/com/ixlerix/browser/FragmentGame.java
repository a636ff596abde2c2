/*
 * Shows a pull-to-refresh grid of game entries fetched page by page from an address built from a
 * string resource, the page number and, for Chinese locales, a language query. Pulling down resets
 * to page 1 and replaces the list, and pulling up asks for the next page and appends to it.
 * getJson runs each HTTP request on its own background thread and hands the body or a failure code
 * to mHandler, which parses the body and updates the adapter on the handler's thread. The page
 * number, mPullDown and the adapter are shared by the pull listeners and the handler, so each
 * response is read with whatever mPullDown the latest pull set.
 */
package com.ixlerix.browser;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlerix.browser.game.GameItem;
import com.ixlerix.browser.game.GameJson;
import com.ixlerix.browser.game.JsonUtil;
import com.ixlerix.browser.game.SmartImageView;
import com.ixlerix.browser.game.StreamUtil;
import com.ixlerix.browser.pulllib.PullToRefreshBase;
import com.ixlerix.browser.pulllib.PullToRefreshGridView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

@SuppressLint("NewApi")
public class FragmentGame extends Fragment {

	/**
	 * Appended after the page number when the device language is Chinese, so a request reads as
	 * the resource address, then the page, then this query.
	 */
	private static final String LANGCODE_REF = "?langCode=zh_CN";
	private static final String ZH_CN = "zh";
	private static final String TAG = "FragmentGame";
	protected static final int SUCCESS = 0;
	protected static final int FAILURE = 1;
	/**
	 * Page to request next: it starts at 1, is reset to 1 on pull-down, is raised on pull-up and
	 * is lowered again when that pull-up fails.
	 */
	private int page = 1;
	/**
	 * Message code that ends the refresh animation. Each pull sends it 15 ms after starting its
	 * request, so the spinner stops without waiting for the response.
	 */
	private static final int PULL_DELAYED = 9;
	public PullToRefreshGridView mPullRefreshGridView;
	private GridView gridView;
	/**
	 * Direction of the latest pull. The handler reads it to choose between replacing the list and
	 * appending to it.
	 */
	private boolean mPullDown = true;
	private MyAdapter mAdapter;
	private String language;

	/**
	 * Built with the no-argument constructor, so it delivers on the looper of the thread that
	 * constructs the fragment. The worker thread in getJson posts here so that adapter and grid
	 * changes happen on that thread.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PULL_DELAYED:
				mPullRefreshGridView.onRefreshComplete();
				break;
			case SUCCESS:
				String jsonStr = (String) msg.obj;
				GameJson gj = JsonUtil.parseJson(jsonStr);
				if (gj != null) {
					// A response is used only when the server reports a page size of at least 9,
					// the requested page is within the page count and the item list is non-empty.
					// Otherwise the response is ignored, and after a pull-up the page number stays
					// raised.
					if (gj.getPageSize() >= 9) {
						if (page <= gj.getPageCount()) {
							if (gj.getGameItems().size() > 0) {
								List<GameItem> items = gj.getGameItems();
								if (mPullDown) {
									mAdapter.clear();
								}
								mAdapter.addAll(items);
								mAdapter.notifyDataSetChanged();
								if (!mPullDown) {
									int show = gridView
											.getFirstVisiblePosition();
									int count = mAdapter.getCount();
									// Scrolls to the start of the last block of 9. With 23 items,
									// 23 % 9 = 5, so show is 18; with 27 items, show is 27 - 9 =
									// 18.
									if (count % 9 == 0) {
										show = count - 9;
									} else {
										show = count - count % 9;
									}
									// With an empty adapter, 0 % 9 is 0 and count - 9 gives -9,
									// which is clamped to the first position.
									if (show < 0) {
										show = 0;
									}
									gridView.smoothScrollToPositionFromTop(
											show, 0);
									Log.w(TAG, "show position=" + show);
								}
							}
						}
					}
				}
				break;
			case FAILURE:
				// A failed pull-up asks for the same page again on the next one.
				if (!mPullDown) {
					page--;
				}
				break;
			default:
				break;
			}
		}

	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Read on each view creation. Only the two-letter language code is compared, so every
		// Chinese locale gets the query whatever its region.
		language = Locale.getDefault().getLanguage();
		View v = inflater.inflate(R.layout.activity_gridview, container, false);
		mPullRefreshGridView = (PullToRefreshGridView) v
				.findViewById(R.id.content_view);
		gridView = mPullRefreshGridView.getRefreshableView();
		if (!TextUtils.isEmpty(language) && language.equals(ZH_CN)) {
			// The first request starts before the adapter exists. Its result is handled only
			// through the handler, which runs after this method returns, and by then mAdapter is
			// set.
			getJson(getString(R.string.serverip) + page + LANGCODE_REF);
		} else {
			getJson(getString(R.string.serverip) + page);
		}
		mAdapter = new MyAdapter(getActivity());
		gridView.setAdapter(mAdapter);
		mPullRefreshGridView.setScrollingWhileRefreshingEnabled(true);
		// 集成两种情况，一种是上拉刷新，一种是下拉刷新
		mPullRefreshGridView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						mPullDown = true;
						page = 1;
						if (!TextUtils.isEmpty(language)
								&& language.equals(ZH_CN)) {
							getJson(getString(R.string.serverip) + page
									+ LANGCODE_REF);
						} else {
							getJson(getString(R.string.serverip) + page);
						}
						mHandler.sendEmptyMessageDelayed(PULL_DELAYED, 15);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						mPullDown = false;
						// The page number goes up before the request; a failed request takes it
						// back down.
						page++;
						if (!TextUtils.isEmpty(language)
								&& language.equals(ZH_CN)) {
							getJson(getString(R.string.serverip) + page
									+ LANGCODE_REF);
						} else {
							getJson(getString(R.string.serverip) + page);
						}
						mHandler.sendEmptyMessageDelayed(PULL_DELAYED, 15);
					}

				});
		// Every scroll event calls copy() on the hosting activity. The cast requires the fragment
		// to be attached to a ComboViewActivity.
		mPullRefreshGridView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				((ComboViewActivity) getActivity()).copy();
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				((ComboViewActivity) getActivity()).copy();
			}
		});
		// Records the touch and returns false, so the event still reaches the pull-to-refresh
		// view's own handling.
		mPullRefreshGridView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				isTouched = true;
				return false;
			}
		});
		return v;
	}

	private boolean isTouched;

	/**
	 * Fetches on a new thread. Only status 200 posts its body as SUCCESS. Other codes are logged,
	 * with an empty message for unlisted ones, exceptions are printed, and both post FAILURE.
	 */
	public void getJson(final String path) {
		// Each call starts a new thread. Overlapping pulls can therefore run requests at the same
		// time, and their messages reach the handler in completion order.
		new Thread() {
			@Override
			public void run() {
				try {
					String s = "";
					DefaultHttpClient httpClient = new DefaultHttpClient();
					HttpGet httpGet = new HttpGet(path);
					HttpResponse response = httpClient.execute(httpGet);
					int code = response.getStatusLine().getStatusCode();
					if (code == 200) {
						s = getString(R.string.result_200);
						InputStream is = response.getEntity().getContent();
						String json = StreamUtil.getString(is);
						// The raw body is passed as the message object, and parsing happens later
						// in the handler rather than on this thread.
						mHandler.obtainMessage(SUCCESS, json).sendToTarget();
					} else if (code == 400) {
						s = getString(R.string.result_400);
					} else if (code == 429) {
						s = getString(R.string.result_429);
					} else if (code == 404) {
						s = getString(R.string.result_404);
					} else if (code == 500) {
						s = getString(R.string.result_500);
					} else if (code == 422) {
						s = getString(R.string.result_422);
					}
					Log.w(TAG, s);
					if (code != 200) {
						mHandler.sendEmptyMessage(FAILURE);
					}
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(FAILURE);
				}
			}
		}.start();
	}

	/**
	 * Holds the game items behind the grid. Writes lock on mLock, and because mNotifyOnChange
	 * starts true and nothing shown changes it, each write refreshes the grid itself.
	 */
	class MyAdapter extends BaseAdapter {

		private List<GameItem> items = new ArrayList<GameItem>();
		private LayoutInflater mInflater = null;
		/**
		 * Lock used to modify the content of {@link #items}. Any write operation
		 * performed on the list should be synchronized on this.
		 */
		private final Object mLock = new Object();
		/**
		 * 是否通知改变
		 */
		private boolean mNotifyOnChange = true;

		public MyAdapter(Context context) {
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * Adds the specified object at the end of the array.
		 * 
		 * @param item
		 *            The object to add at the end of the array.
		 */
		public void add(GameItem item) {
			synchronized (mLock) {
				items.add(item);
			}
			if (mNotifyOnChange)
				notifyDataSetChanged();
		}

		/**
		 * Adds the specified Collection at the end of the array.
		 * 
		 * @param collection
		 *            The Collection to add at the end of the array.
		 */
		public void addAll(Collection<? extends GameItem> collection) {
			synchronized (mLock) {
				items.addAll(collection);
			}
			if (mNotifyOnChange)
				notifyDataSetChanged();
		}

		/**
		 * Removes the specified object from the array.
		 * 
		 * @param item
		 *            The object to remove.
		 */
		public void remove(GameItem item) {
			synchronized (mLock) {
				items.remove(item);
			}
			if (mNotifyOnChange)
				notifyDataSetChanged();
		}

		/**
		 * 数据实体清除
		 */
		public void clear() {
			synchronized (mLock) {
				items.clear();
			}
			if (mNotifyOnChange)
				notifyDataSetChanged();

		}

		@Override
		public int getCount() {
			return items.size();

		}

		@Override
		public GameItem getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View v;
			if (convertView == null) {
				// A recycled cell is reused as it is. Each call rebinds its name, icon and click
				// listener, so no state from an earlier position remains.
				v = mInflater.inflate(R.layout.brand_all_item, null);
			} else {
				v = convertView;
			}
			SmartImageView iv_icon = (SmartImageView) v
					.findViewById(R.id.online_iv);
			TextView tv_appname = (TextView) v.findViewById(R.id.online_tv);
			tv_appname.setText(items.get(position).getAppName());
			iv_icon.setImageUrl(items.get(position).getIconUrl(),
					R.drawable.icon_game_loading, R.drawable.icon_game_loading);
			final String url = items.get(position).getAppUrl();
			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					Intent it = new Intent(getActivity(),
							ContentShellActivity.class);
					// The item is looked up by position when the cell is tapped, not when the cell
					// is bound.
					it.putExtra("url", items.get(position).getAppUrl());
					startActivity(it);
				}
			});
			return v;
		}

	}

	class ViewHolder {
		public ImageView icon;
		public TextView content;
	}
}
