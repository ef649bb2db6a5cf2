/*
 * Enumerates key-value separators with their literal text; only the equals sign is defined.
 */
package com.obtarix.cit.pack.format;

public enum PropertySeparator {
    EQUALS("=");

    public final String separator;

    PropertySeparator(String separator) {
        this.separator = separator;
    }
}
