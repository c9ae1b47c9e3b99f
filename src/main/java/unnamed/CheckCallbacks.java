/*
 * Receives a verification run's events by query number: start, result symbol, trace size, progress
 * counts, the result and diagnostic vectors, then completion.
 */
package unnamed;

import java.util.Vector;

/**
 * Callbacks to support model verification process.
 */
public interface CheckCallbacks {
    void markQueryRunning(int qn);
    void setResultSymbol(int qn, char symbol);
    void setTraceSize(int totalCount);
    void setProgress(int receivedCount);
    void reportResults(Vector results, Vector diagnostics);
    void onFinished();
}
