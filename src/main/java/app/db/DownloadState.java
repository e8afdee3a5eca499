package app.db;

/**
 * State of a download task. The value orders them: WAITING and STARTED (still running) come before FINISHED,
 * STOPPED and ERROR after it.
 */
public enum DownloadState {
    /**
     * The numbers are what the database stores; changing them changes how stored rows are read.
     */
    WAITING(0), STARTED(1), FINISHED(2), STOPPED(3), ERROR(4);

    private final int value;

    DownloadState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Unknown stored values load as STOPPED, so such a task shows as paused.
     */
    public static DownloadState valueOf(int value) {
        switch (value) {
            case 0:
                return WAITING;
            case 1:
                return STARTED;
            case 2:
                return FINISHED;
            case 3:
                return STOPPED;
            case 4:
                return ERROR;
            default:
                return STOPPED;
        }
    }
}
