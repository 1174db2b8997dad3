package MVPmodel;

/**
 * MvpModel calls onComplete first, then one of the other three callbacks.
 */
public interface MvpCallback<T> {

    /**
     * 成功回调
     *
     * @param data
     */
    void onSuccess(T data);

    /**
     * 失败回调
     * @param err
     */
    void onFailure(String err);

    /**
     * 错误回调
     *@param err
     */
    void onError(String err);

    /**
     * 完成回调
     */
    void onComplete();

}
