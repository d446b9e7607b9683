package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Wraps the stream of a dictionary resource; every read and the close pass straight through.
 */
final class WrappedStream extends InputStream {

	private final InputStream in;

	WrappedStream(InputStream in) {
		this.in = in;
	}

	public final int read() throws IOException {
		return in.read();
	}

	public final void close() throws IOException {
		in.close();
	}
}
