/*
 * Produces a lowercase hex MD5 check value of a key joined with a server time; the account tests
 * use it to answer the server's encode check before an SMS is sent.
 */
package com.veltera.common.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 校验值
 */
public class EncodeUtils {

    /**
     * Lowercase hex MD5 of key + serverTime (UTF-8).
     */
    public static String encode(String key, String serverTime) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest((key + serverTime).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The 0xff mask turns the signed byte into 0–255, so -1 prints as ff, and %02x
                // keeps leading zeros, giving 32 characters in all.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is not expected to run.
            throw new RuntimeException(e);
        }
    }
}
