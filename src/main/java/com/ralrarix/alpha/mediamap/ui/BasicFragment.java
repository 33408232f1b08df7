package com.ralrarix.alpha.mediamap.ui;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

public class BasicFragment extends Fragment {
    protected Context context;

    /**
     * Searches the host activity's views, not the fragment's own. The fragment must be attached,
     * because getActivity() is null otherwise.
     */
    protected <T extends View> T findView(int id) {
        return getActivity().findViewById(id);
    }
}
