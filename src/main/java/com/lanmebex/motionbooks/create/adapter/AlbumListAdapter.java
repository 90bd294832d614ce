/*
 * Lists video folders as rows, each showing the folder name and a cover view. RecyclerView's
 * create and bind callbacks are forwarded to typed methods. Creation reuses a fixed view from the
 * base adapter for the requested view type when one exists and otherwise inflates the album row.
 * Binding fills only item-type rows, from the VideoFolder at that position.
 */
package com.lanmebex.motionbooks.create.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanmebex.arch.BaseListAdapter;
import com.lanmebex.image.ImageLoader;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.create.model.VideoFolder;
import com.lanmebex.motionbooks.create.model.VideoItem;

import java.util.ArrayList;

public class AlbumListAdapter extends BaseListAdapter
{

	private LayoutInflater inflater;

	private int            coverSize;

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		bindViewHolder((AlbumViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		return createItemViewHolder(parent, viewType);
	}

	public AlbumListAdapter(@NonNull Context context)
	{
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.coverSize = context.getResources().getDimensionPixelSize(R.dimen.photo_album_cover_size);
	}

	public AlbumViewHolder createItemViewHolder(ViewGroup parent, int viewType)
	{
		View view = this.getFixedView(viewType);
		if (view == null)
		{
			// Inflating with no parent gives the view no layout params, which is why the next line
			// sets full width and wrap-content height; that line also replaces any params a fixed
			// view carried.
			view = this.inflater.inflate(R.layout.item_photo_album_list, null);
		}
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		AlbumViewHolder vh = new AlbumViewHolder(view, viewType);

		return vh;
	}

	public void bindViewHolder(AlbumViewHolder holder, int position)
	{
		// Rows of any other view type are left as created, and their holders keep null cover and
		// name fields.
		if (this.getItemViewType(position) == TYPE_ITEM)
		{
			VideoFolder folder = (VideoFolder) this.getItem(position);
			ArrayList<VideoItem> processors = folder.getVideoList();
			if (processors != null && processors.size() > 0)
			{
				VideoItem item = processors.get(0);
			}
			else
			{
				// An empty or null video list loads a null URI, so a recycled row does not keep
				// the cover of the album it showed before.
				ImageLoader.builderFor(holder.cover)
				           .load((String) null);
			}
			holder.albumName.setText(folder.getName() == null ? "" : folder.getName());
		}
	}

	/**
	 * Looks up the cover and name views only for item rows, so any other view type leaves both
	 * null and must never reach the item branch of binding.
	 */
	public class AlbumViewHolder extends ItemViewHolder
	{

		private SimpleDraweeView cover;

		private TextView         albumName;

		public AlbumViewHolder(View itemView, int viewType)
		{
			super(itemView, viewType);
			if (viewType == TYPE_ITEM)
			{
				this.cover = (SimpleDraweeView) itemView.findViewById(R.id.ivAlbumCover);
				this.albumName = (TextView) itemView.findViewById(R.id.tvAlbumName);
			}
		}
	}
}
