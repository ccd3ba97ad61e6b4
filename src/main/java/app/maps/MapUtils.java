/*
 * Builds a Map from a list of Pair entries. An empty list gives the shared empty map and a single
 * pair gives an immutable singleton map. Longer lists fill a LinkedHashMap sized by mapCapacity
 * through putAllPairs, so iteration keeps the list's order.
 */
package app.maps;

import tuples.Pair;

public abstract class MapUtils extends CollectionHelpers {
	public static final java.util.Map toMap(java.util.ArrayList pairs) {
		java.util.Map map = CollectionsHolder.emptyMap;
		if (pairs.size() != 0) {
			if (pairs.size() != 1) {
				java.util.LinkedHashMap linkedHashMap = new java.util.LinkedHashMap(mapCapacity(pairs.size()));
				map = linkedHashMap;
				putAllPairs(pairs, linkedHashMap);
			} else {
				Pair pair = (Pair) pairs.get(0);
				checkNotNullParameter(pair, "pair");
				java.util.Map singletonMap = java.util.Collections.singletonMap(pair.first, pair.second);
				checkNotNullExpressionValue(singletonMap, "singletonMap(pair.first, pair.second)");
				map = singletonMap;
			}
		}
		return map;
	}

	public static final void putAllPairs(java.util.ArrayList pairs, java.util.LinkedHashMap destination) {
		java.util.Iterator it = pairs.iterator();
		while (it.hasNext()) {
			Pair pair = (Pair) it.next();
			// A later pair with an equal key overwrites the earlier value but keeps that key's
			// first position.
			destination.put(pair.first, pair.second);
		}
	}

	protected MapUtils() {
		super(0);
	}
}
