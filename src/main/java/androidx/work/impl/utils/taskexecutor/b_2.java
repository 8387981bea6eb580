/*
 * Implements TaskExecutor by wrapping a caller-supplied executor in a SerialExecutor for
 * background work, and by posting main-thread work through a Handler bound to the main Looper. The
 * main-thread Executor only forwards to postToMainThread, so both main-thread entry points go
 * through the same handler.
 */
package androidx.work.impl.utils.taskexecutor;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.work.impl.utils.SerialExecutor;

import java.util.concurrent.Executor;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class b_2 implements TaskExecutor {

    private final SerialExecutor backgroundExecutor;
    private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    private final Executor mainThreadExecutor = new Executor() {
        @Override
        public void execute(@NonNull Runnable command) {
            postToMainThread(command);
        }
    };

    public b_2(@NonNull Executor backgroundExecutor) {
        // The wrapper is built once, so executeOnBackgroundThread and getBackgroundExecutor both
        // use this single SerialExecutor instance.
        this.backgroundExecutor = new SerialExecutor(backgroundExecutor);
    }

    @Override
    public void executeOnBackgroundThread(Runnable runnable) {
        backgroundExecutor.execute(runnable);
    }

    @Override
    @NonNull
    public SerialExecutor getBackgroundExecutor() {
        return backgroundExecutor;
    }

    @Override
    public Executor getMainThreadExecutor() {
        return mainThreadExecutor;
    }

    @Override
    public void postToMainThread(Runnable runnable) {
        mainThreadHandler.post(runnable);
    }
}
