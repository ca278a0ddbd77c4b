/*
 * Wraps the stream passed to writeTo in a CountingOutputStream, so each write forwards its bytes
 * and then reports the running byte total to the ProgressListener. A caller can divide that total
 * by getContentLength() to get the fraction sent.
 */
package com.eltenia.happypet.protocol;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.MultipartEntity;

/**
 * A multipart entity that tells its listener how many bytes it has written so far.
 */
public class CustomMultipartEntity extends MultipartEntity {

	private final ProgressListener listener;

	public CustomMultipartEntity(ProgressListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void writeTo(final OutputStream outstream) throws IOException {
		super.writeTo(new CountingOutputStream(outstream, listener));
	}

	public interface ProgressListener {
		void transferred(long num);
	}

	public static class CountingOutputStream extends FilterOutputStream {

		private final ProgressListener listener;
		private long transferred;

		public CountingOutputStream(OutputStream out, ProgressListener listener) {
			super(out);
			this.listener = listener;
		}

		@Override
		public void write(byte[] b, int off, int len) throws IOException {
			// Forwards the whole chunk in one call; the inherited FilterOutputStream version would
			// write it one byte at a time.
			out.write(b, off, len);
			transferred += len;
			// The listener gets the total so far, not len: chunks of 4096 and 1000 bytes report
			// 4096 and then 5096.
			listener.transferred(transferred);
		}

		@Override
		public void write(int b) throws IOException {
			out.write(b);
			transferred++;
			listener.transferred(transferred);
		}
	}
}
