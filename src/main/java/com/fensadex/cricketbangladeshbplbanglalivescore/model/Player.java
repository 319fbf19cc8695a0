/*
 * Serializable player record, so a Player can be passed whole through Java serialization; id, type
 * and isforeign are ints.
 */
package com.fensadex.cricketbangladeshbplbanglalivescore.model;

import java.io.Serializable;

public class Player implements Serializable {
    public int id;
    public int type;
    public int isforeign;
    public String name;

}
