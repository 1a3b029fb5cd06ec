package com.selrator.coreengine.obfuscated;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class ExecutorProvider {
    /**
     * A plain HashMap keyed by executor name, accessed only under the class lock.
     */
    private static final Map executors = new HashMap();

    /**
     * Returns the single-thread executor registered under the given name,
     * creating a new one when none exists or the previous one was shut down.
     *
     * @return : Executor
     */
    public static synchronized ExecutorService getExecutor(String executorProvider) {
        ExecutorService executorService = (ExecutorService) executors.get(executorProvider);
        // A shut-down executor is replaced, so callers still holding the old one cannot submit to
        // it. Each name gets one thread, so tasks under the same name run in submission order.
        if (executorService == null || executorService.isShutdown() || executorService.isTerminated()) {
            executorService = Executors.newSingleThreadExecutor();
            executors.put(executorProvider, executorService);
        }
        return executorService;
    }

    public static ExecutorService getFileProcessExecutor() {
        return getExecutor("FileProcessExecutor");
    }

    public static ExecutorService getAdIdExecutor() {
        return getExecutor("adIdExecutor");
    }
}
