package ee.fm.ports.interfaces;

import ee.fm.ports.tasks.RequestTask;

/**
 * Interface to callback connection errors
 */
public interface OnConnectionError {
    /**
     * Called if error occurs during connection.
     *
     * @param requestTaskClass is class of caller
     * @param errorMessage     is error message
     */
    void connectionError(Class<? extends RequestTask> requestTaskClass, String errorMessage);

    /**
     * Called if there is no network connection.
     *
     * @param requestTaskClass is class of caller
     */
    void connectionOfflineToast(Class<? extends RequestTask> requestTaskClass);

    /**
     * Called if timeout occurs during connection.
     *
     * @param requestTaskClass is class of caller
     */
    void connectionTimeout(Class<? extends RequestTask> requestTaskClass);
}
