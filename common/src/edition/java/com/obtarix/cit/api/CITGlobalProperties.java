/*
 * Receives each global property that a resource pack sets, by key and value.
 */
package com.obtarix.cit.api;

import com.obtarix.cit.pack.format.PropertyValue;

public interface CITGlobalProperties {
    void globalProperty(String key, PropertyValue value) throws Exception;
}
