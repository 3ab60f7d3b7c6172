// Stand-in for part of the game center SDK that the project does not hold.
package com.nearme.game.sdk.common.model.biz;

import java.io.Serializable;

/** What the game tells the SDK at init. A single-player game may only pay and exit. */
public class GameCenterSettings implements Serializable {

    private static final long serialVersionUID = 1L;

    public boolean isDebugModel;

    public boolean isSingleGame;

    public GameCenterSettings(boolean isDebugModel, boolean isSingleGame) {
        this.isDebugModel = isDebugModel;
        this.isSingleGame = isSingleGame;
    }
}
