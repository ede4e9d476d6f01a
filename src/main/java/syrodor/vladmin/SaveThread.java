package syrodor.vladmin;

/**
 * Passes the host's document, together with the host, to the host's saver on a
 * separate thread.
 */
final class SaveThread extends Thread {
	private final VLAdmin.DocumentHost host;
	SaveThread(VLAdmin.DocumentHost host) {
		this.host = host;
	}
	public final void run() {
		// The document is read when the thread runs, not when it is created.
		Document2 doc = VLAdmin.DocumentHost.getFrame(host).getDocument();
		VLAdmin.DocumentHost.getSaver(host).save(doc, host);
	}
}
