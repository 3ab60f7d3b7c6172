// Stand-in for part of the game center SDK that the project does not hold.
package com.nearme.game.sdk.common.model;

import java.io.Serializable;

/** The game service's answer to the request with the same seq; resultCode 1001 is success. */
public class ApiResult implements Serializable {

    private static final long serialVersionUID = 1L;

    public long seq;

    public int requestCode;

    public int resultCode;

    public String resultMsg;
}
