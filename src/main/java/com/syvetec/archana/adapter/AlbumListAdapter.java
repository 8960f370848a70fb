/*
 * Binds stored photo albums to cards in a RecyclerView and lets each card open, re-download, share
 * or delete its album. onBindViewHolder compares the number of page images saved through
 * DataHelper with the album's page count and labels the card VIEW or RESTORE. A click then either
 * opens the album in CurlActivity with the stored image paths, or asks to update. Updating fetches
 * the image list with a Volley request and hands it to GetUrlBitmap, which downloads pages, blank
 * pages and sound. Static fields carry state between these steps: ID and imageUrls are set before
 * the download task starts, and metrics_ must be set by the constructor before any ViewHolder is
 * built.
 */
package com.syvetec.archana.adapter;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationCompat;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.syvetec.archana.R;
import com.syvetec.archana.activity.HomeScreen;
import com.syvetec.archana.app.AppController;
import com.syvetec.archana.curl.CurlActivity;
import com.syvetec.archana.database.DataHelper;
import com.syvetec.archana.fragments.AlbumList;
import com.syvetec.archana.helper.ItemTouchHelperViewHolder;
import com.syvetec.archana.models.AlbumInfo;
import com.syvetec.archana.sharedpref.Preferences;
import com.syvetec.archana.utils.Const;
import com.syvetec.archana.utils.ContentSharer;
import com.syvetec.archana.utils.ScreenSize;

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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import org.json.JSONObject;

public class AlbumListAdapter  extends RecyclerView.Adapter<AlbumListAdapter.ViewHolder> {

    /**
     * Backing list passed in by the caller and kept by reference, not copied. Every position used
     * by the bind and click handlers indexes into it, and showDeleteDialog removes entries from it
     * directly.
     */
    ArrayList<AlbumInfo> array_album_info;
    /**
     * Each onCreateViewHolder replaces this with the parent's context. That context is later used
     * to start CurlActivity and to build storage paths.
     */
    public Context context;
    public ScreenSize screenSize;
    /**
     * Static list of stored image paths for the album opened last. Each launch replaces it with a
     * fresh DataHelper result before passing it as the ImgArray extra.
     */
    public static ArrayList<String> arrayImages = new ArrayList<String>();

    /**
     * Placed in the share dialog's icon array as the entry for the closing note row, which has no
     * matching branch in the choice handler.
     */
    public static final  int STD_CODE = 21;

    Activity activity;
    /**
     * Static so the static ViewHolder can read the screen size. Only the constructor sets it, so
     * an adapter must exist before any ViewHolder is built.
     */
    public static DisplayMetrics metrics_;
    /**
     * Image URLs from the last successful GetAllImages response. getArrayItem clears and refills
     * it, and GetUrlBitmap reads it for the loop length, the progress maximum and the index of the
     * last page.
     */
    public static ArrayList<String> imageUrls = new ArrayList<String>();
    /**
     * Album ID of the album being updated, set just before startDialog. GetUrlBitmap.onPreExecute
     * reads it to count the images already stored.
     */
    public static String ID = "";

    /**
     * Each handler assigns a new DataHelper here, opens it for its own queries and closes it when
     * those are done.
     */
    DataHelper dataHelper;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    /**
     * Notification state shared by every download. mBuilder is set up once in the constructor and
     * then changed in place for progress, failure and completion. contentIntent opens HomeScreen
     * when a finished or failed notice is tapped.
     */
    NotificationManager mNotifyManager;
    NotificationCompat.Builder mBuilder;
    /**
     * Horizontal dialog for a page download, created anew in each GetUrlBitmap.onPreExecute. It is
     * separate from progressBar, which only covers the image list request.
     */
    ProgressDialog progressDialog;
    PendingIntent contentIntent;
    Preferences prefer;

    /**
     * The screen size is copied from the metrics in the constructor. WHITE_WIDTH and WHITE_HEIGHT
     * are set during a download from the first stored page and give the exact size that blank
     * pages are stretched to.
     */
    int SCREEN_WIDTH = 0;
    int SCREEN_HEIGHT = 0;
    int WHITE_WIDTH = 0;
    int WHITE_HEIGHT = 0;

    /**
     * The metrics passed in become the static metrics_ read by ViewHolder, so this must run before
     * the RecyclerView asks for holders. The progressBar dialog and the notification builder made
     * here are reused by every later request and download.
     */
    public AlbumListAdapter(Context context, Activity activity,ArrayList<AlbumInfo> array_album_info, DisplayMetrics metrics,FragmentManager fragmentManager) {
        screenSize = new ScreenSize(activity);
        this.array_album_info = array_album_info;
        this.activity = activity;
        this.context = context;
        this.fragmentManager = fragmentManager;
        progressBar = new ProgressDialog(this.activity);
        metrics_ = metrics;

        this.SCREEN_HEIGHT = metrics_.heightPixels;
        this.SCREEN_WIDTH = metrics_.widthPixels;

        // Tapping a download notification opens HomeScreen. FLAG_UPDATE_CURRENT keeps one pending
        // intent for request code 0 and updates it rather than creating another.
        contentIntent = PendingIntent.getActivity(activity,0,new Intent(activity,HomeScreen.class),PendingIntent.FLAG_UPDATE_CURRENT);
        mNotifyManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(activity);
        // Base title, text and icon for the download notification. GetUrlBitmap later changes the
        // text and the progress bar on this same builder.
        mBuilder.setContentTitle("Album Download")
                .setContentText("Downloading Album, Please wait...")
                .setSmallIcon(R.drawable.ic_launcher)
                .setAutoCancel(true);

        prefer = new Preferences(this.activity);
    }

