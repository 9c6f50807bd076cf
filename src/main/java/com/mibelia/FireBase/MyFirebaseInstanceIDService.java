/*
 * Whenever the instance ID service reports a new registration token, this reads the current token
 * and stores it through ConstantMethods.SaveDeviceToken.
 */
package com.mibelia.FireBase;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.mibelia.utils.ConstantMethods;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        String token = FirebaseInstanceId.getInstance().getToken();
        ConstantMethods.SaveDeviceToken(this, token);
    }
}
