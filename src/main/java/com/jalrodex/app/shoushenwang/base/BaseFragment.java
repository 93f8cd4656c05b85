package com.jalrodex.app.shoushenwang.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import org.xutils.x;

/**
 * Base of the fragments: injects the @ContentView layout and fields, then runs init() and
 * initListenrt() each time the view is created.
 */
public class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = x.view().inject(this, inflater, container);
        init();
        initListenrt();
        return view;
    }

    public void init() {
    }

    public void initListenrt() {
    }

    public void showToash(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }
}
