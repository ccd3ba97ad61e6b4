package app.maps;

public abstract class CollectionHelpers {
	/**
	 * The initial capacity with which a hash map holds the given number of entries without
	 * growing at its default load factor of 0.75.
	 */
	public static final int mapCapacity(int expectedSize) {
		// Below 3 the capacity is one more than the size, so 2 gives 3.
		if (expectedSize < 3) {
			return expectedSize + 1;
		}
		// From 2^30 up the result is capped at Integer.MAX_VALUE.
		if (expectedSize < (1 << 30)) {
			// For example 12 gives 12 / 0.75 + 1 = 17.
			return (int) (expectedSize / 0.75F + 1.0F);
		}
		return Integer.MAX_VALUE;
	}

	public static final void checkNotNullParameter(Object value, String name) {
		if (value == null) {
			throw new NullPointerException("Parameter " + name + " is null");
		}
	}

	public static final void checkNotNullExpressionValue(Object value, String expression) {
		if (value == null) {
			throw new NullPointerException("Expression " + expression + " is null");
		}
	}

	/** The argument is not used: subclasses only hold static members. */
	protected CollectionHelpers(int unused) {
	}
}
