// Stand-in backend (the app's api.*.example servers can't be had): one API call, its path and its parameters
// (query string and form body together).
package server;

import java.util.List;
import java.util.Map;

public class ApiRequest {

    public final String method;
    /** The API path after /api/v1/, e.g. "content/getsubmenulist". */
    public final String path;
    public final Map<String, String> params;

    public ApiRequest(String method, String path, Map<String, String> params) {
        this.method = method;
        this.path = path;
        this.params = params;
    }

    /** The parameter, or "" when absent. */
    public String get(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    /** The parameter, trimmed; an ApiException when it is absent or empty. */
    public String require(String name) throws ApiException {
        String v = get(name).trim();
        if (v.isEmpty()) {
            throw new ApiException(ApiException.BAD_PARAM, "missing parameter " + name);
        }
        return v;
    }

    /** An integer parameter; {@code def} when absent or empty, an ApiException when not a number. */
    public int getInt(String name, int def) throws ApiException {
        String v = get(name).trim();
        if (v.isEmpty()) {
            return def;
        }
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            throw new ApiException(ApiException.BAD_PARAM, "parameter " + name + " is not a number: " + v);
        }
    }

    /** The page asked for by page/per_page (1-based; both empty = everything). */
    public <T> List<T> page(List<T> all) throws ApiException {
        int perPage = getInt("per_page", 0);
        int page = getInt("page", 1);
        if (perPage < 0 || page < 1) {
            throw new ApiException(ApiException.BAD_PARAM, "bad paging: page=" + page + " per_page=" + perPage);
        }
        if (perPage == 0) {
            return all;
        }
        int from = Math.min(all.size(), (page - 1) * perPage);
        int to = Math.min(all.size(), from + perPage);
        return all.subList(from, to);
    }
}
