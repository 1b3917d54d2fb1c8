package ee.fm.ports.interfaces;

/**
 * Interface to get callback on loading data.
 */
public interface OnLoadingData {
    /**
     * Called if loading data failed
     *
     * @param caller is a caller method name
     */
    void dataLoadingFailed(String caller);

    /**
     * Called if loading data succeed
     *
     * @param result is a loaded data
     * @param caller is a caller method name
     */
    void dataLoadingSucceed(String result, String caller);

    /**
     * Called without a result or caller name, unlike the two callbacks above.
     */
    void dataNotModified();
}
