package app.reader;

/**
 * One par of a media overlay: a text fragment and the audio clip read with it.
 */
public class MediaFragment extends TocNode {
	public String id = new String();
	public String epubType = new String();
	public String fragment = new String();
	public TextSourceInfo text = new TextSourceInfo();
	public AudioClip audio = new AudioClip();
	public int pageIndex;
	public int sequence;
	public int pageNumber;
	public int itemIndex;

	/**
	 * True when both play the same audio source and their clips share some time.
	 */
	public boolean overlapsWith(MediaFragment other) {
		if (other == null)
			return false;
		if (!audio.src.equals(other.audio.src))
			return false;
		return audio.clipBegin < other.audio.clipEnd && other.audio.clipBegin < audio.clipEnd;
	}

	/**
	 * The sound is owned by the player, which pauses it before moving on; a fragment holds no
	 * playback state of its own to end.
	 */
	public void stop() {
	}
}
