/*
 * Flattens sections, each a caption and an Adapter, into one list adapter: the first position of a
 * section is its caption row, and the following positions are that adapter's rows. locate turns a
 * flat position into a section and an inner row, and the item, view type, enabled and view lookups
 * all go through it. Subclasses supply only the caption row's view. The inner adapters' counts are
 * read afresh on each call, so they may change between calls.
 */
package com.ixlerix.browser;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list made of sections: each section is a title row (from getTitleView) followed by the rows
 * of its own adapter.
 */
public abstract class CategoryAdapter extends BaseAdapter {

    private static final int TYPE_TITLE = 0;

    private List<String> titles = new ArrayList<String>();
    private List<Adapter> adapters = new ArrayList<Adapter>();

    protected abstract View getTitleView(String caption, int index, View convertView, ViewGroup parent);

    public void addCategory(String title, Adapter adapter) {
        titles.add(title);
        adapters.add(adapter);
    }

    @Override
    public int getCount() {
        int count = 0;
        for (Adapter adapter : adapters) {
            // The + 1 counts the section's caption row, so sections of 3 and 0 rows give 3+1 + 0+1
            // = 5.
            count += adapter.getCount() + 1;
        }
        return count;
    }

    /**
     * The section of a position and the row within it, -1 for the section's title row.
     */
    private int[] locate(int position) {
        int section = 0;
        // Sections of 3 and 2 rows: position 5 is more than 3, so it becomes 5-4 = 1 in section 1,
        // which is not more than 2, giving {1, 0}; position 4 gives {1, -1}, the second caption.
        // Position 7, at getCount, walks past the last section and get throws.
        while (position > adapters.get(section).getCount()) {
            position -= adapters.get(section).getCount() + 1;
            section++;
        }
        return new int[] { section, position - 1 };
    }

    @Override
    public Object getItem(int position) {
        int[] at = locate(position);
        return at[1] < 0 ? titles.get(at[0]) : adapters.get(at[0]).getItem(at[1]);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id does not follow a row when sections change.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Starts at 1 for the caption type, then reserves a block for each section's own types, so
        // rows from different adapters never share a type number and are not handed each other's
        // recycled views.
        int count = 1;
        for (Adapter adapter : adapters) {
            count += adapter.getViewTypeCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int[] at = locate(position);
        if (at[1] < 0) {
            return TYPE_TITLE;
        }
        // The offset is 1 plus the type counts of all earlier sections: if the first adapter has 2
        // types, a row of the second adapter with inner type 0 gets 1 + 2 + 0 = 3.
        int type = TYPE_TITLE + 1;
        for (int i = 0; i < at[0]; i++) {
            type += adapters.get(i).getViewTypeCount();
        }
        return type + adapters.get(at[0]).getItemViewType(at[1]);
    }

    @Override
    public boolean isEnabled(int position) {
        // Caption rows cannot be clicked or selected.
        return locate(position)[1] >= 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int[] at = locate(position);
        if (at[1] < 0) {
            // Only caption rows have type 0, so a recycled convertView given here came from a
            // caption row.
            return getTitleView(titles.get(at[0]), at[0], convertView, parent);
        }
        return adapters.get(at[0]).getView(at[1], convertView, parent);
    }
}
