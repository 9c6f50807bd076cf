/*
 * Receives the VersionCode configuration response, or a failure with no detail.
 */
package com.mibelia.view;

import com.mibelia.pojo.versioncode.V1.VersionCode;

public interface SplashView {
    void onFailureFetchVersionData();

    void onSuccessFetchVersionData(VersionCode versionCode);
}
