/*
 * Callbacks for a verification step's result: empty input, OTP sent, success or failure.
 */
package com.mibelia.view;

public interface MobileVerificationView {
    void onEmptyField();

    void onSuccess();

    void onOtpSent(String message);

    void onFailure(String message);
}
