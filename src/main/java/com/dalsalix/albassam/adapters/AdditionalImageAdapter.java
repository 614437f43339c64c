/*
 * Shows a grid of image thumbnails in a RecyclerView and opens a full gallery when one is tapped.
 * onCreateViewHolder inflates each cell. onBindViewHolder loads the thumbnail URL with Glide and
 * runs a loader view until the load succeeds or fails. A tap hands the whole list and the tapped
 * position to a gallery fragment through the hosting HomeActivity. The same mList reference is
 * read by binding, counting and clicks.
 */
package com.dalsalix.albassam.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dalsalix.albassam.R;
import com.dalsalix.albassam.activities.HomeActivity;
import com.dalsalix.albassam.fragments.GalleryPagerAdapterFragment;
import com.dalsalix.albassam.model.BassamImage;
import com.dalsalix.albassam.util.ImageProgressController;

import java.util.ArrayList;

public class AdditionalImageAdapter extends
		RecyclerView.Adapter<AdditionalImageAdapter.ViewHolder> {

	/**
	 * Images are bound by position and passed unchanged to the gallery on a tap, so the gallery's
	 * start index is the same as the adapter position.
	 */
	ArrayList<BassamImage> mList;
	Context context;

	public class ViewHolder extends RecyclerView.ViewHolder implements
			View.OnClickListener {

		ImageView mImageView;
		ImageView imageProgressLoader;

		public ViewHolder(View view) {
			super(view);
			mImageView = view.findViewById(R.id.grid_image_view);
			imageProgressLoader = (ImageView) view
					.findViewById(R.id.image_view_progress_loader_1);
			mImageView.setOnClickListener(this);
		}

		/**
		 * Casts context to HomeActivity, so the adapter must be built with that activity as its
		 * context, or a tap throws ClassCastException.
		 */
		@Override
		public void onClick(View v) {
			((HomeActivity) context).addFragment(GalleryPagerAdapterFragment
					.newInstance(mList, getAdapterPosition(), false, true), "",
					0, false);
		}

	}

	public AdditionalImageAdapter(ArrayList<BassamImage> list, Context context) {
		this.mList = list;
		this.context = context;

	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.additional_image_item, parent, false);
		ViewHolder viewHolder = new ViewHolder(view);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {
		BassamImage image = mList.get(position);
		// The loader starts before the request, and both listener callbacks stop it, so it ends
		// whether the thumbnail loads or fails.
		ImageProgressController.startProgressLoader(holder.imageProgressLoader);
		// thumbnail(0.1f) first shows a copy at a tenth of the size while the full image loads.
		Glide.with(context)
				.load(image.getThumbImageURL())
				.asBitmap()
				.thumbnail(0.1f)
				.placeholder(R.drawable.gray_rect_bg)
				.error(R.drawable.red_rect_bg)
				.listener(new RequestListener<String, Bitmap>() {

					@Override
					public boolean onException(Exception e, String model,
							Target<Bitmap> target, boolean isFirstResource) {
						ImageProgressController
								.stopProgressLoader(holder.imageProgressLoader);
						// Returning false lets Glide still put the error drawable into the image
						// view.
						return false;
					}

					@Override
					public boolean onResourceReady(Bitmap resource,
							String model, Target<Bitmap> target,
							boolean isFromMemoryCache, boolean isFirstResource) {
						ImageProgressController
								.stopProgressLoader(holder.imageProgressLoader);
						return false;
					}
				}).into(holder.mImageView);
	}

	@Override
	public int getItemCount() {
		return mList.size();
	}

	/**
	 * Only swaps the reference, so the caller must notify the adapter before the new items show.
	 */
	public void setList(ArrayList<BassamImage> list) {
		this.mList = list;
	}

}
