/*
 * Extends Apache HttpClient's multipart entity so that writing its body reports upload progress.
 * writeTo wraps the destination stream in CountingOutputStream, which forwards each write to the
 * real stream. After every write call it passes the running byte total to the ProgressListener
 * given at construction. The listener runs on whatever thread writes the body.
 */
package com.brivavo.buyinhand.entity;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

public class CustomMultipartEntity extends MultipartEntity {

	private final ProgressListener listener;

	
	public CustomMultipartEntity(final ProgressListener listener) {
		super();
		this.listener = listener;
	}

	public CustomMultipartEntity(final HttpMultipartMode mode, final ProgressListener listener) {
		super(mode);
		this.listener = listener;
	}

	public CustomMultipartEntity(HttpMultipartMode mode, final String boundary, final Charset charset, final ProgressListener listener) {
		super(mode, boundary, charset);
		this.listener = listener;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void writeTo(final OutputStream outputStream) throws IOException {
		// wrap the stream so every written byte is reported to the listener
		super.writeTo(new CountingOutputStream(outputStream, this.listener));
	}

	public interface ProgressListener {
		void transferred(long num);
	}

	public static class CountingOutputStream extends FilterOutputStream {
		
		private final ProgressListener listener;
		/**
		 * Running count of bytes written through this stream, starting at 0 for each new wrapper.
		 */
		private long transferred;
		
		public CountingOutputStream(final OutputStream out, final ProgressListener listener) {
			super(out);
			this.listener = listener;
			this.transferred = 0;
		}
		
		
		public void write(byte[] b, int off, int len) throws IOException {
			out.write(b, off, len);
			this.transferred +=len;
			// Reports the cumulative total, not the chunk size. For example, writes of 4096 and
			// then 1000 bytes report 4096 and then 5096.
			this.listener.transferred(this.transferred);
		}

		public void write(int b) throws IOException {
			out.write(b);
			this.transferred++;
			this.listener.transferred(this.transferred);
		}
	}
	

}
