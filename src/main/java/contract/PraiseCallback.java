package contract;

/** Result of praising a comment or taking the praise back. */
public interface PraiseCallback {

    void onPraiseSuccess();

    /**
     * code and message describe the failed praise.
     */
    void onPraiseFailed(int code, String message);

    void onCancelPraiseSuccess();

    /**
     * Taking the praise back failed.
     */
    void onCancelPraiseFailed(int code, String message);
}
