/*
 * Holds one video's metadata as a Serializable bean; the id, path and size have getters and
 * setters, the thumbnail has only a setter, and toString prints every field except size.
 */
package heli.appzone.status.videostatus2020.model;

import java.io.Serializable;

public class VideoModel implements Serializable {
    private String videoId;
    private String title;
    private String thumbImage;
    private String videoPath;
    private String tags;
    private String likes;
    /**
     * A new model has size 0 and isFav false until they are set.
     */
    private long size = 0;
        private boolean isFav = false;

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /**
     * Stores the value under thumbImage, which can be read back only through toString.
     */
    public void setThumbImage(String thumbUrl) {
        this.thumbImage = thumbUrl;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    @Override
    public String toString() {
        // Labels the output ModelVideo and the id key videoID, so a log shows those names rather
        // than the class and field names.
        return "ModelVideo{" +
                "videoID='" + videoId + '\'' +
                ", title='" + title + '\'' +
                ", thumbImage='" + thumbImage + '\'' +
                ", videoPath='" + videoPath + '\'' +
                ", tags='" + tags + '\'' +
                ", likes='" + likes + '\'' +
                ", isFav=" + isFav +
                '}';
    }
}
