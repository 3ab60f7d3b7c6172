// Stand-in for part of the ad SDK that the project does not hold.
package com.oppo.mobad.callback;

public interface IStatusReporter {

    void reportStatus(String code, String msg);
}
