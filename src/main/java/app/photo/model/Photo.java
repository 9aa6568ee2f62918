/*
 * Holds the path of one picture; it is Serializable, which lets lists of it travel in Intent
 * extras.
 */
package app.photo.model;

import java.io.Serializable;

/**
 * 相册中的一张图片（原图路径）
 */
public class Photo implements Serializable {
    private String originalPath;

    public Photo(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }
}
