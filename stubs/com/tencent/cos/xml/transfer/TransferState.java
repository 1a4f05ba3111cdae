/*
 * Stands in for the COS Android SDK. No state is reported.
 */
package com.tencent.cos.xml.transfer;

public enum TransferState {
    COMPLETED, FAILED
}
