/*
 * Serializable team record of integer id, name and image string.
 */
package com.fensadex.cricketbangladeshbplbanglalivescore.model;

import java.io.Serializable;

public class Team implements Serializable {
    public int id;
    public String name;
    public String image;
}
