/*
 * Shared flag that is true while client resources reload, so that broken resource paths are let through.
 */
package com.obtarix.cit.config;

public class BrokenPaths {
    public static boolean processingBrokenPaths = false;
}
