// Stand-in for cn.finalteam.okhttpfinal.BaseHttpRequestCallback (okhttpfinal, not served): the hooks of one request,
// called on the main thread; the reply is parsed with fastjson into the type argument T of the subclass.
package cn.finalteam.okhttpfinal;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class BaseHttpRequestCallback<T> {

    /** There was no reply (no network, host unreachable, timeout). */
    static final int ERROR_RESPONSE_UNKNOWN = 1003;
    /** The reply could not be parsed into T. */
    static final int ERROR_RESPONSE_JSON_EXCEPTION = 1002;
    /** The reply had an HTTP status other than 2xx. */
    static final int ERROR_RESPONSE_HTTP = 1001;

    final Type type;

    public BaseHttpRequestCallback() {
        type = findType(getClass());
    }

    public void onStart() {
    }

    public void onFinish() {
    }

    public void onFailure(int errorCode, String msg) {
    }

    protected void onSuccess(T t) {
    }

    /** Hands the parsed reply on; subclasses that sort replies before onSuccess override it. */
    protected void onReply(T t) {
        onSuccess(t);
    }

    /** The type argument given to BaseHttpRequestCallback by the (anonymous) subclass; Object when raw. */
    private static Type findType(Class<?> cls) {
        while (cls != null && cls != BaseHttpRequestCallback.class) {
            Type sup = cls.getGenericSuperclass();
            if (sup instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) sup).getActualTypeArguments()[0];
                if (arg instanceof Class || arg instanceof ParameterizedType) {
                    return arg;
                }
            }
            cls = cls.getSuperclass();
        }
        return Object.class;
    }
}
