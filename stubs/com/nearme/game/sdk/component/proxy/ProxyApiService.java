// Stand-in for the game center's service, which is not rebuilt here: it answers each request at
// once. Init, resume and pause succeed; a single pay is answered unpaid unless a test sets another
// answer with setPayAnswer.
package com.nearme.game.sdk.component.proxy;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import com.nearme.game.sdk.common.model.ApiRequest;
import com.nearme.game.sdk.common.model.ApiResult;
import com.nearme.game.sdk.common.util.MainThreadHandler;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;

public class ProxyApiService extends Service {

    private static final String TAG = "ProxyApiService";

    /** The answer to a single pay (7008): not paid. */
    private static int payCode = 1003;

    private static String payMsg = "not paid";

    private final Messenger messenger = new Messenger(new MainThreadHandler() {
        @Override
        public void handleMessage(Message message) {
            ApiRequest request = (ApiRequest) ((Bundle) message.obj).getSerializable("request");
            Log.i(TAG, "request " + request.requestCode + " seq " + request.seq);
            if (7008 == request.requestCode) {
                Log.i(TAG, "pay " + readParams(request.params));
                answer(message.replyTo, request.seq, request.requestCode, payCode, payMsg);
            } else {
                answer(message.replyTo, request.seq, request.requestCode, 1001, "ok");
            }
        }
    });

    /** Sets how the next pays are answered; for a test's own use. */
    public static void setPayAnswer(int code, String msg) {
        payCode = code;
        payMsg = msg;
    }

    /** Sends an ApiResult for the request with that seq back to the SDK's messenger. */
    static void answer(Messenger to, long seq, int requestCode, int resultCode, String resultMsg) {
        ApiResult result = new ApiResult();
        result.seq = seq;
        result.requestCode = requestCode;
        result.resultCode = resultCode;
        result.resultMsg = resultMsg;
        Bundle bundle = new Bundle();
        bundle.putSerializable("result", result);
        Message reply = Message.obtain();
        reply.obj = bundle;
        try {
            to.send(reply);
        } catch (Exception e) {
            Log.e(TAG, "answer failed", e);
        }
    }

    private static Object readParams(byte[] params) {
        try {
            return new ObjectInputStream(new ByteArrayInputStream(params)).readObject();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }
}