    @Override
    public AlbumListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated without attaching to the parent, as RecyclerView requires. setLayout then sizes
        // the cover image area before the holder looks up its views.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.album_item_card, parent, false);
        context = parent.getContext();
        setLayout(view);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    /**
     * Reads a yyyy-MM-dd string and rewrites it as the day, the abbreviated month name and the
     * four-digit year joined by hyphens, with the month name in the device's default locale. A
     * string that cannot be parsed is logged and gives null.
     */
    public String parseDateToddMMyyyy(String time) {
        String inputPattern = "yyyy-MM-dd";
        String outputPattern = "dd-MMM-yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date = null;
        String str = null;

        try {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Looks up every view of one album card once and implements the drag callbacks: selection
     * plays the shake animation, and clearing makes the background transparent.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        public ImageView cover_img;
        public RelativeLayout relative_cover_img;
        public LinearLayout linear_cover_back;
        public LinearLayout lin_view_share;
        public ImageView opt;
        public TextView btn_share;
        public TextView btn_view;
        public TextView album_text;
        public TextView album_date;
        public TextView txt_lab_name;
        public TextView txt_lab_con_no;
        public TextView txt_studio_name;
        public TextView album_pos;
        public TextView studio_con_no;
        public TextView Lab_Header;
        public TextView Studio_Header;
        public ImageView imgResView;
        /**
         * Read from the adapter's static metrics_ in the constructor, which is why an adapter must
         * have been constructed first.
         */
        int SCREEN_WIDTH = 0;
        int SCREEN_HEIGHT = 0;

        public ViewHolder(View itemView) {
            super(itemView);
            cover_img = itemView.findViewById(R.id.album_cover_img);
            opt = itemView.findViewById(R.id.opt_img);
            relative_cover_img = itemView.findViewById(R.id.relative_album_cover_img);
            linear_cover_back = itemView.findViewById(R.id.linear_album_cover_back);
            lin_view_share = itemView.findViewById(R.id.lin_view_share);
            btn_share = itemView.findViewById(R.id.btn_share);
            btn_view = itemView.findViewById(R.id.btn_view);
            album_text = itemView.findViewById(R.id.album_text);
            album_date = itemView.findViewById(R.id.album_date);
            txt_lab_name = itemView.findViewById(R.id.txt_lab_name);
            txt_lab_con_no = itemView.findViewById(R.id.txt_lab_con_no);
            txt_studio_name = itemView.findViewById(R.id.txt_studio_name);
            album_pos = itemView.findViewById(R.id.album_pos);
            studio_con_no = itemView.findViewById(R.id.studio_con_no);
            Lab_Header = itemView.findViewById(R.id.lab_header);
            Studio_Header = itemView.findViewById(R.id.party_header);
            imgResView = itemView.findViewById(R.id.imgview);
            SCREEN_HEIGHT = metrics_.heightPixels;
            SCREEN_WIDTH = metrics_.widthPixels;
            setlayout();
        }

        @Override
        public void onItemSelected() {
            Animation animation = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.shake);
            itemView.startAnimation(animation);
        }

        @Override
        public void onItemClear() {
            itemView.setBackgroundColor(Color.TRANSPARENT);
        }

        /**
         * Sizes the cover back panel to the full screen width and 40 percent of the screen height.
         * For a 1920 pixel tall screen the height is 1920 * 40 / 100 = 768. The parameters are
         * changed in place on the object the view already holds.
         */
        public void setlayout() {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linear_cover_back.getLayoutParams();

            layoutParams.width = SCREEN_WIDTH;

            layoutParams.height = SCREEN_HEIGHT * 40 / 100;
        }

    }

