/*
 * Checks the sensitive word filter after the chat SDK's init. Each listed word becomes exactly
 * three asterisks, whatever its length. A longer listed word wins over a shorter one it starts
 * with. Text with no listed word comes back unchanged.
 */
package sh.lilith.lilithchat.common.filter;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sh.lilith.lilithchat.jni.LilithChatInternal;

@RunWith(RobolectricTestRunner.class)
public class SensitiveWordFilterTest {

    @Test
    public void masksListedWordsLongestFirst() {
        LilithChatInternal.init(RuntimeEnvironment.getApplication());
        SensitiveWordFilter filter = SensitiveWordFilter.getInstance();
        // "scammers" becomes "***s": the longer "scammer" is matched, and only the trailing s
        // survives.
        assertEquals("a *** and ***s", filter.filter("a badword and scammers"));
        assertEquals("fine", filter.filter("fine"));
        // The input ends inside the longer listed word "scammer": the shorter "scam" is masked.
        assertEquals("***m", filter.filter("scamm"));
    }
}
