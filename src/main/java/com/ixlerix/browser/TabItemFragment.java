/*
 * Shows the fragment's "arg" argument as centered text in a plain TextView, with no layout file.
 */
package com.ixlerix.browser;

import android.app.Fragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A tab that only shows the "arg" text of its arguments.
 */
public class TabItemFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView textView = new TextView(getActivity());
        textView.setGravity(Gravity.CENTER);
        // Arguments must be set before the view is created, or this line throws; a missing "arg"
        // key gives null and so an empty text.
        textView.setText(getArguments().getString("arg"));
        return textView;
    }
}
