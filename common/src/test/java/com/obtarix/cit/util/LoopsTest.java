/*
 * Pins the weight of each item that Loops.statelessFadingLoop returns at given ticks, for a
 * two-item loop, a single item and a null list.
 */
package com.obtarix.cit.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

class LoopsTest {
    private final List<Map.Entry<String, Float>> items = List.of(Map.entry("a", 2f), Map.entry("b", 3f));

    @Test
    void showsEachItemForItsDurationThenFadesIntoTheNext() {
        // durations 2 and 3, fade 1, 20 ticks a unit: 140 ticks a loop
        assertEquals(Map.of("a", 1f, "b", 0f), Loops.statelessFadingLoop(items, 1f, 20, 20));
        // Tick 50 is 10 ticks into the 20-tick fade that follows a's 40 ticks, so each item weighs
        // 0.5.
        assertEquals(Map.of("a", 0.5f, "b", 0.5f), Loops.statelessFadingLoop(items, 1f, 50, 20));
        assertEquals(Map.of("a", 0f, "b", 1f), Loops.statelessFadingLoop(items, 1f, 100, 20));
        // the last item fades back into the first
        assertEquals(Map.of("a", 0.5f, "b", 0.5f), Loops.statelessFadingLoop(items, 1f, 130, 20));
    }

    @Test
    void singleAndEmptyLists() {
        // Even at tick 77, a single item stays at weight 1 and does not fade into itself.
        assertEquals(Map.of("a", 1f), Loops.statelessFadingLoop(List.of(Map.entry("a", 2f)), 1f, 77, 20));
        assertEquals(Map.of(), Loops.statelessFadingLoop(null, 1f, 0, 20));
    }
}
