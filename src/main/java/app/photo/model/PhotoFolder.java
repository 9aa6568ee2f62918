/*
 * Groups the photos of one album under its name, with a selection flag for the album list and a
 * cover taken from its first photo.
 */
package app.photo.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册（图片所在目录）
 */
public class PhotoFolder {
    private final String name;
    private final List<Photo> photos = new ArrayList<>();
    private boolean selected;

    public PhotoFolder(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the live list, so callers fill the folder by adding to it.
     */
    public List<Photo> getPhotos() {
        return photos;
    }

    /** 封面：第一张图片的路径 */
    public String getCoverPath() {
        // Null while the folder has no photos.
        return photos.isEmpty() ? null : photos.get(0).getOriginalPath();
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
