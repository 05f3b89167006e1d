// Stand-in for the Baidu LBS auth SDK's LBSAuthManagerListener: told the result of checking the
// app's key (status 0 means accepted). The stand-in navigation always accepts.
package com.baidu.lbsapi.auth;

public interface LBSAuthManagerListener {
    void onAuthResult(int status, String message);
}
