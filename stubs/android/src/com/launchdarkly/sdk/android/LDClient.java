// Stand-in for the LaunchDarkly Android client (not served on Maven Central): the called members only.
// Flag values are read from a JSON flags file ({"flag-key": value, ...}) whose path is the system property
// "launchdarkly.flags.file" (or the environment variable LAUNCHDARKLY_FLAGS_FILE). The file is read again
// on identify() and whenever its modification time changes (checked every "launchdarkly.flags.poll.ms"
// milliseconds, 500 by default); listeners of each flag whose value changed are called on the main thread,
// as the client's are.
package com.launchdarkly.sdk.android;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.launchdarkly.sdk.LDContext;
import com.launchdarkly.sdk.LDValue;
import com.launchdarkly.sdk.LDValueType;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;

/**
 * Serves every context the same flag values, those of the flags file, and ignores the mobile key
 * and other configuration, unlike the real client, which evaluates flags per context against the
 * LaunchDarkly service.
 */
public final class LDClient implements Closeable {
    public static final String FLAGS_FILE_PROPERTY = "launchdarkly.flags.file";

    private final File flagsFile;
    private final Map<String, List<FeatureFlagChangeListener>> listeners = new HashMap<>();
    private volatile Map<String, LDValue> flags = new HashMap<>();
    private volatile LDContext context;
    private long lastModified = -1;
    private volatile boolean closed;

    private LDClient(LDConfig config, LDContext context) {
        String path = System.getProperty(FLAGS_FILE_PROPERTY, System.getenv("LAUNCHDARKLY_FLAGS_FILE"));
        this.flagsFile = path == null ? null : new File(path);
        this.context = context;
        reload();
        Thread poller = new Thread(this::poll, "LDClient flags file");
        poller.setDaemon(true);
        poller.start();
    }

    /**
     * Returns at once without waiting startWaitSeconds, and ignores the application and config;
     * with no flags file every variation gives its default.
     */
    public static LDClient init(Application application, LDConfig config, LDContext context, int startWaitSeconds) {
        return new LDClient(config, context);
    }

    public int intVariation(String key, int defaultValue) {
        LDValue value = flags.get(key);
        return value != null && value.isNumber() ? value.intValue() : defaultValue;
    }

    public boolean boolVariation(String key, boolean defaultValue) {
        LDValue value = flags.get(key);
        return value != null && value.getType() == LDValueType.BOOLEAN ? value.booleanValue() : defaultValue;
    }

    public String stringVariation(String key, String defaultValue) {
        LDValue value = flags.get(key);
        return value != null && value.isString() ? value.stringValue() : defaultValue;
    }

    public double doubleVariation(String key, double defaultValue) {
        LDValue value = flags.get(key);
        return value != null && value.isNumber() ? value.doubleValue() : defaultValue;
    }

    public LDValue jsonValueVariation(String key, LDValue defaultValue) {
        LDValue value = flags.get(key);
        return value != null ? value : defaultValue;
    }

    public synchronized void registerFeatureFlagListener(String flagKey, FeatureFlagChangeListener listener) {
        listeners.computeIfAbsent(flagKey, k -> new CopyOnWriteArrayList<>()).add(listener);
    }

    /**
     * The new context only replaces the stored one and the file is read again; the returned future
     * is already complete.
     */
    public Future<Void> identify(LDContext context) {
        this.context = context;
        reload();
        return CompletableFuture.completedFuture(null);
    }

    @Override
    public void close() throws IOException {
        closed = true;
    }

    private void poll() {
        long interval = Long.getLong("launchdarkly.flags.poll.ms", 500L);
        while (!closed) {
            try {
                Thread.sleep(interval);
            } catch (InterruptedException e) {
                return;
            }
            if (flagsFile != null && flagsFile.lastModified() != lastModified) {
                reload();
            }
        }
    }

    private synchronized void reload() {
        Map<String, LDValue> read = new HashMap<>();
        if (flagsFile != null && flagsFile.isFile()) {
            lastModified = flagsFile.lastModified();
            try {
                LDValue all = LDValue.parse(new String(Files.readAllBytes(flagsFile.toPath()), StandardCharsets.UTF_8));
                for (String key : all.keys()) {
                    read.put(key, all.get(key));
                }
            } catch (Exception e) {
                // An unreadable or half-written file keeps the values read before.
                return;
            }
        }
        Map<String, LDValue> before = flags;
        flags = read;
        for (Map.Entry<String, List<FeatureFlagChangeListener>> entry : listeners.entrySet()) {
            LDValue old = before.get(entry.getKey());
            LDValue now = read.get(entry.getKey());
            if (old == null ? now != null : !old.equals(now)) {
                for (FeatureFlagChangeListener listener : entry.getValue()) {
                    Runnable call = () -> listener.onFeatureFlagChange(entry.getKey());
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        call.run();
                    } else {
                        new Handler(Looper.getMainLooper()).post(call);
                    }
                }
            }
        }
    }
}
