package io.quavonex.vanguardranks.storage;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs storage writes one at a time, in the order they were submitted, off the main thread.
 */
public class StorageWriter {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "vanguardranks-storage");
        t.setDaemon(true);
        return t;
    });

    public static void submit(Runnable write) {
        EXECUTOR.execute(write);
    }

    /**
     * Waits until every write submitted so far has run. Writes may still be submitted afterwards.
     */
    public static void flush() {
        try {
            EXECUTOR.submit(() -> { }).get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            throw new IllegalStateException(e.getCause());
        }
    }
}
