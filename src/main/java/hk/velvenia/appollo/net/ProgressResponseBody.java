/*
 * Wraps an OkHttp response body so that reading its content reports the running byte count to a
 * listener. Content type and length come straight from the wrapped body. source() builds one
 * buffered source over a counting ForwardingSource and reuses it, so the count carries on across
 * reads.
 */
package hk.velvenia.appollo.net;

import hk.velvenia.appollo.listener.ProgressResponseListener;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {
	private ProgressResponseListener progressListener;
	private ResponseBody responseBody;
	private BufferedSource bufferedSource;
	/**
	 * Read once in the constructor; OkHttp gives -1 here when the length is unknown.
	 */
	private long totalLength;

	public ProgressResponseBody(ResponseBody responseBody,
								ProgressResponseListener progressListener) {
		this.responseBody = responseBody;
		this.totalLength = responseBody.contentLength();
		this.progressListener = progressListener;
	}

	@Override
	public MediaType contentType() {
		return responseBody.contentType();
	}

	@Override
	public long contentLength() {
		return responseBody.contentLength();
	}

	@Override
	public BufferedSource source() {
		// Cached so that repeated calls share one counter instead of starting again at zero.
		if (null == bufferedSource) {
			bufferedSource = Okio.buffer(wrapSource(responseBody.source()));
		}
		return bufferedSource;
	}

	private Source wrapSource(Source source) {
		return new ForwardingSource(source) {
			long bytesRead = 0L;

			@Override
			public long read(Buffer sink, long byteCount) throws IOException {
				long numOfByteRead = super.read(sink, byteCount);
				// A read at end of stream returns -1 and adds nothing. The listener then gets true
				// as its last argument, for example 500 of 500 bytes.
				bytesRead += (numOfByteRead != -1 ? numOfByteRead : 0);
				progressListener.onProgress(bytesRead, totalLength, numOfByteRead == -1);
				return numOfByteRead;
			}
		};
	}
}
