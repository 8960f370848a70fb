/*
 * Shows an album's cover screen: onCreate copies the album details from the launching intent into
 * static fields, writes them into the text views, and shows the first path of
 * AlbumListAdapter.arrayImages decoded down to fit the screen. On the first resume with images,
 * GetUrlBitmap decodes every path into the static arr_img list while a horizontal progress dialog
 * counts them. It then starts CurlActivity with the album extras and finishes this screen. Tapping
 * the cover starts CurlActivity with the same extras but keeps this screen. shrinkmethod is the
 * sampled decode used both for the cover and as the loader's fallback when a full decode runs out
 * of memory.
 */
package com.syvetec.archana.curl;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvetec.archana.R;
import com.syvetec.archana.adapter.AlbumListAdapter;

import java.util.ArrayList;

/*
 * Cover page of an album: shows the first image and the album details,
 * and opens the curl view when the cover is tapped. */
public class CoverPage extends AppCompatActivity {

    /**
     * Decoded pages, one slot per path of AlbumListAdapter.arrayImages in the same order, with
     * null where decoding failed; being static, the list stays filled after this activity
     * finishes.
     */
    public static ArrayList<Bitmap> arr_img = new ArrayList<>();
    /**
     * Filled from the launching intent in onCreate and read by the tap listener and the loader to
     * build CurlActivity's extras; each is null when its extra is absent, which the labels then
     * show as "null".
     */
    public static String aid = "", album_name = "", album_creator = "", album_pg = "", album_contact = "";
    /**
     * Set true the first time onResume starts loading; nothing in this class sets it back to
     * false, so later resumes in the same process skip the loader.
     */
    public static boolean showProgress = false;

