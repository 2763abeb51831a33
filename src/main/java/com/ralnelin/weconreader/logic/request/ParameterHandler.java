/*
 * Turns one annotated method argument into an entry of the request parameter map; QueryParameter
 * stores the argument under its query name.
 */
package com.ralnelin.weconreader.logic.request;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Map;

abstract class ParameterHandler<T> {

    abstract void apply(Map<String, Object> map , T value) throws IOException;

    static final class QueryParameter<T> extends ParameterHandler<T> {
        private final String name;
        private final boolean encoded;

        QueryParameter(String name, boolean encoded) {
            this.name = name;
            this.encoded = encoded;
        }

        @Override
        void apply(Map<String, Object> map, T value) throws IOException {
            // A null argument adds no entry, so that key is left out of the request entirely.
            if (value == null) return;

            Object newValue = value;
            if (encoded) {
                // Encoding needs a String argument; any other type fails this cast with
                // ClassCastException.
                newValue = URLEncoder.encode((String) value, "UTF-8");
            }
            map.put(name, newValue);
        }

    }
}
