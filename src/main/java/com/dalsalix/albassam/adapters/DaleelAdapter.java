/*
 * Binds a list of family-tree nodes to RecyclerView rows showing the name, lineage text, a split
 * node id, a death-prayer label, a badge and a profile picture loaded through Glide. What a click
 * does depends on the mode. In MODE_FAMILY_NODE_DETAIL it posts a delta request, stores the result
 * locally, then fetches that node's detail and opens a detail fragment in HomeActivity. In
 * MODE_COMMON_ANCESTRY it opens an OutOfFamilyDialog over CommonAncestryActivity. The context is
 * cast to the activity that matches the mode.
 */
package com.dalsalix.albassam.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dalsalix.albassam.R;
import com.dalsalix.albassam.activities.CommonAncestryActivity;
import com.dalsalix.albassam.activities.HomeActivity;
import com.dalsalix.albassam.dialogFragment.OutOfFamilyDialog;
import com.dalsalix.albassam.fragments.DaleelDetailFragment;
import com.dalsalix.albassam.fragments.DaleelFragment;
import com.dalsalix.albassam.interfaces.ResponseCallBack;
import com.dalsalix.albassam.model.FamilyTreeNode;
import com.dalsalix.albassam.treeStructure.TreeNode;
import com.dalsalix.albassam.util.ApiConfig;
import com.dalsalix.albassam.util.DbUtils;
import com.dalsalix.albassam.util.Font;
import com.dalsalix.albassam.util.ImageProgressController;
import com.dalsalix.albassam.util.NetworkUtils;
import com.dalsalix.albassam.util.Parser;
import com.dalsalix.albassam.util.UtilMethods;

import java.util.ArrayList;

import org.json.JSONException;

public class DaleelAdapter extends RecyclerView.Adapter<DaleelAdapter.ViewHolder>
{
	/**
	 * These values are compared against mMode in onClick. Only MODE_FAMILY_NODE_DETAIL and
	 * MODE_COMMON_ANCESTRY lead to an action, and under any other mode a click does nothing.
	 */
	public static int MODE_SELECTION       = 1;
	public static int MODE_OUTSIDE_FAMILY  = 2;
	public static int MODE_FAMILY_NODE_DETAIL = 3;
	public static int MODE_COMMON_ANCESTRY = 4;
	public static int MODE_DETAIL_VIEW;

	Context                             context;
	NetworkUtils utils;
	private ArrayList<TreeNode<FamilyTreeNode>> mFamilyTreeList;
	private int mMode = 0;
	public DaleelFragment.OnDaleelSelectionListener mOnDaleelSelectionListener;
	/**
	 * Handed to every dialog opened in common-ancestry mode, so selections made in the dialog
	 * report back through it.
	 */
	OutOfFamilyDialog.OnNodeSelectDialogListener mOnNodeSelectDialogListener;
	public LinearLayoutManager mLayoutManager;

	public DaleelAdapter (ArrayList<TreeNode<FamilyTreeNode>> mFamilyTreeList , Context context , int mode)
	{
		this.mFamilyTreeList = mFamilyTreeList;
		this.context = context;
		this.mMode = mode;
		utils = new NetworkUtils(this.context);
	}

	public void setOnDaleelSelectionListener( DaleelFragment.OnDaleelSelectionListener mOnDaleelSelectionListener )
	{
		this.mOnDaleelSelectionListener = mOnDaleelSelectionListener;
	}

	public void setOnNodeSelectDialogListener( OutOfFamilyDialog.OnNodeSelectDialogListener mOnNodeSelectDialogListener )
	{
		this.mOnNodeSelectDialogListener = mOnNodeSelectDialogListener;
	}

	public void setLayoutManager( LinearLayoutManager mLayoutManager )
	{
		this.mLayoutManager = mLayoutManager;
	}

