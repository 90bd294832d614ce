/*
 * Reads a video file's rotation, size and duration through MediaMetadataRetriever and writes them
 * into the given VideoItem, along with the file's path and name. Width and height are swapped for
 * 90 and 270 degree rotation so they describe the upright frame. The retriever is released in
 * finally on every path.
 */
package com.lanmebex.motionbooks.create.component;

import android.media.MediaMetadataRetriever;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lanmebex.motionbooks.create.model.VideoItem;

import java.io.File;

public class VideoInfoReader {

    public static void fillVideoInfo(@NonNull VideoItem videoItem, @NonNull File videoFile) {

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoFile.getAbsolutePath());

            String degreesStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            int degrees = 0;
            // Missing rotation counts as 0, and % 360 maps 450 to 90; a negative value such as -90
            // stays negative and gets no swap.
            if (!TextUtils.isEmpty(degreesStr)) {
                degrees = Integer.parseInt(degreesStr);
                degrees = degrees % 360;
            }

            if (degrees == 90 || degrees == 270) {
                // Example: a 1920x1080 stream with rotation 90 is stored as 1080 wide and 1920
                // high.
                videoItem.setWidth(Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)));
                videoItem.setHeight(Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)));
            } else {
                videoItem.setWidth(Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)));
                videoItem.setHeight(Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)));
            }

            videoItem.setCategory(VideoItem.CATEGORY_VIDEO);
            videoItem.setPath(videoFile.getAbsolutePath());
            videoItem.setName(videoFile.getName());
            // If a parse fails, NumberFormatException propagates after release, and fields already
            // set on videoItem stay set.
            videoItem.setDuration(Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
        } finally {
            try {
                // release() declares IOException from API 29 on.
                retriever.release();
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }

    }
}
