/*
 * One condition of a CIT entry, tested against a context.
 */
package com.obtarix.cit.cit;

public abstract class CITCondition {
    public abstract boolean test(CITContext context) throws Exception;
}
