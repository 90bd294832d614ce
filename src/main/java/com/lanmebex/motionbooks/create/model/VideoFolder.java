/*
 * Groups VideoItem entries under a directory path and derives a display name from the path's last
 * segment. Equality and hashing cover dir, name and the full item list.
 */
package com.lanmebex.motionbooks.create.model;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoFolder implements Serializable {

    private String dir;
    private String name;
    private ArrayList<VideoItem> videoList = new ArrayList<>();

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
        // The name keeps the slash: a dir of "/sdcard/DCIM" gives name "/DCIM". A later setName
        // overrides it, but a later setDir replaces it again.
        int lastIndex = this.dir.lastIndexOf("/");
        this.name = this.dir.substring(lastIndex);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<VideoItem> getVideoList() {
        return videoList;
    }

    public void setVideoList(ArrayList<VideoItem> videoList) {
        this.videoList = videoList;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        VideoFolder that = (VideoFolder) o;

        if (dir != null ? !dir.equals(that.dir) : that.dir != null) return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        return videoList != null ? videoList.equals(that.videoList) : that.videoList == null;

    }

    /**
     * The list's contents feed the hash, so adding or removing items changes it; a folder held in
     * a HashSet or as a HashMap key must not have its list edited there.
     */
    @Override
    public int hashCode() {
        int result = dir != null ? dir.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (videoList != null ? videoList.hashCode() : 0);
        return result;
    }
}
