// Stand-in for part of the ad SDK that the project does not hold: the business adapter of an ad; nothing here calls it.
package com.oppo.mobad.biz.ad.adapter;

public class BizAdapter {
}
