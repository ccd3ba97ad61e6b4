/*
 * Checks how MapUtils.toMap turns a list of pairs into a map. No pairs give the shared empty map,
 * one pair gives an unmodifiable singleton, a null element fails with "pair" in its message, and
 * several pairs give an insertion-ordered map.
 */
package app.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

import tuples.Pair;

public class MapUtilsTest {

    @Test
    public void noPairsGiveTheSharedEmptyMap() {
        // assertSame needs the very same instance, not just an equal empty map.
        assertSame(CollectionsHolder.emptyMap, MapUtils.toMap(new ArrayList<>()));
    }

    @Test
    public void onePairGivesAnUnmodifiableSingletonMap() {
        final Map map = MapUtils.toMap(new ArrayList<>(Collections.singletonList(new Pair<>("a", 1))));
        assertEquals(Collections.singletonMap("a", 1), map);
        try {
            // Adding a new key must throw, which shows the returned map cannot grow.
            map.put("b", 2);
            fail();
        } catch (UnsupportedOperationException expected) {
        }
    }

    @Test
    public void aNullPairIsNamedInTheException() {
        try {
            MapUtils.toMap(new ArrayList<>(Collections.singletonList(null)));
            fail();
        } catch (NullPointerException expected) {
            assertTrue(expected.getMessage().contains("pair"));
        }
    }

    @Test
    public void severalPairsKeepFirstKeyOrderAndLastValue() {
        // Key "b" appears twice: the map keeps it at its first position, before "a", while its
        // value 1 is replaced by the later 3.
        final Map map = MapUtils.toMap(new ArrayList<>(Arrays.asList(
                new Pair<>("b", 1), new Pair<>("a", 2), new Pair<>("b", 3))));
        assertTrue(map instanceof LinkedHashMap);
        assertEquals(Arrays.asList("b", "a"), new ArrayList<>(map.keySet()));
        assertEquals(Arrays.asList(3, 2), new ArrayList<>(map.values()));
    }
}
