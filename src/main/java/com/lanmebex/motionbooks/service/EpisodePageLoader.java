/*
 * Keeps a first-in, first-out queue of page numbers and a single worker thread. startNext hands
 * the head of the queue to a PageTask only while nothing is loading and the loader is neither
 * paused nor released, and each task ends with finishPage, which clears loadingPage and starts the
 * next page. The queue, paused and the cache map are guarded by the object's lock, while
 * loadingPage and released are volatile so the worker and getLoadingPage read them without it.
 * Every listener call except the constructor's failure runs on the worker thread.
 */
package com.lanmebex.motionbooks.service;

import android.content.Context;

import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelEpisodeArticleFull;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelEpisodePageInfo;
import com.lanmebex.motionbooks.model.EpisodePageCacheInfo;
import com.lanmebex.motionbooks.util.SDCardUtil;
import com.lanmebex.util.AndroidJsonBinder;
import com.fasterxml.jackson.core.type.TypeReference;

import org.apache.commons.io.FileUtils;

import net.lingala.zip4j.core.ZipFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads an episode's page packages for the player and unpacks them into the episode's folder:
 * page 0 holds what all pages share (with the page thumbnails), page n the page itself. Pages load
 * one at a time in the order asked, on a thread of their own. Each page's state (downloaded,
 * unpacked) is kept in the episode's ".ci" file beside its folder, which CacheHandler's
 * cleanEpisodeCache removes with the folder. It starts with page 0, the given page and the one
 * after it.
 * Failures report a code: 1 the page has no package, 2 the download failed, 3 unpacking failed,
 * 4 the episode has no pages.
 */
public class EpisodePageLoader {

    /**
     * Progress runs from 0 to 99 while downloading and reaches 100 once unpacked; a page already
     * cached gets only onPageLoaded, with no start or progress.
     */
    public interface Listener {
        void onPageLoadStart(int pageIndex);

        void onPageLoadProgress(int pageIndex, int progress);

        void onPageLoadFailed(int pageIndex, int errorCode);

        void onPageLoaded(int pageIndex);
    }

    private final ModelEpisodeArticleFull episode;
    private final Listener listener;
    private final String episodeDir;
    private final File cacheInfoFile;
    /**
     * Keyed by the page number as a string; it mirrors the .ci file, which setPageStatus rewrites
     * whole on every change.
     */
    private final HashMap<String, EpisodePageCacheInfo> cacheInfo;
    private final LinkedList<Integer> queue = new LinkedList<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * -1 when idle; startNext starts a task only while it is -1, so at most one page loads at a
     * time.
     */
    private volatile int loadingPage = -1;
    private boolean paused;
    private volatile boolean released;

    /**
     * With pageIndex 3 this queues 0, 3 and 4, and page 0 starts at once while the others wait;
     * with pageIndex 0 the second call is skipped because page 0 is already loading, so only 0 and
     * 1 load.
     */
    public EpisodePageLoader(Context context, ModelEpisodeArticleFull episode, int pageIndex, Listener listener) {
        this.episode = episode;
        this.listener = listener;
        this.episodeDir = getEpisodeDir(context, episode);
        this.cacheInfoFile = new File(episodeDir + ".ci");
        this.cacheInfo = readCacheInfo(cacheInfoFile);
        // Fails on the caller's thread and queues nothing, so the loader stays idle.
        if (episode.getPageNum() <= 0 || episode.getPageInfoMap() == null) {
            listener.onPageLoadFailed(pageIndex, 4);
            return;
        }
        loadPage(0);
        loadPage(pageIndex);
        loadPage(pageIndex + 1);
    }

    public String getEpisodeDir(Context context, ModelEpisodeArticleFull episode) {
        return SDCardUtil.Instance.getCacheBaseDir(context) + File.separator + episode.getArticleNo();
    }

