package com.fensadex.cricketbangladeshbplbanglalivescore.helper;

public interface GetPositionListener {

    public void GetPositionNQuantity(int position);

}
