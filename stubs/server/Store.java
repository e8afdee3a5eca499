// Stand-in backend (the app's api.*.example servers can't be had): the data, read from the seed file
// (seed.json beside this class, and the seed-<area>.json files beside it) and kept in memory with whatever the app writes.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class Store {

    private final JSONObject data;

    public Store(File seed) throws IOException {
        data = read(seed);
        // each area's data may stand in a file of its own beside the seed: seed-<area>.json
        File[] parts = seed.getAbsoluteFile().getParentFile().listFiles((dir, name) -> name.matches("seed-.+\\.json"));
        if (parts != null) {
            java.util.Arrays.sort(parts);
            for (File part : parts) {
                data.putAll(read(part));
            }
        }
    }

    private static JSONObject read(File file) throws IOException {
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        return JSON.parseObject(text, Feature.OrderedField);
    }

    /** A top-level list of the data (e.g. "games"); an empty one is created when the seed has none. */
    public synchronized JSONArray list(String name) {
        JSONArray a = data.getJSONArray(name);
        if (a == null) {
            a = new JSONArray();
            data.put(name, a);
        }
        return a;
    }

    /** A top-level object of the data (e.g. "system"). */
    public synchronized JSONObject object(String name) {
        JSONObject o = data.getJSONObject(name);
        if (o == null) {
            o = new JSONObject(true);
            data.put(name, o);
        }
        return o;
    }

    /** The element of list {@code name} whose {@code key} equals {@code value} (compared as text), or null. */
    public synchronized JSONObject find(String name, String key, Object value) {
        String v = String.valueOf(value);
        for (Object o : list(name)) {
            JSONObject j = (JSONObject) o;
            if (v.equals(j.getString(key))) {
                return j;
            }
        }
        return null;
    }

    /** Like {@link #find}, but an ApiException (4004) when there is no such element. */
    public JSONObject get(String name, String key, Object value) throws ApiException {
        JSONObject j = find(name, key, value);
        if (j == null) {
            throw new ApiException(ApiException.NOT_FOUND, "no " + name + " with " + key + "=" + value);
        }
        return j;
    }

    /** The user with this user_id; null for "" (not logged in); an ApiException for an unknown id. */
    public JSONObject user(String userId) throws ApiException {
        if (userId == null || userId.trim().isEmpty()) {
            return null;
        }
        return get("users", "user_id", userId.trim());
    }
}
