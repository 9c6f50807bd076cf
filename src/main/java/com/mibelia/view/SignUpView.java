/*
 * Reports sign-up validation failures (an empty field, the email pattern, password length or a
 * mismatch) or the response.
 */
package com.mibelia.view;

import com.mibelia.pojo.signupresponse.SignUpResponse;

public interface SignUpView {
    void EmptyField();

    void EmailPattern();

    void PasswordLengthErr();

    void PasswordDoNotMatch();

    void SuccessSignUp(SignUpResponse responseModel);
}
