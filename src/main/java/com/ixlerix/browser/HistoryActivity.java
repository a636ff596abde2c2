/*
 * Loads every row of the "history" table in the "vr_data" database, groups rows that sit next to
 * each other with the same time value, and shows each group as a titled category of names in two
 * ListViews that share one adapter. onCreate wires the back and delete-all buttons, then calls
 * getHistory, which builds mlist and hands it to setAdapter. Single-entry deletes and delete-all
 * write straight to the database, then update the shared lists or detach the adapters. The second,
 * mirrored pane is shown only when the application's split flag is set.
 */
package com.ixlerix.browser;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlerix.browser.temp.DbHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryActivity extends Activity {

    private ListView categoryList1;
    private ListView categoryList;
    private TextView back_tv;
    private TextView back_tv1;
    private ImageView delete_all;
    private ImageView delete_all1;
    /**
     * Flat rows read from the database, one map per row with keys id, name, title and time;
     * rebuilt on each getHistory call.
     */
    private List<Map<String, String>> list;
    /**
     * Groups built from list: each map holds a "time" string and a "content" list of names, and
     * setAdapter's item adapters keep and change these same content lists.
     */
    private List<Map<String, Object>> mlist;
    private LinearLayout history_copy;
    private LinearLayout history;
    /**
     * Copied from the application in onCreate; MyBroadCastReceiver is what updates the stored
     * value.
     */
    private boolean isSplit;
    /**
     * One adapter instance feeds both lists; setAdapter adds the categories, and this override
     * renders each category title (the group's time) into a TextView from R.layout.title, reusing
     * convertView when one is passed in.
     */
    private CategoryAdapter mCategoryAdapter = new CategoryAdapter() {
        protected View getTitleView(String category, int index, View convertView, ViewGroup parent) {
            TextView textView;
            if (convertView == null) {
                textView = (TextView) getLayoutInflater().inflate(R.layout.title, null);
            } else {
                textView = (TextView) convertView;
            }
            textView.setText(category);
            return textView;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        back_tv = (TextView) findViewById(R.id.back_tv);
        back_tv1 = (TextView) findViewById(R.id.back_tv1);
        history_copy = (LinearLayout) findViewById(R.id.history_copy);
        history = (LinearLayout) findViewById(R.id.history);
        delete_all = (ImageView) findViewById(R.id.delete_all);
        delete_all1 = (ImageView) findViewById(R.id.delete_all1);

        isSplit = ((ContentShellApplication)getApplication()).getIsSplite();
        // In split mode the history_copy pane is shown beside history; otherwise it is GONE and
        // takes no space.
        if (isSplit){
            history_copy.setVisibility(View.VISIBLE);
        }else{
            history_copy.setVisibility(View.GONE);
        }


        back_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HistoryActivity.this.finish();
            }
        });

        back_tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HistoryActivity.this.finish();
            }
        });

        // Each pane has its own delete-all button, and both run the same confirm-then-delete flow.
        delete_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //会弹出弹窗，确定是否清楚全部history
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(HistoryActivity.this);
                alertDialog.setTitle("Tips");
                alertDialog.setMessage("Are you sure to delete all ?");
                alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DbHelper dbHelper = new DbHelper(HistoryActivity.this, "vr_data", 1);
                        SQLiteDatabase database = dbHelper.getWritableDatabase();
                        // A null where-clause removes every row of "history".
                        database.delete("history", null, null);
                        database.close();
                        //删除之后需要把adpter设置为空
                        categoryList.setAdapter(null);
                        // Both lists share mCategoryAdapter, so both must be detached; the mlist
                        // groups in memory are left as they are.
                        categoryList1.setAdapter(null);
                    }
                });
                alertDialog.setNegativeButton("Cancle", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                alertDialog.create().show();
            }
        });
        delete_all1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //会弹出弹窗，确定是否清楚全部history
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(HistoryActivity.this);
                alertDialog.setTitle("Tips");
                alertDialog.setMessage("Are you sure to delete all ?");
                alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DbHelper dbHelper = new DbHelper(HistoryActivity.this, "vr_data", 1);
                        SQLiteDatabase database = dbHelper.getWritableDatabase();
                        database.delete("history", null, null);
                        database.close();
                        //删除之后需要把adpter设置为空
                        categoryList.setAdapter(null);
                        categoryList1.setAdapter(null);
                    }
                });
                alertDialog.setNegativeButton("Cancle", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                alertDialog.create().show();
            }
        });
        // mlist must exist before getHistory runs, because getHistory appends groups to it.
        mlist = new ArrayList<>();

        getHistory();
    }

    public void setAdapter() {
        for (int i = 0; i < mlist.size(); i++) {
            final String title = (String) mlist.get(i).get("time");
            // This is the same list object stored in mlist, so removals in the delete handler
            // change the group's data directly.
            final List<String> strings = (List<String>) mlist.get(i).get("content");
            // Each group becomes one category titled by its time, whose rows are the group's names
            // in database order.
            mCategoryAdapter.addCategory(title, new BaseAdapter() {
                @Override
                public int getCount() {
                    return strings.size();
                }
                @Override
                public Object getItem(int position) {
                    return position;
                }
                @Override
                public long getItemId(int position) {
                    return position;
                }
                @Override
                public View getView(final int position, View convertView, ViewGroup parent) {
                    ViewHolder holder = null;
                    if (convertView == null) {
                        convertView = getLayoutInflater().inflate(R.layout.content_layout, null);
                        holder = new ViewHolder();
                        holder.delete_history = (ImageView) convertView.findViewById(R.id.delete_history);
                        holder.url_tv = (TextView) convertView.findViewById(R.id.url_tv);
                        convertView.setTag(holder);
                    } else {
                        holder = (ViewHolder) convertView.getTag();
                    }
                    // The listener is set on every bind, not only on inflation, so a recycled row
                    // deletes the entry at its current position and title.
                    holder.delete_history.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //删除数据库记录
                            DbHelper dbHelper = new DbHelper(HistoryActivity.this, "vr_data", 1);
                            SQLiteDatabase database = dbHelper.getWritableDatabase();
                            // Rows match on both time and name, so every duplicate visit with the
                            // same pair is deleted at once, and so is every list entry of it.
                            database.delete("history", "time=? and name=?", new String[]{title, strings.get(position)});
                            database.close();
                            //删除list内容
                            strings.removeAll(Collections.singleton(strings.get(position)));
                            //刷新当前的adapter
                            mCategoryAdapter.notifyDataSetChanged();
                        }
                    });
                    holder.url_tv.setText(strings.get(position));
                    return convertView;
                }

                class ViewHolder {
                    ImageView delete_history;
                    TextView url_tv;
                }

            });
        }
        // The lists are looked up here rather than in onCreate, so delete-all's handlers rely on
        // getHistory having run first, which onCreate ensures.
        categoryList = (ListView) findViewById(R.id.categoryList);
        categoryList1 = (ListView) findViewById(R.id.categoryList1);
        // Each touch on one list is also fed to the other; returning false lets the touched list
        // handle the event too, so both scroll together.
        categoryList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                categoryList1.onTouchEvent(event);
                return false;
            }
        });

        categoryList1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                categoryList.onTouchEvent(event);
                return false;
            }
        });
        // Sharing one adapter means notifyDataSetChanged after a single delete refreshes both
        // panes.
        categoryList.setAdapter(mCategoryAdapter);
        categoryList1.setAdapter(mCategoryAdapter);
    }

    public void getHistory() {
        list = new ArrayList<>();
        DbHelper dbHelper = new DbHelper(this, "vr_data", 1);
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        // No selection or ORDER BY is given, so rows come back in the database's own order, and
        // the grouping below only merges rows that are adjacent in that order.
        Cursor cursor = database.query("history", null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            Map<String, String> map = new HashMap<>();
            String name = cursor.getString(cursor.getColumnIndex("name"));
            String title = cursor.getString(cursor.getColumnIndex("title"));
            String time = cursor.getString(cursor.getColumnIndex("time"));
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            map.put("id", "" + id);
            map.put("name", name);
            map.put("title", title);
            map.put("time", time);
            list.add(map);
        }
        cursor.close();
        database.close();

        // Walks list once, starting a new group whenever a row's time differs from the current
        // group's. Example: times A, A, B give [A: n0, n1] and [B: n2]; times A, B, A give three
        // groups, since a repeated time is merged only when adjacent. A group goes into mlist when
        // the time changes or at the last row.
        Map<String, Object> map = null;
        List<String> contents = null;
        String t = "";
        // With no rows the loop does nothing and setAdapter adds no categories.
        for (int i = 0; i < list.size(); i++) {
            if (i == 0) {
                map = new HashMap<>();
                contents = new ArrayList<>();
                // With a single row the group is complete at once and must be added here, because
                // the else branch never runs.
                if (list.size() != 1) {
                    t = list.get(0).get("time");
                    contents.add(list.get(0).get("name"));
                    map.put("time", t);
                } else {
                    t = list.get(0).get("time");
                    contents.add(list.get(0).get("name"));
                    map.put("content", contents);
                    map.put("time", t);
                    mlist.add(map);
                }

            } else {
                if (list.get(i).get("time").equals(t)) {
                    contents.add(list.get(i).get("name"));
                    //最后一条时，把当前分组加入mlist
                    if (i == list.size() - 1) {
                        map.put("content", contents);
                        mlist.add(map);
                    }
                } else {
                    // A new time closes the current group before the next one starts.
                    map.put("content", contents);
                    mlist.add(map);
                    if (i != list.size() - 1) {
                        map = new HashMap<>();
                        contents = new ArrayList<>();
                        t = list.get(i).get("time");
                        map.put("time", t);
                        contents.add(list.get(i).get("name"));
                    } else {
                        map = new HashMap<>();
                        contents = new ArrayList<>();
                        t = list.get(i).get("time");
                        map.put("time", t);
                        contents.add(list.get(i).get("name"));
                        map.put("content", contents);
                        mlist.add(map);
                    }
                }
            }

        }
        setAdapter();
    }

    @Override
    protected void onResume() {
        // Forces landscape on every resume, and skips the call when landscape is already requested
        // so no redundant orientation request is made.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onResume();

    }
}
