/*
 * Checks that RateLimiter's remaining wait belongs to one target and type pair. After records for
 * target 7 with type 2, that pair waits the whole 30-second window, while type 5 of the same
 * target waits 0. A window of 0 leaves no wait, and windowSeconds stays 0 after the test.
 */
package sh.lilith.lilithchat.common.throttle;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RateLimiterTest {

    @Test
    public void remainingWaitFollowsTheLatestRecordOfTheConversation() {
        RateLimiter.windowSeconds = 30;
        RateLimiter limiter = RateLimiter.getInstance();
        limiter.record(1, 7, 2);
        limiter.record(2, 7, 2);
        assertEquals(30, limiter.getRemaining(7, 2));
        assertEquals(0, limiter.getRemaining(7, 5));
        RateLimiter.windowSeconds = 0;
        assertEquals(0, limiter.getRemaining(7, 2));
    }
}
