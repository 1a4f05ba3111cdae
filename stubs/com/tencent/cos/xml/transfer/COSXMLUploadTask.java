/*
 * Stands in for the COS Android SDK: one upload, run on a background thread. An outcome that is
 * ready before its result listener is set waits for it. No progress or state is reported.
 */
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

import java.util.function.Consumer;

public class COSXMLUploadTask {
    private final CosXmlRequest request = new CosXmlRequest();
    private CosXmlResultListener resultListener;
    private Consumer<CosXmlResultListener> outcome;

    COSXMLUploadTask(CosXmlService service, String bucket, String cosPath, byte[] bytes, String srcPath) {
        new Thread(() -> {
            Consumer<CosXmlResultListener> done;
            try {
                // The whole object goes through one putObject call whatever its size, whereas the
                // SDK's task can split a large upload into parts.
                CosXmlResult result = service.putObject(bucket, cosPath, bytes, srcPath);
                done = listener -> listener.onSuccess(request, result);
            } catch (CosXmlClientException e) {
                done = listener -> listener.onFail(request, e, null);
            } catch (CosXmlServiceException e) {
                done = listener -> listener.onFail(request, null, e);
            }
            finish(done);
        }).start();
    }

    private synchronized void finish(Consumer<CosXmlResultListener> done) {
        outcome = done;
        deliver();
    }

    public synchronized void setCosXmlResultListener(CosXmlResultListener listener) {
        resultListener = listener;
        deliver();
    }

    private void deliver() {
        if (outcome != null && resultListener != null) {
            outcome.accept(resultListener);
        }
    }

    public void setCosXmlProgressListener(CosXmlProgressListener listener) {
    }

    public void setTransferStateListener(TransferStateListener listener) {
    }
}
