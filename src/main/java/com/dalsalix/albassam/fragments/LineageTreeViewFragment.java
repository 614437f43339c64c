/*
 * Displays a static lineage tree screen. onCreateView inflates the layout, applies the regular
 * font to the title and name labels, and builds a one-item image list around the tree drawable. It
 * routes clicks on the tree image and the back arrow to onClick, where the back arrow triggers
 * navigateToBack from BaseFragment.
 */
package com.dalsalix.albassam.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsalix.albassam.R;
import com.dalsalix.albassam.model.BassamImage;
import com.dalsalix.albassam.util.Font;

import java.util.ArrayList;

public class LineageTreeViewFragment extends BaseFragment implements View.OnClickListener{

    ImageView treeImage, imageViewBack;

    /**
     * Holds the tree drawable wrapped in a BassamImage. It is filled anew on every onCreateView,
     * so nothing carries over between view creations.
     */
    ArrayList<BassamImage> imagesList;

    public LineageTreeViewFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_lineage_tree_view, container, false);
        imageViewBack = view.findViewById(R.id.image_view_back);
        treeImage = view.findViewById(R.id.tree_image);
        Font font = new Font(getActivity());
        font.setFontHelveReg((TextView) view.findViewById(R.id.title), "");
        font.setFontHelveReg((TextView) view.findViewById(R.id.bottom_title), "");
        font.setFontHelveReg((TextView) view.findViewById(R.id.bottom_title2), "");
        font.setFontHelveReg((TextView) view.findViewById(R.id.bottom_name1), "");
        font.setFontHelveReg((TextView) view.findViewById(R.id.bottom_first_name1), "");
        font.setFontHelveReg((TextView) view.findViewById(R.id.bottom_name2), "");
        imagesList = new ArrayList<>();
        imagesList.add(new BassamImage(R.drawable.lineage_tree_image));
        treeImage.setOnClickListener(this);
        imageViewBack.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        // The click is matched by view id rather than by reference, so any view with the back
        // arrow id leads to navigateToBack.
        if (view.getId() == R.id.image_view_back) {
            navigateToBack();
        }
    }

}
