// Stand-in for cn.finalteam.okhttpfinal.RequestParams (okhttpfinal, not served): the request's form/query parameters.
package cn.finalteam.okhttpfinal;

import java.util.ArrayList;
import java.util.List;

public class RequestParams {

    final List<String[]> parts = new ArrayList<>();

    public RequestParams() {
    }

    public void addFormDataPart(String key, String value) {
        parts.add(new String[]{key, value == null ? "" : value});
    }

    public void addFormDataPart(String key, int value) {
        addFormDataPart(key, String.valueOf(value));
    }

    public void addFormDataPart(String key, boolean value) {
        addFormDataPart(key, String.valueOf(value));
    }
}
