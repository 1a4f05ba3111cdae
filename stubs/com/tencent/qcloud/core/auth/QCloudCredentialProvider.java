/*
 * Stands in for the COS Android SDK: gives the service its credentials.
 */
package com.tencent.qcloud.core.auth;

public interface QCloudCredentialProvider {
    QCloudLifecycleCredentials getCredentials();
}
