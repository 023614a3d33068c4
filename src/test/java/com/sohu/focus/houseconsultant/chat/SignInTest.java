package com.sohu.focus.houseconsultant.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sohu.focus.houseconsultant.AppDriver;
import com.sohu.focus.houseconsultant.chat.ImAccountManager;
import com.sohu.focus.houseconsultant.ui.activity.MainActivity;
import com.sohu.focus.lib.chat.ChatUtils;
import com.tencent.TIMManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The IM sign-in with the identifier and user sig that the server issues (txyauth). */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Test
    public void theImTakesTheServersSigAndRefusesAnotherOnTheNextStart() {
        Chat.fresh();
        Chat.login();
        assertEquals(Chat.BROKER_IM, ChatUtils.getData("focus_chat_txim_identifier", ""));
        String sig = ChatUtils.getData("focus_chat_txim_userSig", "");
        assertEquals(64, sig.length());

        TIMManager.getInstance().logout(Chat.NO_CALLBACK);
        // The stored sig no longer checks out (ImAccountManager keeps it in memory too, where a new
        // process would read it from the store).
        ImAccountManager.getInstance().saveUserSig(sig.replace(sig.charAt(0), sig.charAt(0) == 'a' ? 'b' : 'a'));
        assertTrue(AppDriver.startApp() instanceof MainActivity);
        AppDriver.waitUntil("the IM login refused", () -> ImAccountManager.getInstance().getStatus() == ImAccountManager.STATUS_LOG_OUT);
        assertNull(TIMManager.getInstance().getLoginUser());
    }
}
