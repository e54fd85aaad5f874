package hk.velvenia.appollo.listener;

/**
 * Progress callback for a download.
 */
public interface ProgressResponseListener {
    /**
     *  @param bytesRead 当前已下载字节数
     *  @param contentLength 文件总长度
     *  @param done 是否完成
     */
    void onProgress(long bytesRead, long contentLength, boolean done);
}
