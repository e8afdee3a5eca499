// Stand-in for the Voole EPG core library's PlayInfo (not served): a programme's play info with its current product.
package com.voole.epg.corelib.model.play;

public class PlayInfo {
    private final Product currentProduct;

    public PlayInfo(Product currentProduct) {
        this.currentProduct = currentProduct;
    }

    public Product getCurrentProduct() {
        return currentProduct;
    }
}
