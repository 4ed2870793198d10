package com.sylaza.ledcaller;

public class Constants {
    /** GIF download address with one %s for the file name: a static file server on this machine. */
    public static final String GIF_URL = "http://127.0.0.1:8642/%s";
}
