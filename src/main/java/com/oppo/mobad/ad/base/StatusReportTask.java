package com.oppo.mobad.ad.base;

import com.oppo.mobad.util.StatUtils;

/**
 * Hands one status report of an ad to the stats service, off the caller's thread.
 */
final class StatusReportTask implements Runnable {

    final BaseInterAd outer;

    final String code;

    final String msg;

    StatusReportTask(BaseInterAd outer, String code, String msg) {
        this.outer = outer;
        this.code = code;
        this.msg = msg;
    }

    @Override
    public final void run() {
        // code and msg go through as given; the context and position come from the ad.
        StatUtils.reportStatus(outer.context, outer.posId, code, msg);
    }
}
