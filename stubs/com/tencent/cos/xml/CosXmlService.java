/*
 * Stands in for the COS Android SDK and its storage service: each bucket is a folder under the
 * system property cos.root (target/cos when unset).
 */
package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.qcloud.core.auth.QCloudCredentialProvider;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class CosXmlService {
    private final CosXmlServiceConfig config;
    private final QCloudCredentialProvider credentialProvider;

    public CosXmlService(Context context, CosXmlServiceConfig config, QCloudCredentialProvider credentialProvider) {
        this.config = config;
        this.credentialProvider = credentialProvider;
    }

    /**
     * Stores the bytes, or when they are null the content of the file at srcPath, as object cosPath
     * of bucket, once the provider's credentials are found valid now.
     */
    public CosXmlResult putObject(String bucket, String cosPath, byte[] bytes, String srcPath)
            throws CosXmlClientException, CosXmlServiceException {
        if (!credentialProvider.getCredentials().isValid()) {
            throw new CosXmlServiceException("the credentials are outside their validity window");
        }
        try {
            byte[] content = bytes != null ? bytes : Files.readAllBytes(Paths.get(srcPath));
            Path object = Paths.get(System.getProperty("cos.root", "target/cos"), bucket, cosPath);
            Files.createDirectories(object.getParent());
            Files.write(object, content);
        } catch (IOException e) {
            throw new CosXmlClientException(e.toString());
        }
        CosXmlResult result = new CosXmlResult();
        result.accessUrl = (config.https ? "https://" : "http://") + bucket + ".cos." + config.region
                + ".myqcloud.com/" + cosPath;
        return result;
    }
}
