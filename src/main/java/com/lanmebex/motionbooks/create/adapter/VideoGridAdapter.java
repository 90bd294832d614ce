/*
 * Shows local video and GIF files as grid cells with a cover thumbnail and a duration or GIF
 * label. Cell height is computed when a holder is created, from the screen's short side and the
 * base adapter's span count and gap size. The same call fixes the thumbnail size that binding uses
 * later. A bind with payloads refreshes only the label, while a full bind also loads the cover
 * from the file path.
 */
package com.lanmebex.motionbooks.create.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.lanmebex.arch.BaseListAdapter;
import com.lanmebex.image.ImageLoader;
import com.lanmebex.model.Schema;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.create.model.VideoItem;
import com.lanmebex.utils.ScreenUtil;

import java.math.BigDecimal;
import java.util.List;

public class VideoGridAdapter extends BaseListAdapter
{

	private int imageSize;

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		bindViewHolder((VideoGridViewHolder) holder, position);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads)
	{
		bindViewHolderWithPayloads((VideoGridViewHolder) holder, position, payloads);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		return createItemViewHolder(parent, viewType);
	}

	public VideoGridAdapter(@NonNull Context context)
	{
		this.context = context;
	}

	public VideoGridViewHolder createItemViewHolder(ViewGroup parent, int viewType)
	{
		View view = this.getFixedView(viewType);
		if (view == null)
		{
			view = LayoutInflater.from(context)
			                     .inflate(R.layout.item_video_grid_list, null);
		}
		// Gives the pixel height of each cell: the short side minus one gap before, between and
		// after the columns, split evenly. For example, a 1080 px side with 4 columns and 4 px
		// gaps gives (1080 - 5*4) / 4 = 265, and integer division drops any remainder.
		int size = (ScreenUtil.getShortSide() - (spanCount + 1) * gapSize) / spanCount;
		// imageSize is only set here, so the cover resize during binding relies on at least one
		// holder having been created first.
		imageSize = context.getResources().getDimensionPixelSize(R.dimen.image_size_one_fourth);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
		VideoGridViewHolder vh = new VideoGridViewHolder(view, viewType);

		return vh;
	}

	public void bindViewHolder(VideoGridViewHolder holder, int position)
	{
		bindViewHolderWithPayloads(holder, position, null);
	}

	public void bindViewHolderWithPayloads(VideoGridViewHolder holder, int position, List<Object> payloads)
	{
		if (this.getItemViewType(position) == TYPE_ITEM)
		{
			VideoItem item = (VideoItem) this.getItem(position);
			if (item.getCategory() == VideoItem.CATEGORY_GIF)
			{
				holder.tagView.setVisibility(View.GONE);
				holder.categoryView.setText(R.string.video_category_gif);
			}
			else
			{
				holder.tagView.setVisibility(View.VISIBLE);
				float fValue = item.getDuration();
				// Converts milliseconds to whole seconds, rounding half up, so 1499 ms gives 1 and
				// 1500 ms gives 2.
				int result = new BigDecimal(fValue / 1000).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
				holder.categoryView.setText(formatDuration(result));
			}
			// A partial rebind with payloads keeps the already loaded cover
			if (payloads == null || payloads.size() <= 0)
			{
				ImageLoader
						.builderFor(holder.cover)
						.resize(imageSize, imageSize)
						.cacheChoice(ImageRequest.CacheChoice.SMALL)
						.load(Schema.FILE.wrap(item.getPath()));
			}
		}
	}

	public class VideoGridViewHolder extends ItemViewHolder
	{

		private SimpleDraweeView cover;

		private ImageView        tagView;

		private TextView         categoryView;

		public VideoGridViewHolder(View itemView, int viewType)
		{
			super(itemView, viewType);
			if (viewType == TYPE_ITEM)
			{
				this.cover = (SimpleDraweeView) itemView.findViewById(R.id.ivCover);
				this.tagView = (ImageView) itemView.findViewById(R.id.ivVideoTag);
				this.categoryView = (TextView) itemView.findViewById(R.id.tvCategory);
			}
		}
	}

	/**
	 * Formats seconds as mm:ss under an hour and as hh:mm:ss from an hour on. For example, 125
	 * gives "02:05", and 3725 gives minute 62, hour 1, minute 2 and second 5, so "01:02:05". Zero
	 * or a negative value gives "00:00", and anything from 100 hours (360000 s) up is capped at
	 * "99:59:59".
	 */
	public static String formatDuration(long duration)
	{
		String time = "";
		if (duration <= 0)
		{
			time = "00:00";
		}
		else
		{
			long minute = (int) duration / 60;
			if (minute < 60)
			{
				long second = (int) duration % 60;
				time = unitFormat((int) minute) + ":" + unitFormat((int) second);
			}
			else
			{
				long hour = minute / 60;
				if (hour > 99)
				{
					time = "99:59:59";
				}
				else
				{
					minute = minute % 60;
					long second = duration - hour * 3600 - minute * 60;
					time = unitFormat((int) hour) + ":" + unitFormat((int) minute) + ":" + unitFormat((int) second);
				}
			}

		}
		return time;
	}

	/**
	 * Pads 0 to 9 with a leading zero; larger and negative values are printed as they are.
	 */
	private static String unitFormat(int i)
	{
		String retStr = null;
		if (i >= 0 && i < 10)
		{
			retStr = "0" + Integer.toString(i);
		}
		else
		{
			retStr = "" + i;
		}
		return retStr;
	}
}
