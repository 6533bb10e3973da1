/*
 * Declares doValidate, which each subclass implements to accept or reject one string.
 */
package com.veltera.common.avalidations;

/**
 * 验证父类
 */
public abstract class ValidationExecutor {

    public abstract boolean doValidate(String param);

}
