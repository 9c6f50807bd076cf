/*
 * Reports empty input fields, or the OTP request's ForgotPasswordPojo response.
 */
package com.mibelia.view;

import com.mibelia.pojo.ForgotPassword.ForgotPasswordPojo;

public interface ForgotPasswordView {
    void emptyFields();

    void SuccessRequestOtp(ForgotPasswordPojo forgotPasswordPojo);
}
