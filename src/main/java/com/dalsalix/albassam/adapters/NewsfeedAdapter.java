/*
 * Lists news items newest first, with important items moved to the top, and opens a detail
 * fragment when a row is tapped. The constructor and setList both run sortList and then
 * sortImpList over the same list in place. Because Collections.sort is stable, the second pass
 * groups items by the important flag while keeping date order inside each group. Binding shows the
 * date, title, important tag and media icon, shows a type icon only for the all-news filter, and
 * loads a cover image with Glide while a progress loader spins. Tapping marks the item read and
 * hands it to HomeActivity, so the context must be a HomeActivity.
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
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dalsalix.albassam.R;
import com.dalsalix.albassam.activities.HomeActivity;
import com.dalsalix.albassam.fragments.NewsFeedDetailFragment;
import com.dalsalix.albassam.interfaces.ResponseCallBack;
import com.dalsalix.albassam.model.News;
import com.dalsalix.albassam.util.Font;
import com.dalsalix.albassam.util.ImageProgressController;
import com.dalsalix.albassam.util.NetworkUtils;
import com.dalsalix.albassam.util.Parser;
import com.dalsalix.albassam.util.UtilMethods;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class NewsfeedAdapter extends RecyclerView.Adapter<NewsfeedAdapter.ViewHolder>
{

    Context context;

    ArrayList<News> mList;

    /**
     * Filter codes for mViewType; only mAllNews changes binding, by turning on the per-type icon.
     */
    public static String mAllNews = "0", mAnnouncementNews = "1", mBlogNews = "2", mWeddingNews = "3", mGeneralNews = "4";

    String mViewType = mAllNews;

    /**
     * Takes effect at the next bind; no redraw is triggered here.
     */
    public void setmViewType(String mViewType) {
        this.mViewType = mViewType;
    }


    public NewsfeedAdapter(ArrayList<News> list, Context context) {
        this.mList = list;
        this.context = context;
        this.sortList();
        this.sortImpList();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.newsfeed_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        News news = mList.get(position);

        // The tag uses INVISIBLE rather than GONE, so the row keeps its space either way.
        if (news.getIsImportant().equalsIgnoreCase("Yes"))
            holder.mImageViewImpTag.setVisibility(View.VISIBLE);
        else
            holder.mImageViewImpTag.setVisibility(View.INVISIBLE);

        holder.mTextViewDate.setText(news.getFormattedDate());
        holder.mTextViewDesc.setText(news.getTitle());


        // type icon
        if(mViewType.equalsIgnoreCase(mAllNews)) {
            // In the all-news view the icon is chosen from the item's newsType string, ignoring
            // case. Unknown types, and every filtered view, get a transparent image so a recycled
            // row never keeps an old icon.
            if(news.getNewsType().equalsIgnoreCase("announcement_news"))
                holder.mImageViewNewsTypeIcon.setImageResource(R.drawable.annoucement_news_listing_icon_gray);
            else if(news.getNewsType().equalsIgnoreCase("blog_news"))
                holder.mImageViewNewsTypeIcon.setImageResource(R.drawable.blog_news_listing_icon_gray);
            else if(news.getNewsType().equalsIgnoreCase("wedding_news"))
                holder.mImageViewNewsTypeIcon.setImageResource(R.drawable.wedding_news_listing_icon_gray);
            else if(news.getNewsType().equalsIgnoreCase("general_news"))
                holder.mImageViewNewsTypeIcon.setImageResource(R.drawable.general_news_listing_icon_gray);
            else
                holder.mImageViewNewsTypeIcon.setImageResource(android.R.color.transparent);
        }
        else
            holder.mImageViewNewsTypeIcon.setImageResource(android.R.color.transparent);


        // camera / newsfeed icon

        if (news.getMedia().equalsIgnoreCase("Yes"))
            holder.mImageViewCameraIcon.setVisibility(View.VISIBLE);
        else
            holder.mImageViewCameraIcon.setVisibility(View.INVISIBLE);



        // set cover image

        if(news.getCoverImage().getImageURL().isEmpty()) {
            // With no cover URL, both the image and the loader are hidden and take no space.
            holder.mImageViewCover.setVisibility(View.GONE);
            holder.imageProgressLoader.setVisibility(View.GONE);
        }
        else {

            // Visibility is set back to VISIBLE because a recycled holder may have been hidden by
            // an earlier row with an empty URL.
            holder.mImageViewCover.setVisibility(View.VISIBLE);
            ImageProgressController.startProgressLoader(holder.imageProgressLoader);

            // Glide first shows a thumbnail at one tenth of full size, with transparent
            // placeholder and error images. The listener stops the progress loader on success or
            // failure and returns false, so Glide still sets the image or the error drawable
            // itself.
            Glide.with(context)
                    .load(news.getCoverImage().getImageURL())
                    .asBitmap()
                    .thumbnail(0.1f)
                    .error(android.R.color.transparent)
                    .placeholder(android.R.color.transparent)
                    .listener(new RequestListener<String, Bitmap>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                            ImageProgressController.stopProgressLoader(holder.imageProgressLoader);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            ImageProgressController.stopProgressLoader(holder.imageProgressLoader);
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
     * Sorts the new list in place with the same two passes as the constructor; no redraw is
     * triggered here.
     */
    public void setList(ArrayList<News> list)
    {
        this.mList = list;
        this.sortList();
        this.sortImpList();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ResponseCallBack
    {

        TextView mTextViewDate, mTextViewDesc;

        ImageView mImageViewCameraIcon, mImageViewNewsTypeIcon, mImageViewImpTag, mImageViewCover, imageProgressLoader, unread;

        public ViewHolder(View itemView) {
            super(itemView);

            mTextViewDate = itemView.findViewById(R.id.text_view_date);
            mTextViewDesc = itemView.findViewById(R.id.text_view_description);
            mImageViewCameraIcon = itemView.findViewById(R.id.image_view_camera);
            mImageViewNewsTypeIcon = itemView.findViewById(R.id.image_view_news_type);
            mImageViewImpTag = itemView.findViewById(R.id.image_view_important_tag);
            mImageViewCover = itemView.findViewById(R.id.image_view_cover);
            imageProgressLoader = itemView.findViewById(R.id.image_view_progress_loader_1);

            itemView.setOnClickListener(this);

            Font font = new Font(context);
            font.setFontHelveReg(mTextViewDate, "");
            font.setFontHelveBold(mTextViewDesc, "");
        }


        @Override
        public void onClick(View view) {
            // A tap during a layout change can have no adapter position; it is ignored rather than
            // indexing the list with -1.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }

            new NetworkUtils(context);

            mList.get(getAdapterPosition()).getRead();

            // The item is marked read before the detail screen opens.
            updateReadNews(mList.get(getAdapterPosition()));

            // The keyboard is hidden on the HomeActivity, then the detail fragment for this item
            // is added through HomeActivity.addFragment.
            UtilMethods.hideKeyboard((HomeActivity)context);
            ((HomeActivity)context).addFragment(NewsFeedDetailFragment.newInstance(mList.get(getAdapterPosition()), ""), "", 0, false);

        }

        /**
         * Handles the response to a "getNewsDetailFlag" request. On "success" the response is
         * parsed into the item at this holder's position and its detail is opened; any other
         * result shows a short "Failed" toast. Other function names are ignored.
         */
        @Override
        public void invoke(String response, String functionCall, String result) {

            switch (functionCall) {
                case "getNewsDetailFlag" :

                    if (result.equals("success"))
                    {
                        News news = Parser.getDetail(response, mList.get(getAdapterPosition()));
                        UtilMethods.hideKeyboard((HomeActivity)context);
                        ((HomeActivity)context).addFragment(NewsFeedDetailFragment.newInstance(news, ""), "", 0, false);
                    }
                    else
                    {
                        Toast.makeText(context, "Failed", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }

        /**
         * Records the id through UtilMethods.updateReadNewsList and sets the flag on the object
         * itself, so the list entry shows the change without a reload.
         */
        public void updateReadNews(News news)
        {
            UtilMethods utilMethods = new UtilMethods(context);
            utilMethods.updateReadNewsList(news.getId());
            news.setRead(true);
        }

    }

    public void sortList()
    {
        // Puts obj2 first in the comparison, which reverses natural order, so a later published
        // date comes before an earlier one.
        Collections.sort(mList, new Comparator<News>() {
            public int compare(News obj1, News obj2) {
                // Descending order
                return obj2.getPublishedDate().compareTo(obj1.getPublishedDate());
            }
        });
    }

    public void sortImpList()
    {
        // Second, stable pass. With flags "Yes" and "No", "Yes" sorts first because 'Y' comes
        // after 'N', and items with equal flags keep the date order from sortList.
        Collections.sort(mList, new Comparator<News>() {
            public int compare(News obj1, News obj2) {
                // Descending order
                return obj2.getIsImportant().compareTo(obj1.getIsImportant());
            }
        });
    }

}
