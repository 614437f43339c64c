/*
 * Base fragment whose two back actions both pop the top entry of the host activity's support
 * fragment back stack.
 */
package com.dalsalix.albassam.fragments;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
    public void onFragmentBackPressed() {
        getActivity().getSupportFragmentManager().popBackStack();
    }

    public void navigateToBack() {
        getActivity().getSupportFragmentManager().popBackStack();
    }
}