    /**
     * Fills one card from array_album_info and attaches its click handlers. Lab and studio rows
     * are shown or hidden from their flags, and the VIEW or RESTORE state comes from comparing
     * stored images with img_count. The listeners capture position, except btn_view, which reads
     * it back from the tag set here.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        AlbumInfo itemdata = array_album_info.get(position);

        // A fresh DataHelper is opened for this bind and closed inside both branches of the studio
        // check below, so it is closed before being reopened for the restore check.
        dataHelper = new DataHelper(activity);
        dataHelper.open();

        // The first stored image path is decoded at full size and used as the cover picture.
        if(dataHelper.getAlbumImgs(itemdata.Album_ID).size() != 0) {
            Bitmap img = BitmapFactory.decodeFile(dataHelper.getAlbumImgs(itemdata.Album_ID).get(0));
            Drawable d = new BitmapDrawable(Resources.getSystem(),img);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                //noinspection deprecation
                holder.cover_img.setImageDrawable(d);
            } else {
                holder.cover_img.setImageDrawable(d);
            }
        }
        holder.album_text.setText(itemdata.Album_Name);
        holder.album_date.setText(parseDateToddMMyyyy(itemdata.created_date));
        // On every bind the position label is hidden, and the view and share row and the delete
        // icon are shown.
        holder.album_pos.setVisibility(View.GONE);
        holder.lin_view_share.setVisibility(View.VISIBLE);
        holder.opt.setVisibility(View.VISIBLE);

        // An empty flag counts as shown, like "Y". Any other value hides the lab fields with
        // INVISIBLE, so they keep their space in the layout. A shown section is made visible
        // again, since a recycled holder may have hidden it for another album.
        if (itemdata.Show_Lab.equals("Y") || itemdata.Show_Lab.isEmpty()) {
            holder.Lab_Header.setVisibility(View.VISIBLE);
            holder.txt_lab_name.setVisibility(View.VISIBLE);
            holder.txt_lab_con_no.setVisibility(View.VISIBLE);
            holder.Lab_Header.setText(itemdata.Lab_Header);
            if (!itemdata.Lab_Name.isEmpty()) {
                holder.txt_lab_name.setText(itemdata.Lab_Name);
            } else {
                holder.txt_lab_name.setText("");
            }
            if (!itemdata.Lab_Con_No.isEmpty()) {
                // A non-empty number gets the +91- prefix. An empty one clears the text, so a
                // recycled card does not show another album's number.
                holder.txt_lab_con_no.setText("+91-" + itemdata.Lab_Con_No);
            } else {
                holder.txt_lab_con_no.setText("");
            }
        } else {
            holder.Lab_Header.setVisibility(View.INVISIBLE);
            holder.txt_lab_name.setVisibility(View.INVISIBLE);
            holder.txt_lab_con_no.setVisibility(View.INVISIBLE);
        }

        if (itemdata.Show_Studio.equals("Y") || itemdata.Show_Studio.isEmpty()) {
            holder.Studio_Header.setVisibility(View.VISIBLE);
            holder.txt_studio_name.setVisibility(View.VISIBLE);
            holder.studio_con_no.setVisibility(View.VISIBLE);
            holder.Studio_Header.setText(itemdata.Studio_Header);
            if (!itemdata.Studio_Name.isEmpty()) {
                holder.txt_studio_name.setText(itemdata.Studio_Name);
            } else {
                holder.txt_studio_name.setText("");
            }
            if (!itemdata.Studio_Contact_No.isEmpty()) {
                holder.studio_con_no.setText("+91-" + itemdata.Studio_Contact_No);
            } else {
                holder.studio_con_no.setText("");
            }
            dataHelper.close();
        } else {
            holder.Studio_Header.setVisibility(View.INVISIBLE);
            holder.txt_studio_name.setVisibility(View.INVISIBLE);
            holder.studio_con_no.setVisibility(View.INVISIBLE);
            dataHelper.close();
        }

        // A second connection is opened for the VIEW or RESTORE check, because the first was
        // closed at the end of the lab and studio block.
        dataHelper = new DataHelper(activity);
        dataHelper.open();

        Log.e("CountM", itemdata.img_count);
        Log.e("CountS", dataHelper.getAlbumImgs(itemdata.Album_ID).size()+"");

        boolean restore = false;

        // Stored images include 2 (even page count) or 3 (odd page count) blank pages
        if (Integer.parseInt(itemdata.img_count) % 2 == 0) {
            // Even example: img_count 10 with 12 stored images gives 12 - 2 = 10 >= 10, so the
            // card shows VIEW, while 11 stored images give RESTORE. A non-numeric img_count makes
            // Integer.parseInt throw out of the bind.
            if (dataHelper.getAlbumImgs(itemdata.Album_ID).size()-2 >= Integer.parseInt(itemdata.img_count)) {
                restore = false;
            } else {
                restore = true;
            }
        } else {
            // Odd example: img_count 9 needs at least 12 stored images, since 12 - 3 = 9.
            if (dataHelper.getAlbumImgs(itemdata.Album_ID).size()-3 >= Integer.parseInt(itemdata.img_count)) {
                restore = false;
            } else {
                restore = true;
            }
        }

        // RESTORE dims the cover to 70 percent opacity and disables sharing, so a partly stored
        // album cannot be shared. VIEW sets full opacity and enables share again, which a recycled
        // holder needs.
        if(restore) {
            holder.btn_view.setText("RESTORE");
            // The tag carries this bind's position to the btn_view handler.
            holder.btn_view.setTag(position);
            holder.linear_cover_back.setAlpha(0.7f);
            holder.btn_view.setTextColor(activity.getResources().getColor(R.color.albumfourcolor));
            holder.btn_share.setTextColor(activity.getResources().getColor(android.R.color.darker_gray));
            holder.btn_share.setEnabled(false);
            holder.imgResView.setImageResource(R.drawable.ic_restore);
        } else {
            holder.btn_view.setText("VIEW");
            holder.btn_view.setTag(position);
            holder.linear_cover_back.setAlpha(1);
            holder.btn_view.setTextColor(activity.getResources().getColor(android.R.color.holo_green_dark));
            holder.btn_share.setTextColor(activity.getResources().getColor(android.R.color.holo_blue_dark));
            holder.btn_share.setEnabled(true);
            holder.imgResView.setImageResource(R.drawable.ic_viewalbum);
        }
        dataHelper.close();

        // Returns false, so the touch is not consumed and the click listener below still receives
        // the tap.
        holder.linear_cover_back.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                MotionEventCompat.getActionMasked(event);
                return false;
            }
        });

        // Tapping the card runs the same check as the bind. If enough images are stored it opens
        // the album in CurlActivity; otherwise it offers to download the album again through
        // startDialog.
        holder.linear_cover_back.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dataHelper = new DataHelper(activity);
                        dataHelper.open();

                        AlbumInfo itemdata = array_album_info.get(position);

                        // arrayImages is cleared and then replaced by a new list from DataHelper.
                        // The sound path read here is kept on the item, where showDeleteDialog
                        // later reads it.
                        arrayImages.clear();
                        arrayImages = dataHelper.getAlbumImgs(itemdata.Album_ID);
                        itemdata.sountpath = dataHelper.getAlbumSound(itemdata.Album_ID);

                        if (Integer.parseInt(itemdata.img_count) % 2 == 0) {
                            if (Integer.parseInt(itemdata.img_count) <= dataHelper.getAlbumImgs(itemdata.Album_ID).size() - 2) {
                                // Before launching, playback starts from page index 0 with
                                // autoplay on, and the current background sound status copies the
                                // saved background play setting.
                                prefer.setCurlCurrentIndex(0);
                                prefer.setCurrentAutoPlayStatus(true);
                                if (prefer.getBgPlay()) {
                                    prefer.setAlbumBgSoundCurrentStatus(true);
                                } else {
                                    prefer.setAlbumBgSoundCurrentStatus(false);
                                }
                                // The extras hand the viewer the album's ID and pass, its names,
                                // the page count as a string and the full stored path list, blank
                                // pages included.
                                Intent curl = new Intent(context, CurlActivity.class);
                                curl.putExtra("ID", itemdata.ID);
                                curl.putExtra("Pass", itemdata.Pass);
                                curl.putExtra("AlbumID", itemdata.Album_ID);
                                curl.putExtra("AlbumName", itemdata.Album_Name);
                                curl.putExtra("StudioName", itemdata.Studio_Name);
                                curl.putExtra("NoOfPage", itemdata.img_count + "");
                                curl.putExtra("StudioNo", itemdata.Studio_Contact_No);
                                curl.putExtra("CoverImg", itemdata.cover_img);
                                curl.putExtra("sountpath", itemdata.sountpath);
                                curl.putStringArrayListExtra("ImgArray", arrayImages);
                                context.startActivity(curl);
                            } else {
                                // ID is set before startDialog because GetUrlBitmap reads this
                                // field, not its parameters, when it counts the images already
                                // stored.
                                ID = itemdata.Album_ID;
                                startDialog(itemdata.Album_ID, position, itemdata.ID, itemdata.Pass);
                            }
                        } else {
                            if (Integer.parseInt(itemdata.img_count) <= (dataHelper.getAlbumImgs(itemdata.Album_ID).size() - 3)) {
                                prefer.setCurlCurrentIndex(0);
                                prefer.setCurrentAutoPlayStatus(true);
                                if (prefer.getBgPlay()) {
                                    prefer.setAlbumBgSoundCurrentStatus(true);
                                } else {
                                    prefer.setAlbumBgSoundCurrentStatus(false);
                                }
                                Intent curl = new Intent(context, CurlActivity.class);
                                curl.putExtra("ID", itemdata.ID);
                                curl.putExtra("Pass", itemdata.Pass);
                                curl.putExtra("AlbumID", itemdata.Album_ID);
                                curl.putExtra("AlbumName", itemdata.Album_Name);
                                curl.putExtra("StudioName", itemdata.Studio_Name);
                                curl.putExtra("NoOfPage", itemdata.img_count + "");
                                curl.putExtra("StudioNo", itemdata.Studio_Contact_No);
                                curl.putExtra("CoverImg", itemdata.cover_img);
                                curl.putExtra("sountpath", itemdata.sountpath);
                                curl.putStringArrayListExtra("ImgArray", arrayImages);
                                context.startActivity(curl);
                            } else {
                                ID = itemdata.Album_ID;
                                startDialog(itemdata.Album_ID, position, itemdata.ID, itemdata.Pass);
                            }
                        }
                        dataHelper.close();
                    }
                }
        );


        // Same decision as the card click, with the comparison written the other way round for the
        // even case. The position comes from the tag set in onBindViewHolder rather than from the
        // captured variable.
        holder.btn_view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // setTag boxed the position as an Integer, so this cast unboxes it. It
                        // holds the card's position from the latest bind.
                        int pos = (int) v.getTag();

                        dataHelper = new DataHelper(activity);
                        dataHelper.open();

                        AlbumInfo itemdata = array_album_info.get(pos);

                        arrayImages.clear();
                        arrayImages = dataHelper.getAlbumImgs(itemdata.Album_ID);
                        itemdata.sountpath = dataHelper.getAlbumSound(itemdata.Album_ID);

                        if (Integer.parseInt(itemdata.img_count) % 2 == 0) {
                            if (dataHelper.getAlbumImgs(itemdata.Album_ID).size() - 2 < Integer.parseInt(itemdata.img_count)) {
                                ID = itemdata.Album_ID;
                                startDialog(itemdata.Album_ID, pos, itemdata.ID, itemdata.Pass);
                            } else {
                                prefer.setCurlCurrentIndex(0);
                                prefer.setCurrentAutoPlayStatus(true);
                                if (prefer.getBgPlay()) {
                                    prefer.setAlbumBgSoundCurrentStatus(true);
                                } else {
                                    prefer.setAlbumBgSoundCurrentStatus(false);
                                }
                                Intent curl = new Intent(context, CurlActivity.class);
                                curl.putExtra("ID", itemdata.ID);
                                curl.putExtra("Pass", itemdata.Pass);
                                curl.putExtra("AlbumID", itemdata.Album_ID);
                                curl.putExtra("AlbumName", itemdata.Album_Name);
                                curl.putExtra("StudioName", itemdata.Studio_Name);
                                curl.putExtra("NoOfPage", itemdata.img_count + "");
                                curl.putExtra("StudioNo", itemdata.Studio_Contact_No);
                                curl.putExtra("CoverImg", itemdata.cover_img);
                                curl.putExtra("sountpath", itemdata.sountpath);
                                curl.putStringArrayListExtra("ImgArray", arrayImages);
                                context.startActivity(curl);
                            }
                        } else {

                            if (dataHelper.getAlbumImgs(itemdata.Album_ID).size() - 3 >= Integer.parseInt(itemdata.img_count)) {
                                prefer.setCurlCurrentIndex(0);
                                prefer.setCurrentAutoPlayStatus(true);
                                if (prefer.getBgPlay()) {
                                    prefer.setAlbumBgSoundCurrentStatus(true);
                                } else {
                                    prefer.setAlbumBgSoundCurrentStatus(false);
                                }
                                Intent curl = new Intent(context, CurlActivity.class);
                                curl.putExtra("ID", itemdata.ID);
                                curl.putExtra("Pass", itemdata.Pass);
                                curl.putExtra("AlbumID", itemdata.Album_ID);
                                curl.putExtra("AlbumName", itemdata.Album_Name);
                                curl.putExtra("StudioName", itemdata.Studio_Name);
                                curl.putExtra("NoOfPage", itemdata.img_count + "");
                                curl.putExtra("StudioNo", itemdata.Studio_Contact_No);
                                curl.putExtra("CoverImg", itemdata.cover_img);
                                curl.putExtra("sountpath", itemdata.sountpath);
                                curl.putStringArrayListExtra("ImgArray", arrayImages);
                                context.startActivity(curl);
                            } else {
                                ID = itemdata.Album_ID;
                                startDialog(itemdata.Album_ID, pos, itemdata.ID, itemdata.Pass);
                            }
                        }
                        dataHelper.close();
                    }
                }
        );

        // Asks for confirmation before deleting. Closing by tapping outside is turned off, so only
        // OK or Cancel closes the dialog.
        holder.opt.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                        dialog.setMessage("Do you really want to delete this album ?");
                        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // showDeleteDialog receives the position captured when this card
                                // was bound.
                                showDeleteDialog(position);
                            }
                        });

                        dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        dialog.setCancelable(false);
                        dialog.show();

                    }
                }
        );


        // Builds a share picker for this album. The bind enables this button only when at least
        // two more images than img_count were stored, so arr_url has a first entry to share.
        holder.btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataHelper = new DataHelper(activity);
                dataHelper.open();
                AlbumInfo itemdata = array_album_info.get(position);
                final AlbumInfo finalItem = itemdata;

                // Read once, before the dialog appears, and kept as final, so the choice handler
                // uses the list as it was when the button was tapped.
                final ArrayList<String> arr_url = dataHelper.getAlbumImgs(itemdata.Album_ID);

                dataHelper.close();

                // The seven labels line up by index with the seven icons below. The last row is a
                // note; tapping it gives index 6, which matches none of the branches, so nothing
                // is shared.
                final String[] items = new String[] {"Twitter", "WhatsApp", "Facebook", "Google+", "SMS", "Gmail", "Note: Users are advised to take precautions before sharing album id / photobook. Company will not be responsible for any misuse of it."};
                Integer[] imageid = new Integer[] {
                        R.drawable.ic_tw,
                        R.drawable.ic_wh,
                        R.drawable.ic_fb,
                        R.drawable.ic_gp,
                        R.drawable.ic_sms,
                        R.drawable.ic_email,
                        STD_CODE
                };

                ArrayAdapterWithIcon adapter = new ArrayAdapterWithIcon(activity, items, imageid);
                // Built with the platform AlertDialog rather than the support one used for the
                // other dialogs, because it takes the icon adapter as its list.
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
                builder.setTitle("Share via");
                builder.setCancelable(true);
                // Each index from 0 to 5 passes its own package name and label to
                // ContentSharer.shareit, along with the album ID, pass, cover, first stored image
                // path and album name. Only index 2 passes the word share as the last argument,
                // where the others pass a fixed URL.
                builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        if(item == 0) {
                            ContentSharer.shareit(activity, activity, finalItem.ID, finalItem.Pass, finalItem.cover_img, "com.twitter.android", "Twitter", arr_url.get(0), finalItem.Album_Name,"http://photobook.example/Album/sample.zip");
                        } else if(item == 1) {
                            ContentSharer.shareit(activity, activity, finalItem.ID, finalItem.Pass, finalItem.cover_img, "com.whatsapp", "WhatsApp", arr_url.get(0), finalItem.Album_Name, "http://photobook.example/Album/sample.zip");
                        } else if(item == 2) {
                            ContentSharer.shareit(activity, activity, finalItem.ID, finalItem.Pass, finalItem.cover_img, "com.facebook.katana", "Facebook", arr_url.get(0), finalItem.Album_Name, "share");
                        } else if(item == 3) {
                            ContentSharer.shareit(activity, activity, finalItem.ID, finalItem.Pass, finalItem.cover_img, "com.google.android.apps.plus", "Google+", arr_url.get(0), finalItem.Album_Name, "http://photobook.example/Album/sample.zip");
                        } else if(item == 4){
                            ContentSharer.shareit(activity, activity, finalItem.ID, finalItem.Pass, finalItem.cover_img, "com.android.mms", "Message", arr_url.get(0), finalItem.Album_Name, "http://photobook.example/Album/sample.zip");
                        } else if(item == 5){
                            ContentSharer.shareit(activity, activity, finalItem.ID, finalItem.Pass, finalItem.cover_img, "com.google.android.gm", "GMail", arr_url.get(0), finalItem.Album_Name, "http://photobook.example/Album/sample.zip");
                        }
                    }
                });
                android.app.AlertDialog alert = builder.create();
                alert.show();
            }
        });
    }

    /**
     * Deletes an album in order: the database rows, each stored image file found by its name in
     * the album folder, the sound file, the folder, and then the list entry. Any exception is
     * printed and skips every later step. File.delete removes a directory only when it is empty.
     */
    void showDeleteDialog(int position) {
        try {
            dataHelper = new DataHelper(activity);
            dataHelper.open();
            AlbumInfo itemdata = array_album_info.get(position);
            String soundPath = itemdata.sountpath;
            // The paths are read before deleteFromTable, since the rows are gone afterwards.
            ArrayList<String> arrayImages = dataHelper.getAlbumImgs(itemdata.Album_ID);
            dataHelper.deleteFromTable(itemdata.Album_ID);
            dataHelper.close();

            String folder = "";
            boolean isSDPresent = android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
            if (isSDPresent) {
                // The folder is rebuilt from the item's ID, with spaces turned into underscores,
                // on external or internal storage chosen by the same mounted test the store
                // methods use.
                folder = context.getExternalFilesDir(null).toString() + "/" + context.getString(R.string.Dl_Dir_Name) + "/." + itemdata.ID.replace(" ", "_");
            } else {
                folder = activity.getFilesDir().getAbsolutePath() + "/" + context.getString(R.string.Dl_Dir_Name) + "/." + itemdata.ID.replace(" ", "_");
            }

            if (arrayImages.size() > 0) {
                for (int i = 0; i < arrayImages.size(); i++) {
                    // Only the last path segment is kept, so each file is looked up directly
                    // inside folder, whatever directory its stored path named.
                    String[] spl = arrayImages.get(i).split(File.separator);
                    File Delfile = new File(folder + "/" + spl[spl.length - 1]);
                    if (Delfile.exists()) {
                        Delfile.delete();
                    }
                }
            }
            File file_sound = new File(soundPath);
            if (file_sound.exists()) {
                file_sound.delete();
            }
            File file_delete = new File(folder);
            if (file_delete.exists()) {
                file_delete.delete();
            }

            Toast.makeText(activity, "Album Deleted :" + itemdata.Album_ID, Toast.LENGTH_SHORT).show();
            // The entry is removed before notifyItemRemoved so the item count already matches. The
            // list fragment is then replaced with a new AlbumList instance.
            array_album_info.remove(position);
            notifyItemRemoved(position);

            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.home_screen_framelayout, new AlbumList()).commit();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Confirms before re-downloading, and OK calls getArrayItem. The catch covers only exceptions
     * thrown while the request is being set up, since the response arrives later on its own
     * listener.
     */
    void startDialog(final String index, final int position, final String user_id, final String pass) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setMessage("Do you want to update album ?");
        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    getArrayItem(index, position, user_id, pass);
                } catch (Exception ex) {
                    toast("Server Error. Please check your internet or try again after some time");
                }
            }
        });

        dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    ProgressDialog progressBar;

    /**
     * Asks the server for the album's image URLs with a Volley GET and shows progressBar until a
     * response or error arrives. On status 1 the parsed URLs replace imageUrls, and GetUrlBitmap
     * is started with the album index, the parsed album ID as the folder name and the list
     * position. Any other status reports a wrong ID or PIN.
     */
    void getArrayItem(final String index, final int position, final String user_id, final String pass) {
        if (isNetworkAvailable()) {
            showProgressDialog();
            // Tag used to cancel the request
            String tag_json_obj = "album_adapter_req";
            String url = Const.HOSTNAME + "PhotobookService.asmx/GetAllImages?AlbumNumericID=" + index;
            StringRequest jsonObjReq = new StringRequest(com.android.volley.Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            Log.d("AlbumAdapter", response);
                            try {
                                JSONObject jObj = new JSONObject(response);
                                // status arrives as a string field. A missing or non-numeric value
                                // throws, and the catch below reports it as a server error.
                                int status = Integer.parseInt(jObj.getString("status"));

                                if (status == 1) {
                                    AlbumInfo albumInfo = AlbumInfo.getArray_Info(response, index, user_id, pass, 0);
                                    imageUrls.clear();
                                    // An empty image list starts no download, but the success
                                    // toast is still shown.
                                    if (albumInfo.array_img.size() > 0) {
                                        imageUrls.addAll(albumInfo.array_img);
                                        // onPreExecute runs inside execute on this thread, so the
                                        // download dialog is already up when the request dialog is
                                        // hidden on the next line.
                                        new GetUrlBitmap().execute(index, albumInfo.ID, String.valueOf(position));
                                    }
                                    hideProgressDialog();
                                    toast("Authentication Successful....");
                                } else {
                                    toast("Wrong ID/PIN !");
                                }
                                // hideProgressDialog checks isShowing, so the second call on the
                                // success path does nothing.
                                hideProgressDialog();
                            } catch (Exception e) {
                                Log.e("Album Err :", e.getMessage());
                                hideProgressDialog();
                                toast("Server Error. Please check your internet or try again after some time");
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("AlbumAdapter", "Error: " + error.getMessage());
                    // hide the progress dialog
                    hideProgressDialog();
                }
            });
            AppController.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
        } else {
            toast("Check Your Internet Connection");
        }
    }

    /**
     * Downloads an album's pages on a background thread, resuming from the images already stored.
     * onPreExecute sets up the dialog and the notification from the count stored so far.
     * doInBackground fetches pages, blank pages and the sound file into storage and records each
     * path with DataHelper. onPostExecute refreshes the list. The arguments are the album index,
     * the folder name and the list position, all as strings.
     */
    public class GetUrlBitmap extends AsyncTask<String, String, String> {

        int position, cnt = 0;
        /**
         * Random notification id from 0 to 999 for each task. cancelAll runs before every failure
         * or completion notice, so only the latest notice stays.
         */
        int id = new Random().nextInt(1000);
        String index = "", album = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // HomeScreen.img_bitmap is emptied before each download starts.
            HomeScreen.img_bitmap.clear();

            dataHelper = new DataHelper(activity);
            dataHelper.open();

            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Downloading Album, Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

            // cnt starts at the number of images already stored for ID, so progress resumes from
            // there. The maximum is the number of URLs to fetch.
            cnt = dataHelper.getAlbumImgs(ID).size();
            progressDialog.setProgress(cnt);
            publishProgress("" + cnt);
            progressDialog.setMax(imageUrls.size());
            progressDialog.show();
            mBuilder.setProgress(imageUrls.size(), cnt, false);
            // cancelAll removes any earlier notification before this one is posted.
            mNotifyManager.cancelAll();
            mNotifyManager.notify(id, mBuilder.build());

            dataHelper.close();
        }

        @Override
        protected String doInBackground(String... params) {

            // The params follow the execute call in getArrayItem: album index, folder name,
            // position.
            index = params[0];
            album = params[1];
            position = Integer.parseInt(params[2]);

            dataHelper = new DataHelper(activity);
            dataHelper.open();

            ArrayList<String> storedImages = dataHelper.getAlbumImgs(index);

            AlbumInfo itemdata = array_album_info.get(position);

            // PageSize comes from the item's img_count and decides how many blank pages end the
            // album. arrayLength below comes from the URL count instead.
            int PageSize = Integer.parseInt(itemdata.img_count);

            String folder = context.getExternalFilesDir(null).toString() + "/" + context.getString(R.string.Dl_Dir_Name) + "/." + itemdata.ID.replace(" ", "_");

            // The loop bound is the URL count plus 2 when even, plus 3 when odd. Both 10 URLs and
            // 9 URLs give a bound of 12.
            int arrayLength = 0;
            if (imageUrls.size() % 2 == 0) {
                arrayLength = imageUrls.size() + 2;
            } else {
                arrayLength = imageUrls.size() + 3;
            }

            // Starting one below the stored count resumes near where an earlier run stopped, and
            // with nothing stored the start is 0. For 5 stored images the loop begins at i = 4.
            int idx = (storedImages.size() - 1);
            if (idx == -1) {
                idx = 0;
            }

            String url = "";
            for (int i = idx; i < arrayLength; i++) {

                try {
                    // From the second pass on, the blank page size is read from the first stored
                    // image, so blank pages match it. Index 0 is its height and index 1 its width.
                    // On a fresh run the image measured is the page saved at i = 0.
                    if (i >= 1) {
                        ArrayList<String> heightWidth = getBitmapWidthHeight(Uri.parse(dataHelper.getAlbumImgs(index).get(0)));

                        if (heightWidth != null) {

                            if (!heightWidth.get(0).equalsIgnoreCase("")) {
                                WHITE_HEIGHT = Integer.parseInt(heightWidth.get(0));
                            }

                            Log.e("WHITE_HEIGHT :", WHITE_HEIGHT + "");

                            if (!heightWidth.get(1).equalsIgnoreCase("")) {
                                WHITE_WIDTH = Integer.parseInt(heightWidth.get(1));
                            }

                            Log.e("WHITE_WIDTH :", WHITE_WIDTH + "");
                        }
                    }

                    // The sound file is fetched once, on the pass with i = 1, into the same
                    // folder. Its path is saved only when storeMusic returned a non-empty one.
                    if (i == 1) {
                        String spath = storeMusic(itemdata.sountpath, album);
                        if (!spath.equalsIgnoreCase("")) {
                            dataHelper.setAlbumSound(index, spath);
                        }
                        Log.e("Sus Music", "");
                    }

                    // White1.jpg is the blank page stored after the first page, and the contains
                    // check skips it when a resumed run finds it already stored. A failure here
                    // posts the failed notice and ends the loop.
                    if (i == 1) {
                        if (!storedImages.contains(folder + "/White1.jpg")) {

                            try {
                                url = Const.HOSTNAME + "image/white.jpg";
                                url = url.replaceAll(" ", "%20");

                                // The blank image is decoded with a sample size for the target
                                // size and then stretched to exactly WHITE_WIDTH by WHITE_HEIGHT.
                                // A null result stores nothing.
                                Bitmap bmp = getResizedBitmap(getBitmapFromURL(url, WHITE_WIDTH, WHITE_HEIGHT), WHITE_HEIGHT, WHITE_WIDTH);
                                if (bmp != null) {
                                    String spath = StoreDataBitmap(bmp, "White" + i + ".jpg", album);
                                    dataHelper.saveAlbumImg(index, spath);
                                    // Recycled once written, since its bytes are already in the
                                    // file.
                                    bmp.recycle();
                                    System.gc();
                                }
                            } catch (Exception ex) {
                                Log.e("BitmapGetErr :", ex.getMessage());
                                mBuilder.setContentText("Sorry ! Download failed..").setProgress(0, 0, false);
                                mBuilder.setContentIntent(contentIntent);
                                mNotifyManager.cancelAll();
                                mNotifyManager.notify(id, mBuilder.build());
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                break;
                            }

                        }

                    } else if (i == (imageUrls.size() - 1)) {

                        // On the pass for the last URL, an even page count adds one blank page
                        // named after i, and an odd count adds two, named i and i + 1. With 9 URLs
                        // and an odd count, White8.jpg and White9.jpg are stored on the pass with
                        // i = 8.
                        if (!storedImages.contains(folder + "/White" + (imageUrls.size() - 1) + ".jpg")) {

                            if (PageSize % 2 == 0) {
                                url = Const.HOSTNAME + "image/white.jpg";
                                url = url.replaceAll(" ", "%20");

                                Bitmap bmp = getResizedBitmap(getBitmapFromURL(url, WHITE_WIDTH, WHITE_HEIGHT), WHITE_HEIGHT, WHITE_WIDTH);
                                if (bmp != null) {
                                    String spath = StoreDataBitmap(bmp, "White" + i + ".jpg", album);
                                    dataHelper.saveAlbumImg(index, spath);
                                    bmp.recycle();
                                    System.gc();
                                }
                            } else {

                                for (int j = 0; j < 2; j++) {
                                    url = Const.HOSTNAME + "image/white.jpg";
                                    url = url.replaceAll(" ", "%20");

                                    Bitmap bmp = getResizedBitmap(getBitmapFromURL(url, WHITE_WIDTH, WHITE_HEIGHT), WHITE_HEIGHT, WHITE_WIDTH);
                                    if (bmp != null) {
                                        try {
                                            String spath = StoreDataBitmap(bmp, "White" + (i + j) + ".jpg", album);
                                            dataHelper.saveAlbumImg(index, spath);
                                            bmp.recycle();
                                            System.gc();
                                        } catch (Exception ex) {
                                            Log.e("BitmapGetErr :", ex.getMessage());
                                            mBuilder.setContentText("Sorry ! Download failed..").setProgress(0, 0, false);
                                            mBuilder.setContentIntent(contentIntent);
                                            mNotifyManager.cancelAll();
                                            mNotifyManager.notify(id, mBuilder.build());
                                            if (progressDialog.isShowing()) {
                                                progressDialog.dismiss();
                                            }
                                            // This break leaves only the two-step inner loop, so
                                            // the pass carries on with the page download below.
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Pages are fetched in URL order, one per pass, while i is below the URL
                    // count; later passes only do the size and blank page steps. Each stored page
                    // raises cnt and publishes progress. An empty path or an exception stops the
                    // whole loop with a failed notice.
                    if (i < imageUrls.size()) {
                        String url1 = imageUrls.get(i);
                        // Spaces are encoded as %20 before the URL is opened.
                        url1 = url1.replaceAll(" ", "%20");

                        try {
                            String spath = StoreData(url1, "", album);
                            if (!spath.equalsIgnoreCase("")) {
                                dataHelper.saveAlbumImg(index, spath);
                                cnt += 1;
                                publishProgress("" + cnt);
                            } else {
                                mBuilder.setContentText("Sorry ! Download failed..").setProgress(0, 0, false);
                                mBuilder.setContentIntent(contentIntent);
                                mNotifyManager.cancelAll();
                                mNotifyManager.notify(id, mBuilder.build());
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                break;
                            }
                        } catch (Exception ex) {
                            Log.e("BitmapGetErr :", ex.getMessage());
                            mBuilder.setContentText("Sorry ! Download failed..").setProgress(0, 0, false);
                            mBuilder.setContentIntent(contentIntent);
                            mNotifyManager.cancelAll();
                            mNotifyManager.notify(id, mBuilder.build());
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            break;
                        }
                    }
                } catch (Exception e) {
                    // Any other failure in a pass, such as reading the size of the first stored
                    // image, ends the loop the same way.
                    mBuilder.setContentText("Sorry ! Download failed..").setProgress(0, 0, false);
                    mBuilder.setContentIntent(contentIntent);
                    mNotifyManager.cancelAll();
                    mNotifyManager.notify(id, mBuilder.build());
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    break;
                }
            }
            // Closed after the loop, whether it ran to the end or stopped early.
            dataHelper.close();
            return "";
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // Runs on the UI thread for each publishProgress and moves both the dialog and the
            // notification to the count given as text. The call in onPreExecute sets the starting
            // count.
            progressDialog.setProgress(Integer.parseInt(values[0]));
            mBuilder.setProgress(imageUrls.size(), Integer.parseInt(values[0]), false);
            mNotifyManager.notify(id, mBuilder.build());
        }

        @Override
        protected void onPostExecute(String img) {
            super.onPostExecute(img);
            // Rebinds every card, so VIEW or RESTORE is worked out again from the new stored
            // count.
            notifyDataSetChanged();
            if (progressDialog != null) {
                // The complete notice is posted only when progress reached the maximum; a run that
                // stopped early has already dismissed the dialog and posted the failed notice.
                // With 10 URLs and none stored, 10 saved pages bring progress to 10 of 10.
                if (progressDialog.getProgress() == progressDialog.getMax()) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        mBuilder.setContentText("Download complete").setProgress(0, 0, false);
                        mBuilder.setContentIntent(contentIntent);
                        mNotifyManager.cancelAll();
                        mNotifyManager.notify(id, mBuilder.build());
                    }
                }
            }
            // The list fragment is replaced only while HomeScreen is active, so no fragment
            // transaction is started for a screen that is not active.
            if(HomeScreen.active) {
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.home_screen_framelayout, new AlbumList()).commit();
            }
        }
    }

    /**
     * Same folder and naming rules as StoreData. Returns "" when url is empty or an IOException
     * happens. The caller saves the path only when it is not empty.
     */
    private String storeMusic(String url,String folder) {
        String file_path = "";
        try {

            if(!url.equalsIgnoreCase("")) {

                URL myFileUrl = new URL(url);
                URLConnection ucon = myFileUrl.openConnection();
                // Connect timeout of 30 seconds. The bytes are then read from a stream opened with
                // openStream on the same URL.
                ucon.setConnectTimeout(30000);
                ucon.connect();

                ucon.getContentLength();

                InputStream inputStream = new BufferedInputStream(myFileUrl.openStream());

                String FileName = url.split(File.separator)[url.split("/").length-1];

                Log.e("Uri :", FileName);

                File file;

                boolean isSDPresent = android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
                if(isSDPresent) {
                    String mfolder = context.getExternalFilesDir(null).toString() + "/" + context.getString(R.string.Dl_Dir_Name) + "/." + folder.replace(" ", "_");
                    File dir = new File(mfolder);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    file_path = mfolder + "/" + FileName.replace("%20","");
                    file = new File(file_path);
                    Log.e("Path :", file_path);
                }
                else {
                    String mfolder = activity.getFilesDir().getAbsolutePath() + "/" + context.getString(R.string.Dl_Dir_Name) + File.separator + "." + folder.replace(" ", "_");
                    File dir = new File(mfolder);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    file_path = mfolder + "/" + FileName.replace("%20","");
                    Log.e("Path :", file_path);
                    file = new File(file_path);
                }

                // create a new file, specifying the path, and the filename
                // which we want to save the file as.

                if (file.exists()) {
                    file.delete();
                }

                file.createNewFile();

                // create a new file output stream
                OutputStream output = new FileOutputStream(file_path);

                // Copies in 1024 byte chunks until read returns -1 at the end of the stream.
                byte data[] = new byte[1024];
                int count;
                while ((count = inputStream.read(data)) != -1) {
                    // writing data to file
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                inputStream.close();
                Log.i("LoadThumb", "music saved .." + file.toString());
            }
        } catch (IOException e) {
            e.printStackTrace();
            file_path = "";
        }
        Log.i("music saved", " .." + file_path);
        return file_path;
    }

    /**
     * Decodes a remote image with two requests. The first reads only the bounds; the second
     * decodes the pixels with the sample size worked out from them, because a network stream
     * cannot be rewound after the first pass. Failures are printed, and a failed pixel decode
     * returns null.
     */
    private static Bitmap getBitmapFromURL(String strURL, final int reqWidth, final int reqHeight) {
        Bitmap bmp = null;
        URL url = null;
        try {
            url = new URL(strURL);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            InputStream bounds = url.openConnection().getInputStream();
            BitmapFactory.decodeStream(bounds, null, options);
            bounds.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;

        try {
            InputStream pixels = url.openConnection().getInputStream();
            bmp = BitmapFactory.decodeStream(pixels, null, options);
            pixels.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bmp;
    }


    /**
     * Same folder rules as StoreData, but the bitmap is written as JPEG at quality 100. A null
     * bitmap writes nothing and returns ""; a failed write throws.
     */
    private String StoreDataBitmap(Bitmap url,String savePath,String folder) {
        String f_path = "";

        if(url != null) {

            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // Only the last segment of savePath is kept. The download loop passes plain names
                // such as White1.jpg.
                String FileName = savePath.split(File.separator)[savePath.split("/").length-1];

                // The whole JPEG is built in memory first and then written to the file in one
                // call.
                url.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

                File file;

                boolean isSDPresent = android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
                if(isSDPresent) {
                    String mfolder = activity.getExternalFilesDir(null).toString() + "/" + context.getString(R.string.Dl_Dir_Name) + "/." + folder.replace(" ", "_");
                    File dir = new File(mfolder);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    f_path = mfolder + "/" + FileName.replace("%20","");
                    file = new File(f_path);
                    Log.e("Path :", f_path);
                }
                else {
                    String mfolder = activity.getFilesDir().getAbsolutePath() + "/" + context.getString(R.string.Dl_Dir_Name) + File.separator + "." + folder.replace(" ", "_");
                    File dir = new File(mfolder);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    f_path = mfolder + "/" + FileName.replace("%20","");
                    Log.e("Path :", f_path);
                    file = new File(f_path);
                }

                if (file.exists()) {
                    file.delete();
                }

                file.createNewFile();

                FileOutputStream fo = new FileOutputStream(file);
                fo.write(bytes.toByteArray());
                fo.close();
                Log.i("LoadThumb", "image saved .." + file.toString());

            } catch (IOException e1) {
                e1.printStackTrace();
                // Thrown on, so the caller reports the download as failed instead of storing "".
                throw new RuntimeException("White page not stored", e1);
            }
        }

        Log.i("image saved", " .." + f_path);
        return f_path;
    }

    /**
     * Reads only an image file's header, without loading pixels, and returns its height and then
     * its width as strings. The download loop reads index 0 as WHITE_HEIGHT and index 1 as
     * WHITE_WIDTH.
     */
    private static ArrayList<String> getBitmapWidthHeight(Uri uri) {
        ArrayList<String> arrayList = new ArrayList<String>();

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(new File(uri.getPath()).getAbsolutePath(), options);

        int imageHeight = options.outHeight;
        int imageWidth = options.outWidth;

        arrayList.add(String.valueOf(imageHeight));
        arrayList.add(String.valueOf(imageWidth));

        return arrayList;
    }

    /**
     * Scales each axis separately to the exact target, so aspect ratio is not kept. For example,
     * 500x400 to 1000x800 uses 2.0 on both axes. A null bm, a failed fetch, gives null. A 0 target
     * size would give a scale of 0.
     */
    public static Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {
        if (bm == null) {
            return null;
        }
        int width = bm.getWidth();
        int height = bm.getHeight();

        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;

        Matrix matrix = new Matrix();

        matrix.postScale(scaleWidth, scaleHeight);

        // filter is false, so pixels are scaled without smoothing.
        Bitmap resizedBitmap = Bitmap.createBitmap(
                bm, 0, 0, width, height, matrix, false);

        return resizedBitmap;
    }


    /**
     * Returns 1 when the image fits the requested size. Otherwise it divides the shorter side by
     * the matching requested length and rounds. A 1000 by 2000 width-by-height image for 500 by
     * 800 gives round(1000 / 500) = 2, so every second pixel is kept on each axis. A result of 0
     * is treated by BitmapFactory like 1.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;

        int height = options.outHeight;
        int width = options.outWidth;

        if(height > reqHeight || width > reqWidth) {
            if(width > height) {
                inSampleSize = Math.round((float)height / (float)reqHeight);
            } else {
                inSampleSize = Math.round((float)width / (float)reqWidth);
            }
        }
        return inSampleSize;
    }

    /**
     * The file name is the last path segment of the URL unless savePath is given, with "%20"
     * removed. For example, ".../Page%201.jpg" is saved as "Page1.jpg". Files go under the app's
     * external files dir when storage is mounted, otherwise under internal files. The folder is
     * "." plus the album name with spaces turned into underscores. Returns "" for an empty url
     * or a failed copy.
     */
    private String StoreData(String url, String savePath, String folder) {
        String file_path = "";
        try {

            if(!url.equalsIgnoreCase("")) {

                URL myFileUrl = new URL(url);
                URLConnection ucon = myFileUrl.openConnection();
                ucon.setConnectTimeout(30000);
                ucon.connect();

                ucon.getContentLength();

                InputStream inputStream = new BufferedInputStream(myFileUrl.openStream());

                String FileName = "";
                // An empty savePath means the name is taken from the URL, and the download loop
                // always passes an empty one.
                if(savePath.equalsIgnoreCase("")) {
                    FileName = url.split(File.separator)[url.split("/").length-1];
                } else {
                    FileName = savePath;
                }
                File file;

                boolean isSDPresent = android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
                if(isSDPresent) {
                    String mfolder = activity.getExternalFilesDir(null).toString() + "/" + context.getString(R.string.Dl_Dir_Name) + "/." + folder.replace(" ", "_");
                    File dir = new File(mfolder);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    file_path = mfolder + "/" + FileName.replace("%20","");
                    file = new File(file_path);
                    Log.e("Path :", file_path);
                }
                else {
                    String mfolder = activity.getFilesDir().getAbsolutePath() + "/" + context.getString(R.string.Dl_Dir_Name) + File.separator + "." + folder.replace(" ", "_");
                    File dir = new File(mfolder);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    file_path = mfolder + "/" + FileName.replace("%20","");
                    Log.e("Path :", file_path);
                    file = new File(file_path);
                }

                // create a new file, specifying the path, and the filename
                // which we want to save the file as.

                if (file.exists()) {
                    file.delete();
                }

                file.createNewFile();

                // create a new file output stream
                OutputStream output = new FileOutputStream(file_path);

                byte data[] = new byte[1024];
                int count;
                while ((count = inputStream.read(data)) != -1) {
                    // writing data to file
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                inputStream.close();
                System.gc();
                Log.i("LoadThumb", "image saved .." + file.toString());
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A copy cut short leaves a partial file, which is not reported as stored.
            file_path = "";
        }
        Log.i("image saved", " .." + file_path);
        return file_path;
    }


    /**
     * Shows a long toast on the activity. Every shown caller runs on the UI thread, including the
     * Volley listeners, which Volley delivers there.
     */
    public void toast(String value) {
        Toast.makeText(activity, value, Toast.LENGTH_LONG).show();
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager)
                activity.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // if no network is available networkInfo will be null, otherwise check if we are connected
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * Reuses the single progressBar from the constructor and shows it only when it is not already
     * up, so repeated calls do not stack dialogs. The back key cannot close it.
     */
    public void showProgressDialog() {

        progressBar.setMessage("Loading...");
        progressBar.setCancelable(false);
        if (!progressBar.isShowing()) {
            progressBar.show();
            Log.e("Progress : ", "Showing....");
        }
    }


    public void hideProgressDialog() {
        if (progressBar.isShowing()) {
            progressBar.dismiss();
        }
    }


    /**
     * Counts the live list, so showDeleteDialog shrinks it before calling notifyItemRemoved.
     */
    @Override
    public int getItemCount() {
        return array_album_info.size();
    }


    /**
     * Sizes a freshly inflated card's cover image area to the screen width from ScreenSize and 30
     * percent of the screen height; a 1920 pixel tall screen gives 576. It reads ScreenSize, while
     * ViewHolder.setlayout reads the static metrics.
     */
    public void setLayout(View view) {
        RelativeLayout relative_cover_img = view.findViewById(R.id.relative_album_cover_img);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) relative_cover_img.getLayoutParams();

        layoutParams.width = screenSize.SCREEN_WIDTH;

        layoutParams.height = (screenSize.SCREEN_HEIGHT * 30) / 100;
    }

}
