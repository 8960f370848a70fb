/*
 * Creates and versions the AlbumDatabase file through SQLiteOpenHelper, defining the album table
 * and the image-path table that DataHelper reads and writes. A fresh install runs onCreate, whose
 * TbMain already includes the four display columns. A database created at a lower version runs
 * onUpgrade instead.
 */
package com.syvetec.archana.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLitHelper extends SQLiteOpenHelper {

    public static final String DataBase_Name = "AlbumDatabase";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on databases stored with a lower
     * version.
     */
    public static final int Version = 2;
    public static final String TbMain = "TbMain";
    public static final String TbSub = "TbSub";


    public SQLitHelper(Context context) {
        super(context, DataBase_Name, null, Version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("Create table " + TbMain + "(id INTEGER AUTO_INCREMENT PRIMARY KEY,user_id text,pass text,aid text,lab_name text," +
                "lab_con_no text,studio_name text,studio_con text,page_no text,album_name text,cover_img text,img_count text,pos text,sountpath text,created_date text,show_lab text,show_studio text,lab_header text,studio_header text)");
        db.execSQL("Create table " + TbSub + "(id INTEGER AUTO_INCREMENT PRIMARY KEY,aid text,image_path text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each added column has a default, so album rows saved before the upgrade read as 'Y' for
        // both show flags and carry the two header texts.
        db.execSQL("Alter table " + TbMain + " Add COLUMN show_lab text Null Default 'Y'");
        db.execSQL("Alter table " + TbMain + " Add COLUMN show_studio text Null Default 'Y'");
        db.execSQL("Alter table " + TbMain + " Add COLUMN lab_header text Null Default 'Printed By:'");
        db.execSQL("Alter table " + TbMain + " Add COLUMN studio_header text Null Default 'Photography By:'");
    }
}
