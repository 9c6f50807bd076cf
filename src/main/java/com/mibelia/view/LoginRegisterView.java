/*
 * Callbacks for a mobile login check: an empty or wrong-length number, one response method per
 * login flow, or an error message.
 */
package com.mibelia.view;

import com.mibelia.pojo.NewLogin.V1.LoginResponseNewLoginFlow;
import com.mibelia.pojo.login_register.LoginOrRegister;

public interface LoginRegisterView {
    void MobileFieldEmpty();

    void MobileLengthErr();

    void SuccessSignInOrRegisterOldLoginFlow(LoginOrRegister loginOrRegister);

    void successOtpResponseNewLoginFlow(LoginResponseNewLoginFlow loginResponseNewLoginFlow);

    void errorMessage(String message);
}