	@Override
	public ViewHolder onCreateViewHolder( ViewGroup parent, int viewType )
	{
		View v = LayoutInflater.from( parent.getContext() )
				.inflate( R.layout.daleel_listing_item, parent, false );
		return new ViewHolder(v);
	}

	@Override
	public void onBindViewHolder( final ViewHolder holder, final int position )
	{
		final TreeNode<FamilyTreeNode> treeNode = mFamilyTreeList.get( position );
		String familyName = UtilMethods.getFamilyName(treeNode);
		holder.name.setText( treeNode.data().getName() +" ");
		treeNode.data().getName();
		// Generation is compared as a string. Generations "0" and "1" show fixed lineage text.
		// Generation "2" appends a fixed word to the computed family name. All others show the
		// computed name unchanged.
		if(treeNode.data().getGeneration().equalsIgnoreCase("0")){
			holder.familyName.setText("سالم خالد ناصر");
		}else if(treeNode.data().getGeneration().equalsIgnoreCase("1")){
			holder.familyName.setText("فهد سالم خالد");
		}else if(treeNode.data().getGeneration().equalsIgnoreCase("2")){
			holder.familyName.setText(familyName+" سالم");
		}else {
			holder.familyName.setText( familyName);
		}

		// After trimming, a gender of "0" colors the name blue; any other value, including an
		// empty one, colors it pink.
		if( treeNode.data().getGender().trim().equalsIgnoreCase("0") || treeNode.data().getGender().trim().equalsIgnoreCase("0") ){
			holder.name.setTextColor( ContextCompat.getColor( context , R.color.blue ) );
		}else {
			holder.name.setTextColor( ContextCompat.getColor( context , R.color.pink ) );
		}

		if( ! treeNode.data().getNodeId().isEmpty() )
		{
			// The node id is split after its second character, so "AB123" shows "AB" and "123". A
			// non-empty id therefore needs at least two characters.
			holder.prefixNodeID.setText( treeNode.data().getNodeId().substring( 0, 2 ) );
			holder.postfixNodeID.setText( treeNode.data().getNodeId().substring( 2 ) );
		}
		// Alive rows use INVISIBLE rather than GONE, so the label keeps its space and the row
		// layout stays the same height. Otherwise the label text follows the gender.
		if ( treeNode.data().getAlive().equalsIgnoreCase("Yes") ){
			holder.deathPray.setVisibility( View.INVISIBLE );
		}else {
			holder.deathPray.setVisibility( View.VISIBLE );
			if(treeNode.data().getGender().trim().equalsIgnoreCase("0")){
				holder.deathPray.setText( "رحمه الله" );
			}else {
				holder.deathPray.setText( "رحمها الله" );
			}
		}
		if ( treeNode.data().getIsWorthy().equalsIgnoreCase("Yes") ){
			holder.daleelBadge.setVisibility( View.VISIBLE );
		}else {
			holder.daleelBadge.setVisibility( View.INVISIBLE );
		}
		holder.profileImage.setWillNotCacheDrawing(true);
		holder.profileImage.setDrawingCacheEnabled(true);
		holder.profileImage.postInvalidate();
		holder.coverBorder.setBackgroundColor(Color.TRANSPARENT);
		// The placeholder is reset before any load so that a recycled row never shows the previous
		// node's picture while the new one is still loading.
		holder.profileImage.setImageResource(R.drawable.daleel_listing_placeholder);
		// Records the URL this bind is for. The Glide callbacks compare against it, so a late
		// result for an older bind on a recycled row does not overwrite the current picture.
		holder.urlTag = treeNode.data().getProfilePictureSquare();

		if ( !treeNode.data().getProfilePictureSquare().isEmpty() ) {
			// While loading, the border is blue and the spinner runs. On success the border
			// becomes maroon; on error the border is cleared and the placeholder is shown.
			holder.coverBorder.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.blue_rect_bg));
			ImageProgressController.startProgressLoader(holder.imageProgressLoader);
				Glide.with(context)
						.load( treeNode.data().getProfilePictureSquare() )
						.asBitmap()
						.centerCrop()
						.error(R.drawable.daleel_listing_placeholder)
						.placeholder( android.R.color.transparent )
						.listener( new RequestListener<String, Bitmap>()
						{
							@Override
							public boolean onException( Exception e, String model, Target<Bitmap> target, boolean isFirstResource )
							{
								// Only touch the view if it still shows this node's picture
								if(holder.urlTag.equalsIgnoreCase(treeNode.data().getProfilePictureSquare())) {
									holder.profileImage.setImageResource(R.drawable.daleel_listing_placeholder);
									holder.coverBorder.setBackgroundColor(Color.TRANSPARENT);
								}
								// The loader is stopped even when the row now belongs to another
								// node.
								ImageProgressController.stopProgressLoader(holder.imageProgressLoader);
								// Returning false lets Glide continue its own handling, so the
								// error drawable is also applied to the target.
								return false;
							}

							@Override
							public boolean onResourceReady( Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource )
							{
								if(holder.urlTag.equalsIgnoreCase(treeNode.data().getProfilePictureSquare())) {
									holder.coverBorder.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.maroon_rect_bg));
									holder.profileImage.setImageBitmap(resource);
								}
								ImageProgressController.stopProgressLoader(holder.imageProgressLoader);
								// Returning false lets Glide also set the bitmap on the target
								// view.
								return false;
							}
						})
						.into( holder.profileImage );
		}else {
			// Clearing cancels any pending Glide request on this recycled view, so an earlier load
			// cannot finish into a row that has no picture.
			Glide.clear( holder.profileImage );
			holder.imageProgressLoader.setVisibility( View.GONE );
			holder.coverBorder.setBackgroundColor( Color.TRANSPARENT );
			holder.profileImage.setImageResource( R.drawable.daleel_listing_placeholder );
		}
	}

	/**
	 * Unlike setList, this also calls notifyDataSetChanged, so the visible rows refresh.
	 */
	public void setmFamilyTreeList( ArrayList<TreeNode<FamilyTreeNode>> mFamilyTreeList )
	{
		this.mFamilyTreeList = mFamilyTreeList;
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount()
	{
		return mFamilyTreeList.size();
	}

	/**
	 * Only swaps the list. The caller must notify the adapter itself before the RecyclerView shows
	 * the new data.
	 */
	public void setList( ArrayList<TreeNode<FamilyTreeNode>> mFamilyTreeList )
	{
		this.mFamilyTreeList = mFamilyTreeList;
	}

	class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
	{
		TextView      familyName;
		TextView      name;
		TextView      prefixNodeID;
		TextView      postfixNodeID;
		TextView      deathPray;
		ImageView     profileImage;
		ImageView     imageProgressLoader;
		RelativeLayout coverBorder;
		ImageView daleelBadge;

		/**
		 * Starts empty, which is never equal to a non-empty picture URL.
		 */
		String urlTag = "";

		public ViewHolder( View containerView )
		{
			super( containerView );

			profileImage = containerView.findViewById( R.id.image_view_cover );
			daleelBadge = containerView.findViewById( R.id.image_view_daleel_badage );
			familyName = containerView.findViewById( R.id.text_view_family_name );
			name = containerView.findViewById( R.id.text_view_name );
			prefixNodeID = containerView.findViewById( R.id.text_view_node_id_prefix );
			postfixNodeID = containerView.findViewById( R.id.text_view_node_id_postfix );
			deathPray = containerView.findViewById( R.id.text_view_death_pray );
			coverBorder = containerView.findViewById( R.id.profile_image );
			imageProgressLoader = containerView.findViewById( R.id.image_view_progress_loader_node_1 );

			Font font = new Font( context );
			font.setFontHelveReg( familyName , "" );
			font.setFontHelveReg( name , "" );
			font.setFontHelveReg( deathPray , "" );
			font.setFontHelveReg( postfixNodeID , "" );
			font.setFontHelveReg( prefixNodeID , "" );


			containerView.setOnClickListener( this );
		}

		@Override
		public void onClick( View view )
		{
			// NO_POSITION occurs while the holder is being removed or its data change is still
			// pending layout, so the click is dropped.
			if ( getAdapterPosition() == RecyclerView.NO_POSITION ) {
				return;
			}
			if ( mMode == MODE_FAMILY_NODE_DETAIL ) {
				callDeltaDataApi(getAdapterPosition());
			} else if( mMode == MODE_COMMON_ANCESTRY ) {
				// In this mode the context must be a CommonAncestryActivity, because it supplies
				// both the availability check and the fragment manager for the dialog.
				CommonAncestryActivity activity = (CommonAncestryActivity)context;
				OutOfFamilyDialog dialog = OutOfFamilyDialog.newInstance( mFamilyTreeList.get(getAdapterPosition()).data().getId(),OutOfFamilyDialog.TYPE_COMMON_ANN,
						activity.checkNodeAvailability(mFamilyTreeList.get(getAdapterPosition()).data().getId()));
				dialog.setOnNodeSelectDialogListener( mOnNodeSelectDialogListener );
				dialog.show(( (CommonAncestryActivity) context ).getFragmentManager(), "dialog");
			}
		}
	}

	/**
	 * Builds the request URL as the base node address plus "/" plus the node id. "nodeDetailFlag"
	 * is passed as the flag that the callback switches on. On success the parser merges the
	 * response into the node's data, and HomeActivity, which the context must be, opens the detail
	 * fragment for that id.
	 */
	void callNodeDetailApi(final int position) {
		String url = ApiConfig.URL_ALL_TREE_NODES + "/" + mFamilyTreeList.get(position).data().getId();
		utils.get(url,
				new ResponseCallBack() {
					@Override
					public void invoke(String response, String flag, String status) throws JSONException {
						switch (flag) {
							case "nodeDetailFlag":
								if (status.equals("success")) {
									Parser parser = new Parser();
									FamilyTreeNode nodeData = parser.setNodeDetail((FamilyTreeNode) ((TreeNode) mFamilyTreeList.get(position)).data(), response);
									((HomeActivity) context).addNewFragment(DaleelDetailFragment.newInstance(nodeData.getId(), DaleelDetailFragment.TYPE_FROM_DALEEL), "", 0,
											false);
								}
								break;
						}
					}
				},
				null,
				true,
				"nodeDetailFlag",
				null,
				null);
	}

	/**
	 * Posts the delta body built by UtilMethods. On success the steps run in order: parse the
	 * changed nodes, write all nodes to file, update the last-call time, and only then request the
	 * node detail, so the detail is fetched after the local data is refreshed. A "failed" status
	 * only logs, and any other status does nothing.
	 */
	void callDeltaDataApi(final int position) {
		String key = "updated_profile_tree_nodes_daleel_flag";
		String url = ApiConfig.TREE_NODES_DELTA_API_URL;
		utils.postJSON(url,
				new ResponseCallBack() {
					@Override
					public void invoke(String response, String flag, String status) {
						if (status.equals("success")) {

							//Handle Response
							new Parser().handleDeltaDaleelNodesList(response);

							// Write All Nodes Data In Device
							DbUtils.writeAllTreeNodeDataInFile(context);

							// Update Time For Last Call To Daleel Api
							new UtilMethods(context).updatedDaleelApiCallTime();

							// Go For Node Detail Api Call
							callNodeDetailApi(position);

						} else if (status.equals("failed")) {

							Log.d("Daleel Refresh", "Fail");

						}
					}
				},
				new UtilMethods(context).getDeltaApiJsonObject(),
				true,
				key,
				null);
	}

}
