/*
 * Wrapper holding a list of Player objects; the list is null until assigned.
 */
package com.fensadex.cricketbangladeshbplbanglalivescore.model;

import java.util.List;

public class PlayerObj {
    public List<Player> players;

}
