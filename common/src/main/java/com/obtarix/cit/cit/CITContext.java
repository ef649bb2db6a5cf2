/*
 * What a CIT entry is tested against.
 */
package com.obtarix.cit.cit;

public class CITContext {
}
