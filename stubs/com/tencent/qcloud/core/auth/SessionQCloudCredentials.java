/*
 * Stands in for the COS Android SDK: temporary credentials, valid from startTime to
 * expiredTime in Unix seconds. This stand-in signs no requests, so it keeps only the window.
 */
package com.tencent.qcloud.core.auth;

public class SessionQCloudCredentials implements QCloudLifecycleCredentials {
    private final long startTime;
    private final long expiredTime;

    public SessionQCloudCredentials(String secretId, String secretKey, String token, long startTime, long expiredTime) {
        this.startTime = startTime;
        this.expiredTime = expiredTime;
    }

    @Override
    public boolean isValid() {
        long now = System.currentTimeMillis() / 1000;
        return now >= startTime && now <= expiredTime;
    }
}
