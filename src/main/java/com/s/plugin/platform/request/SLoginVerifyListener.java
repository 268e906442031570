/*
 * Callbacks for a login check: the verified InitResponse, an ErrorInfo on failure, update details
 * for the game, or an activation that was canceled.
 */
package com.s.plugin.platform.request;

import com.s.core.model.ErrorInfo;
import com.s.core.model.UpdateInfo;
import com.s.plugin.platform.model.InitResponse;

public interface SLoginVerifyListener {

    void onLoginVerifySuccess(InitResponse loginVerify);

    void onLoginVerifyFailure(ErrorInfo error);

    void onGameUpdate(UpdateInfo updateInfo);

    void onActivateCanceled();
}
