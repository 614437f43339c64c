/*
 * Shows a list of Worthy entries in a RecyclerView, sorted by name. Each row shows the person's
 * name, a family line derived from their node in the application-wide family tree, and a cover
 * image loaded through Glide. The constructor and setList both sort the list in place before any
 * row is bound, so the positions used by binding and clicks refer to the sorted order. Binding
 * reads the tree node keyed by the entry's family id. Tapping a row opens a WorthyDetailFragment
 * in the hosting HomeActivity, and the holder can also open it from a network response after
 * parsing extra detail into the entry.
 */
package com.dalsalix.albassam.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dalsalix.albassam.R;
import com.dalsalix.albassam.activities.HomeActivity;
import com.dalsalix.albassam.fragments.WorthyDetailFragment;
import com.dalsalix.albassam.interfaces.ResponseCallBack;
import com.dalsalix.albassam.model.FamilyTreeNode;
import com.dalsalix.albassam.model.Worthy;
import com.dalsalix.albassam.treeStructure.TreeNode;
import com.dalsalix.albassam.util.BassamApplication;
import com.dalsalix.albassam.util.Font;
import com.dalsalix.albassam.util.ImageProgressController;
import com.dalsalix.albassam.util.Parser;
import com.dalsalix.albassam.util.UtilMethods;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class WorthyfeedAdapter extends RecyclerView.Adapter<WorthyfeedAdapter.ViewHolder> {

    /**
     * The list is held by reference, not copied, so sortList reorders the caller's list too;
     * getItemCount, binding and clicks all index into it.
     */
    ArrayList<Worthy> mList;

    /**
     * Must be a HomeActivity, because the holder casts it to hide the keyboard and add fragments.
     */
    Context context;

    public WorthyfeedAdapter(ArrayList<Worthy> mList, Context context) {

        this.mList = mList;
        this.context = context;
        sortList();

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.worthyfeed_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        Worthy worthy = mList.get(position);
        // The entry's family id is looked up in the app-wide tree map and the result is used
        // without a null check, so every bound Worthy needs its family id present in that map.
        TreeNode treeNode = BassamApplication.getInstance().getTreeNodes().get(worthy.getFamilyId());

        // The name comes from the tree node rather than the Worthy. The family line below depends
        // on the node's generation string: "0" and "1" each get a fixed Arabic text, "2" gets the
        // computed family name plus a fixed appended word, and any other value gets the computed
        // family name alone.
        holder.mTextViewName.setText(((FamilyTreeNode) treeNode.data()).getName().trim());

        // If node is root
        if (((FamilyTreeNode) treeNode.data()).getGeneration().equalsIgnoreCase("0"))
            holder.mTextViewFamilyName.setText("سالم خالد ناصر");
            // If node is first child or parent is root
        else if (((FamilyTreeNode) treeNode.data()).getGeneration().equalsIgnoreCase("1"))
            holder.mTextViewFamilyName.setText("فهد سالم خالد");
        else if (((FamilyTreeNode) treeNode.data()).getGeneration().equalsIgnoreCase("2")) {
            holder.mTextViewFamilyName.setText(UtilMethods.getFamilyName(treeNode) + " سالم");
        }
        // If node +generations number above 2
        else {
            holder.mTextViewFamilyName.setText(UtilMethods.getFamilyName(treeNode));
        }


        // An empty URL skips loading entirely; Glide.clear cancels any request still pending for
        // this recycled view, so a late image from a previous row cannot replace the placeholder.
        if (worthy.getCoverImage().getImageURL().isEmpty()) {
            Glide.clear(holder.mImageViewCover);
            holder.imageProgressLoader.setVisibility(View.GONE);
            holder.mImageViewCover.setImageResource(R.drawable.worthy_placeholder);
        } else {

            // The loader starts before the request is made, and the listener stops it on both
            // failure and success, so it stops whichever way Glide reports back.
            ImageProgressController.startProgressLoader(holder.imageProgressLoader);
            // Loads a thumbnail at 10% of full size first, and uses the same placeholder drawable
            // while loading and on error.
            Glide
                    .with(this.context)
                    .load(worthy.getCoverImage().getImageURL())
                    .asBitmap()
                    .thumbnail(0.1f)
                    .error(R.drawable.worthy_placeholder)
                    .placeholder(R.drawable.worthy_placeholder)
                    .listener(new RequestListener<String, Bitmap>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {

                            // important to return false so the error placeholder can be placed
                            ImageProgressController.stopProgressLoader(holder.imageProgressLoader);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            ImageProgressController.stopProgressLoader(holder.imageProgressLoader);
                            // Returning false lets Glide put the bitmap on the view itself;
                            // returning true would mean the listener had handled it.
                            return false;
                        }
                    })
                    .into(holder.mImageViewCover);

        }

    }

    @Override
    public int getItemCount() {

        return mList.size();

    }

    /**
     * Replaces the backing list and sorts it but does not notify the adapter, so callers must call
     * notifyDataSetChanged for the RecyclerView to redraw.
     */
    public void setList(ArrayList<Worthy> mList) {

        this.mList = mList;
        sortList();

    }

    /**
     * Names are ordered by String.compareTo, which compares UTF-16 code units, so the order is not
     * locale-aware; for example, "B" sorts before "a".
     */
    public void sortList() {

        // Sort according to Names
        Collections.sort(mList, new Comparator<Worthy>() {
            @Override
            public int compare(Worthy log1, Worthy log2) {

                return log1.getName().compareTo(log2.getName());

            }
        });

    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ResponseCallBack {

        TextView mTextViewName, mTextViewFamilyName;
        ImageView mImageViewCover, imageProgressLoader;


        public ViewHolder(View itemView) {

            super(itemView);

            mTextViewName = itemView.findViewById(R.id.text_view_name);
            mTextViewFamilyName = itemView.findViewById(R.id.text_view_family_name);
            mImageViewCover = itemView.findViewById(R.id.image_view_cover);
            imageProgressLoader = itemView.findViewById(R.id.image_view_progress_loader_1);

            // The holder is its own click listener, so a click reads the row's current adapter
            // position at click time instead of a position captured at bind time.
            itemView.setOnClickListener(this);

            // Set fonts
            Font font = new Font(context);
            font.setFontHelveBold(mTextViewName, "");
            font.setFontHelveReg(mTextViewFamilyName, "");

        }

        @Override
        public void onClick(View v) {
            // NO_POSITION is reported when the row has been removed or the adapter is mid-update;
            // indexing mList with it would fail.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }

            UtilMethods.hideKeyboard((HomeActivity) context);

            ((HomeActivity) context)
                    .addFragment(WorthyDetailFragment.newInstance(mList.get(getAdapterPosition()), ""), "", 0, false);

        }

        @Override
        public void invoke(String response, String Tag, String Status) {

            if (Status.equalsIgnoreCase("success")) {

                Parser parser = new Parser();
                Worthy worthy = parser.getWorthyDetail(response, mList.get(getAdapterPosition()));

                UtilMethods.hideKeyboard((HomeActivity) context);

                ((HomeActivity) context)
                        .addFragment(WorthyDetailFragment.newInstance(worthy, ""), "", 0, false);

            }

        }

    }

}
