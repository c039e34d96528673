// Stand-in for the Agora signalling SDK's AgoraAPIOnlySignal (io.agora): a messaging cloud service,
// not rebuilt. Own code written from BaseApp and MainActivity: one client per process that keeps
// the account it was logged in with and the callback it was given, and connects nowhere.
package io.agora;

import android.content.Context;

public class AgoraAPIOnlySignal {
    private static AgoraAPIOnlySignal instance;

    private String account;
    private NativeAgoraAPI.CallBack callBack;

    public static synchronized AgoraAPIOnlySignal getInstance(Context context, String appId) {
        if (instance == null) {
            instance = new AgoraAPIOnlySignal();
        }
        return instance;
    }

    public void login2(String appId, String account, String token, int uid, String deviceID, int retryTimeInS, int retryCount) {
        this.account = account;
    }

    public void callbackSet(NativeAgoraAPI.CallBack callBack) {
        this.callBack = callBack;
    }

    public void logout() {
        account = null;
    }
}
