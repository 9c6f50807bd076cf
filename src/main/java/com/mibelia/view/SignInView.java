/*
 * Reports empty fields, a password length error, or the sign-in response.
 */
package com.mibelia.view;

import com.mibelia.pojo.SignInResponse.SignInResponse;

public interface SignInView {
    void EmptyField();

    void PasswordLengthErr();

    void SuccessSignIn(SignInResponse responseModel);
}
