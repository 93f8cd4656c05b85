// Stand-in for ConvenientBanner's (com.bigkoo) CBViewHolderCreator: a new Holder per banner page.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
