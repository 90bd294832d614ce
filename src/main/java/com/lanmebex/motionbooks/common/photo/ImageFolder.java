/*
 * Serializable record of one image directory: its path, a display name and the list of picture
 * paths in it; two folders are equal when their non-null paths are equal.
 */
package com.lanmebex.motionbooks.common.photo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 手机相册文件夹
 */
public class ImageFolder implements Serializable {
  private ArrayList<String> pictureList      = new ArrayList<>();
  private String            dir;
  private String            name;

  public String getDir() {
    return dir;
  }

  public void setDir(String dir) {
    this.dir = dir;
    // The name is cut from the last slash inclusive, e.g. "/sdcard/DCIM" gives "/DCIM" and "/"
    // gives "/"; the scan in PhotoPickFragment overwrites it with setName right after. A null dir
    // throws here.
    int lastIndexOf = this.dir.lastIndexOf("/");
    this.name = this.dir.substring(lastIndexOf);
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public ArrayList<String> getPictureList() {
    return pictureList;
  }

  public void setPactureList(ArrayList<String> pictureList) {
    this.pictureList = pictureList;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    ImageFolder folder = (ImageFolder) o;

    return dir != null && dir.equals(folder.dir);

  }
}
