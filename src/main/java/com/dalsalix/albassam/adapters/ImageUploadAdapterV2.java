/*
 * Shows a grid of images chosen for upload, each with a cancel button and a retry panel. The user
 * can reorder the images by drag through the ItemTouchHelperAdapter callbacks. Each row loads its
 * local path with Glide, and its cancel button appears once that image is ready. Retry and cancel
 * taps go to the owning ImagesUploadFragment by adapter position. onItemMove reorders the list in
 * place, so the positions used by later taps match the new order.
 */
package com.dalsalix.albassam.adapters;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.darsh.multipleimageselect.models.Image;
import com.dalsalix.albassam.R;
import com.dalsalix.albassam.fragments.ImagesUploadFragment;
import com.dalsalix.albassam.util.ItemTouchHelperAdapter;
import com.dalsalix.albassam.util.SimpleItemTouchHelperCallback;

import java.util.ArrayList;

public class ImageUploadAdapterV2 extends RecyclerView.Adapter<ImageUploadAdapterV2.ViewHolder> implements ItemTouchHelperAdapter {


    Boolean isFirstTime = true;

    private ArrayList<Integer> sortedRecordMaps;

    ArrayList<Image> mImagesList;
    private Context context;
    ImagesUploadFragment imagesUploadFragment;

    public ImageUploadAdapterV2(Context context, ImagesUploadFragment imagesUploadFragment1) {
        this.context = context;
        imagesUploadFragment = imagesUploadFragment1;
        mImagesList = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.record_item_grid, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // The retry panel shows only for an entry whose check is -1 and whose webUrl is empty.
        // Every other case hides it, which also clears a panel left on a recycled row.
        if (mImagesList.get(position).check == -1) {

            if (mImagesList.get(position).webUrl.isEmpty()) {
                holder.reloadPanel.setVisibility(View.VISIBLE);
            } else {
                holder.reloadPanel.setVisibility(View.GONE);
            }
        } else {
            holder.reloadPanel.setVisibility(View.GONE);
        }
        String path = mImagesList.get(position).path;


        // The cancel button becomes visible only when a load succeeds, and nothing here hides it
        // again. On failure the listener does nothing, and returning false lets Glide show the
        // transparent error drawable.
        Glide.with(context).load(path).centerCrop().placeholder(android.R.color.transparent).error(android.R.color.transparent).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                holder.cancelBtn.setVisibility(View.VISIBLE);

                return false;
            }
        }).into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return mImagesList.size();
    }

    /**
     * Both overloads keep the caller's list itself and rebind all rows.
     */
    public void setImageList(ArrayList<Image> list) {
        this.mImagesList = list;
        notifyDataSetChanged();
    }

    public void setImageList(ArrayList<Image> list, Boolean isFirstTime) {
        this.mImagesList = list;
        this.isFirstTime = isFirstTime;
        notifyDataSetChanged();
    }

    public void setSortedMaps(ArrayList<Integer> list) {
        this.sortedRecordMaps = list;
        notifyDataSetChanged();
    }


    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        Log.d("fromPosition/toPosition", "fromPosition/toPosition :" + fromPosition + " / " + toPosition);

        Image prev = mImagesList.remove(fromPosition);
        mImagesList.add(toPosition, prev);
        notifyItemMoved(fromPosition,toPosition);

        return true;
    }

    @Override
    public void onItemDismiss(int position) {
        notifyItemRemoved(position);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        String id;
        int position;
        ImageView imageView;
        ImageButton reloadBtn;
        LinearLayout reloadPanel;
        Button cancelBtn;
        LinearLayout container;

        public ViewHolder(View itemView) {
            super(itemView);


            if (Build.VERSION.SDK_INT >= 21) {
                imageView = itemView.findViewById(R.id.image);
            }


            reloadBtn = itemView.findViewById(R.id.reload_btn);

            reloadPanel = itemView.findViewById(R.id.failled_panel);

            cancelBtn = itemView.findViewById(R.id.upload_cancel_btn);

            container = itemView.findViewById(R.id.container);

            // Cancel and retry taps go to onClick; image taps also reach it but match no case.
            cancelBtn.setOnClickListener(this);

            reloadBtn.setOnClickListener(this);
            imageView.setOnClickListener(this);

            itemView.setOnLongClickListener(this);
        }


        @Override
        public void onClick(View view) {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }

            // Positions come from getAdapterPosition at tap time, so they reflect any drag
            // reordering.
            switch (view.getId()) {
                case R.id.reload_btn:
                    imagesUploadFragment.reloadImage(getAdapterPosition());
                    break;
                case R.id.upload_cancel_btn:
                    imagesUploadFragment.cancelUpload(getAdapterPosition());
                    break;
            }
        }

        @Override
        public boolean onLongClick(View view) {
            // While SimpleItemTouchHelperCallback.isDragEnable is false, a long press only shows a
            // toast. Returning false leaves the long press unconsumed.
            if (!SimpleItemTouchHelperCallback.isDragEnable) {
                Toast.makeText(context, "Upload in progress!", Toast.LENGTH_LONG).show();
            }

            return false;
        }
    }
}
