// Stand-in backend (the app's api.*.example servers can't be had): an error reply {code, msg} of an endpoint.
package server;

public class ApiException extends Exception {

    /** A parameter is missing or not a number where one is needed. */
    public static final int BAD_PARAM = 4001;
    /** The code or id asked for is not in the data. */
    public static final int NOT_FOUND = 4004;

    public final int code;

    public ApiException(int code, String msg) {
        super(msg);
        this.code = code;
    }
}
