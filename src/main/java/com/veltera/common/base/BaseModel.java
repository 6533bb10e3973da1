/*
 * Declares a single cancelRequest operation for model implementations.
 */
package com.veltera.common.base;

public interface BaseModel {

    void cancelRequest();
}
