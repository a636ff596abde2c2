/*
 * Lists video files from the device's external media store and opens a tapped one in
 * ContentShellActivity as a file URL. getMvPath runs on each view creation and queries path and
 * MIME type sorted by title. It keeps a file only when both its MIME type and its lowercase
 * extension are in the supported tables. The list field it fills is shared by the click listener
 * and VideoListAdapter, so each list-view position maps directly to the entry at that index.
 */
package com.ixlerix.browser;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class FragmentLocal extends Fragment {

	public ListView lv;
	private static String PREFIX = "file://";
	private List<String> list;
	/**
	 * Both tables must match. A file typed video/mp4 but named clip.avi is dropped, and so is
	 * clip.mp4 with the type video/3gpp.
	 */
	private static String[] SUPPORT_TYPE = { "video/mp4", "video/ogg",
			"video/webm" };
	private static String[] SUPPORT_POSTFIX = { "mp4", "m4v", "ogv", "ogm",
			"webm" };
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		list = getMvPath();

		View v = inflater.inflate(R.layout.fragment_local, container, false);
		lv = (ListView) v.findViewById(R.id.local_listView);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String videoUrl = PREFIX + list.get(position);
				Intent it = new Intent(getActivity(), ContentShellActivity.class);
				it.putExtra("url", videoUrl);
				startActivity(it);
			}
		});

		lv.setOnScrollListener(new AbsListView.OnScrollListener() {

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
		lv.setAdapter(new VideoListAdapter(getActivity()));
		return v;
	}



	public List<String> getMvPath() {
		List<String> list = new ArrayList<String>();
		ContentResolver contentResolver = getActivity()
				.getContentResolver();
		String[] projectionPath = new String[] {
				MediaStore.Video.Media.DATA, MediaStore.Video.Media.MIME_TYPE };
		Cursor cursorPath = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				projectionPath, null, null, MediaStore.Video.Media.TITLE);

		// Moves to the first row before the loop. Each pass reads the current row and then
		// advances, so the loop visits getCount rows in title order.
		cursorPath.moveToFirst();
		int fileNum = cursorPath.getCount();
		String filePath,fileType,postfix;
		for (int counter = 0; counter < fileNum; counter++) {
			filePath = cursorPath.getString(cursorPath.getColumnIndex(MediaStore.Video.Media.DATA));
			fileType = cursorPath.getString(cursorPath.getColumnIndex(MediaStore.Video.Media.MIME_TYPE));
			postfix = getPostfix(filePath);
			if (matchSupportType(fileType) && matchSupportPostfix(postfix)) {
				list.add(filePath);
			}
			cursorPath.moveToNext();
		}
		cursorPath.close();
		return list;
	}

	/**
	 * Uses an exact, case-sensitive comparison, and a null or empty type never matches.
	 */
	private boolean matchSupportType(String type){
		for (int i = 0; i < SUPPORT_TYPE.length; i++) {
			if (!TextUtils.isEmpty(type) && SUPPORT_TYPE[i].equals(type)) {
				return true;
			}
		}
		return false;
	}

	private boolean matchSupportPostfix(String postfix){
		for (int i = 0; i < SUPPORT_POSTFIX.length; i++) {
			if (!TextUtils.isEmpty(postfix) && SUPPORT_POSTFIX[i].equals(postfix)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the text after the last dot in lower case, so /v/Clip.MP4 gives mp4. A null path or
	 * a path with no dot gives null, which matchSupportPostfix rejects.
	 */
	private String getPostfix(String path){
		if (path != null && path.lastIndexOf(".") != -1 ) {
			return path.substring(path.lastIndexOf(".") + 1).toLowerCase();
		}
		return null;
	}

	public class VideoListAdapter extends BaseAdapter {

		private LayoutInflater mInflater = null;

		public VideoListAdapter(Context context) {
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Uses the holder pattern: the icon and text views are looked up once per inflated row
			// and cached in the row's tag.
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.fragment_local_item,
						null);
				holder.icon = (ImageView) convertView
						.findViewById(R.id.iv_icon);
				holder.content = (TextView) convertView
						.findViewById(R.id.tv_content);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.icon.setImageResource(R.drawable.san_jiao);
			String url = "";
			if(list != null){
				url = list.get(position);
			}
			if( url == null){
				url = "";
			}
			// Shows only the file name; for example, the last path segment of /v/clip.mp4 is
			// clip.mp4.
			Uri fileUri = Uri.fromFile(new File(url));
			holder.content.setText(fileUri.getLastPathSegment());
			return convertView;
		}
	}

	class ViewHolder {
		public ImageView icon;
		public TextView content;
	}
}
