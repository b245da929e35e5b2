package heli.appzone.status.videostatus2020.model;

/**
 * A video of a list: its name, its path (a file or a URL) and the URL of its thumbnail.
 */
public class VideoItem {
    private final String name;
    private final String path;
    private final String thumbUrl;

    public VideoItem(String name, String path) {
        this(name, path, null);
    }

    public VideoItem(String name, String path, String thumbUrl) {
        this.name = name;
        this.path = path;
        this.thumbUrl = thumbUrl;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }
}
