/*
 * Declares fromJson, which reads a JSON string and may throw JSONException.
 */
package com.veltera.common.base;

import org.json.JSONException;

public interface BaseEntity {
    void fromJson(String json) throws JSONException;
}
