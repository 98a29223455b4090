// Stand-in for the host app's network SDK: the description of one API request.
package com.jingdong.jdsdk.network.toolbox;

import org.json.JSONException;
import org.json.JSONObject;

/** An API request: the server function to call and its JSON parameters. Run it with {@link RequestRunner}. */
public class HttpSetting {
    private String functionId;
    private final JSONObject jsonParams = new JSONObject();

    public String getFunctionId() {
        return functionId;
    }

    public void setFunctionId(String functionId) {
        this.functionId = functionId;
    }

    public void putJsonParam(String key, Object value) {
        try {
            jsonParams.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(key, e);
        }
    }

    public JSONObject getJsonParams() {
        return jsonParams;
    }
}
