/*
 * Does the Flutter engine's part for one method call given on the command line (README, Start),
 * and prints the reply.
 */
package com.example.tencent_cos_flutter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Example {
    public static void main(String[] args) {
        // Robolectric hosts the run in its own class loader, so the call travels as a property.
        System.setProperty("example.call", String.join("\n", args));
        Result run = JUnitCore.runClasses(Example.class);
        run.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(run.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void send() throws Exception {
        String[] words = System.getProperty("example.call").split("\n");
        Map<String, Object> arguments = new HashMap<>();
        for (int i = 1; i < words.length; i++) {
            String[] pair = words[i].split("=", 2);
            arguments.put(pair[0], !pair[0].equals("bytes") ? pair[1] : pair[1].startsWith("@")
                    ? Files.readAllBytes(Paths.get(pair[1].substring(1))) : pair[1].getBytes());
        }
        BinaryMessenger messenger = new BinaryMessenger();
        start(messenger);
        System.out.println(call(messenger, words[0], arguments));
    }

    /** Attaches a new plug-in to the engine's messenger and to a Robolectric activity. */
    static TencentCosFlutterPlugin start(BinaryMessenger messenger) {
        TencentCosFlutterPlugin plugin = new TencentCosFlutterPlugin();
        plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(messenger));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        plugin.onAttachedToActivity(() -> activity);
        return plugin;
    }

    /** Sends one call as Dart does and idles the main looper until the reply, which it returns as text. */
    static String call(BinaryMessenger messenger, String method, Map<String, Object> arguments) throws InterruptedException {
        String[] reply = new String[1];
        messenger.send("tencent_cos_flutter", new MethodCall(method, arguments), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                reply[0] = "\"" + result + "\"";
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                reply[0] = "error " + errorCode + ": " + errorMessage;
            }

            @Override
            public void notImplemented() {
                reply[0] = "not implemented";
            }
        });
        long deadline = System.currentTimeMillis() + 10000;
        while (reply[0] == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return reply[0];
    }
}
