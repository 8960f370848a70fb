/*
 * Builds an album record from a web-service JSON reply. The top-level status must be "1"; the
 * album details then come from info.AlbumInfo and the image list from info.images. Every field
 * starts as an empty string, so a caller gets blank values rather than nulls when the status
 * differs or parsing fails.
 */
package com.syvetec.archana.models;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlbumInfo {

    public String ID = "";
    public String Pass = "";
    public String Album_ID = "";
    public String Album_Name = "";
    public String Lab_Name = "";
    public String Lab_City = "";
    public String Lab_Con_No = "";
    public String Studio_Name = "";
    public String Studio_City = "";
    public String Studio_Contact_No = "";
    public String cover_img = "";
    public String img_count = "";
    public String pos = "";
    public String sountpath = "";
    public String created_date = "";
    public String Lab_Header = "";

    public String Studio_Header = "";
    public String Show_Lab = "";
    public String Show_Studio = "";


    /**
     * Image addresses in reply order; the first one becomes cover_img.
     */
    public ArrayList<String> array_img = new ArrayList<>();

    /**
     * Parse the json
     */

    public static AlbumInfo getArray_Info(String jsonobject, String all_albums_status,
                                          String ID, String Pass, int pos) {

        AlbumInfo album = new AlbumInfo();

        try {
            JSONObject object = new JSONObject(jsonobject);

            // Any status other than "1" (case ignored) returns the album with every field still
            // empty.
            String status = object.getString("status");
            if (status.equalsIgnoreCase("1")) {

                JSONObject info = object.getJSONObject("info");
                JSONObject albuminfo = info.getJSONObject("AlbumInfo");

                //************************************************Album Info*******************************

                album.ID = ID;

                // These values come from the caller, not from the reply; Album_ID takes the
                // all_albums_status argument.
                album.Pass = Pass;

                album.Album_ID = all_albums_status;

                // Each getString throws if its key is missing, and any fields filled before that
                // point keep their values in the returned album.
                album.Album_Name = albuminfo.getString("Album_Name");

                album.sountpath = albuminfo.getString("SountPath");

                album.Show_Lab = albuminfo.getString("Show_Comp_Det");
                album.Show_Studio = albuminfo.getString("Show_Party_Det");
                album.Lab_Header = albuminfo.getString("Comp_Header_Text");
                album.Studio_Header = albuminfo.getString("Party_Header_Text");

                album.Lab_Name = albuminfo.getString("Lab_Name");
                album.Lab_City = albuminfo.getString("Lab_City");
                album.Lab_Con_No = albuminfo.getString("Lab_Con_No");
                album.Studio_Name = albuminfo.getString("Studio_Name");
                album.Studio_City = albuminfo.getString("Studio_City");
                album.Studio_Contact_No = albuminfo.getString("Studio_Contact_No");

                album.created_date = albuminfo.getString("CreatedOn_DateTime");


                //***********************************IMAGES********************************************

                JSONArray array_img = info.getJSONArray("images");

                // The count is kept as text: three images give "3".
                album.img_count = String.valueOf(array_img.length());

                //*********************************GET IMAGES********************************

                for (int i = 0; i < array_img.length(); i++) {

                    album.array_img.add(array_img.getString(i));

                }

                // An empty image array leaves cover_img as the empty string.
                if (!album.array_img.isEmpty()) {
                    album.cover_img = album.array_img.get(0);
                }

                // Stored as text: pos 4 becomes "4".
                album.pos = String.valueOf(pos);


            }

        } catch (JSONException e) {
            // The error is only logged, and the partly filled album is still returned.
            e.printStackTrace();
        }
        return album;
    }

}
