package com.syvetec.archana.models;

/**
 * Holds only an album id, which defaults to an empty string.
 */
public class AlbumModule {

    public String id = "";

}
