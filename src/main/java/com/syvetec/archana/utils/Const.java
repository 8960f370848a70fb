package com.syvetec.archana.utils;

/**
 * Web-service base address and the keys used for album codes and sharing. The address is read once
 * from the system property photobook.hostname, and defaults to the service itself.
 */
public class Const {

    public static final String HOSTNAME = System.getProperty("photobook.hostname", "https://photobook.example/webservice/");

    public static final String ALBUM_CODE_IDF = "album_code";

    public static final String ALBUM_SHARE = "share";

}
