/*
 * Shows a fixed grid of nine video sites and opens the tapped cell's address in
 * ContentShellActivity. Each cell takes its image from images, its label from text and its address
 * from url, all at the same index, so cell i uses images[i], text[i] and url[i]. onStart fills the
 * labels and addresses from string resources and then attaches a new adapter, so the grid has no
 * cells to draw or tap until those arrays are set.
 */
package com.ixlerix.browser;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.ixlerix.browser.game.SmartImageView;

@SuppressLint("NewApi")
public class FragmentOnline extends Fragment {

	private GridView gridView;
	private MyAdapter adapter;

	/**
	 * The length of this array sets the grid's cell count in getCount. text and url are sized 9 to
	 * match it.
	 */
	int[] images = { R.drawable.youtube1, R.drawable.netflix3,
			R.drawable.twitch, R.drawable.googleplay1, R.drawable.aolon1,
			R.drawable.hulu, R.drawable.keek1, R.drawable.yahoo_movies,
			R.drawable.discovery_vr };

	String[] text = new String[9];
	String[] url = new String[9];

	private boolean flag = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.brand_all, container, false);
		gridView = (GridView) view.findViewById(R.id.gridView_all);
		// Indexes url by grid position, which relies on url having the same order as images and
		// text.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent it = new Intent(getActivity(),
						ContentShellActivity.class);
				it.putExtra("url", url[position]);
				startActivity(it);
			}
		});

		// Every scroll event calls copy() on the hosting activity, so the fragment must be
		// attached to a ComboViewActivity.
		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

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
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// The entries are filled out of index order, but each index here pairs with the same index
		// in url below.
		text[0] = getString(R.string.youtube_video);
		text[4] = getString(R.string.AOL_ON);
		text[3] = getString(R.string.vimeo);
		text[6] = getString(R.string.keek);
		text[1] = getString(R.string.netflix);
		text[2] = getString(R.string.twitch);
		text[7] = getString(R.string.yahoo_movies);
		text[8] = getString(R.string.discovery_vr);
		text[5] = getString(R.string.hulu);

		url[0] = getString(R.string.youtube_video_url);
		url[4] = getString(R.string.AOL_ON_url);
		url[3] = getString(R.string.vimeo_url);
		url[6] = getString(R.string.keek_url);
		url[1] = getString(R.string.netflix_url);
		url[2] = getString(R.string.twitch_url);
		url[7] = getString(R.string.yahoo_movies_url);
		url[8] = getString(R.string.discovery_vr_url);
		url[5] = getString(R.string.hulu_url);
		// A new adapter is created on every start, so the grid is rebound with the labels just
		// loaded.
		adapter = new MyAdapter();
		gridView.setAdapter(adapter);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	public void notify(boolean flag) {
		this.flag = flag;
		if (adapter != null) {

		}
	}

	public class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return images.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v;
			if (convertView == null) {
				// A recycled cell is reused, but its image is decoded from resources again and its
				// label is reset on every bind.
				v = View.inflate(getActivity(), R.layout.online_item, null);
			} else {
				v = convertView;
			}
			SmartImageView iv_icon = (SmartImageView) v
					.findViewById(R.id.online_iv);
			TextView tv_appname = (TextView) v.findViewById(R.id.online_tv);
			iv_icon.setImageBitmap(BitmapFactory.decodeResource(getResources(),
					images[position]));
			tv_appname.setText(text[position]);
			return v;
		}
	}
}
