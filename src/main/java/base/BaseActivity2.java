package base;

/**
 * The base of the video players (VrVideoBaseActivity): the common activity with the key that names the
 * screen's HTTP requests.
 */
public class BaseActivity2 extends BaseActivity3 {

    /**
     * Built from hashCode, so two open screens normally get different keys.
     */
    private final String httpTaskKey = "HttpTaskKey_" + hashCode();

    /** The key that names this screen's HTTP requests. */
    public String getHttpTaskKey() {
        return httpTaskKey;
    }
}
