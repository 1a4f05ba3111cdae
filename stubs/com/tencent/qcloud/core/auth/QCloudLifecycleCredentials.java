/*
 * Stands in for the COS Android SDK: credentials with a validity window.
 */
package com.tencent.qcloud.core.auth;

public interface QCloudLifecycleCredentials {
    boolean isValid();
}
