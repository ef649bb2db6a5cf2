/*
 * Computes per-item weights for a looping crossfade from a tick count alone. Each item is fully
 * shown for its own duration and then fades into the next. The last item wraps around to the
 * first.
 */
package com.obtarix.cit.util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Loops {
    public static <T> Map<T, Float> statelessFadingLoop(List<Map.Entry<T, Float>> items, float fade, int ticks, int ticksPerUnit) {
        Map<T, Float> itemValues = new HashMap<>();

        // A null or empty list yields an empty map, and a single item always gets weight 1.
        if (items == null || items.size() == 0) return itemValues;

        if (items.size() == 1) {
            itemValues.put(items.get(0).getKey(), 1.0F);
            return itemValues;
        }

        float totalUnitsInLoop = 0;


        for (Map.Entry<T, Float> item : items) {
            itemValues.put(item.getKey(), 0.0F);
            float length = item.getValue() + fade;
            totalUnitsInLoop += length;
        }

        // Example: durations 2 and 3 with fade 1 give 7 units per loop, and ticksPerUnit 20 gives
        // 140 ticks per loop. Tick 100 maps to 5 units. Item one rejects 5, which falls to 3 and
        // then to 2 after its fade. Item two then gets weight 1.
        float unitInLoop = (ticks % (ticksPerUnit * totalUnitsInLoop)) / ticksPerUnit;

        for (int i = 0; i < items.size(); i++) {
            Map.Entry<T, Float> item = items.get(i);

            if (unitInLoop < item.getValue()) {
                itemValues.put(item.getKey(), 1.0F);
                break;
            }

            unitInLoop -= item.getValue();

            // Inside the fade, the fraction of the fade that has passed lowers this item and
            // raises the next by the same amount, so the two weights always sum to 1.
            if (unitInLoop < fade) {
                //it is in the fade zone.
                Map.Entry<T, Float> nextItem = items.get(i + 1 >= items.size() ? 0 : i + 1);
                unitInLoop = unitInLoop / fade;
                itemValues.put(item.getKey(), 1.0F - unitInLoop);
                itemValues.put(nextItem.getKey(), unitInLoop);
                break;

            }

            unitInLoop -= fade;
        }


        return itemValues;
    }
}
