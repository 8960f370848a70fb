/*
 * Wraps the album SQLite database opened through SQLitHelper. TbMain holds one row per album and
 * TbSub holds one row per image path, and both are keyed by the aid text. Callers construct it,
 * call open() to get the writable database, run any of the save, query, update and delete methods,
 * then call close(). Every other method uses the database field, so each needs a successful open()
 * first. The query methods read every column as text and catch their own exceptions, returning an
 * empty list or empty string on failure, while the write methods have no try/catch of their own.
 */
package com.syvetec.archana.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.syvetec.archana.models.AlbumInfo;

import java.util.ArrayList;

public class DataHelper {
    final String TAG = "DataHelper";
    SQLiteDatabase database;
    SQLitHelper sqlhelper;
    Context context;
    /**
     * The Context is only passed to SQLitHelper, and no database is opened until open() is called.
     */
    public DataHelper(Context context) {
        sqlhelper = new SQLitHelper(context);
    }

    /**
     * Failures are logged and swallowed, which leaves database at its previous value, null on a
     * fresh instance.
     */
    public void open() {
        try {
            database = sqlhelper.getWritableDatabase();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Errors while closing, including the NullPointerException from a never-opened instance, are
     * logged rather than thrown.
     */
    public void close() {
        try {
            database.close();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }

    }

    /**
     * Inserts one TbMain row, storing every value as text exactly as passed. Nothing here checks
     * whether a row with the same aid already exists; checkAlbumID reports that.
     */
    public void saveAlbumInfo(String user_id, String pass, String aid,
                              String lab_name, String lab_con_no, String studio_name,
                              String studio_con, String page_no, String album_name, String cover_img,
                              String img_count, String pos, String soundPath, String created_date,
                              String show_lab, String show_studio, String lab_header, String studio_header) {
        ContentValues cv = new ContentValues();

        cv.put("user_id", user_id);
        cv.put("pass", pass);
        cv.put("aid", aid);
        cv.put("lab_name", lab_name);
        cv.put("lab_con_no", lab_con_no);
        cv.put("studio_name", studio_name);
        cv.put("studio_con", studio_con);
        cv.put("page_no", page_no);
        cv.put("album_name", album_name);
        cv.put("cover_img", cover_img);
        cv.put("img_count", img_count);
        cv.put("pos", pos);
        // The schema column is spelled sountpath, so this key must keep that spelling to match it.
        cv.put("sountpath", soundPath);
        cv.put("created_date", created_date);
        cv.put("show_lab", show_lab);
        cv.put("show_studio", show_studio);
        cv.put("lab_header", lab_header);
        cv.put("studio_header", studio_header);

        // The row id returned by insert is not used.
        database.insert("TbMain", null, cv);
    }

    /**
     * Adds one image path for an album, so repeated calls build up that album's image list in
     * TbSub.
     */
    public void saveAlbumImg(String aid, String image_path) {
        ContentValues cv = new ContentValues();

        cv.put("aid", aid);
        cv.put("image_path", image_path);

        database.insert("TbSub", null, cv);
    }

    /**
     * Builds one AlbumInfo per TbMain row. Each row is added at index 0, so the returned list is
     * the reverse of the query order: pos values 1, 2 and 10 come back as 10, 2, 1. The list is
     * empty when there are no rows or the query throws.
     */
    public ArrayList<AlbumInfo> getAlbumInfo() {
        ArrayList<AlbumInfo> arr = new ArrayList<>();
        Cursor c;

        try {
            // pos is a text column, so it is ordered as a number: "9" sorts before "10".
            c = database.rawQuery("SELECT * FROM TbMain ORDER BY CAST(pos AS INTEGER)", null);

            if (c.getCount() > 0) {
                while (c.moveToNext()) {
                    AlbumInfo infoModals = new AlbumInfo();
                    // String.valueOf(Object) turns a NULL column into the text "null" rather than
                    // a null reference, and this holds for every field read here.
                    infoModals.ID = String.valueOf(c.getString(c.getColumnIndex("user_id")));
                    infoModals.Pass = String.valueOf(c.getString(c.getColumnIndex("pass")));
                    infoModals.Album_ID = String.valueOf(c.getString(c.getColumnIndex("aid")));
                    infoModals.Album_Name = String.valueOf(c.getString(c.getColumnIndex("album_name")));
                    infoModals.Lab_Name = String.valueOf(c.getString(c.getColumnIndex("lab_name")));
                    infoModals.Lab_Con_No = String.valueOf(c.getString(c.getColumnIndex("lab_con_no")));
                    infoModals.Studio_Name = String.valueOf(c.getString(c.getColumnIndex("studio_name")));
                    infoModals.Studio_Contact_No = String.valueOf(c.getString(c.getColumnIndex("studio_con")));
                    infoModals.cover_img = String.valueOf(c.getString(c.getColumnIndex("cover_img")));
                    infoModals.img_count = String.valueOf(c.getString(c.getColumnIndex("img_count")));
                    infoModals.pos = String.valueOf(c.getString(c.getColumnIndex("pos")));
                    infoModals.sountpath = String.valueOf(c.getString(c.getColumnIndex("sountpath")));
                    infoModals.created_date = String.valueOf(c.getString(c.getColumnIndex("created_date")));
                    infoModals.Show_Lab = String.valueOf(c.getString(c.getColumnIndex("show_lab")));
                    infoModals.Show_Studio = String.valueOf(c.getString(c.getColumnIndex("show_studio")));
                    infoModals.Lab_Header = String.valueOf(c.getString(c.getColumnIndex("lab_header")));
                    infoModals.Studio_Header = String.valueOf(c.getString(c.getColumnIndex("studio_header")));
                    Log.e("Pos :", infoModals.pos);
                    arr.add(0, infoModals);
                }
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arr;
    }

    /**
     * Returns the image paths stored for aid in the order SQLite yields them, or an empty list if
     * there are none or the query throws.
     */
    public ArrayList<String> getAlbumImgs(String aid) {
        ArrayList<String> arr = new ArrayList<>();
        Cursor c;

        try {
            c = database.rawQuery("SELECT * FROM TbSub WHERE aid = ?", new String[]{String.valueOf(aid)});

            if (c.getCount() > 0) {
                while (c.moveToNext()) {
                    arr.add(String.valueOf(c.getString(c.getColumnIndex("image_path"))));
                }
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arr;
    }

    /**
     * Returns "Already" when at least one TbMain row has this aid and "Ready" when none does. It
     * keeps the initial empty string if the query throws.
     */
    public String checkAlbumID(String aid) {
        Cursor c;
        String type = "";

        try {
            c = database.rawQuery("SELECT * FROM TbMain WHERE aid = ?", new String[]{String.valueOf(aid)});

            if (c.getCount() > 0) {
                type = "Already";
            } else {
                type = "Ready";
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return type;
    }

    /**
     * Removes the album row and all of its image rows in two separate statements, so the TbSub
     * delete still runs when TbMain has no match.
     */
    public void deleteFromTable(String album_Id) {
        database.delete("TbMain", "aid=?", new String[]{album_Id});
        database.delete("TbSub", "aid=?", new String[]{album_Id});
    }

    /**
     * If several rows share the aid, the loop keeps the last row's pos. An unknown aid or a failed
     * query yields "".
     */
    public String getAlbumPos(String aid) {
        String pos = "";
        Cursor c;

        try {
            c = database.rawQuery("SELECT * FROM TbMain WHERE aid = ?", new String[]{String.valueOf(aid)});

            if (c.getCount() > 0) {
                while (c.moveToNext()) {
                    pos = String.valueOf(c.getString(c.getColumnIndex("pos")));
                }
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pos;
    }

    /**
     * Returns the number of TbMain rows changed, which is 0 when no album has this aid.
     */
    public int setAlbumPos(String album_ID, String pos) {
        ContentValues values = new ContentValues();
        values.put("pos", pos);

        return database.update("TbMain", values, "aid=?", new String[]{String.valueOf(album_ID)});
    }

    /**
     * Uses the same lookup as getAlbumPos but reads the sountpath column; the last matching row
     * wins, and the result is "" when there is no match.
     */
    public String getAlbumSound(String aid) {
        String sound = "";
        Cursor c;

        try {
            c = database.rawQuery("SELECT * FROM TbMain WHERE aid = ?", new String[]{String.valueOf(aid)});

            if (c.getCount() > 0) {
                while (c.moveToNext()) {
                    sound = String.valueOf(c.getString(c.getColumnIndex("sountpath")));
                }
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sound;
    }

    /**
     * Overwrites the sound path of every row with this aid and returns how many rows changed.
     */
    public int setAlbumSound(String album_ID, String sound) {
        ContentValues values = new ContentValues();
        values.put("sountpath", sound);

        return database.update("TbMain", values, "aid=?", new String[]{String.valueOf(album_ID)});
    }
}
