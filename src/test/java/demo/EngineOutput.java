package demo;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** Collects what the engine stand-in prints (callbacks and scripts) while a test runs. */
public class EngineOutput {
	private final PrintStream original = System.out;
	private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

	public EngineOutput() {
		// Autoflush is on. Only println(String) is echoed to the original stream; other print
		// calls reach the buffer alone.
		System.setOut(new PrintStream(buffer, true) {
			@Override
			public void println(String x) {
				super.println(x);
				original.println(x);
			}
		});
	}

	public String text() {
		return buffer.toString();
	}

	/**
	 * Must run after every test. Otherwise a later instance takes this capturing stream as its
	 * "original".
	 */
	public void close() {
		System.setOut(original);
	}
}
