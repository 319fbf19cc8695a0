/*
 * Wrapper around a list of BPLFixture entries; the list is null until assigned.
 */
package com.fensadex.cricketbangladeshbplbanglalivescore.model;

import java.util.ArrayList;

public class FixtureObj {

    public ArrayList<BPLFixture> fixture;

}
