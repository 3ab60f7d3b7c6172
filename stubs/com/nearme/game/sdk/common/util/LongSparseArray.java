// Stand-in for part of the game center SDK that the project does not hold: the platform's LongSparseArray serves.
package com.nearme.game.sdk.common.util;

public class LongSparseArray<E> extends android.util.LongSparseArray<E> {
}
