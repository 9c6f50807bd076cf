/*
 * Checks a mobile number for sign-in or registration, on the old or new login flow.
 */
package com.mibelia.presenter;

public interface LoginRegisterPresenter {
    void CheckLoginOrRegister(String mobile, boolean isNewLoginFlow);
}
