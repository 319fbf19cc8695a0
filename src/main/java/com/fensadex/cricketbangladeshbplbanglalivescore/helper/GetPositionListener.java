/*
 * Callback that hands the position of a clicked item to the listener.
 */
package com.fensadex.cricketbangladeshbplbanglalivescore.helper;

public interface GetPositionListener {

    public void onPositionClicked(int position);

}
