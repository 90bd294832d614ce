/*
 * Shows a horizontally scrolling strip of one-second video thumbnails under a range seekbar and
 * reports the chosen trim window in milliseconds. setVideoItem caps the seekbar at ten seconds.
 * After a posted layout pass it pads the strip with transparent header and footer views, sizes
 * each frame to a tenth of the seekbar range and starts FrameExtractTask on a background executor,
 * which hands decoded frames back on the UI thread in batches. Both strip scrolling and seekbar
 * drags call notifyTrimValues, which shifts the seekbar values by one second for each frame
 * scrolled past.
 */
package com.lanmebex.motionbooks.create.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.create.adapter.BitmapAdapter;
import com.lanmebex.motionbooks.create.model.VideoItem;
import com.lanmebex.utils.TaskExecutor;
import com.lanmebex.utils.ThreadUtils;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 视频的区间剪切器
 */
public class VideoTrimmerView extends FrameLayout implements RangeSeekbarView.OnRangeChangeListener {
    private RecyclerView thumbnailList;
    private LinearLayoutManager layoutManager;
    private TextView durationView;
    private BitmapAdapter thumbnailAdapter;
    private RangeSeekbarView rangeSeekbar;
    private VideoItem videoItem;

    /**
     * Pixel width of one thumbnail; it stays zero until the posted runnable in setVideoItem runs,
     * and notifyTrimValues guards against that zero.
     */
    private int frameWidth;
    /**
     * Total horizontal scroll of the strip in pixels, built up from each dx.
     */
    private int scrollOffset = 0;

    private TrimValueListener trimListener;

