/*
 * Drives the plug-in through the stub messenger as Dart would, and checks both the text reply that
 * Example.call builds and the files the COS stub writes. Each test gets a new plug-in and a new
 * temporary folder named in the cos.root property, so object img/a.png of bucket photos lands at
 * photos/img/a.png inside it. A reply reads as a quoted result, as an error code with its message,
 * or as not implemented.
 */
package com.example.tencent_cos_flutter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ForkJoinPool;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TencentCosFlutterPluginTest {
    /**
     * The stub builds this from the scheme, bucket, region and cosPath, so a match also shows that
     * the plug-in configured https and region ap-guangzhou.
     */
    private static final String URL = "\"https://photos.cos.ap-guangzhou.myqcloud.com/img/a.png\"";
    /**
     * Read once, when the class loads, in Unix seconds to match the credential window; the 60 and
     * 3600 second offsets below leave slack for the time the tests take.
     */
    private static final long NOW = System.currentTimeMillis() / 1000;
    private static final byte[] IMAGE = {(byte) 0x89, 'P', 'N', 'G', 0, 1};
    private static final Map<String, Object> TEST = Map.of("testurl", "https://t.png");

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final BinaryMessenger messenger = new BinaryMessenger();
    private TencentCosFlutterPlugin plugin;
    private File root;
    private File object;

    @Before
    public void setUp() throws Exception {
        root = folder.newFolder();
        object = new File(root, "photos/img/a.png");
        // The COS stub reads cos.root on each put, so every upload in this test lands under this
        // test's own folder.
        System.setProperty("cos.root", root.getPath());
        plugin = Example.start(messenger);
    }

    /**
     * Every argument but the source is a String, expiredTime included; startTime is passed as text
     * so that one test can send a value that is not a number.
     */
    private String upload(String method, String source, Object value, String startTime, long expiredTime) throws Exception {
        return Example.call(messenger, method, Map.of(source, value, "cosUrl", "img/a.png", "bucket", "photos",
                "tmpSecretId", "id", "tmpSecretKey", "key", "sessionToken", "token", "region", "ap-guangzhou",
                "startTime", startTime, "expiredTime", String.valueOf(expiredTime)));
    }

    private String uploadBytes() throws Exception {
        return upload("uploadImageWithBytes", "bytes", IMAGE, String.valueOf(NOW - 60), NOW + 3600);
    }

    @Test
    public void uploadImageWithBytesStoresTheBytes() throws Exception {
        assertEquals(URL, uploadBytes());
        assertArrayEquals(IMAGE, Files.readAllBytes(object.toPath()));
    }

    @Test
    public void uploadImageWithPathStoresTheFileAndAnswersEmptyWithoutOne() throws Exception {
        File image = folder.newFile();
        String start = String.valueOf(NOW - 60);
        // A path that does not exist gives an empty-string result rather than an error, and no
        // object is written.
        assertEquals("\"\"", upload("uploadImageWithPath", "path", image + ".missing", start, NOW + 3600));
        assertFalse(object.exists());

        Files.write(image.toPath(), IMAGE);
        assertEquals(URL, upload("uploadImageWithPath", "path", image.getPath(), start, NOW + 3600));
        assertArrayEquals(IMAGE, Files.readAllBytes(object.toPath()));

        File fifo = new File(root, "f");
        new ProcessBuilder("mkfifo", fifo.getPath()).start().waitFor();
        // Opening the pipe for writing blocks until the upload opens it for reading, so the
        // plug-in is detached from its activity while that upload is in flight, and the write then
        // lets the upload finish.
        ForkJoinPool.commonPool().submit(() -> {
            var out = Files.newOutputStream(fifo.toPath());
            plugin.onDetachedFromActivity();
            out.write(IMAGE);
            out.close();
            return 0;
        });
        assertEquals(URL, upload("uploadImageWithPath", "path", fifo.getPath(), start, NOW + 3600));
    }

    @Test
    public void expiredCredentialsAnswerEmptyAndStoreNothing() throws Exception {
        // A window that ended 60 seconds ago fails the stub's validity check, and the plug-in
        // answers with an empty string, not an error.
        assertEquals("\"\"", upload("uploadImageWithBytes", "bytes", IMAGE, String.valueOf(NOW - 3600), NOW - 60));
        assertFalse(object.exists());
    }

    @Test
    public void otherMethodsEchoRefuseOrFailBeforeUploading() throws Exception {
        assertEquals("\"https://t.png\"", Example.call(messenger, "uploadTest", TEST));
        assertEquals("not implemented", Example.call(messenger, "deleteImage", TEST));
        // Long parsing of "abc" throws NumberFormatException inside the handler, and the stub
        // messenger turns that into error code "error" with the exception's message.
        assertEquals("error error: For input string: \"abc\"", upload("uploadImageWithBytes", "bytes", IMAGE, "abc", NOW + 3600));
        // The pause gives any upload started in the background time to write before the test
        // checks that the folder is still empty.
        Thread.sleep(200);
        assertEquals(0, root.list().length);
    }

    @Test
    public void detachedFromEngineReachesNoHandler() throws Exception {
        // This passes only if detaching removes the channel's handler, since the stub messenger
        // answers not implemented only when no handler is registered.
        plugin.onDetachedFromEngine(new FlutterPlugin.FlutterPluginBinding(messenger));
        assertEquals("not implemented", Example.call(messenger, "uploadTest", TEST));
    }

    @Test
    public void uploadsAnswerAgainAfterAConfigChange() throws Exception {
        // The plug-in loses its activity and gets a different one, and uploads still have to
        // answer afterwards.
        plugin.onDetachedFromActivityForConfigChanges();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        plugin.onReattachedToActivityForConfigChanges(() -> activity);
        assertEquals(URL, uploadBytes());
    }
}
