/*
 * Shows a feed of content items, each with an optional linkified description and up to three
 * thumbnail slots, and opens a gallery when a thumbnail is tapped. onBindViewHolder reveals one
 * slot per available thumbnail and loads it with Glide while that slot's loader view runs. A tap
 * maps the clicked view to a slot index. goToGallery then merges the full-size images of all items
 * into one list, so the gallery can page across every item, starting at the tapped picture. The
 * context is used both for Glide and, cast to HomeActivity, to open the gallery fragment.
 */
package com.dalsalix.albassam.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.util.Linkify;
import android.util.Log;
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
import com.dalsalix.albassam.fragments.GalleryPagerAdapterFragment;
import com.dalsalix.albassam.model.BassamImage;
import com.dalsalix.albassam.model.Content;
import com.dalsalix.albassam.util.Font;
import com.dalsalix.albassam.util.ImageProgressController;

import java.util.ArrayList;

public class ContentAdapter extends
        RecyclerView.Adapter<ContentAdapter.ViewHolder> {

    /**
     * Read by binding, by counting and by goToGallery. setList swaps it without notifying the
     * adapter.
     */
    ArrayList<Content> mList;
    Context context;

    public class ViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {

        TextView mTextViewDescription;
        ImageView mImageView1, mImageView2, mImageView3, progressLoader1,
                progressLoader2, progressLoader3;

        /**
         * One container per thumbnail slot; binding toggles these containers, not the image views.
         */
        View mLayoutImage1,mLayoutImage2,mLayoutImage3;

        public ViewHolder(View view) {
            super(view);
            mTextViewDescription = (TextView) view
                    .findViewById(R.id.text_view_description);
            mLayoutImage1 = (View) view
                    .findViewById(R.id.layout_image1);
            mLayoutImage2 = (View) view
                    .findViewById(R.id.layout_image2);
            mLayoutImage3 = (View) view
                    .findViewById(R.id.layout_image3);

            mImageView1 = (ImageView) view
                    .findViewById(R.id.images_list1);
            mImageView2 = (ImageView) view
                    .findViewById(R.id.images_list2);
            mImageView3 = (ImageView) view
                    .findViewById(R.id.images_list3);

            progressLoader1 = (ImageView) view
                    .findViewById(R.id.image_view_progress_loader_1);
            progressLoader2 = (ImageView) view
                    .findViewById(R.id.image_view_progress_loader_2);
            progressLoader3 = (ImageView) view
                    .findViewById(R.id.image_view_progress_loader_3);

            // The font is applied once per holder, using the outer adapter's context.
            Font fontHelper = new Font(context);
            fontHelper.setFontHelveReg(mTextViewDescription,"");
            mImageView1.setOnClickListener(this);
            mImageView2.setOnClickListener(this);
            mImageView3.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // A holder that is being removed or is not yet laid out reports NO_POSITION (-1),
            // which would make mList.get fail inside goToGallery.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // The three slot views map to indices 0, 1 and 2 in the item's image list.
            if (v == mImageView1) {
                goToGallery(getAdapterPosition(), 0);
            } else if (v == mImageView2) {
                goToGallery(getAdapterPosition(), 1);
            } else if (v == mImageView3) {
                goToGallery(getAdapterPosition(), 2);
            }
            
        }

    }

    /**
     * context must be a HomeActivity for taps to work, because goToGallery casts it.
     */
    public ContentAdapter(ArrayList<Content> list, Context context) {
        this.mList = list;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.content_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Any exception during binding is logged and swallowed, so a failing item can be left
        // partly bound, possibly still showing views from the holder's previous item.
        try {
            BassamImage image = null;
            Content content = mList.get(position);

            // The description must be non-null. Visibility is set on both branches because holders
            // are recycled.
            if (!content.getDescription().isEmpty()){
                holder.mTextViewDescription.setVisibility(View.VISIBLE);
                holder.mTextViewDescription.setText(content.getDescription());
                // Linkify runs after setText because it scans the text already in the view and
                // turns web URLs into clickable links.
                Linkify.addLinks(holder.mTextViewDescription,Linkify.WEB_URLS);
            } else {
                holder.mTextViewDescription.setVisibility(View.GONE);
            }

            //  If the news has no images display the news description only
            //else show the news description along with the news images

            if (content.getThumbImagesArray().size() >= 1) {
                // Slot k is shown only when the item has at least k thumbnails; for example, 2
                // thumbnails show slots 1 and 2 and hide slot 3. Each slot sets visibility either
                // way, so a recycled holder drops slots left over from an earlier item.
                image = (BassamImage) content.getThumbImagesArray().get(0);
                holder.mLayoutImage1.setVisibility(View.VISIBLE);
                // The loader starts before the request and each listener callback stops it, so it
                // ends on success and on failure alike.
                ImageProgressController
                        .startProgressLoader(holder.progressLoader1);
                Glide.with(context)
                        .load(image.getThumbImageURL())
                        .asBitmap()
                        .placeholder(R.drawable.gray_rect_bg)
                        .error(R.drawable.red_rect_bg)
                        .listener(new RequestListener<String, Bitmap>() {

                            @Override
                            public boolean onException(Exception e,
                                                       String model, Target<Bitmap> target,
                                                       boolean isFirstResource) {

                                ImageProgressController
                                        .stopProgressLoader(holder.progressLoader1);
                                // Returning false lets Glide still put the error drawable into the
                                // image view.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource,
                                                           String model, Target<Bitmap> target,
                                                           boolean isFromMemoryCache,
                                                           boolean isFirstResource) {
                                ImageProgressController
                                        .stopProgressLoader(holder.progressLoader1);
                                return false;
                            }
                        }).into(holder.mImageView1);
            } else {
                holder.mLayoutImage1.setVisibility(View.GONE);
            }

            if (content.getThumbImagesArray().size() >= 2) {
                image = (BassamImage) content.getThumbImagesArray().get(1);
                holder.mLayoutImage2.setVisibility(View.VISIBLE);
                ImageProgressController
                        .startProgressLoader(holder.progressLoader2);
                // Only this second slot requests a tenth-size thumbnail first; slots 1 and 3 load
                // the image directly.
                Glide.with(context)
                        .load(image.getThumbImageURL())
                        .asBitmap()
                        .thumbnail(0.1f)
                        .placeholder(R.drawable.gray_rect_bg)
                        .error(R.drawable.red_rect_bg)
                        .listener(new RequestListener<String, Bitmap>() {

                            @Override
                            public boolean onException(Exception e,
                                                       String model, Target<Bitmap> target,
                                                       boolean isFirstResource) {

                                ImageProgressController
                                        .stopProgressLoader(holder.progressLoader2);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource,
                                                           String model, Target<Bitmap> target,
                                                           boolean isFromMemoryCache,
                                                           boolean isFirstResource) {
                                ImageProgressController
                                        .stopProgressLoader(holder.progressLoader2);
                                return false;
                            }
                        }).into(holder.mImageView2);
            } else {
                holder.mLayoutImage2.setVisibility(View.GONE);
            }

            if (content.getThumbImagesArray().size() >= 3) {
                image = (BassamImage) content.getThumbImagesArray().get(2);
                holder.mLayoutImage3.setVisibility(View.VISIBLE);
                ImageProgressController
                        .startProgressLoader(holder.progressLoader3);
                Glide.with(context)
                        .load(image.getThumbImageURL())
                        .asBitmap()
                        .placeholder(R.drawable.gray_rect_bg)
                        .error(R.drawable.red_rect_bg)
                        .listener(new RequestListener<String, Bitmap>() {

                            @Override
                            public boolean onException(Exception e,
                                                       String model, Target<Bitmap> target,
                                                       boolean isFirstResource) {

                                ImageProgressController
                                        .stopProgressLoader(holder.progressLoader3);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource,
                                                           String model, Target<Bitmap> target,
                                                           boolean isFromMemoryCache,
                                                           boolean isFirstResource) {
                                ImageProgressController
                                        .stopProgressLoader(holder.progressLoader3);
                                return false;
                            }
                        }).into(holder.mImageView3);
            } else {
                holder.mLayoutImage3.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            // Only the message is logged, so the stack trace is not recorded.
            Log.e("Test 1234", "Error " + e.getMessage());
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Replaces the reference only, so callers must notify the adapter afterward.
     */
    public void setList(ArrayList<Content> list) {
        this.mList = list;
    }

    /**
     * Collects getImagesArray (full images, not thumbnails) from every item in list order, then
     * finds the tapped image's position with indexOf, which returns the first equal element.
     * Example: item 0 has 2 images and item 1 has 3; tapping slot 2 (index 1) of item 1 starts the
     * gallery at 2 + 1 = 3. The item needs at least imageindex + 1 full images, or get throws
     * IndexOutOfBoundsException outside any try block.
     */
    public void goToGallery(int itemindex, int imageindex) {
        ArrayList<BassamImage> mImageList = new ArrayList<>();

        // The list is rebuilt on every tap, so it always reflects the current mList.
        for (Content content : mList) {
            mImageList.addAll(content.getImagesArray());
        }
        ((HomeActivity) context).addFragment(GalleryPagerAdapterFragment
                .newInstance(mImageList,mImageList.indexOf(mList.get(itemindex).getImagesArray()
                        .get(imageindex)),false,false), "", 0, false);
    }

}
