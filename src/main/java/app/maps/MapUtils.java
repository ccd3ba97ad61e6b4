package app.maps;

import tuples.Pair;

public abstract class MapUtils extends CollectionHelpers {
	/**
	 * An empty list returns the shared empty map and one pair returns a singleton map, so neither
	 * of these results can be modified; two or more pairs return a LinkedHashMap that keeps the
	 * list order.
	 */
	public static final java.util.Map toMap(java.util.ArrayList pairs) {
		java.util.Map singletonMap;
		java.util.LinkedHashMap linkedHashMap;
		java.util.Map toMap;
		Pair pair;
		toMap = CollectionsHolder.emptyMap;
		if (pairs.size() != 0) {
			if (pairs.size() != 1) {
				// The map is sized from the pair count up front so that it does not need to grow
				// while the pairs are put in.
				linkedHashMap = new java.util.LinkedHashMap(mapCapacity(pairs.size()));
				toMap = linkedHashMap;
				putAllPairs(pairs, linkedHashMap);
			} else {
				pair = (Pair) pairs.get(0);
				checkNotNullParameter(pair, "pair");
				singletonMap = java.util.Collections.singletonMap(pair.first, pair.second);
				checkNotNullExpressionValue(singletonMap, "singletonMap(pair.first, pair.second)");
				toMap = singletonMap;
			}
		}
		return toMap;
	}

	/**
	 * A later pair with a duplicate key overwrites the earlier value but keeps the key's first
	 * position.
	 */
	public static final void putAllPairs(java.util.ArrayList pairs, java.util.LinkedHashMap destination) {
		java.util.Iterator it = pairs.iterator();
		while (it.hasNext()) {
			Pair value = (Pair) it.next();
			destination.put(value.first, value.second);
		}
	}

	protected MapUtils() {
		super(0);
	}
}
