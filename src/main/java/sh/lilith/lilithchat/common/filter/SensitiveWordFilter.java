/*
 * Masks blocked words in text with "***". The words come from a raw resource loaded into a
 * character trie on first use. filter walks the trie from each position, looking for the longest
 * complete word that starts there. After each replacement it rescans the new string from the start
 * until no word matches. The instance is a lazily created singleton.
 */
package sh.lilith.lilithchat.common.filter;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import sh.lilith.lilithchat.R;
import sh.lilith.lilithchat.jni.LilithChatInternal;

public class SensitiveWordFilter
{

    /**
     * The holder class defers creating the instance until the first call, and the class-loading
     * rules make that creation happen once.
     */
    public static final SensitiveWordFilter getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Stays null until a load finds a context. An empty trie means the list was read but failed or
     * had no words.
     */
    private TrieNode trie;

    private SensitiveWordFilter() {
    }

    /**
     * The word list loads on the first filter call that finds a context. On any read error the
     * trie is reset to empty, so nothing gets masked.
     */
    private synchronized void load() {
        Context ctx = LilithChatInternal.getContext();
        if (ctx != null) {
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        ctx.getResources().openRawResource(R.raw.black)));
                trie = new TrieNode();
                String line;
                while ((line = reader.readLine()) != null) {
                    // Blank lines are skipped; TrieNode.insert would ignore them anyway.
                    if (line.length() == 0) {
                        continue;
                    }
                    trie.insert(line);
                }
                reader.close();
            } catch (Exception e) {
            	trie = new TrieNode();
            }
        }
    }

    /**
     * @param s original string we need filtering
     * @return filtered string
     */
    public String filter(String s) {
        if (s == null || s.length() == 0) {
            return s;
        }
        // filter itself is not synchronized, so two threads can both see null here; load is
        // synchronized, so the loads run one after the other.
        if (trie == null) {
            load();
            // No context is available yet: the text passes through unmasked, and the next call
            // tries loading again.
            if (trie == null) {
                return s;
            }
        }
        int i = 0;
        String filtered = s;
        // After each masked word the scan restarts from the beginning of the new string
        OUTERLOOP: while (i < filtered.length()) {
            String c = String.valueOf(filtered.charAt(i));
            TrieNode node = trie.children.get(c);
            if (node != null) {
                // A single remaining character can only match a one-character word. The result is
                // returned at once, without another scan.
                if (filtered.length() - i == 1) {
                    if (node.endOfWord) {
                        return filtered.substring(0, i) + "***" + filtered.substring(i + 1);
                    }
                } else {
                    int j = i + 1;
                    // found holds the length of the longest complete word seen so far from i; 0
                    // means none.
                    int found = node.endOfWord ? 1 : 0;
                    while (j < filtered.length()) {
                        String cc = String.valueOf(filtered.charAt(j));
                        if (node.children.get(cc) == null) {
                            // The path breaks right after a complete word, so the characters from
                            // i up to j are masked.
                            if (node.endOfWord) {
                                filtered = filtered.substring(0, i) + "***" + filtered.substring(j);
                                i = 0;
                                continue OUTERLOOP;
                            } else if (found > 0) {
                                filtered = filtered.substring(0, i) + "***" + filtered.substring(i + found);
                                i = 0;
                                continue OUTERLOOP;
                            } else {
                                // No word starts at i, so the scan moves on to the next start
                                // position.
                                i++;
                                continue OUTERLOOP;
                            }
                        }
                        node = node.children.get(cc);
                        j++;
                        boolean hasNextChild = false;
                        if (j < filtered.length()) {
                            String cNext = String.valueOf(filtered.charAt(j));
                            if (node.children.get(cNext) != null) {
                                hasNextChild = true;
                            }
                        }
                        // A word that cannot be extended by the next character is masked at once.
                        // If it can be extended, only its length is kept, so a longer word can
                        // still win.
                        if (node.endOfWord) {
                            found = j - i;
                            if (!hasNextChild) {
                                filtered = filtered.substring(0, i) + "***" + filtered.substring(i + found);
                                i = 0;
                                continue OUTERLOOP;
                            }
                        }
                    }
                    // The input ended inside a longer word's path: the longest complete word wins.
                    if (found > 0) {
                        filtered = filtered.substring(0, i) + "***" + filtered.substring(i + found);
                        i = 0;
                        continue OUTERLOOP;
                    }
                }
            }
            // The first character has no trie child, so no word starts here.
            i++;
        }
        return filtered;
    }

    private static class SingletonHolder {
        private static final SensitiveWordFilter instance = new SensitiveWordFilter();
    }
}
