/*
 * Supplies WritableMaps backed by an insertion-ordered LinkedHashMap. Each put stores the boxed
 * value under its key and replaces any earlier value. Each get casts the stored object back to the
 * type asked for.
 */
package sh.lilith.lilithchat.react.util;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Makes bridge maps held in plain Java, so they work without the bridge's native library.
 */
public class WritableMapFactory {

    public static WritableMap createMap() {
        return new JavaMap();
    }

    private static class JavaMap implements WritableMap {
        /**
         * LinkedHashMap allows null values, which is how putNull is held: hasKey is then true and
         * isNull is also true.
         */
        private final Map<String, Object> values = new LinkedHashMap<String, Object>();

        @Override
        public boolean hasKey(String name) {
            return values.containsKey(name);
        }

        @Override
        public boolean isNull(String name) {
            // A key that was never put also reads as null here, so isNull is true for it as well.
            return values.get(name) == null;
        }

        @Override
        public boolean getBoolean(String name) {
            // Unboxing a missing or null value throws NullPointerException, and a value of another
            // type throws ClassCastException; ReactMapUtil checks hasKey and isNull before
            // reading.
            return (Boolean) values.get(name);
        }

        @Override
        public double getDouble(String name) {
            // Any stored Number converts, so a value put with putInt reads back through getDouble,
            // which is the path ReactMapUtil's int and long getters take.
            return ((Number) values.get(name)).doubleValue();
        }

        @Override
        public int getInt(String name) {
            // A stored double is truncated here: 2.7 put with putDouble reads back as 2.
            return ((Number) values.get(name)).intValue();
        }

        @Override
        public String getString(String name) {
            return (String) values.get(name);
        }

        @Override
        public ReadableArray getArray(String name) {
            // Arrays and maps are stored as the object passed in, so later changes to that object
            // show through this map.
            return (ReadableArray) values.get(name);
        }

        @Override
        public ReadableMap getMap(String name) {
            return (ReadableMap) values.get(name);
        }

        // Nothing in the SDK asks a map for its types, its keys, or to merge another map.
        @Override
        public ReadableType getType(String name) {
            throw new UnsupportedOperationException();
        }

        @Override
        public ReadableMapKeySetIterator keySetIterator() {
            throw new UnsupportedOperationException();
        }

        @Override
        public void putNull(String key) {
            values.put(key, null);
        }

        @Override
        public void putBoolean(String key, boolean value) {
            values.put(key, value);
        }

        @Override
        public void putDouble(String key, double value) {
            values.put(key, value);
        }

        @Override
        public void putInt(String key, int value) {
            values.put(key, value);
        }

        @Override
        public void putString(String key, String value) {
            values.put(key, value);
        }

        @Override
        public void putArray(String key, WritableArray value) {
            values.put(key, value);
        }

        @Override
        public void putMap(String key, WritableMap value) {
            values.put(key, value);
        }

        @Override
        public void merge(ReadableMap source) {
            throw new UnsupportedOperationException();
        }
    }
}
