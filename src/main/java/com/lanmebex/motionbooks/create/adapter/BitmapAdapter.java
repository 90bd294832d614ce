/*
 * Shows a list of in-memory Bitmaps, one ImageView per item. When no fixed view exists for the
 * view type, a bare ImageView with wrap-content width and full height is created. Binding sets the
 * bitmap and, if setImageWidth gave a positive value, forces that width.
 */
package com.lanmebex.motionbooks.create.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanmebex.arch.BaseListAdapter;

public class BitmapAdapter extends BaseListAdapter
{

	private int imageWidth;

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		bindViewHolder((BitmapViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		return createItemViewHolder(parent, viewType);
	}

	public BitmapAdapter(@NonNull Context context)
	{
		this.context = context;
	}

	public BitmapViewHolder createItemViewHolder(ViewGroup parent, int viewType)
	{
		View view = this.getFixedView(viewType);
		if (view == null)
		{
			view = new ImageView(context);
			// Only newly created views get these params; a fixed view from the base adapter keeps
			// its own.
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		BitmapViewHolder vh = new BitmapViewHolder(view, viewType);

		return vh;
	}

	public void bindViewHolder(BitmapViewHolder holder, int position)
	{
		if (this.getItemViewType(position) == TYPE_ITEM)
		{
			Bitmap bitmap = (Bitmap) this.getItem(position);
			// Zero, the default, or a negative width leaves the width untouched. The width is
			// written into the recycled view's own params, so a view keeps a width once set even
			// if imageWidth later goes back to 0.
			if (imageWidth > 0)
			{
				holder.imageView.getLayoutParams().width = imageWidth;
				holder.imageView.requestLayout();
			}
			holder.imageView.setImageBitmap(bitmap);
		}
	}

	public class BitmapViewHolder extends ItemViewHolder
	{

		ImageView imageView;

		public BitmapViewHolder(View itemView, int viewType)
		{
			super(itemView, viewType);
			if (viewType == TYPE_ITEM)
			{
				// The whole item view is the image, so a fixed view used for item rows has to be
				// an ImageView or this cast fails.
				imageView = (ImageView) itemView;
			}
		}
	}

	/**
	 * Takes effect on the next bind only; rows already on screen keep their width until they are
	 * rebound.
	 */
	public void setImageWidth(int imageWidth)
	{
		this.imageWidth = imageWidth;
	}
}
