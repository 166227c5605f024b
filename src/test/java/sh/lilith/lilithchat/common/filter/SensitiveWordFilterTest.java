package sh.lilith.lilithchat.common.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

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
        assertEquals("a *** and ***s", filter.filter("a badword and scammers"));
        assertEquals("fine", filter.filter("fine"));
    }

    @Test
    public void aShorterWordIsMaskedWhenTheInputEndsInsideALongerOne() {
        LilithChatInternal.init(RuntimeEnvironment.getApplication());
        SensitiveWordFilter filter = SensitiveWordFilter.getInstance();
        assertEquals("***m", filter.filter("scamm"));
        assertEquals("xx***me", filter.filter("xxscamme"));
        assertNull(filter.filter(null));
    }
}
