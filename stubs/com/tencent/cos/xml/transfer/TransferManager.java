/*
 * Stands in for the COS Android SDK: starts uploads through the service.
 */
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlService;

public class TransferManager {
    private final CosXmlService service;

    public TransferManager(CosXmlService service, TransferConfig config) {
        this.service = service;
    }

    public COSXMLUploadTask upload(String bucket, String cosPath, byte[] bytes) {
        return new COSXMLUploadTask(service, bucket, cosPath, bytes, null);
    }

    /**
     * Ignores uploadId, which in the COS SDK resumes a multipart upload.
     */
    public COSXMLUploadTask upload(String bucket, String cosPath, String srcPath, String uploadId) {
        return new COSXMLUploadTask(service, bucket, cosPath, null, srcPath);
    }
}
