/*
 * Runs queryAudios as a task on TaskExecutor's shared pool and hands the whole result to the
 * listener in one call on that pool thread.
 */
package com.lanmebex.motionbooks.service.media;

import android.database.Cursor;
import android.provider.MediaStore;

import com.lanmebex.motionbooks.MotionBooksApplication;
import com.lanmebex.motionbooks.model.Audio;
import com.lanmebex.motionbooks.service.task.TaskExecutor;

import java.util.ArrayList;

/**
 * Reads the music of the media store off the UI thread and hands the list to a ScanListener.
 */
public class AudioManager {

    public interface ScanListener {
        /** Called on the scanning thread with every audio found, newest first. */
        void onAudiosScanned(ArrayList<Audio> audios);
    }

    public static void scanAudios(final ScanListener listener) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                listener.onAudiosScanned(queryAudios());
            }
        });
    }

    static ArrayList<Audio> queryAudios() {
        ArrayList<Audio> audios = new ArrayList<>();
        // Only rows whose IS_MUSIC is non-zero are kept, leaving out other sounds in the store.
        Cursor cursor = MotionBooksApplication.appContext.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ALBUM,
                        MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME,
                        MediaStore.Audio.Media.MIME_TYPE, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.SIZE},
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.DATE_MODIFIED + " DESC");
        // The resolver may answer null; the method then returns an empty list and the listener is
        // still called.
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    // Indexes follow the projection order: 0 is _ID, 4 DATA, 7 DURATION and 8
                    // SIZE.
                    audios.add(new Audio(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
                            cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getLong(7), cursor.getLong(8)));
                }
            } finally {
                // Closes the cursor even if reading a row throws.
                cursor.close();
            }
        }
        return audios;
    }
}
