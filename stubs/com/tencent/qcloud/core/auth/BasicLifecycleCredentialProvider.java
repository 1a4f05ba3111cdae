/*
 * Stands in for the COS Android SDK: a provider whose subclass fetches the credentials.
 */
package com.tencent.qcloud.core.auth;

public abstract class BasicLifecycleCredentialProvider implements QCloudCredentialProvider {
    @Override
    public QCloudLifecycleCredentials getCredentials() {
        return fetchNewCredentials();
    }

    protected abstract QCloudLifecycleCredentials fetchNewCredentials();
}
