/*
 * Reads and writes the playback settings in one private SharedPreferences file: auto play,
 * background sound, the curl option, the interval, the current curl index, and the current
 * auto-play and background-sound states. Each setter opens the file again, puts one value, and
 * commits it synchronously before returning. Each getter returns a fixed default when its key was
 * never written. The keys are public constants, so other code can read the same values through
 * getPrefer().
 */
package com.syvetec.archana.sharedpref;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences {

    /**
     * File name passed to getSharedPreferences; changing it orphans every value stored so far.
     */
    public static final String MyPREFERENCES = "album4life";

    public static final String AutoPlay = "autoplay";

    public static final String BgPlay = "bgplay";

    public static final String CurlPlay = "curlplay";

    public static final String IntervalTime = "intervalTime";

    public static final String CurlCurrentIndex = "curlCurrentIndex";

    public static final String AutoPlayCurrentStatus = "autoPlayCurrentStatus";

    public static final String AlbumBgSoundCurrentStatus = "albumBgSoundCurrentStatus";

    /**
     * Used only to open the preferences file on each call.
     */
    Context context;

    /**
     * CREATE INSTANCE FOR USER DEFAULT
     */

    public Preferences(Context context) {
        this.context = context;
    }

    public SharedPreferences getPrefer() {
        // Only this app can read the file.
        return context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Each call returns a new editor, so a write counts only if commit() is called on the same
     * editor that holds it.
     */
    public SharedPreferences.Editor getEditor(SharedPreferences prefs) {
        return prefs.edit();
    }


    //*************************SET AUTO PLAY*******************

    public void setAutoPlay(boolean status) {
        SharedPreferences sharedPreferences = getPrefer();
        SharedPreferences.Editor editor = getEditor(sharedPreferences);
        editor.putBoolean(Preferences.AutoPlay, status);
        // commit() writes before it returns, and its success flag is ignored.
        editor.commit();
    }

    public boolean getAutoPlay() {
        SharedPreferences sharedPreferences = getPrefer();
        // Defaults to true, so auto play stays on until it is set to false.
        return sharedPreferences.getBoolean(Preferences.AutoPlay, true);
    }


    //**************************************SET BG PLAY*******************

    public void setBgPlay(boolean status) {
        SharedPreferences sharedPreferences = getPrefer();
        SharedPreferences.Editor editor = getEditor(sharedPreferences);
        editor.putBoolean(Preferences.BgPlay, status);
        editor.commit();
    }

    public boolean getBgPlay() {
        SharedPreferences sharedPreferences = getPrefer();
        // Like the other flags, an unset value reads as true.
        return sharedPreferences.getBoolean(Preferences.BgPlay, true);
    }


    //*******************************SET CURL OPTION***********************

    public void setCurlPlay(boolean status) {
        SharedPreferences sharedPreferences = getPrefer();
        SharedPreferences.Editor editor = getEditor(sharedPreferences);
        editor.putBoolean(Preferences.CurlPlay, status);
        editor.commit();
    }

    public boolean getCurlPlay() {
        SharedPreferences sharedPreferences = getPrefer();
        return sharedPreferences.getBoolean(Preferences.CurlPlay, true);
    }




    //************************SET INTERVAL TIME**********************

    public void setIntervalTime(int time) {
        SharedPreferences sharedPreferences = getPrefer();
        SharedPreferences.Editor editor = getEditor(sharedPreferences);
        editor.putInt(Preferences.IntervalTime, time);
        editor.commit();
    }

    public int getIntervalTime() {
        SharedPreferences sharedPreferences = getPrefer();
        // An unset value reads as 5; any int is stored as given, with no range check.
        return sharedPreferences.getInt(Preferences.IntervalTime, 5);
    }



    //***********************CURRENT SLIDE VIEW FOR CURL EFFECT******************

    public void setCurlCurrentIndex(int pos) {
        SharedPreferences sharedPreferences = getPrefer();
        SharedPreferences.Editor editor = getEditor(sharedPreferences);
        editor.putInt(Preferences.CurlCurrentIndex, pos);
        editor.commit();
    }

    public int getCurlCurrentIndex() {
        SharedPreferences sharedPreferences = getPrefer();
        // An unset value reads as 0, the first position.
        return sharedPreferences.getInt(Preferences.CurlCurrentIndex, 0);
    }


    //*********************************AUTO PLAY STATUS CURRENT*********************

    public void setCurrentAutoPlayStatus(boolean status) {
        SharedPreferences sharedPreferences = getPrefer();
        SharedPreferences.Editor editor = getEditor(sharedPreferences);
        editor.putBoolean(Preferences.AutoPlayCurrentStatus, status);
        editor.commit();
    }

    public boolean getCurrentAutoPlayStatus() {
        SharedPreferences sharedPreferences = getPrefer();
        // An unset value reads as true, matching the default of getAutoPlay.
        return sharedPreferences.getBoolean(Preferences.AutoPlayCurrentStatus, true);
    }



    //**********************************ALBUM BG SOUND CURRENT STATUS************************

    public void setAlbumBgSoundCurrentStatus(boolean status) {
        SharedPreferences sharedPreferences = getPrefer();
        SharedPreferences.Editor editor = getEditor(sharedPreferences);
        editor.putBoolean(Preferences.AlbumBgSoundCurrentStatus, status);
        editor.commit();
    }

    public boolean getAlbumBgSoundCurrentStatus() {
        SharedPreferences sharedPreferences = getPrefer();
        // An unset value reads as true, matching the default of getBgPlay.
        return sharedPreferences.getBoolean(Preferences.AlbumBgSoundCurrentStatus, true);
    }





}