    public ArrayList<String> arr_str = new ArrayList<>();
    FrameLayout frameLayout;
    ImageView img_frame_curl;
    TextView txt_cover_name, txt_creator_name, txt_page_no, txt_contact_no;
    DisplayMetrics displayMetrics;
    static int Count = 0;
    /**
     * Shared across the loader's callbacks: created in onPreExecute, advanced in onProgressUpdate
     * and dismissed in onPostExecute.
     */
    ProgressDialog progressDialog;

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cover_page);

        overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);

        Count = 0;
        // Must be filled before setLayout and the cover decode, since both size from these pixel
        // counts.
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        frameLayout = findViewById(R.id.frame_curl);
        img_frame_curl = findViewById(R.id.img_frame_curl);

        // Runs only on tap, after onCreate has filled the static album fields below, so the extras
        // carry the current album; unlike the loader path it does not finish this activity.
        img_frame_curl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getBaseContext(), CurlActivity.class);
                intent.putExtra("AlbumID", aid);
                intent.putExtra("AlbumName", album_name);
                intent.putExtra("StudioName", album_creator);
                intent.putExtra("NoOfPage", album_pg);
                intent.putExtra("StudioNo", album_contact);
                // The viewer shares with the album's ID and plays its stored music.
                intent.putExtra("ID", getIntent().getStringExtra("ID"));
                intent.putExtra("sountpath", getIntent().getStringExtra("sountpath"));
                startActivity(intent);
                overridePendingTransition(R.anim.flip_in, R.anim.flip_out);

            }
        });

        txt_cover_name = findViewById(R.id.txt_cover_name);
        txt_creator_name = findViewById(R.id.txt_creator_name);
        txt_page_no = findViewById(R.id.txt_page_no);
        txt_contact_no = findViewById(R.id.txt_contact_no);

        setLayout();

        Intent intent = getIntent();

        aid = intent.getStringExtra("AlbumID");
        album_name = intent.getStringExtra("AlbumName");
        txt_cover_name.setText(album_name);
        album_creator = intent.getStringExtra("StudioName");
        txt_creator_name.setText("By: " + album_creator);
        album_pg = intent.getStringExtra("NoOfPage");
        txt_page_no.setText("Sheets #" + album_pg);
        album_contact = intent.getStringExtra("StudioNo");
        txt_contact_no.setText("Contact No.: " + album_contact);

        arr_str = intent.getStringArrayListExtra("ImgArray");

        // The cover is decoded to fit 80% of the screen in each dimension, e.g. 864x1536 on a
        // 1080x1920 display (integer math: 1080*80/100 = 864).
        if (AlbumListAdapter.arrayImages.size() != 0) {
            BitmapDrawable d = new BitmapDrawable(Resources.getSystem(),
                    shrinkmethod(AlbumListAdapter.arrayImages.get(0), displayMetrics.widthPixels * 80 / 100,
                            displayMetrics.heightPixels * 80 / 100));
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                img_frame_curl.setImageDrawable(d);
            } else {
                img_frame_curl.setImageDrawable(d);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
        // With no paths there is nothing to load, so only a toast is shown and no curl view is
        // started.
        if (AlbumListAdapter.arrayImages.size() != 0) {

            if (!showProgress) {

                showProgress = true;
                // The list was just emptied, so the loader decodes the album's pages into it and
                // then opens the curl view.
                arr_img.clear();
                if (arr_img.size() > 0) {
                    Intent intent = new Intent(getBaseContext(), CurlActivity.class);
                    intent.putExtra("AlbumID", aid);
                    intent.putExtra("AlbumName", album_name);
                    intent.putExtra("StudioName", album_creator);
                    intent.putExtra("NoOfPage", album_pg);
                    intent.putExtra("StudioNo", album_contact);
                    startActivity(intent);
                } else {
                    // The task runs after this, so the cover stays visible under the progress
                    // dialog until onPostExecute replaces the screen.
                    new GetUrlBitmap().execute();
                }
            }

        } else {
            Toast.makeText(this, "Sorry! No Images available.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sizes the cover frame to half the screen width at a 3:2 width-to-height ratio, e.g. 1080 px
     * wide gives 540x360; relative_cover gets the same width and the full screen height.
     */
    void setLayout() {
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) findViewById(R.id.frame_curl).getLayoutParams();
        param.width = displayMetrics.widthPixels / 2;
        // The cast truncates: 541 / 1.5 = 360.67 becomes 360.
        param.height = (int) (param.width / 1.5);
        Log.e("CoverHeightWidth :", param.height + ": " + param.width);

        RelativeLayout.LayoutParams param1 = (RelativeLayout.LayoutParams) findViewById(R.id.relative_cover).getLayoutParams();
        param1.width = param.width;
        param1.height = displayMetrics.heightPixels;

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_cover_page, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /*
     * Decodes the file with a sample size so that it fits within width x height. */
    Bitmap shrinkmethod(String file, int width, int height) {
        // With inJustDecodeBounds the first decode fills only outWidth and outHeight and returns
        // no bitmap, so bit is null until the second decode.
        BitmapFactory.Options bitopt = new BitmapFactory.Options();
        bitopt.inJustDecodeBounds = true;
        Bitmap bit = BitmapFactory.decodeFile(file, bitopt);

        // Ratios are rounded up so the sampled image fits: a 3000x4000 file with target 864x1536
        // gives h = ceil(2.60) = 3 and w = ceil(3.47) = 4.
        int h = (int) Math.ceil(bitopt.outHeight / (float) height);
        int w = (int) Math.ceil(bitopt.outWidth / (float) width);

        // The larger ratio wins so both sides fit, giving inSampleSize 4 in the example; when both
        // ratios are 1 or less the image already fits and inSampleSize keeps its default, decoding
        // at full size.
        if (h > 1 || w > 1) {
            if (h > w) {
                bitopt.inSampleSize = h;

            } else {
                bitopt.inSampleSize = w;
            }
        }
        // Must be cleared, otherwise the second decode would again return only bounds.
        bitopt.inJustDecodeBounds = false;
        bit = BitmapFactory.decodeFile(file, bitopt);
        return bit;
    }

    /*
    * AsyncTask to decode the album image files into arr_img, then open the curl view */
    public class GetUrlBitmap extends AsyncTask<String, String, String> {
        /**
         * Paths handled so far, whether decoded, shrunk or failed; it ends equal to
         * arrayImages.size(), which is the dialog's max.
         */
        int count = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                progressDialog = new ProgressDialog(CoverPage.this);
                progressDialog.setMessage("Loading images to album...");
                progressDialog.setCancelable(false);

                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setProgress(count);
                // One progress step per path, so the bar fills exactly when every path has been
                // handled.
                progressDialog.setMax(AlbumListAdapter.arrayImages.size());

                progressDialog.show();
            } catch (Exception e) {
                onResume();
            }
        }

        @Override
        protected String doInBackground(String... params) {

            for (int i = 0; i < AlbumListAdapter.arrayImages.size(); i++) {

                Log.e("Loading", AlbumListAdapter.arrayImages.get(i));
                try {

                    // Full-resolution decode: inScaled false stops density scaling and ARGB_8888
                    // takes four bytes per pixel, so a 3000x4000 file needs about 48 MB, which is
                    // why OutOfMemoryError is caught below.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inScaled = false;
                    options.inDither = false;                     //Disable Dithering mode
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;//Set bitmap configuration

                    Bitmap bitmap = BitmapFactory.decodeFile(AlbumListAdapter.arrayImages.get(i), options);

                    // A null decode result is kept as a null slot, one entry per path.
                    arr_img.add(bitmap);
                    Log.e("Sus", String.valueOf(bitmap));
                    count++;
                    // Progress travels as a string because the task's progress type is String;
                    // onProgressUpdate parses it back to an int.
                    publishProgress("" + count);

                } catch (OutOfMemoryError e) {
                    // The same path is retried through shrinkmethod at a quarter of the screen in
                    // each dimension, e.g. 270x480 on 1080x1920, so the slot still gets a bitmap.
                    Log.e("Error", e.toString() + "\n" + AlbumListAdapter.arrayImages.get(i));

                    Bitmap bitmap = shrinkmethod(AlbumListAdapter.arrayImages.get(i), ((displayMetrics.widthPixels * 50 / 100) / 2), (displayMetrics.heightPixels * 50 / 100) / 2);

                    arr_img.add(bitmap);
                    Log.e("Sus", String.valueOf(bitmap));
                    count++;
                    publishProgress("" + count);
                } catch (Exception e) {
                    Log.e("Error", e.toString() + "\n" + AlbumListAdapter.arrayImages.get(i));
                    // Other failures add null so each slot stays at the same index as its path.
                    arr_img.add(null);
                    count++;
                    publishProgress("" + count);
                }
            }
            return "";
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);

            try {

                progressDialog.setProgress(Integer.parseInt(values[0]));
            } catch (Exception e) {
                onResume();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                if (progressDialog != null) {
                    // The dialog is dismissed only when its progress equals its max, that is, once
                    // every path has been counted.
                    if (progressDialog.getProgress() == progressDialog.getMax()) {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                    }
                }
            } catch (Exception e) {
                onResume();
            }

            // Same extras as the tap listener, with ID and sountpath copied from this activity's
            // own intent.
            Intent intent = new Intent(getBaseContext(), CurlActivity.class);
            intent.putExtra("AlbumID", aid);
            intent.putExtra("AlbumName", album_name);
            intent.putExtra("StudioName", album_creator);
            intent.putExtra("NoOfPage", album_pg);
            intent.putExtra("StudioNo", album_contact);
            intent.putExtra("ID", getIntent().getStringExtra("ID"));
            intent.putExtra("sountpath", getIntent().getStringExtra("sountpath"));
            startActivity(intent);
            // Finishing removes the cover from the back stack, so going back from the curl view
            // does not return here.
            finish();

        }
    }

}
