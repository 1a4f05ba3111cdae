/*
 * Bridges a Flutter method channel to the COS SDK so Dart code can upload an image, given either
 * as a byte array or as a local file path, to a bucket under an object key using temporary
 * credentials. onAttachedToEngine registers this class as the handler, and onMethodCall parses the
 * arguments and routes them to an init method. That init method builds an HTTPS service for the
 * region and hands it to the matching upload method. The upload runs asynchronously, and its
 * result listener answers the pending channel call on the UI thread of the activity attached when
 * the call arrived.
 */
package com.example.tencent_cos_flutter;

import android.app.Activity;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.tencent.cos.xml.transfer.TransferState;
import com.tencent.cos.xml.transfer.TransferStateListener;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class TencentCosFlutterPlugin implements FlutterPlugin, ActivityAware, MethodChannel.MethodCallHandler {
    /**
     * Set only while an activity is attached; it supplies the application context for building the
     * service and the UI thread for posting replies.
     */
    private Activity activity;
    /**
     * Created in onAttachedToEngine under the name the Dart side must use, "tencent_cos_flutter".
     */
    private MethodChannel channel;

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        this.activity = binding.getActivity();
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        // A config change is treated as a full detach, so activity stays null until
        // onReattachedToActivityForConfigChanges restores it.
        onDetachedFromActivity();
    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        onAttachedToActivity(binding);
    }

    @Override
    public void onDetachedFromActivity() {
        this.activity = null;
    }

    @Override
    public void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "tencent_cos_flutter");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Both upload methods read the same nine arguments. startTime and expiredTime must arrive
        // as decimal strings: Long.parseLong accepts "42" but throws NumberFormatException on
        // "abc" or null, before any upload starts. The result is not answered here; it is passed
        // down and answered later by the upload listeners.
        if (call.method.equals("uploadImageWithBytes")) {
            initOSSWithBytes(call.argument("bytes"), call.argument("cosUrl"),
                call.argument("bucket"), call.argument("tmpSecretId"), call.argument("tmpSecretKey"),
                call.argument("sessionToken"),call.argument("region"),Long.parseLong(call.argument("startTime")),Long.parseLong(call.argument("expiredTime")),result);
        } else if (call.method.equals("uploadImageWithPath")) {
            initOSSWithPath(call.argument("path"), call.argument("cosUrl"),
                call.argument("bucket"), call.argument("tmpSecretId"), call.argument("tmpSecretKey"),
                call.argument("sessionToken"),call.argument("region"),Long.parseLong(call.argument("startTime")),Long.parseLong(call.argument("expiredTime")),result);
        } else if (call.method.equals("uploadTest")) {
            // Echoes the testurl argument back unchanged without contacting COS, which lets the
            // Dart side check that the channel is wired.
            result.success(call.argument("testurl"));
        } else {
            result.notImplemented();
        }
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        // Clears the handler so later messages on this channel no longer reach this instance.
        channel.setMethodCallHandler(null);
    }

    private void initOSSWithBytes(final byte[] bytes, final String cosUrl, final String bucket, final String tmpSecretId, final String tmpSecretKey, final String sessionToken, final String region, final long startTime, final long expiredTime, MethodChannel.Result result) {
        // 创建 CosXmlServiceConfig 对象，根据需要修改默认的配置参数
        CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder()
                .setRegion(region)
                .isHttps(true)
                .builder();
        // A new service and credential provider are built for every call, so each upload uses
        // exactly the credentials and validity window sent with it.
        CosXmlService cosXmlService = new CosXmlService(activity.getApplicationContext(), serviceConfig, new MySessionCredentialProvider(tmpSecretId,tmpSecretKey,sessionToken,startTime,expiredTime));
        upLoadWithBytes(cosXmlService, bytes, cosUrl, bucket, result);
    }

    private void upLoadWithBytes(CosXmlService cosXmlService, byte[] bytes, String cosUrl, final String bucket, final MethodChannel.Result callbacks) {
        final Activity activity = this.activity;
        // Default transfer settings; each upload gets its own TransferManager instead of sharing
        // one.
        TransferConfig transferConfig = new TransferConfig.Builder().build();
        TransferManager transferManager = new TransferManager(cosXmlService, transferConfig);

        // Uploads the in-memory byte array as the object named by cosUrl in bucket; progress and
        // the outcome arrive through the listeners registered below.
        COSXMLUploadTask cosxmlUploadTask = transferManager.upload(bucket, cosUrl, bytes);

        cosxmlUploadTask.setCosXmlProgressListener(new CosXmlProgressListener() {
            @Override
            public void onProgress(long complete, long target) {
                // todo Do something to update progress...

            }
        });
        cosxmlUploadTask.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                // The object's access URL is read on the SDK callback thread, then handed to the
                // UI thread, where the channel reply is sent.
                final String urlStr = result.accessUrl;
                // The Thread is used only as a Runnable: runOnUiThread invokes its run method on
                // the main thread, and no separate thread is started.
                activity.runOnUiThread(new Thread(new Runnable() {
                    @Override
                    public void run() {
                        callbacks.success(urlStr);
                    }
                }));
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException clientException,
                               CosXmlServiceException serviceException) {
                // A failure is reported to Dart as a successful call carrying an empty string, so
                // callers detect failure by checking for "". Neither exception is forwarded.
                activity.runOnUiThread(new Thread(new Runnable() {
                    @Override
                    public void run() {
                        callbacks.success("");
                    }
                }));
            }
        });
        cosxmlUploadTask.setTransferStateListener(new TransferStateListener() {
            @Override
            public void onStateChanged(TransferState state) {
                // todo notify transfer state
            }
        });
    }


    private void initOSSWithPath(final String path, final String cosUrl, final String bucket, final String tmpSecretId, final String tmpSecretKey, final String sessionToken, final String region, final long startTime, final long expiredTime, MethodChannel.Result result) {
        // 创建 CosXmlServiceConfig 对象，根据需要修改默认的配置参数
        CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder()
                .setRegion(region)
                .isHttps(true)
                .builder();
// 初始化 CosXmlService
        CosXmlService cosXmlService = new CosXmlService(activity.getApplicationContext(), serviceConfig, new MySessionCredentialProvider(tmpSecretId,tmpSecretKey,sessionToken,startTime,expiredTime));
        // Same service setup as initOSSWithBytes; only the source of the upload content differs.
        upLoadWithPath(cosXmlService, path, cosUrl, bucket, result);
    }

    private void upLoadWithPath(CosXmlService cosXmlService, String path, String cosUrl, String bucket, final MethodChannel.Result callbacks) {
        final Activity activity = this.activity;
        TransferConfig transferConfig = new TransferConfig.Builder().build();
        TransferManager transferManager = new TransferManager(cosXmlService, transferConfig);

        // Same flow as upLoadWithBytes, except the SDK reads the content from the local file at
        // path rather than from memory.
        COSXMLUploadTask cosxmlUploadTask = transferManager.upload(bucket, cosUrl, path, null);

        cosxmlUploadTask.setCosXmlProgressListener(new CosXmlProgressListener() {
            @Override
            public void onProgress(long complete, long target) {
                // todo Do something to update progress...

            }
        });
        cosxmlUploadTask.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                // As in the byte upload, the URL is captured here and posted to the UI thread
                // before the channel result is answered.
                final String urlStr = result.accessUrl;
                activity.runOnUiThread(new Thread(new Runnable() {
                    @Override
                    public void run() {
                        callbacks.success(urlStr);
                    }
                }));
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException clientException,
                               CosXmlServiceException serviceException) {
                // Mirrors the byte upload: an empty string signals failure, and the SDK exceptions
                // are dropped.
                activity.runOnUiThread(new Thread(new Runnable() {
                    @Override
                    public void run() {
                        callbacks.success("");
                    }
                }));
            }
        });
        cosxmlUploadTask.setTransferStateListener(new TransferStateListener() {
            @Override
            public void onStateChanged(TransferState state) {
                // todo notify transfer state
            }
        });
    }

}
