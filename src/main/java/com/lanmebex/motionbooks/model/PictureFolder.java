package com.lanmebex.motionbooks.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One folder of the picture picker: its path, the name shown, and the paths of its pictures.
 */
public class PictureFolder implements Serializable {
    private String path;
    private String name;
    private List<String> images = new ArrayList<>();

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void addImage(String imagePath) {
        images.add(imagePath);
    }

    /** The first picture stands for the folder in the folder list; null when it has none. */
    public String getCoverPath() {
        return images.isEmpty() ? null : images.get(0);
    }
}
