package androidx.work.impl.utils.taskexecutor;

import androidx.annotation.RestrictTo;
import androidx.work.impl.utils.SerialExecutor;

import java.util.concurrent.Executor;

/**
 * Contract for running work either on one serialized background executor or on the main thread.
 * The executor getters return the same paths the post methods use.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface TaskExecutor {

    /**
     * @param runnable The runnable to execute.
     */
    void executeOnBackgroundThread(Runnable runnable);

    /**
     * @return Returns the background executor.
     */
    SerialExecutor getBackgroundExecutor();

    /**
     *
     * @return The {@link Executor} which runs tasks on the main thread.
     */
    Executor getMainThreadExecutor();

    /**
     * @param runnable Posts the runnable to the main thread.
     */
    void postToMainThread(Runnable runnable);
}
