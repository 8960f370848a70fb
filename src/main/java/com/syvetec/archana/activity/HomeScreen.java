/*
 * Hosts the main screen: a navigation drawer swaps an album list, a rearrange screen and a help
 * screen inside one frame layout, and a settings dialog writes playback preferences. On every
 * start the local database is checked, and an album-ID dialog opens when no album is stored.
 * Adding an album runs as a chain: doLogin calls the login service, getArrayItem fetches the image
 * list and saves the album record, and the GetUrlBitmap task downloads images, music and white
 * filler pages into app storage, recording each path through DataHelper. Progress is shown in a
 * dialog and in a notification that share one builder. Static fields carry state between these
 * steps: img_url passes the image list to the task, active stops fragment commits after the screen
 * is stopped, and currentFragment drives drawer highlighting and back-key handling.
 */
package com.syvetec.archana.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.facebook.FacebookSdk;
import com.syvetec.archana.R;
import com.syvetec.archana.app.AppController;
import com.syvetec.archana.database.DataHelper;
import com.syvetec.archana.fragments.AlbumList;
import com.syvetec.archana.fragments.FAQ;
import com.syvetec.archana.fragments.RearrangeFragment;
import com.syvetec.archana.models.AlbumInfo;
import com.syvetec.archana.sharedpref.Preferences;
import com.syvetec.archana.utils.Const;
import com.syvetec.archana.utils.FontUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeScreen extends AppCompatActivity {

    /**
     * Tag for the log lines written from the network callbacks.
     */
    String TAG = HomeScreen.class.getSimpleName();
    DataHelper dataHelper;
    DrawerLayout drawerLayout;
    FragmentTransaction fragmentTransaction;
    FragmentManager fragmentManager;
    Preferences prefer;
    TextView txt_app_name, nav_app_name;
    ProgressDialog progressBar, progressDialog;
    NavigationView navigationView;
    NotificationCompat.Builder mBuilder;
    NotificationManager mNotifyManager;
    PendingIntent contentIntent;
    /**
     * Image URLs for the album being downloaded, set by getArrayItem just before GetUrlBitmap
     * starts, and read by that task for both its loop bound and its progress maximum.
     */
    public static ArrayList<String> img_url = new ArrayList<>();
    /**
     * Emptied at the start of every download run.
     */
    public static ArrayList<Bitmap> img_bitmap = new ArrayList<>();
    /**
     * True from onStart/onResume until onStop; the download task reads it before committing an
     * AlbumList transaction, so no fragment is added while the screen is stopped.
     */
    public static boolean active = false;
    /**
     * 1 = album list, 2 = rearrange, 3 = help. The settings OK button uses it to restore the
     * drawer highlight, and the back key uses it to decide between returning to the list and
     * asking to exit.
     */
    public static int currentFragment = 1;
    /**
     * Screen size is filled in onCreate; the WHITE_ pair is the size given to filler pages, read
     * from the album's first stored image during the download and 0 until then.
     */
    int SCREEN_WIDTH = 0, SCREEN_HEIGHT = 0, WHITE_WIDTH = 0, WHITE_HEIGHT = 0;
    private DisplayMetrics metrics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while this screen is in front, so long downloads are not cut off
        // by the screen timing out.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_home_screen);
        FacebookSdk.sdkInitialize(getApplicationContext());
        metrics = new DisplayMetrics();
        // Display size in pixels, taken once when the activity is created.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        SCREEN_HEIGHT = metrics.heightPixels;
        SCREEN_WIDTH = metrics.widthPixels;
        active = true;
        // Shared "Loading..." dialog for showProgressDialog and hideProgressDialog; it has to
        // exist before either one is first called.
        progressBar = new ProgressDialog(this);
        prefer = new Preferences(this);
        drawerLayout = findViewById(R.id.homescreen_drawer_layout);
        navigationView = findViewById(R.id.home_screen_navigation_view);
        Toolbar toolbar = findViewById(R.id.toolbar);
        txt_app_name = findViewById(R.id.txt_app_name);
        FontUtils.applyTempsitc(txt_app_name);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // The title text comes from the custom txt_app_name view, so the toolbar's own title is
        // hidden.
        actionBar.setDisplayShowTitleEnabled(false);
        // The up arrow is replaced by a list icon; onOptionsItemSelected receives it as
        // android.R.id.home and opens the drawer.
        actionBar.setHomeAsUpIndicator(R.drawable.ic_list_white_24dp);
        actionBar.setDisplayHomeAsUpEnabled(true);
        fragmentManager = getSupportFragmentManager();
        mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears any notification left by an earlier download when the screen is created.
        mNotifyManager.cancelAll();
        // The header is inflated at runtime, so its views are looked up through header_view
        // instead of the activity.
        View header_view = navigationView.inflateHeaderView(R.layout.home_drawer_layout);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                // The tapped item is highlighted by hand. Settings is a dialog, so it gets
                // highlighted too, and its OK button moves the highlight back.
                menuItem.setChecked(true);
                // Handle menu item selection
                switch (menuItem.getItemId()) {
                    // Each screen case closes the drawer, records the screen number in
                    // currentFragment, and replaces the frame content with a new fragment
                    // instance.
                    case R.id.nav_home:
                        drawerLayout.closeDrawers();
                        currentFragment = 1;
                        fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.home_screen_framelayout, new AlbumList()).commit();
                        break;
                    case R.id.nav_rearrange:
                        drawerLayout.closeDrawers();
                        currentFragment = 2;
                        fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.home_screen_framelayout, new RearrangeFragment()).commit();
                        break;
                    // Settings opens a dialog and leaves currentFragment unchanged, so the screen
                    // beneath it stays tracked.
                    case R.id.nav_setting:
                        selectSetting();
                        drawerLayout.closeDrawers();
                        break;
                    case R.id.nav_help:
                        drawerLayout.closeDrawers();
                        currentFragment = 3;
                        fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.home_screen_framelayout, new FAQ()).commit();
                        break;
                }
              // The selection highlight is handled by the explicit setChecked calls, not by this
              // return value.
              return false;
            }
        });
        nav_app_name = header_view.findViewById(R.id.nav_app_name);
        FontUtils.applyTempsitc(nav_app_name);
    /* *** For Notification **** */
        contentIntent = PendingIntent.getActivity(HomeScreen.this, 0,
                new Intent(HomeScreen.this, HomeScreen.class), PendingIntent.FLAG_UPDATE_CURRENT);
        mNotifyManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotifyManager.cancelAll();
        // One builder is reused for every notification: GetUrlBitmap changes its progress and its
        // text (failure or complete) and posts it again. Auto-cancel removes it once tapped.
        mBuilder = new NotificationCompat.Builder(HomeScreen.this);
        mBuilder.setContentTitle("Album Download")
                .setContentText("Downloading Album, Please wait...")
                .setSmallIcon(R.drawable.ic_launcher)
                .setAutoCancel(true);
    }

    /**
     * Non-cancelable settings dialog. Each switch writes its preference as soon as it changes, but
     * the auto-play interval is saved only when OK is pressed.
     */
    private void selectSetting() {
        AlertDialog.Builder alertdialog = new AlertDialog.Builder(HomeScreen.this);
        LayoutInflater linflate = getLayoutInflater();
        View v = linflate.inflate(R.layout.setting_alert_dialog, null);
        alertdialog.setCancelable(false);
        alertdialog.setView(v);
        final ToggleButton tbBgSound = v.findViewById(R.id.tbBgSound);
        final ToggleButton tbCurlSound = v.findViewById(R.id.tbCurlSound);
        final ToggleButton tbAutoPlay = v.findViewById(R.id.tbAutoPlay);
        final TableRow trSeekbarTab = v.findViewById(R.id.trSeekbarTab);
        final Switch switchSound = v.findViewById(R.id.switchBgSound);
        final Switch switchCurlSound = v.findViewById(R.id.switchCurlSound);
        final Switch switchAutoPlay = v.findViewById(R.id.switchAutoPlay);
        final SeekBar sbAutoPlayTimeInterval = v.findViewById(R.id.sbAutoPlayTimeInterval);
        final TextView tvTimeInterval = v.findViewById(R.id.tvTimeInterval);
        Button btnOK = v.findViewById(R.id.btnOK);
        // The switches get their saved states before any listener is attached, so these setChecked
        // calls write nothing back to preferences.
        if (prefer.getBgPlay()) {
            switchSound.setChecked(true);
        } else {
            switchSound.setChecked(false);
        }
        if (prefer.getCurlPlay()) {
            switchCurlSound.setChecked(true);
        } else {
            switchCurlSound.setChecked(false);
        }
        // The interval slider row is shown only while auto-play is on, and the auto-play listener
        // below keeps it in step.
        if (prefer.getAutoPlay()) {
            switchAutoPlay.setChecked(true);
            trSeekbarTab.setVisibility(View.VISIBLE);
        } else {
            switchAutoPlay.setChecked(false);
            trSeekbarTab.setVisibility(View.GONE);
        }
        switchSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    prefer.setBgPlay(true);
                } else {
                    prefer.setBgPlay(false);
                }
            }
        });
        switchCurlSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    prefer.setCurlPlay(true);
                } else {
                    prefer.setCurlPlay(false);
                }
            }
        });
        switchAutoPlay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    prefer.setAutoPlay(true);
                    trSeekbarTab.setVisibility(View.VISIBLE);
                } else {
                    prefer.setAutoPlay(false);
                    trSeekbarTab.setVisibility(View.GONE);
                }
            }
        });
        /**** timing of seekbar ***/
        int max = Integer.valueOf(getString(R.string.AutoPlay_max_time));
        // Both limits are parsed from string resources, so those resources must hold plain
        // integers. Example: max 10 and min 2 give a slider range of 8, and progress 0..8 maps to
        // labels 2..10.
        final int min = Integer.valueOf(getString(R.string.AutoPlay_min_time));
        int interval = 1;
        int range = (max - min) / interval;
        sbAutoPlayTimeInterval.setMax(range);
        sbAutoPlayTimeInterval.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Converts slider position to seconds by adding the minimum, one unit per step.
                int value = min + (progress * interval);
                tvTimeInterval.setText(String.valueOf(value));
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // The slider position is the saved interval less the minimum. setProgress can fire
        // onProgressChanged, so the label is written again afterwards with the saved value itself.
        int progress_time = prefer.getIntervalTime();
        sbAutoPlayTimeInterval.setProgress(progress_time - min);
        tvTimeInterval.setText(String.valueOf(progress_time));
        // The dialog is created before the OK listener is wired because that listener needs the
        // final alert reference in order to dismiss it.
        final AlertDialog alert = alertdialog.create();
        alert.show();
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The saved interval is read back from the label text, so the label must always
                // hold a number.
                prefer.setIntervalTime(Integer.parseInt(tvTimeInterval.getText().toString()));
                // Moves the highlight off the settings item back to the tracked screen; help is
                // restored at menu position 3.
                if (currentFragment == 1){
                    navigationView.getMenu().getItem(0).setChecked(true);
                }
                else if (currentFragment == 2){
                    navigationView.getMenu().getItem(1).setChecked(true);
                }
                else if (currentFragment == 3){
                    navigationView.getMenu().getItem(3).setChecked(true);
                }
                alert.dismiss();
            }
        });
    }

    /**
     * Runs on every start, including a return from another activity. It reopens the database,
     * opens the add-album dialog when nothing is stored, and otherwise reloads the album list into
     * the frame.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // The drawer highlight always goes back to the first item on start.
        navigationView.getMenu().getItem(0).setChecked(true);
        active = true;
        dataHelper = new DataHelper(HomeScreen.this);
        dataHelper.open();
        // An empty album table means first use, so the user is sent straight to the ID/PIN prompt.
        if (dataHelper.getAlbumInfo().size() <= 0){
            startDialog();
        }
        else {
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.home_screen_framelayout,new AlbumList()).commit();
        }
        // The database is kept open only for this one count query.
        dataHelper.close();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cleared so that a download still running in the background stops committing fragment
        // transactions to a stopped activity.
        active = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the highlight to the first drawer item every time the screen comes back to the
        // front.
        navigationView.getMenu().getItem(0).setChecked(true);
        active = true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        navigationView.getMenu().getItem(0).setChecked(true);
    }

    /**
     * Album ID/PIN prompt, opened on first use and from the add-album action. It can be cancelled,
     * and it closes as soon as the login request is queued, without waiting for the answer.
     */
    public void startDialog(){
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.start_add_dialog);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
        final EditText edit_id = dialog.findViewById(R.id.edit_add_id);
        final EditText edit_pin = dialog.findViewById(R.id.edit_add_pin);
        /* *** progress of login *** */
        final ProgressDialog loginProgress = new ProgressDialog(this);
        loginProgress.setMessage("Loading...");
        loginProgress.setCancelable(false);
        Button btn_submit = dialog.findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String id = edit_id.getText().toString();
                String pass = edit_pin.getText().toString();
                // An empty or all-blank ID is rejected with a field error; an empty PIN is allowed
                // through.
                if (id.equalsIgnoreCase("") || id.trim().length() <= 0){
                    edit_id.setError("Enter Album ID");
                }else {
                    if (isNetworkAvailable()) {
                        // *** call login proc *** //
                        try {
                            doLogin(id, pass);
                            dialog.dismiss();
                        } catch (Exception e) {
                            toast("Server Error. Please check your internet or try again after some time");
                        }
                    } else {
                        toast("Please check your net connection");
                    }
                }
            }
        });
    }

    /***** --- LOGIN PAGES --- *****/
    void doLogin(final String strAlbumID, final String pass){
        // Starts the login step. It sends only the trimmed album ID and the App_Link_ID resource;
        // the PIN is carried forward to getArrayItem.
        showProgressDialog();
        String addurl = Const.HOSTNAME.trim() + "PhotoBookService.asmx/AlbumLogin?"
                + "Albumid=" + strAlbumID.trim() + "&AppLinkID=" + getString(R.string.App_Link_ID);
        // Create a new request using the HTTP Get method to retrieve data from.
        StringRequest jr = new StringRequest(Request.Method.GET, addurl, new Response.Listener<String>() {
            public void onResponse(String response) {
                try {
                    Log.e(TAG, response);
                    // The service answers with JSON holding "status" and "message". Status 1 with
                    // message "sus" (compared without case) means success, status 0 carries a
                    // message to show, and any other status counts as an invalid ID.
                    JSONObject jsonObject = new JSONObject(response);
                    String str_status = jsonObject.getString("status");
                    String str_message = jsonObject.getString("message");
                    int status = Integer.parseInt(str_status);
                    switch (status){
                        case 1:
                            if (str_message.equalsIgnoreCase("sus")){
                                // On success, "info.Albumid" is the identifier the next step uses
                                // to fetch the images and to key the album locally.
                                JSONObject jsonObject1 = jsonObject.getJSONObject("info");
                                String ID = jsonObject1.getString("Albumid");
                                dataHelper = new DataHelper(HomeScreen.this);
                                dataHelper.open();
                                // checkAlbumID returns "Already" when this album is stored, and in
                                // that case the list is shown without downloading anything again.
                                String checkId = dataHelper.checkAlbumID(ID);
                                if (checkId.equals("Already")){
                                    toast("All ready login !");
                                    fragmentTransaction = fragmentManager.beginTransaction();
                                    fragmentTransaction.replace(R.id.home_screen_framelayout, new AlbumList()).commit();
                                    hideProgressDialog();
                                }
                                else {
                                    // The loading dialog is closed before getArrayItem, because
                                    // that method creates and shows a fresh one.
                                    hideProgressDialog();
                                    try {
                                        getArrayItem(ID, strAlbumID, pass);
                                    } catch (Exception e) {
                                        toast("Server Error. Please check your internet or try again after some time");
                                    }
                                }
                                dataHelper.close();
                            }
                            break;
                        case 0:
                            if (!str_message.equalsIgnoreCase("sus")){
                                // A status-0 message is shown in a dialog unless the message is
                                // "sus".
                                showDialogBox(str_message);
                            }
                            hideProgressDialog();
                            break;
                        default:
                            toast("Please enter valid app album ID...");
                            hideProgressDialog();
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    hideProgressDialog();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley failure, network or HTTP, is reported as an unknown ID.
                hideProgressDialog();
                VolleyLog.d(TAG, "Error: " + error.getMessage());
                Log.e("LoginErr: ", " " + error.getMessage());
                toast("Entered ID does not exist.");
            }
        });
        // Add the request we just defined to our request queue.
        AppController.getInstance().addToRequestQueue(jr, "login_req");
    }

    /**
     * Second step of adding an album. ID is the identifier returned by login, strAlbumID is what
     * the user typed, and pass is the PIN; all three go into the stored album record.
     */
    void getArrayItem(final String ID, final String strAlbumID, final String pass){
        String url = Const.HOSTNAME + "PhotoBookService.asmx/GetAllImages?AlbumNumericID=" + ID;
        if (isNetworkAvailable()){
            // progressBar is replaced by a new dialog here, so the hide calls that follow act on
            // this one.
            progressBar = new ProgressDialog(this);
            showProgressDialog();
            StringRequest strReq = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e(TAG, response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int status = Integer.parseInt(jsonObject.getString("status"));
                        String str_message = jsonObject.getString("message");
                        switch (status){
                            case 1:
                                if (str_message.equalsIgnoreCase("sus")){
                                    dataHelper = new DataHelper(HomeScreen.this);
                                    dataHelper.open();
                                    // The count of albums already stored is passed as the new
                                    // album's position argument; with 2 stored albums it gets 2.
                                    AlbumInfo info = AlbumInfo.getArray_Info(response, ID, strAlbumID, pass,dataHelper.getAlbumInfo().size());
                                    // The image count saved is the number of image URLs, stored as
                                    // a string.
                                    dataHelper.saveAlbumInfo(info.ID, info.Pass, info.Album_ID, info.Lab_Name,
                                    info.Lab_Con_No, info.Studio_Name, info.Studio_Contact_No, info.array_img.size()+"",
                                    info.Album_Name, info.cover_img, info.img_count,info.pos,info.sountpath,info.created_date,
                                    info.Show_Lab, info.Show_Studio, info.Lab_Header, info.Studio_Header);
                                    dataHelper.close();
                                    //Download img in background
                                    if (info.array_img.size() > 0){
                                        // The old list object is emptied, then the static field is
                                        // pointed at the new album's list. This must happen before
                                        // execute, because the task reads img_url for its loop and
                                        // its progress maximum.
                                        img_url.clear();
                                        img_url = info.array_img;
                                        hideProgressDialog();
                                        GetUrlBitmap getUrlBitmap = new GetUrlBitmap();
                                        // params[0] (ID) becomes the database key for image and
                                        // sound rows, and params[1] (info.ID) becomes the storage
                                        // folder name.
                                        getUrlBitmap.execute(ID, info.ID);
                                    }
                                    else {
                                        hideProgressDialog();
                                    }
                                    // Success is announced whether or not the album has any
                                    // images.
                                    toast("Authentication Successful....");
                                }
                                break;
                            case 0:
                                if (!str_message.equalsIgnoreCase("sus")){
                                    showDialogBox(str_message);
                                }
                                hideProgressDialog();
                                break;
                            default:
                                toast("Wrong ID/PIN !");
                                hideProgressDialog();
                                break;
                        }
                    } catch (Exception e) {
                        Log.e("Album Err :", e.getMessage());
                        hideProgressDialog();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d(TAG, "Error: " + error.getMessage());
                    hideProgressDialog();
                }
            });
            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(strReq, "album_home_req");
        }else {
            toast("Check Your Internet Connection");
        }
    }

    /**** --- Downloads the album images and music in the background --- ****/
    public class GetUrlBitmap extends AsyncTask<String, String, String> {

        /**
         * cnt counts album images saved so far and drives both progress bars. id is a random
         * notification id from 0 to 999. index holds the database key and album the folder name,
         * both set from the task parameters.
         */
        int cnt = 0;
        int id = new Random().nextInt(1000);
        String index = "";
        String album = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the download starts, so dialog and notification setup
            // is done here.
            img_bitmap.clear();
            progressDialog = new ProgressDialog(HomeScreen.this);
            progressDialog.setMessage("Downloading Album, Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setProgress(cnt);
            // The maximum is the URL count. onPostExecute treats progress equal to this maximum as
            // a complete download.
            progressDialog.setMax(img_url.size());
            progressDialog.show();
        /* *** notification *** */
            mBuilder.setProgress(img_url.size(), 0, false);
            mNotifyManager.cancelAll();
            // Issues the notification
            mNotifyManager.notify(id, mBuilder.build());
        }

        /**
         * Per index i: from i = 1 on, the filler size is read from the album's first stored image.
         * At i = 1 the music is stored, then a white page is stored before image 1. At the last
         * index one or two white pages are stored. Then image i itself is stored.
         */
        @Override
        protected String doInBackground(String... params) {
            index = params[0];
            album = params[1];
            // The task keeps a helper of its own: onStart opens and closes the screen's, and a
            // return to the screen during the download must not close this one.
            DataHelper dataHelper = new DataHelper(HomeScreen.this);
            dataHelper.open();
            for (int i = 0; i < img_url.size(); i++) {
                Log.e("Loading", img_url.get(i));
                try {
                /* **** White_Image Stored *** */
                    if (i >= 1){
                        // Height comes first and width second in the list getBitmapWidthHeight
                        // returns, matching the two assignments below.
                        ArrayList<String> get_size = getBitmapWidthHeight(Uri.parse(dataHelper.getAlbumImgs(index).get(0)));
                        if (get_size != null){
                            if (!get_size.get(0).equalsIgnoreCase("")){
                                WHITE_HEIGHT = Integer.parseInt(get_size.get(0));
                            }
                            Log.e("WHITE_HEIGHT :", WHITE_HEIGHT+"");
                            if (!get_size.get(1).equalsIgnoreCase("")){
                                WHITE_WIDTH = Integer.parseInt(get_size.get(1));
                            }
                            Log.e("WHITE_WIDTH :", WHITE_WIDTH+"");
                        }
                    }
                    // The music is fetched once, at the second iteration (the first for a one-page
                    // album), from the URL stored for this album. The row is updated to the local
                    // path only when storeMusic returns a non-empty path.
                    if (i == 1 || img_url.size() == 1){
                        /**** stored music *** */
                        String url = dataHelper.getAlbumSound(index);
                        String path = storeMusic(url,album);
                        if (!path.equalsIgnoreCase("")){
                            dataHelper.setAlbumSound(index, path);
                        }
                        Log.e("Sus Music", "");
                    }
                    // At i = 1 a white page sized like the first image is stored before image 1.
                    // With 4 URLs the stored order becomes img0, White1, img1, img2, White3, img3.
                    // With 2 URLs, i = 1 is also the last index, and only this branch runs: img0,
                    // White1, img1.
                    if (i == 1){
                        String url = Const.HOSTNAME + "image/white.jpg";
                        url = url.replaceAll(" ", "%20");
                        Bitmap bitmap = getBitmapFromUrl(url,WHITE_WIDTH,WHITE_HEIGHT);
                        // The arguments follow getResizedBitmap's order of height, then width.
                        bitmap = getResizedBitmap(bitmap,WHITE_HEIGHT,WHITE_WIDTH);
                        if (bitmap != null) {
                            try {
                                String path = StoreDataBitmap(bitmap, "White" + i + ".jpg", album);
                                dataHelper.saveAlbumImg(index, path);
                                // Each white bitmap is recycled right after it is written, so
                                // pixel memory is freed on every pass.
                                bitmap.recycle();
                                bitmap = null;
                                System.gc();
                            } catch (Exception e) {
                                Log.e("BitmapGetErr :", e.getMessage());
                                mBuilder.setContentText("Sorry ! Download failed..")
                                        // Removes the progress bar
                                        .setProgress(0, 0, false);
                                mBuilder.setContentIntent(contentIntent);
                                mNotifyManager.cancelAll();
                                mNotifyManager.notify(id, mBuilder.build());
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                if (active){
                                    fragmentTransaction = fragmentManager.beginTransaction();
                                    fragmentTransaction.replace(R.id.home_screen_framelayout, new AlbumList()).commit();
                                }
                                break;
                            }
                        }
                    }
                    else if (i > 0 && i == img_url.size() - 1){
                        // An even URL count gets one white page before the last image; an odd
                        // count gets two. Example: 5 URLs store img0, White1, img1, img2, img3,
                        // White4, White5, img4. A one-page album has no stored page to size a
                        // filler from, and gets none.
                        if (img_url.size()%2 == 0) {
                            String url = Const.HOSTNAME + "image/white.jpg";
                            url = url.replaceAll(" ", "%20");
                            Bitmap bitmap = getBitmapFromUrl(url, WHITE_WIDTH, WHITE_HEIGHT);
                            bitmap = getResizedBitmap(bitmap,WHITE_HEIGHT,WHITE_WIDTH);
                            if (bitmap != null) {
                                try {
                                    String path = StoreDataBitmap(bitmap, "White" + i + ".jpg", album);
                                    dataHelper.saveAlbumImg(index, path);
                                    bitmap.recycle();
                                    bitmap = null;
                                    System.gc();
                                } catch (Exception e) {
                                    Log.e("BitmapGetErr :", e.getMessage());
                                    mBuilder.setContentText("Sorry ! Download failed..")
                                            // Removes the progress bar
                                            .setProgress(0, 0, false);
                                    mBuilder.setContentIntent(contentIntent);
                                    mNotifyManager.cancelAll();
                                    mNotifyManager.notify(id, mBuilder.build());
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    if (active){
                                        fragmentTransaction = fragmentManager.beginTransaction();
                                        fragmentTransaction.replace(R.id.home_screen_framelayout, new AlbumList()).commit();
                                    }
                                    break;
                                }
                            }
                        }
                        else {
                            // A failure inside the two-page loop breaks only this inner loop, so the
                            // outer loop still goes on to store the last album image.
                            for (int j = 0; j <= 1; j++) {
                                String url = Const.HOSTNAME + "image/white.jpg";
                                url = url.replaceAll(" ", "%20");
                                Bitmap bitmap = getBitmapFromUrl(url, WHITE_WIDTH, WHITE_HEIGHT);
                                bitmap = getResizedBitmap(bitmap, WHITE_HEIGHT, WHITE_WIDTH);
                                if (bitmap != null) {
                                    try {
                                        // Names are White{i} and White{i+1}, so the two filler
                                        // files for the last index get different names.
                                        String path = StoreDataBitmap(bitmap, "White" + (i + j) + ".jpg", album);
                                        dataHelper.saveAlbumImg(index, path);
                                        bitmap.recycle();
                                        bitmap = null;
                                        System.gc();
                                    } catch (Exception e) {
                                        Log.e("BitmapGetErr :", e.getMessage());
                                        mBuilder.setContentText("Sorry ! Download failed..")
                                                // Removes the progress bar
                                                .setProgress(0, 0, false);
                                        mBuilder.setContentIntent(contentIntent);
                                        mNotifyManager.cancelAll();
                                        mNotifyManager.notify(id, mBuilder.build());
                                        if (progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                        if (active){
                                            fragmentTransaction = fragmentManager.beginTransaction();
                                            fragmentTransaction.replace(R.id.home_screen_framelayout, new AlbumList()).commit();
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }
                /* ***** Actual Album Stored *** */
                    if (i < img_url.size()) {
                        // Spaces in the URL are encoded as %20 before download; StoreData later
                        // strips %20 from the saved file name.
                        String url = img_url.get(i);
                        url = url.replaceAll(" ", "%20");
                        try {
                            String path = StoreData(url,"", album);
                            // An empty path from StoreData means the download failed, and it is
                            // handled like an exception: failure notification and the loop ends.
                            if (path.equalsIgnoreCase("")){
                                mBuilder.setContentText("Sorry ! Download failed..")
                                        // Removes the progress bar
                                        .setProgress(0, 0, false);
                                mBuilder.setContentIntent(contentIntent);
                                mNotifyManager.cancelAll();
                                mNotifyManager.notify(id, mBuilder.build());
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                if (active){
                                    fragmentTransaction = fragmentManager.beginTransaction();
                                    fragmentTransaction.replace(R.id.home_screen_framelayout, new AlbumList()).commit();
                                }
                                break;
                            }
                            dataHelper.saveAlbumImg(index, path);
                            // Only real album images are counted, not white pages or music, so the
                            // count reaches the maximum exactly when every URL has been stored.
                            cnt++;
                            // publishProgress hands the count to onProgressUpdate on the UI thread
                            // as a string.
                            publishProgress(cnt + "");
                        } catch (Exception e) {
                            Log.e("BitmapGetErr :", e.getMessage());
                            mBuilder.setContentText("Sorry ! Download failed..")
                                    // Removes the progress bar
                                    .setProgress(0, 0, false);
                            mBuilder.setContentIntent(contentIntent);
                            mNotifyManager.cancelAll();
                            mNotifyManager.notify(id, mBuilder.build());
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            if (active){
                                fragmentTransaction = fragmentManager.beginTransaction();
                                fragmentTransaction.replace(R.id.home_screen_framelayout, new AlbumList()).commit();
                            }
                            break;
                        }
                    }
                } catch (Exception e) {
                    Log.e("Error", e.toString() + "\n" + img_url.get(i));
                    mBuilder.setContentText("Sorry ! Download failed..")
                            // Removes the progress bar
                            .setProgress(0, 0, false);
                    mBuilder.setContentIntent(contentIntent);
                    mNotifyManager.cancelAll();
                    mNotifyManager.notify(id, mBuilder.build());
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (active){
                        fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.home_screen_framelayout, new AlbumList()).commit();
                    }
                    break;
                }
            }
            // The database is closed whether the loop finished or stopped early.
            dataHelper.close();
            return "";
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // Runs on the UI thread; the count string is parsed back to an int for both bars.
            progressDialog.setProgress(Integer.parseInt(values[0]));
        /* *** notification *** */
            mBuilder.setProgress(img_url.size(), Integer.parseInt(values[0]), false);
            mNotifyManager.notify(id, mBuilder.build());
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // "Download complete" is posted only when every URL was stored and the dialog is still
            // open. After a failure the dialog was already dismissed and the failure notification
            // stays.
            if (progressDialog != null && progressDialog.getProgress() == progressDialog.getMax()) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    mBuilder.setContentText("Download complete")
                            .setProgress(0, 0, false);
                    mBuilder.setContentIntent(contentIntent);
                    mNotifyManager.cancelAll();
                    mNotifyManager.notify(id, mBuilder.build());
                }
            }
            // The album list is shown again whether the download succeeded or not, but only while
            // the screen is active.
            if (active){
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.home_screen_framelayout, new AlbumList()).commit();
            }
        }
    }

    /**** --- Store Data ---- ****/
    private String StoreData(String Url, String name, String folder){
        String filename = "";
        String path = "";
        try {
            if (!Url.equalsIgnoreCase("")) {
                URL url = new URL(Url);
                URLConnection connection = url.openConnection();
                // Sets a 30 000 ms connect timeout.
                connection.setConnectTimeout(1000*30);
                connection.connect();
                connection.getContentLength();
                InputStream input = new BufferedInputStream(url.openStream());
                if (name.equalsIgnoreCase("")) {
                    // With an empty name, the file name is the last "/" segment of the URL; for
                    // example "a/b/p1.jpg" gives "p1.jpg".
                    String[] segments = Url.split(File.separator);
                    filename = segments[Url.split("/").length-1];
                } else {
                    filename = name;
                }
                // Checked before any folder or file is created, so a rejected name leaves the disk
                // unchanged.
                checkDownloadPath(folder, filename);
                File file;
                // Uses the app's external files directory while external storage is mounted, and
                // internal app storage otherwise.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    String sdcard = getExternalFilesDir(null).toString();
                    // The folder name is prefixed with "." and has spaces turned into underscores;
                    // for example "My Album" becomes ".My_Album" under the Dl_Dir_Name directory.
                    path = sdcard + "/" + getString(R.string.Dl_Dir_Name) + "/" + "." + folder.replace(" ", "_");
                    File dir = new File(path);
                    if (!dir.exists()){
                        dir.mkdirs();
                    }
                    // Removes %20 so a URL-encoded name such as "p%201.jpg" is saved as "p1.jpg".
                    filename = filename.replace("%20","");
                    path = path + "/" + filename;
                    file = new File(path);
                    Log.e("Path :",path);
                }
                else {
                    String root = getFilesDir().getAbsolutePath();
                    path = root + "/" + getString(R.string.Dl_Dir_Name) + File.separator + "." + folder.replace(" ", "_");
                    File dir = new File(path);
                    if (!dir.exists()){
                        dir.mkdirs();
                    }
                    filename = filename.replace("%20","");
                    path = path + "/" + filename;
                    Log.e("Path :",path);
                    file = new File(path);
                }
                // An existing file with the same name is deleted and created again, so a repeated
                // download overwrites it.
                if (file.exists()){
                    file.delete();
                }
                file.createNewFile();
                OutputStream output = new FileOutputStream(path);
                // Copies the stream 1024 bytes at a time until read returns -1.
                byte data[] = new byte[1024];
                int count;
                while ((count = input.read(data)) != -1) {
                    output.write(data, 0, count);
                }
                output.flush();
                //Close streams
                output.close();
                input.close();
                System.gc();
                Log.i("LoadThumb", "image saved .." + file.toString());
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A copy cut short leaves a partial file, which is not reported as stored.
            path = "";
        }
        Log.i("image saved", " .." + path);
        return path;
    }

    /**** --- Store Music ---- ****/
    private String storeMusic(String strUri, String folder){
        String filename = "";
        String path = "";
        try {
            if (!strUri.equalsIgnoreCase("")) {
                URL url = new URL(strUri);
                URLConnection connection = url.openConnection();
                connection.setConnectTimeout(1000*30);
                connection.connect();
                connection.getContentLength();
                InputStream input = new BufferedInputStream(url.openStream());
                /**** get File Name *** */
                String[] segments = strUri.split(File.separator);
                filename = segments[strUri.split("/").length-1];
                Log.e("Uri :",filename);
                // Rejects music names that would resolve outside the album folder before anything
                // is written.
                checkDownloadPath(folder, filename);
                File file;
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    String sdcard = getExternalFilesDir(null).toString();
                    path = sdcard + "/" + getString(R.string.Dl_Dir_Name) + "/" + "." + folder.replace(" ", "_");
                    File dir = new File(path);
                    if (!dir.exists()){
                        dir.mkdirs();
                    }
                    filename = filename.replace("%20","");
                    path = path + "/" + filename;
                    file = new File(path);
                    Log.e("Path :",path);
                }
                else {
                    String root = getFilesDir().getAbsolutePath();
                    path = root + "/" + getString(R.string.Dl_Dir_Name) + File.separator + "." + folder.replace(" ", "_");
                    File dir = new File(path);
                    if (!dir.exists()){
                        dir.mkdirs();
                    }
                    filename = filename.replace("%20","");
                    path = path + "/" + filename;
                    Log.e("Path :",path);
                    file = new File(path);
                }
                if (file.exists()){
                    file.delete();
                }
                file.createNewFile();
                OutputStream output = new FileOutputStream(path);
                byte data[] = new byte[1024];
                int count;
                while ((count = input.read(data)) != -1) {
                    output.write(data, 0, count);
                }
                output.flush();
                //Close streams
                output.close();
                input.close();
                Log.i("LoadThumb", "music saved .." + file.toString());
            }
        } catch (IOException e) {
            e.printStackTrace();
            path = "";
        }
        Log.i("music saved", " .." + path);
        return path;
    }

    /**
     * Rebuilds the same base, folder and file paths the store methods use, then compares canonical
     * forms. The folder must lie inside the download base and the file inside that folder.
     * Example: filename "../p.jpg" resolves to the base itself, so an IOException is thrown.
     */
    private void checkDownloadPath(String folder, String filename) throws IOException {
        String root = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                ? getExternalFilesDir(null).toString() : getFilesDir().getAbsolutePath();
        File base = new File(root + "/" + getString(R.string.Dl_Dir_Name));
        File dir = new File(base, "." + folder.replace(" ", "_"));
        File file = new File(dir, filename.replace("%20", ""));
        // getCanonicalPath resolves "." and ".." segments even when the folder does not exist yet,
        // which is why this check can run before mkdirs.
        String dirPath = dir.getCanonicalPath();
        // The separator is appended so that a sibling whose name merely starts with the same text
        // does not pass the prefix test.
        if (!dirPath.startsWith(base.getCanonicalPath() + File.separator)
                || !file.getCanonicalPath().startsWith(dirPath + File.separator)) {
            throw new IOException("Invalid download path: " + folder + "/" + filename);
        }
    }

    /**
     * Non-cancelable message box with one OK button, used for status-0 server messages.
     */
    public void showDialogBox(String msg){
        android.support.v7.app.AlertDialog.Builder alert = new android.support.v7.app.AlertDialog.Builder(HomeScreen.this);
        alert.setMessage(msg);
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alert.setCancelable(false);
        alert.show();
    }

    public void toast(String msg){
        Toast.makeText(HomeScreen.this,msg,Toast.LENGTH_LONG).show();
    }

    /**
     * False when there is no active network or it is not connected; an active but disconnected
     * network also counts as unavailable.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Sets the message on the current progressBar and shows it unless it is already showing, so
     * repeated calls do not stack dialogs.
     */
    public void showProgressDialog(){
        progressBar.setMessage("Loading...");
        progressBar.setCancelable(false);
        if (!progressBar.isShowing()) {
            progressBar.show();
            Log.e("Progress : ","Showing....");
        }
    }

    /**
     * Null-checked and dismissed only while showing, so it can be called from every response
     * branch without error.
     */
    public void hideProgressDialog(){
        if (progressBar != null && progressBar.isShowing()){
            progressBar.dismiss();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_home_screen, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id){

            // The list icon set as the home indicator opens the drawer from the left.
            case android.R.id.home:
                drawerLayout.openDrawer(Gravity.START);
                return true;
            // The add-album menu action opens the same ID/PIN dialog used on first start.
            case R.id.action_add_album:
                startDialog();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back works in stages: an open drawer is closed first, the rearrange or help screen
        // returns to the album list next, and only from the album list is the user asked whether
        // to exit.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if (drawerLayout.isDrawerOpen(Gravity.START)){
                drawerLayout.closeDrawers();
                // Returns without calling the superclass, so closing the drawer does not also
                // leave the screen.
                return false;
            }
            else if (currentFragment == 2 || currentFragment == 3){
                navigationView.getMenu().getItem(0).setChecked(true);
                drawerLayout.closeDrawers();
                // Back from rearrange or help resets the tracked screen to the album list and
                // moves the highlight to the first item.
                currentFragment = 1;
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.home_screen_framelayout, new AlbumList()).commit();
                return false;
            }
            else {
                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(HomeScreen.this);
                builder.setMessage("Do you want Exit ?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Yes closes the activity.
                        finish();
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setCancelable(false);
                builder.show();
                // Consumed, so the activity waits for the answer instead of finishing on the key.
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**** --- Get bitmap Height and width **** */
    private static ArrayList<String> getBitmapWidthHeight(Uri uri){
        ArrayList<String> arrayList = new ArrayList<>();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // only read the image bounds, without loading the pixels
        options.inJustDecodeBounds = true;
        File file = new File(uri.getPath());
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int imageHeight = options.outHeight;
        int imageWidth = options.outWidth;
        arrayList.add(String.valueOf(imageHeight));
        arrayList.add(String.valueOf(imageWidth));
        return arrayList;
    }

    /**
     * Makes two connections to src: the first reads only the bounds to work out a sample size, the
     * second decodes the image and returns it. The result is null if that decode fails.
     */
    private static Bitmap getBitmapFromUrl(String src, int width, int height) {
        Bitmap myBitmap = null;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        //inJustDecodeBounds = true <-- will not load the bitmap into memory
        options.inJustDecodeBounds = true;
        URL url = null;
        try {
            url = new URL(src);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        try {
            InputStream bounds = url.openConnection().getInputStream();
            BitmapFactory.decodeStream(bounds, null, options);
            bounds.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The bounds from the first pass set inSampleSize against the requested width and height.
        options.inSampleSize = calculateInSampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        try {
            InputStream pixels = url.openConnection().getInputStream();
            myBitmap = BitmapFactory.decodeStream(pixels);
            pixels.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return myBitmap;
    }

    /**
     * Returns 1 when the image fits the request. Otherwise it divides the shorter side by the
     * matching requested side and rounds. Example: a 3000 x 2000 image against 1000 x 500 uses
     * height, round(2000 / 500) = 4.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            if (width > height) {
                inSampleSize = Math.round((float)height / (float)reqHeight);
            } else {
                inSampleSize = Math.round((float)width / (float)reqWidth);
            }
        }
        return inSampleSize;
    }

    /**
     * Scales bm to exactly newWidth by newHeight through a scale matrix, without filtering.
     * Example: 1000 x 800 to 500 x 400 gives scale factors of 0.5 and 0.5.
     */
    public static Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {
        // A failed fetch gives null, which the callers' null checks skip.
        if (bm == null) {
            return null;
        }
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // CREATE A MATRIX FOR THE MANIPULATION
        Matrix matrix = new Matrix();
        // RESIZE THE BIT MAP
        matrix.postScale(scaleWidth, scaleHeight);
        // "RECREATE" THE NEW BITMAP
        Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
        return resizedBitmap;
    }

    /**
     * Saves a bitmap as a JPEG at quality 100 into the album's hidden folder, named after the last
     * segment of the given string. It returns an empty path when b is null, and throws when the
     * file can't be written, so that the caller reports the download as failed.
     */
    private String StoreDataBitmap(Bitmap b,String Url, String folder){
        String path = "";
        String filename = "";
        if (b != null) {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                String[] str_uri = Url.split(File.separator);
                filename = str_uri[str_uri.length-1];
                // The JPEG is encoded in memory first and written to disk in one call once the
                // target file is ready.
                b.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                // Same path check as the other store methods, run before any folder is created.
                checkDownloadPath(folder, filename);
                File file;
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    String sdcard = getExternalFilesDir(null).toString();
                    path = sdcard + "/" + getString(R.string.Dl_Dir_Name) + "/" + "." + folder.replace(" ", "_");
                    File dir = new File(path);
                    if (!dir.exists()){
                        dir.mkdirs();
                    }
                    filename = filename.replace("%20","");
                    path = path + "/" + filename;
                    file = new File(path);
                    Log.e("Path :",path);
                }
                else {
                    String root = getFilesDir().getAbsolutePath();
                    path = root + "/" + getString(R.string.Dl_Dir_Name) + File.separator + "." + folder.replace(" ", "_");
                    File dir = new File(path);
                    if (!dir.exists()){
                        dir.mkdirs();
                    }
                    filename = filename.replace("%20","");
                    path = path + "/" + filename;
                    Log.e("Path :",path);
                    file = new File(path);
                }
                if (file.exists()){
                    file.delete();
                }
                file.createNewFile();
                FileOutputStream fo = new FileOutputStream(file);
                fo.write(bytes.toByteArray());
                // remember close de FileOutput
                fo.close();
                Log.i("LoadThumb", "image saved .." + file.toString());
            } catch (IOException e) {
                e.printStackTrace();
                throw new RuntimeException("White page not stored", e);
            }
        }
        Log.i("image saved", " .." + path);
        return path;
    }

}
