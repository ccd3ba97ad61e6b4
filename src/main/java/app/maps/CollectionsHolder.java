package app.maps;

public final class CollectionsHolder {
	/** The shared empty map; it cannot be modified. */
	public static final java.util.Map emptyMap = java.util.Collections.emptyMap();

	/**
	 * Only static members are held here, so no instance is made.
	 */
	private CollectionsHolder() {
	}
}
