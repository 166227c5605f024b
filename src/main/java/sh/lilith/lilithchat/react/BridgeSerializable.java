/*
 * Lets a type turn itself into a map for the React bridge.
 */
package sh.lilith.lilithchat.react;

import com.facebook.react.bridge.WritableMap;

public interface BridgeSerializable {
    WritableMap toWritableMap();
}
