package sh.lilith.lilithchat.common.throttle;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RateLimiterTest {

    @Test
    public void remainingWaitFollowsTheLatestRecordOfTheConversation() {
        RateLimiter.windowSeconds = 30;
        RateLimiter limiter = RateLimiter.getInstance();
        long now = System.currentTimeMillis();
        limiter.record(now - 100000, 7, 2);
        limiter.record(now - 12000, 7, 2);
        assertEquals(18, limiter.getRemaining(7, 2));
        assertEquals(0, limiter.getRemaining(7, 5));
        limiter.record(now - 31000, 8, 2);
        assertEquals(0, limiter.getRemaining(8, 2));
    }
}
