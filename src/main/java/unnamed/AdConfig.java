/*
 * Turns the stored JSON array text into a list with one AdConfig per element, each keeping its
 * element as a raw JSONObject.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** One ad config from the stored "adconfigs" JSON array. */
public class AdConfig {
    JSONObject json;

    /**
     * An instance method that builds fresh instances; null or empty text gives an empty list,
     * while text that is not an array, or an element that is not an object, throws JSONException.
     */
    public List<AdConfig> parseAdConfigs(String text) throws JSONException {
        List<AdConfig> configs = new ArrayList<>();
        if (TextUtils.isEmpty(text)) {
            return configs;
        }
        JSONArray array = new JSONArray(text);
        for (int i = 0; i < array.length(); i++) {
            AdConfig config = new AdConfig();
            config.json = array.getJSONObject(i);
            configs.add(config);
        }
        return configs;
    }
}