    private static HashMap<String, EpisodePageCacheInfo> readCacheInfo(File file) {
        HashMap<String, EpisodePageCacheInfo> info = null;
        try {
            if (file.exists()) {
                info = AndroidJsonBinder.buildNonNullBinder().fromJson(FileUtils.readFileToString(file, "UTF-8"),
                        new TypeReference<HashMap<String, EpisodePageCacheInfo>>() {
                        });
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A missing file, a failed read or a null result all give an empty map, so every page then
        // counts as not cached.
        return info != null ? info : new HashMap<String, EpisodePageCacheInfo>();
    }

    private synchronized void setPageStatus(int pageIndex, String packageUrl, EpisodePageCacheInfo.CacheStatus status) {
        EpisodePageCacheInfo info = new EpisodePageCacheInfo();
        info.setPageckageUrl(packageUrl);
        info.setStatus(status);
        // Replaces the page's entry whole; a page whose unpacking failed stays at Zip, which
        // isPageCached does not count, so it is downloaded again later.
        cacheInfo.put(String.valueOf(pageIndex), info);
        try {
            // A failed write only logs; the map in memory still holds the new status for this
            // loader.
            FileUtils.writeStringToFile(cacheInfoFile, AndroidJsonBinder.buildNonNullBinder().toJson(cacheInfo), "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The page downloading now, or -1. */
    public int getLoadingPage() {
        return loadingPage;
    }

    public synchronized boolean isPageCached(int pageIndex) {
        EpisodePageCacheInfo info = cacheInfo.get(String.valueOf(pageIndex));
        // Only Cached counts; Zip means downloaded but not yet unpacked.
        return info != null && info.getStatus() == EpisodePageCacheInfo.CacheStatus.Cached;
    }

    /** Queues a page of the episode; one queued or loading already is not asked twice. */
    public synchronized void loadPage(int pageIndex) {
        // Accepts 0 up to getPageNum inclusive; the last two checks keep a page from being queued
        // or run twice.
        if (released || pageIndex < 0 || pageIndex > episode.getPageNum()
                || pageIndex == loadingPage || queue.contains(pageIndex)) {
            return;
        }
        queue.add(pageIndex);
        startNext();
    }

    /** No new page starts while paused; the one loading goes on. */
    public synchronized void pause() {
        paused = true;
    }

    public synchronized void resume() {
        paused = false;
        // Takes up the queue where it stopped.
        startNext();
    }

    public synchronized void release() {
        released = true;
        queue.clear();
        // shutdownNow interrupts the worker; a running download sees released at its next buffer
        // and stops, and the task then reports nothing.
        executor.shutdownNow();
    }

    private synchronized void startNext() {
        // Runs whenever a page is queued, the loader resumes or a page finishes, so pages start
        // one at a time in queue order.
        if (!paused && !released && loadingPage < 0 && !queue.isEmpty()) {
            loadingPage = queue.removeFirst();
            executor.execute(new PageTask(this, loadingPage));
        }
    }

    private synchronized void finishPage() {
        // Runs after every task, success or failure, so one failed page does not stall the pages
        // queued after it.
        loadingPage = -1;
        startNext();
    }

    /** Downloads one page package (unless cached) and unpacks it, then starts the next page. */
    static class PageTask implements Runnable {
        private final EpisodePageLoader loader;
        private final int pageIndex;

        PageTask(EpisodePageLoader loader, int pageIndex) {
            this.loader = loader;
            this.pageIndex = pageIndex;
        }

        @Override
        public void run() {
            // A cached page skips the network and unpacking and counts as success (0).
            int error = loader.isPageCached(pageIndex) ? 0 : load();
            // After release no callback goes out, though finishPage below still runs.
            if (!loader.released) {
                if (error == 0) {
                    loader.listener.onPageLoaded(pageIndex);
                } else {
                    loader.listener.onPageLoadFailed(pageIndex, error);
                }
            }
            loader.finishPage();
        }

        private int load() {
            ModelEpisodePageInfo pageInfo = loader.episode.getPageInfoMap().get(String.valueOf(pageIndex));
            // Returns before onPageLoadStart, so a page without a package gets only the failure.
            if (pageInfo == null || pageInfo.getPackageUrl() == null) {
                return 1;
            }
            loader.listener.onPageLoadStart(pageIndex);
            File dir = new File(loader.episodeDir);
            // Creates the episode folder on first use; if it can't be made, opening the target
            // file fails and the page reports code 2.
            dir.mkdirs();
            File zip = new File(dir, "page" + pageIndex + ".zip");
            try {
                download(pageInfo.getPackageUrl(), zip);
                // Recorded as Zip right after the download, before unpacking.
                loader.setPageStatus(pageIndex, pageInfo.getPackageUrl(), EpisodePageCacheInfo.CacheStatus.Zip);
            } catch (IOException e) {
                // Removes a partial file; no status is written, so the page is fetched from
                // scratch next time.
                zip.delete();
                return 2;
            }
            try {
                new ZipFile(zip).extractAll(dir.getPath());
                loader.setPageStatus(pageIndex, pageInfo.getPackageUrl(), EpisodePageCacheInfo.CacheStatus.Cached);
            } catch (Exception e) {
                // Any exception counts as code 3; the finally below still deletes the archive,
                // leaving the status at Zip.
                return 3;
            } finally {
                zip.delete();
            }
            loader.listener.onPageLoadProgress(pageIndex, 100);
            return 0;
        }

        private void download(String url, File target) throws IOException {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + connection.getResponseCode());
                }
                // -1 when the server sends no length, which turns the progress reports off.
                long total = connection.getContentLength();
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(target);
                try {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        // Checked once per buffer of up to 8192 bytes, so release stops a download
                        // within one read.
                        if (loader.released) {
                            throw new IOException("released");
                        }
                        out.write(buffer, 0, read);
                        done += read;
                        // Worked in long so large files don't overflow: 4096 of 8192 bytes gives
                        // 4096 * 99 / 8192 = 49.
                        if (total > 0) {
                            // Unpacking takes the last step to 100.
                            loader.listener.onPageLoadProgress(pageIndex, (int) (done * 99 / total));
                        }
                    }
                } finally {
                    // Both streams close even when a write fails, before the connection is
                    // dropped.
                    out.close();
                    in.close();
                }
            } finally {
                connection.disconnect();
            }
        }
    }
}
