package app.reader;

/**
 * Listener 인터페이스: 뷰 상태 변경을 호출 측에 알림.
 */
public interface StateListener {
	/**
	 * Called with the new state each time the view's state changes.
	 */
	void onStateChanged(ViewState state);
}
