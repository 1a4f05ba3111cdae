/*
 * Hands the temporary credentials sent with one channel call, and their validity window in Unix
 * seconds, to the COS SDK.
 */
package com.example.tencent_cos_flutter;

import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;

/**
 * Keeps one fixed set of values for its whole life: every fetch returns credentials built from
 * them, so once expiredTime has passed nothing here can renew the window, and a new provider must
 * be built from fresh values.
 */
public class MySessionCredentialProvider extends BasicLifecycleCredentialProvider {
    private final String tmpSecretId;
    private final String tmpSecretKey;
    private final String sessionToken;
    private final long startTime;
    private final long expiredTime;

    /**
     * The values are stored as given; nothing checks that startTime comes before expiredTime or
     * that the strings are non-null.
     */
    public MySessionCredentialProvider(String tmpSecretId, String tmpSecretKey, String sessionToken, long startTime, long expiredTime) {
        this.tmpSecretId = tmpSecretId;
        this.tmpSecretKey = tmpSecretKey;
        this.sessionToken = sessionToken;
        this.startTime = startTime;
        this.expiredTime = expiredTime;
    }

    @Override
    protected QCloudLifecycleCredentials fetchNewCredentials() {
        return new SessionQCloudCredentials(tmpSecretId, tmpSecretKey, sessionToken, startTime, expiredTime);
    }
}