    public VideoTrimmerView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public VideoTrimmerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoTrimmerView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_video_trimmer, this, true);
        durationView = (TextView) view.findViewById(R.id.tvDuration);

        thumbnailList = (RecyclerView) view.findViewById(R.id.listThumbnails);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        thumbnailList.setLayoutManager(layoutManager);
        thumbnailAdapter = new BitmapAdapter(context);
        thumbnailList.setAdapter(thumbnailAdapter);
        thumbnailList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // 1.Thumbnails list's scroll offset = the previous scroll offset + this scroll slide
                scrollOffset = scrollOffset + dx;
                // 2.Notify range seekbar trim values changed
                notifyTrimValues();
            }
        });

        rangeSeekbar = (RangeSeekbarView) view.findViewById(R.id.rangeSeekbar);
        rangeSeekbar.addListener(this);
    }

    @Override
    public void onRangeStart(RangeSeekbarView view) {
    }

    @Override
    public void onRangeEnd(RangeSeekbarView view) {
    }

    /**
     * The seekbar values are milliseconds, so the label shows the selected length; e.g. 2500 to
     * 8000 is 5500 ms, which rounds half up to 6s.
     */
    @Override
    public void onRangeChanged(RangeSeekbarView view, int startValue, int endValue) {
        setDurationText(endValue - startValue);
        notifyTrimValues();
    }

    public void setVideoItem(@NonNull final VideoItem videoItem) {
        // Videos shorter than one second are ignored and leave any previous state in place.
        if (videoItem == null || videoItem.getDuration() < 1000) {
            return;
        }
        this.videoItem = videoItem;
        // The seekbar never spans more than ten seconds; a 25000 ms video gets 10000 and relies on
        // scrolling for the rest.
        final float duration = Math.min(videoItem.getDuration(), 10000L);
        //1.set max duration for the seekbar view
        rangeSeekbar.setDuration(((Float) duration).longValue(), 1000L);
        //2.prepare for showing thumbnails
        rangeSeekbar.post(new Runnable() {
            @Override
            public void run() {
                setDurationText(duration);

                // 1.Resolve header and footer
                int viewWidth = rangeSeekbar.getMaxWidth();
                int maxRange = rangeSeekbar.getMaxRange();
                // Header and footer each take half the space outside the max range, so the
                // thumbnails line up with the range edges; e.g. width 1080 and range 900 give 90
                // px on each side.
                int sideWidth = (viewWidth - maxRange) / 2;
                View headerView = new View(getContext());
                headerView.setBackgroundColor(Color.TRANSPARENT);
                headerView.setLayoutParams(new ViewGroup.LayoutParams(sideWidth, ViewGroup.LayoutParams.MATCH_PARENT));
                thumbnailAdapter.setHeaderView(headerView);

                View footerView = new View(getContext());
                footerView.setBackgroundColor(Color.TRANSPARENT);
                footerView.setLayoutParams(new ViewGroup.LayoutParams(sideWidth, ViewGroup.LayoutParams.MATCH_PARENT));
                thumbnailAdapter.setLoadingView(footerView);

                // 2.Resolve frame properties
                frameWidth = maxRange / 10;

                // 3.Init frame extract task
                int height = thumbnailList.getHeight();
                thumbnailAdapter.setImageWidth(frameWidth);
                float offset = videoItem.getDuration();
                // One frame per second, rounded half up: 6400 ms gives 6 frames and 6500 ms gives
                // 7.
                int frames = new BigDecimal(offset / 1000).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                // For videos under ten seconds the range shrinks to exactly the frames present,
                // e.g. 6 frames of 90 px give 540 px; longer videos keep the full range and
                // scroll.
                if (offset < 10000) {
                    int newMaxRange = frameWidth * frames;
                    rangeSeekbar.setMaxRange(newMaxRange);
                }
                TaskExecutor.execute(new FrameExtractTask(VideoTrimmerView.this, videoItem, frameWidth, height, frames));
            }
        });
    }

    private void setDurationText(double ms) {
        if (durationView != null) {
            int duration = new BigDecimal(ms / 1000).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
            durationView.setText(String.valueOf(duration) + "s");
        }
    }

    /**
     * 通知区间剪切值发生了变化
     */
    private void notifyTrimValues() {
        // Each frame scrolled fully past adds one second to both values; e.g. scrollOffset 200
        // with 90 px frames gives 2 frames, so seekbar values 0 and 5000 become 2000 and 7000.
        // Integer division drops a partly scrolled frame.
        int frameCount = frameWidth > 0 ? scrollOffset / frameWidth : 0;
        int startVal = frameCount * 1000 + rangeSeekbar.getStartValue();
        int endVal = frameCount * 1000 + rangeSeekbar.getEndValue();
        // Nothing is reported while the end value is not positive or no listener is set.
        if (endVal > 0 && trimListener != null) {
            trimListener.onTrimValueChanged(startVal, endVal);
        }
    }

    /**
     * 静态类，不持有外部VideoTrimmerView对象的引用，避免内存泄露
     */
    private static class FrameExtractTask implements Runnable {

        /**
         * Held weakly so a running extraction does not keep a detached view alive; the loop and
         * each UI post check it before use.
         */
        private WeakReference<VideoTrimmerView> viewRef;
        private VideoItem videoItem;
        private int targetWidth;
        private int targetHeight;
        private int frameCount;

        public FrameExtractTask(@NonNull VideoTrimmerView view, @NonNull VideoItem videoItem, int targetWidth, int targetHeight, int frameCount) {
            viewRef = new WeakReference<VideoTrimmerView>(view);
            this.videoItem = videoItem;
            this.targetWidth = targetWidth;
            this.targetHeight = targetHeight;
            this.frameCount = frameCount;
        }

        @Override
        public void run() {
            if (viewRef.get() == null) {
                return;
            }
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                final ArrayList<Bitmap> list = new ArrayList<Bitmap>();
                retriever.setDataSource(videoItem.getPath());

                // getFrameAtTime takes microseconds, so the loop walks one-second steps up to
                // frameCount seconds; e.g. 6 frames give times 0 to 5,000,000.
                long end = frameCount * 1000L * 1000;
                for (long start = 0; start < end && viewRef.get() != null; start += 1000000) {
                    Bitmap bitmap = retriever.getFrameAtTime(start, MediaMetadataRetriever.OPTION_CLOSEST);
                    // Frames the retriever cannot return are skipped, so fewer thumbnails than
                    // frameCount can appear; if scaling throws, the unscaled frame is added
                    // instead.
                    if (bitmap != null) {
                        try {
                            bitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        list.add(bitmap);
                    }

                    // Thumbnails reach the UI in batches of three. The batch is cloned before
                    // posting because list is cleared right after and reused by this background
                    // thread.
                    if (list.size() == 3) {
                        final ArrayList<Bitmap> snapshot = (ArrayList<Bitmap>) list.clone();
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                final VideoTrimmerView view = viewRef.get();
                                if (view != null) {
                                    view.addThumbnails(snapshot);
                                }
                            }
                        });
                        list.clear();
                    }
                }
                // The remaining one or two frames are posted without a copy, since the loop has
                // finished and list no longer changes.
                if (list.size() > 0) {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            final VideoTrimmerView view = viewRef.get();
                            if (view != null) {
                                view.addThumbnails(list);
                            }
                        }
                    });
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    // Done in finally so the retriever is released after success, failure or an
                    // early exit from the loop.
                    retriever.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 添加视频缩略图到适配器
     */
    void addThumbnails(ArrayList<Bitmap> bitmaps) {
        // Appends a batch decoded by FrameExtractTask after the thumbnails already in the strip.
        thumbnailAdapter.appendItems(bitmaps);
    }

    public void setOnTrimValueChangeListener(TrimValueListener listener) {
        trimListener = listener;
    }

    /**
     * Receives the start and end in milliseconds, already shifted by the strip's scroll.
     */
    public static interface TrimValueListener {
        public void onTrimValueChanged(int startValue, int endValue);
    }
}
