/*
 * Maps one download task to a row of the xUtils "download" table, whose unique index lets each
 * label and save-path pair exist only once. DownloadManager loads every row at start, sets state,
 * length and progress as a transfer runs and writes the row back after each change. Equality and
 * hashing use only the id, so the object can key maps and be found in lists while its other fields
 * keep changing.
 */
package app.db;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * One download (a game APK or a video) as kept in the download table: what is fetched from where to which file,
 * what it shows in the lists (label, icon, type), and how far it got.
 */
@Table(name = "download", onCreated = "CREATE UNIQUE INDEX index_name ON download(label,fileSavePath)")
public class DownloadInfo {

    /**
     * Primary key; saveBindingId in DownloadManager writes the generated value back after the
     * insert, so until then every new object holds 0 and unsaved objects compare equal to one
     * another.
     */
    @Column(name = "id", isId = true)
    private long id;

    /**
     * Stored as its int value through DownloadStateConverter; a new object starts as STOPPED and
     * addDownload sets WAITING before saving it.
     */
    @Column(name = "state")
    private DownloadState state = DownloadState.STOPPED;

    /**
     * When a known task is added again with a non-null URL, this value is replaced; a null URL
     * keeps the stored one.
     */
    @Column(name = "url")
    private String url;

    @Column(name = "label")
    private String label;

    @Column(name = "fileName")
    private String fileName;

    /** "apk" for games, the video's classify for videos. */
    @Column(name = "fileType")
    private String fileType;

    /** "0" for games, the video format for videos. */
    @Column(name = "screenType")
    private String screenType;

    /** The game's package name, "" for videos. */
    @Column(name = "packageName")
    private String packageName;

    @Column(name = "iconUrl")
    private String iconUrl;

    /**
     * addDownload stores this as an absolute path; with label it forms the unique key, and
     * findByPath matches it exactly.
     */
    @Column(name = "fileSavePath")
    private String fileSavePath;

    /** The game's or video's id (sent back as "id" when a fresh URL is asked for). */
    @Column(name = "gameOrVideoId")
    private String gameOrVideoId;

    /** "movieonline" for videos, the game type for games. */
    @Column(name = "downloadType")
    private String downloadType;

    /** 0-100 */
    @Column(name = "progress")
    private int progress;

    /**
     * Total bytes from the last progress event; progress is derived from it, e.g. 512 of 2048
     * bytes gives 25.
     */
    @Column(name = "fileLength")
    private long fileLength;

    /**
     * Passed to the xUtils request, so a partly written file is continued instead of being fetched
     * from the start.
     */
    @Column(name = "autoResume")
    private boolean autoResume;

    /**
     * Passed unchanged to the request's autoRename setting.
     */
    @Column(name = "autoRename")
    private boolean autoRename;

    /** Ticked in the "my downloads" edit list. */
    @Column(name = "isCheckde")
    private boolean isCheckde;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public DownloadState getState() {
        return state;
    }

    public void setState(DownloadState state) {
        this.state = state;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getScreenType() {
        return screenType;
    }

    public void setScreenType(String screenType) {
        this.screenType = screenType;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }

    public String getGameOrVideoId() {
        return gameOrVideoId;
    }

    public void setGameOrVideoId(String gameOrVideoId) {
        this.gameOrVideoId = gameOrVideoId;
    }

    public String getDownloadType() {
        return downloadType;
    }

    public void setDownloadType(String downloadType) {
        this.downloadType = downloadType;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public boolean isAutoResume() {
        return autoResume;
    }

    public void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
    }

    public boolean isAutoRename() {
        return autoRename;
    }

    public void setAutoRename(boolean autoRename) {
        this.autoRename = autoRename;
    }

    public boolean getIsCheckde() {
        return isCheckde;
    }

    public void setIsCheckde(boolean isCheckde) {
        this.isCheckde = isCheckde;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DownloadInfo)) {
            return false;
        }
        // Only the id decides equality, so a row read back from the database matches the in-memory
        // task with the same id; callbackMap lookups and downloadInfoList.indexOf depend on this.
        return id == ((DownloadInfo) o).id;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits the same way Long.hashCode does, consistent with
        // equals.
        return (int) (id ^ (id >>> 32));
    }
}
