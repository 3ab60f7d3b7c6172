// Stand-in for part of the game center SDK that the project does not hold.
package com.nearme.game.sdk.callback;

import com.nearme.game.sdk.common.model.biz.PayInfo;

public interface SinglePayCallback extends ApiCallback {

    /** The pay went to the carrier (SMS) instead; bySelectSMSPay when the user chose it. */
    void onCallCarrierPay(PayInfo payInfo, boolean bySelectSMSPay);
}
