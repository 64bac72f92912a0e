package app.reader;

/**
 * Checked exception that also keeps its message in a package-visible field.
 */
class InvalidInputException extends Exception {
	String message;

	public InvalidInputException(String message) {
		super(message);
		this.message = message;
	}
}
