// Stand-in for part of the ad SDK that the project does not hold: the ad's event handling, as BaseInterAd implements it.
package com.oppo.mobad.callback;

public interface IAdEventHandler {
}
