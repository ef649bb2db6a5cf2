/*
 * The type payload of a CIT entry, such as the item model it replaces.
 */
package com.obtarix.cit.cit;

public abstract class CITType {
}
