// Stand-in for the channel SDK's listener interface: the callbacks through which the SDK reports its results.
package com.shunwan.pay.inter;

public interface SDKPluginListener {

    void onInitSuccess();

    void onInitFailure(String message);

    void onLoginSuccess(String uid, String token);

    void onLoginFailure(String message);

    void onLoginCancel();

    void onChangeUser();

    void onLogout();

    void onPaySuccess(String message);

    void onPayFailure(String message);

    void onPayCancel();
}
