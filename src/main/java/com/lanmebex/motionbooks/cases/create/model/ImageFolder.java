/*
 * Describes one folder of images: its path, a display name taken from that path, and the picture
 * paths inside it. setDir keeps the name in step with the path, and setName can override it
 * afterwards. Two folders are equal when their dirs are equal.
 */
package com.lanmebex.motionbooks.cases.create.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 系统图片目录.
 */
public class ImageFolder implements Serializable {

    /**
     * 目录名称.
     */
    private String name;

    /**
     * 目录路径.
     */
    private String dir;

    /**
     * 图片路径列表.
     */
    private ArrayList<String> pictureList = new ArrayList<>();

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
        // The name is the part after the last "/": "/sdcard/DCIM" gives "DCIM". A dir without "/"
        // is used whole; a null dir throws.
        int lastIndexOfSlash = this.dir.lastIndexOf("/");
        this.name = this.dir.substring(lastIndexOfSlash + 1);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the live list, so callers can add paths to it directly.
     */
    public ArrayList<String> getPictureList() {
        return pictureList;
    }

    /**
     * Stores the passed list itself, so later changes to that list show here.
     */
    public void setPactureList(ArrayList<String> pictureList) {
        this.pictureList = pictureList;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ImageFolder that = (ImageFolder) o;

        // A folder with a null dir equals no other folder, not even another folder whose dir is
        // null.
        return dir != null && dir.equals(that.dir);

    }

    @Override
    public int hashCode() {
        return dir != null ? dir.hashCode() : 0;
    }
}
