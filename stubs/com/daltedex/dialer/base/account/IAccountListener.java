// Stand-in for the maker's sign-in library: what a listener of account events hears (sign-in is not offered,
// so nothing is ever told).
package com.daltedex.dialer.base.account;

public abstract class IAccountListener {
    public abstract void onLoginSuccess(String loginFrom);

    public abstract void onTokenUpdate(String token);

    public abstract void onLoginVerifySuccess();

    public abstract void onLoginExitByUser(String loginFrom, int resultCode);

    public abstract void onLogoutSuccess(boolean isKickOff);

    public abstract void onLogoutFailed(boolean isKickOff);
}
