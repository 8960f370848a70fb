package com.syvetec.archana.utils;

/**
 * Web-service base address and the keys used for album codes and sharing.
 */
public class Const {

    public static final String HOSTNAME = "https://photobook.example/webservice/";

    public static final String ALBUM_CODE_IDF = "album_code";

    public static final String ALBUM_SHARE = "share";

}
