/*
 * Keeps a lazily created singleton of a Thread subclass, and a ClassObject type describing one
 * class by simple name and package name, serialized under the short keys "n" and "p". ClassObject
 * equality compares only the referenced Class, which is transient and therefore absent from
 * serialized output.
 */
package com.obtarix.complexclient.core.network.data.mods;

import com.google.gson.annotations.SerializedName;

public class ClassScanner extends Thread {
    private static ClassScanner instance;

    public static ClassScanner getInstance() {
        // The check is not synchronized, and getInstance never starts the thread.
        if (instance == null) {
            instance = new ClassScanner();
        }
        return instance;
    }


    public static class ClassObject {
        @SerializedName("n")
        public String name;
        @SerializedName("p")
        public String pack;

        public transient Class<?> reference;

        public ClassObject(Class<?> clazz) {
            this.name = clazz.getSimpleName();
            this.pack = clazz.getPackage().getName();
            this.reference = clazz;
        }

        @Override
        public boolean equals(Object anObject) {
            if(!(anObject instanceof ClassObject))
                return false;

            return doesEqual((ClassObject) anObject);
        }

        public boolean doesEqual(ClassObject obj) {
            // This compares the Class references, so two ClassObjects with equal names but
            // different referenced classes are not equal.
            return obj.reference.equals(this.reference);
        }
    }
}
