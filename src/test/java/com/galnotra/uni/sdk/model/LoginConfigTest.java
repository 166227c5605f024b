/*
 * Checks that a LoginConfig's activation-code flag and login type survive copying into a fresh
 * Builder, and that apply replaces a target's login type with the source's.
 */
package com.galnotra.uni.sdk.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LoginConfigTest {

    @Test
    public void copyToBuilderAndApplyKeepTheActivationCodeAndLoginType() {
        LoginConfig source = new LoginConfig.Builder().setNeedActivationCode(true)
                .setLoginType(LoginConfig.LoginType.TYPE_QQ).build();
        LoginConfig.Builder builder = new LoginConfig.Builder();
        source.copyToBuilder(builder);
        LoginConfig copy = builder.build();
        // Asserts both hasSetNeedActivationCode and needActivationCode, so the copy must carry the
        // set-marker as well as the true value.
        assertTrue(copy.hasSetNeedActivationCode && copy.needActivationCode);
        assertEquals(LoginConfig.LoginType.TYPE_QQ, copy.loginType);

        LoginConfig target = new LoginConfig.Builder().setLoginType(LoginConfig.LoginType.TYPE_WECHAT).build();
        target.apply(source);
        assertEquals(LoginConfig.LoginType.TYPE_QQ, target.loginType);
    }
}
