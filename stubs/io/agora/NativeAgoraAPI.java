// Stand-in for the Agora signalling SDK's NativeAgoraAPI (io.agora): a messaging cloud service, not
// rebuilt. Own code: only the callback class the app extends in MainActivity.
package io.agora;

public class NativeAgoraAPI {

    /** Signalling events; the app overrides the ones it wants. The stand-in connects nowhere, so none fire. */
    public static class CallBack {

        public void onLoginSuccess(int uid, int fd) {
        }

        public void onLoginFailed(int ecode) {
        }

        public void onError(String name, int ecode, String desc) {
        }
    }
}
