// Stand-in for the game center's screens, which are not rebuilt here. For the exit request (7015)
// it asks in a dialog: confirm answers 2001, cancel 1004, through the SDK's messenger; then it
// finishes.
package com.nearme.game.sdk.component.proxy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Messenger;

public class ProxyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (7015 != getIntent().getIntExtra("key_request_code", 0)) {
            finish();
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage("确定退出游戏?")
                .setCancelable(false)
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        answer(2001, "exit game");
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        answer(1004, "cancel exit");
                    }
                })
                .show();
    }

    private void answer(int resultCode, String resultMsg) {
        Messenger messenger = getIntent().getParcelableExtra("key_messager");
        if (messenger != null) {
            ProxyApiService.answer(messenger, getIntent().getLongExtra("key_seq", 0), 7015, resultCode, resultMsg);
        }
        finish();
    }
}
