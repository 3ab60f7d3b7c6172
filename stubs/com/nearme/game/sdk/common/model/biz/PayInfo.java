// Stand-in for part of the game center SDK that the project does not hold.
package com.nearme.game.sdk.common.model.biz;

import java.io.Serializable;

/** One single pay: order id, a field the game gets back, the amount in fen and the product. */
public class PayInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String order;

    private final String attach;

    private final int amount;

    private String productName;

    private String productDesc;

    public PayInfo(String order, String attach, int amount) {
        this.order = order;
        this.attach = attach;
        this.amount = amount;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    @Override
    public String toString() {
        return "order=" + order + ", attach=" + attach + ", amount=" + amount + ", productName=" + productName
                + ", productDesc=" + productDesc;
    }
}
