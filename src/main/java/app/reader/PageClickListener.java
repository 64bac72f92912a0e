/*
 * Receives taps on a page, either plain or on a link, image, audio, video or iframe, with the tap
 * point and the target url.
 */
package app.reader;

public interface PageClickListener {

	void onClick(int x, int y);

	void onLinkClicked(int x, int y, String url);

	void onImageClicked(int x, int y, String url);

	boolean ignoreLink(int x, int y, String url);

	void onAudioClicked(int x, int y, String url);

	void onVideoClicked(int x, int y, String url);

	void onIFrameClicked(int x, int y, String url);

	void onLinkForLinearNoClicked(int x, int y, String url);

}
