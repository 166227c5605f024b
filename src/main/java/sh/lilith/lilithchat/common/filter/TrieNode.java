/*
 * A character trie of blocked words. Each node maps a one-character string to its child and marks
 * whether a complete word ends at that node. Only SensitiveWordFilter reads and builds it.
 */
package sh.lilith.lilithchat.common.filter;

import java.util.HashMap;
import java.util.Map;

class TrieNode
{

    /**
     * Keys are single UTF-16 code units, so a character outside the Basic Multilingual Plane takes
     * two levels.
     */
    Map<String, TrieNode> children;
    boolean endOfWord;

    TrieNode() {
        children = new HashMap<String, TrieNode>();
    }

    void insert(String word) {
        if (word == null || word.length() == 0) {
            return;
        }
        TrieNode currentNode = this;
        for (int i = 0; i < word.length(); i++) {
            String currentKey = String.valueOf(word.charAt(i));
            // Words with a shared prefix reuse the existing nodes. Inserting a duplicate word only
            // sets the same flag again.
            if (currentNode.children.get(currentKey) != null) {
                currentNode = currentNode.children.get(currentKey);
            } else {
                TrieNode newNode = new TrieNode();
                currentNode.children.put(currentKey, newNode);
                currentNode = newNode;
            }
        }
        // Now we are sitting at the end of the word
        currentNode.endOfWord = true;
    }

}
