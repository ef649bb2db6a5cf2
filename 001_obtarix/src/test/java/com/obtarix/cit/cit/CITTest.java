/*
 * A CIT passes only when every condition passes: with no conditions it passes, one false condition
 * fails it, and a condition that throws counts as a fail rather than escaping test.
 */
package com.obtarix.cit.cit;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class CITTest {
    private static CITCondition condition(Boolean result) {
        return new CITCondition() {
            public boolean test(CITContext context) throws Exception {
                // A null result builds a condition that throws instead of answering.
                if (result == null) throw new Exception("broken condition");
                return result;
            }
        };
    }

    private static boolean test(CITCondition... conditions) {
        return new CIT<CITType>(null, "pack", null, conditions, 0, null).test(new CITContext());
    }

    @Test
    void allConditionsMustPassAndAThrowCountsAsAFail() {
        assertTrue(test());
        assertTrue(test(condition(true), condition(true)));
        assertFalse(test(condition(true), condition(false)));
        assertFalse(test(condition(null)));
    }
}
