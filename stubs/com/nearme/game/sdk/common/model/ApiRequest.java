// Stand-in for part of the game center SDK that the project does not hold.
package com.nearme.game.sdk.common.model;

import java.io.Serializable;

/** One request to the game service: the code, its serialized parameters and its sequence number. */
public class ApiRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    public int requestCode;

    public byte[] params;

    public long seq;
}
