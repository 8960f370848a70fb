/*
 * Shows a stored photo album as a page-curl book, with a thumbnail strip, a zoomable overlay,
 * timed auto-play, background music and share buttons. Image paths come from
 * AlbumListAdapter.arrayImages. PageProvider turns each pair of paths into the front and back
 * textures of one CurlView page, and the thumbnails and the zoom overlay use the same grouping:
 * cover alone, then pairs, then the last image alone. CurlView reports page changes to
 * SizeChangedObserver, which plays the flip sound, highlights the thumbnail, reloads the zoom page
 * and slides the book for the cover, the middle or the end. Auto-play is a CountDownTimer that
 * steps CurlView.mCurrentIndex, and Preferences holds the playback toggles and the index that
 * onStop saves and onCreate resumes from.
 */
package com.syvetec.archana.curl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.share.ShareApi;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.syvetec.archana.R;
import com.syvetec.archana.adapter.AlbumListAdapter;
import com.syvetec.archana.adapter.CurlThumbAdapter;
import com.syvetec.archana.database.DataHelper;
import com.syvetec.archana.sharedpref.Preferences;
import com.syvetec.archana.utils.AudioPlayer;
import com.syvetec.archana.utils.ContentSharer;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CurlActivity extends AppCompatActivity {

    /**
     * Album metadata is copied from the launching intent into static fields, so every instance of
     * this activity shares the last album opened.
     */
    public static String user_id = "";
    public static String pass = "";
    public static String aid = "";

    public static String album_name = "";
    public static String album_creator = "";
    public static String album_contact = "";
    public static String album_pg = "";
    public static String cover_img = "";
    /**
     * Background sound path; blank or the literal text "null" means the album has no music.
     */
    public static String sountpath = "";
    /**
     * Copy of CoverPage.arr_img, rebuilt on every onResume and handed to CurlThumbAdapter by
     * getArrayList.
     */
    public static ArrayList<Bitmap> arr_img_new = new ArrayList<Bitmap>();
    public static Bitmap bitCoverBack;
    public RecyclerView recyclerView;
    public static boolean flag = false;
    public static int frontIndex = 0;
    /**
     * Size of arr_img_new after onResume has refilled it.
     */
    public static int no =0;
    public static int ino =0;
    public static boolean onePage = false;
    /**
     * Reset rules that strip margins, padding and borders from the zoom page, so an image can fill
     * the WebView edge to edge.
     */
    private static final String CSS = "html, body, div, span, img, table, caption, tbody, tfoot, thead, tr, th, td {\n" +
            "    margin: 0;\n" +
            "    padding: 0;\n" +
            "    border: 0;\n" +
            "    hspace: 0;\n" +
            "    font-size: 0px;\n" +
            "    font: inherit;\n" +
            "    vertical-align: baseline;\n" +
            "}\n" +
            "body {\n" +
            "    line-height: 1;\n" +
            "}\n" +
            "table {\n" +
            "    border-collapse: collapse;\n" +
            "    border-spacing: 0;\n" +
            "}";
    /**
     * Same reset rules as CSS without the hspace line; only the single-page portrait template uses
     * it.
     */
    private static final String CSSPORT = "html, body, div, span, img, table, caption, tbody, tfoot, thead, tr, th, td {\n" +
            "    margin: 0;\n" +
            "    padding: 0;\n" +
            "    border: 0;\n" +
            "    font-size: 0px;\n" +
            "    font: inherit;\n" +
            "    vertical-align: baseline;\n" +
            "}\n" +
            "body {\n" +
            "    line-height: 1;\n" +
            "}\n" +
            "table {\n" +
            "    border-collapse: collapse;\n" +
            "    border-spacing: 0;\n" +
            "}";
    /**
     * Two-cell table template whose images each take the full width of a half-width cell;
     * suntecimage1 and suntecimage2 are placeholders that loadzoomview replaces with file URLs.
     */
    private static final String DOUBLEPAGE_LANDSCAPE_HTML = " <html>\n" +
            " <head>\n" +
            "<meta name=\"viewport\" content=\"width=device-width,height=device-height, initial-scale=1.0, maximum-scale=2.0\">      \n" +
            "        <style type=\"text/css\">\n" + CSS + "html, body, #wrapper {\n" +
            "  height:100%;\n"
            + "   width: 100%;\n"
            + "   margin: 0;\n"
            + "   padding: 0;\n"
            + "   border: 0;\n"
            + "}\n"
            + "#wrapper td {\n"
            + "   vertical-align: middle;\n"
            + "   text-align: center;\n"
            + "width:50%;\n"
            + "}\n" +
            "        </style>\n" +
            " \n" +
            " </head>\n" +
            " <body style=\"text-align:center;background:#191919;\">\n" +
            "   <table id=\"wrapper\">\n" +
            "      <tr>\n" +
            "         <td><img id=\"leftimg\" src=\"suntecimage1\" style=\"width:100%;\" alt=\"\" /></td>\n" +
            " <td><img id=\"rightimg\"  src=\"suntecimage2\" style=\"width:100%;\" alt=\"\" /></td>\n" +
            "      </tr>\n" +
            "   </table>    \n"
            + " </body>\n"
            + " </html>";
    /**
     * Two images placed side by side, each sized to 95% of the page height, so a spread is scaled
     * by height instead of width.
     */
    private static final String DOUBLEPAGE_PORTRAIT_HTML = "<html>\n" +
            "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.5\">" +
            "        <style type=\"text/css\">\n" + CSS + "html, body, #wrapper {\n"
            + "   height:100%;\n" + "   width: 100%;\n"
            + "   margin: 0;\n" + "   padding: 0;\n"
            + "   border: 0;\n" + "}\n" + "#wrapper td {\n"
            + "   vertical-align: middle;\n" + "   text-align: center;\n"
            + "width:50%;\n" + "}\n" + "        </style> </head><body style=\"text-align:center;background:#191919;\">\n\n"
            + "   <img id=\"leftimg\" src=\"suntecimage1\" style=\"height:95%;\"><img id=\"rightimg\"   src=\"suntecimage2\" style=\"height:95%;\"></body>\n" + "<html>";
    /**
     * Same as DOUBLEPAGE_PORTRAIT_HTML except that the viewport starts at a scale of 4.0 and
     * allows up to 4.5.
     */
    private static final String DOUBLEPAGE_PORTRAIT_HTML1 = "<html>\n" +
            "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=4.0, maximum-scale=4.5\">" +
            "        <style type=\"text/css\">\n" + CSS + "html, body, #wrapper {\n"
            + "   height:100%;\n" + "   width: 100%;\n"
            + "   margin: 0;\n" + "   padding: 0;\n"
            + "   border: 0;\n" + "}\n" + "#wrapper td {\n"
            + "   vertical-align: middle;\n" + "   text-align: center;\n"
            + "width:50%;\n" + "}\n" + "        </style> </head><body style=\"text-align:center;background:#191919;\">\n\n"
            + "   <img id=\"leftimg\" src=\"suntecimage1\" style=\"height:95%;\"><img id=\"rightimg\"   src=\"suntecimage2\" style=\"height:95%;\"></body>\n" + "<html>";
    /**
     * One-cell table template for a single image drawn at half the cell width; used for the cover
     * and the last page.
     */
    private static final String SINGLEPAGE_LANDSCAPE_HTML = " <html>\n" +
            " <head>\n" +
            "<meta name=\"viewport\" content=\"width=device-width, maximum-scale=2.0\">      \n" +
            "        <style type=\"text/css\">\n" + CSS + "html, body, #wrapper {\n" +
            "   height:100%;\n"
            + "   width: 100%;\n"
            + "   margin: 0;\n"
            + "   padding: 0;\n"
            + "   border: 0;\n"
            + "}\n"
            + "#wrapper td {\n"
            + "   vertical-align: middle;\n"
            + "   text-align: center;\n"
            + "width:50%;\n"
            + "}\n" +
            "        </style>\n" +
            " \n" +
            " </head>\n" +
            " <body style=\"text-align:center;background:#191919;\">\n" +
            "   <table id=\"wrapper\">\n" +
            "      <tr>\n" +
            "         <td><img id=\"leftimg\" src=\"suntecimage1\" style=\"width:50%;\" alt=\"\" /></td>\n" +
            "      </tr>\n" +
            "   </table>    \n"
            + " </body>\n"
            + " </html>";
    /**
     * Single image at 95% of the page height on the dark background, using CSSPORT.
     */
    private static final String SINGLEPAGE_PORTRAIT_HTML = "<html>\n" +
            "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.5\">" +
            "<style type=\"text/css\">" + CSSPORT + "</style></head><body  style=\"text-align:center;background:#191919;\">\n\n"
            + "<img id=\"leftimg\" src=\"suntecimage1\" style=\"height:95%;\">\n" + "</body>\n" + "<html>";

    private String shareUrl;
    /**
     * Screen size from DisplayMetrics, used by setLayout to size the cover panel and the share
     * buttons.
     */
    int SCREEN_WIDTH = 0;
    int SCREEN_HEIGHT = 0;
    CurlThumbAdapter adapter;
    DataHelper dataHelper;
    TextView txt_album_name, txt_creator_name, txt_page_no, txt_contact_no;
    LinearLayoutManager layoutManager;
    GestureDetector detector;
    Preferences prefer;
    static float zoom = 0;
    /**
     * Set by every share button; the next onResume then restarts this activity with its original
     * intent.
     */
    boolean refreshActivity;
    /**
     * Shared with autoplay: true while the timer should run; the button image is switched between
     * play and pause to match.
     */
    static boolean isAutoPlayClicked = true;
    /**
     * Whether the screen was interactive at onStart; music starts only when this is true.
     */
    static boolean isMusic = false;
    PowerManager pm;
    private String TAG = CurlActivity.class.getSimpleName();
    private Toolbar mToolbar;
    private WebView mWebview;
    private CurlView mCurlView;
    private View shareslider;
    private View whatsappbtn, twitterbtn, msgbtn, googleplusbtn, mailbtn, fbbtn;
    private RelativeLayout linear_cover;
    private ScrollView scroll_zoom;
    private MyRecyclerAdapter mRecyclerAdapter;
    private ArrayList<String> mAlbumFolder = new ArrayList<String>();
    private DisplayMetrics metrics;
    private int mScreenWidth, mScreenHeight;
    private LinearLayout linear_back_no_img;
    private TextView txt_no_img, txt_no_img_right, txt_no_img_null_right;
    private ImageView ivMusicBackground, ivAutoPlay;
    private String mAlbumCode;
    private Handler actionhandler;
    /**
     * Last WebView scale reported to ZoomClient.
     */
    private float scaleFactor = 1;
    private ImageView img_zoom_in, img_zoom_out, img_left, img_right;
    /**
     * True while the end of the album is shown with the share slider open; the music button
     * refuses to start sound then.
     */
    boolean islastIndex = false;
    /**
     * At most one auto-play timer is kept here; every path that stops auto-play cancels it and
     * most also null it.
     */
    CountDownTimer timer = null;
    private String[] mAlbumImages = null;
    /**
     * Index of the last spread shown, so a repeated onPageChanged for the same index does not play
     * the flip sound again.
     */
    private int mCurrentselection = 0;
    private boolean iszooming = false;
    private int mCurrentpageindex = 0;
    /**
     * First scale ZoomClient sees after a page loads; any later scale above it counts as zooming
     * in.
     */
    private float initZoomScale = 0;
    /**
     * Drawn image width reported by CurlView through ImageSizeMeasureListener; CurlFront and
     * CurlBack move the book by half of it.
     */
    private int mActualimgwidth = 0;
    /**
     * Size of the first album image, shared with CurlView and with the thumbnail width
     * calculation.
     */
    private static int mimgWidth, mimgHeight;
    /**
     * Chosen by calculatedefaultimagesize from the first image's shape; it picks the zoom
     * templates and the book offsets.
     */
    private CurlView.ALBUMTYPE mAlbumtype = CurlView.ALBUMTYPE.LANDSCAPED;

    /**
     * Runnable that hides the toolbar and thumbnail strip.
     */
    private Runnable mActionbarhiderunnable = new HideRecycler();
    private AudioPlayer mPlayer;


    /**
     * Setup order matters: the zoom view and the album type depend on the first image being
     * measured, and the page provider and thumbnail adapter read mAlbumFolder, which has to be
     * assigned from AlbumListAdapter.arrayImages before either is created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_image_view);
        try {

            mPlayer = new AudioPlayer();
            ivMusicBackground = findViewById(R.id.musicOnOff);

            // Music toggle flips the stored per-album sound status and starts or stops playback to
            // match, except at the album end, where it only shows a message.
            ivMusicBackground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (islastIndex) {
                        Toast.makeText(CurlActivity.this, "BG Sound not play at Album end!!!", Toast.LENGTH_LONG).show();
                    } else {
                        if (prefer.getAlbumBgSoundCurrentStatus()) {
                            prefer.setAlbumBgSoundCurrentStatus(false);

                            stopBgSound();

                        } else {
                            prefer.setAlbumBgSoundCurrentStatus(true);
                            startBgSound();
                        }
                    }
                }
            });

            ivAutoPlay = findViewById(R.id.autoplayOnOff);

            // Auto-play toggle: any running timer is cancelled first, so a second press never
            // leaves two timers stepping the book at once.
            ivAutoPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }

                    if (isAutoPlayClicked) {
                        isAutoPlayClicked = false;
                        ivAutoPlay.setImageDrawable(getResources().getDrawable(R.drawable.autoplay_play));
                        prefer.setCurrentAutoPlayStatus(false);
                    } else {
                        prefer.setCurrentAutoPlayStatus(true);
                        isAutoPlayClicked = true;
                        ivAutoPlay.setImageDrawable(getResources().getDrawable(R.drawable.autoplay_pause));
                        // Past the last thumbnail the index is set to -1, so the first tick of the
                        // new timer lands on thumbnail 0 and the album replays from the cover.
                        if (mCurlView.mCurrentIndex == recyclerView.getAdapter().getItemCount()) {
                            mCurlView.mCurrentIndex = -1;
                        }
                        autoPlay();

                    }
                }
            });

            // prefer and pm are assigned after the two click listeners above; the listeners only
            // read them when clicked, after onCreate has finished.
            pm = (PowerManager) getSystemService(POWER_SERVICE);

            prefer = new Preferences(this);

            linear_cover = findViewById(R.id.linear_cover);

            mCurlView = findViewById(R.id.curl);
            txt_album_name = findViewById(R.id.txt_album_name);
            txt_creator_name = findViewById(R.id.txt_creator_name);
            txt_page_no = findViewById(R.id.txt_page_no);
            txt_contact_no = findViewById(R.id.txt_contact_no);

            // Extras from the launching activity; the album name is also kept as mAlbumCode and
            // passed to every share call.
            Intent intent = getIntent();
            user_id = intent.getStringExtra("ID");
            pass = intent.getStringExtra("Pass");
            aid = intent.getStringExtra("AlbumID");
            album_name = intent.getStringExtra("AlbumName");
            txt_album_name.setText(album_name);
            mAlbumCode = album_name;
            album_creator = intent.getStringExtra("StudioName");
            album_pg = intent.getStringExtra("NoOfPage");
            album_contact = intent.getStringExtra("StudioNo");
            cover_img = intent.getStringExtra("CoverImg");
            sountpath = intent.getStringExtra("sountpath");

            // The screen size is read twice: DisplayMetrics feeds setLayout and the Display size
            // feeds the share slider's off-screen position.
            metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            SCREEN_HEIGHT = metrics.heightPixels;
            SCREEN_WIDTH = metrics.widthPixels;
            getWindow().getDecorView();

            Display display = getWindowManager().getDefaultDisplay();
            Point outSize = new Point();
            display.getSize(outSize);
            mScreenWidth = outSize.x;
            mScreenHeight = outSize.y;

            scroll_zoom = findViewById(R.id.scroll_zoom_in);

            scroll_zoom.setVisibility(View.GONE);

            img_left = findViewById(R.id.img_left);
            img_right = findViewById(R.id.img_right);

            // The toolbar is created hidden and marked not activated, so the showactionbar call
            // below runs its slide-in animation.
            setupactionbar();

            recyclerView = findViewById(R.id.pageindicator);

            // The thumbnail strip scrolls horizontally; one item per spread.
            LinearLayoutManager llm = new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(llm);

            setupshareslider();

            Log.d("position", "position************ " + mAlbumFolder);

            // Throws if the album has no images or the first file cannot be decoded, which lands
            // in the catch below and closes the viewer.
            calculatedefaultimagesize();
            setupzoomview();
            int savedindex = 0;
            mAlbumFolder = AlbumListAdapter.arrayImages;
            // After a configuration change the page index kept for the previous instance is used
            // as the start page; otherwise the book opens at 0.
            if (getLastNonConfigurationInstance() != null) {
                savedindex = (Integer) getLastNonConfigurationInstance();
            }

            detector = new GestureDetector(this, new GestureTap());

            mRecyclerAdapter = new MyRecyclerAdapter(CurlActivity.this, mAlbumFolder);
            recyclerView.setAdapter(mRecyclerAdapter);
            // A change duration of 0 stops the highlight from fading each time setFocussedItem
            // refreshes two items.
            recyclerView.getItemAnimator().setChangeDuration(0);
            mCurlView.setimagedefaultwidthheight(mimgWidth, mimgHeight);
            mCurlView.setImageMeasureListener(new ImageSizeMeasureListener());
            mCurlView.setPageProvider(new PageProvider());
            mCurlView.setSizeChangedObserver(new SizeChangedObserver());
            mCurlView.setCurrentIndex(savedindex);
            mCurlView.setBackgroundColor(getResources().getColor(R.color.primaryColor));
            // Taps on the book go to the gesture detector, which toggles the toolbar, and then to
            // CurlView for page curling.
            mCurlView.setOnTouchListener(new CurlViewTouchListener());
            // While the strip is hidden this listener swallows its touches.
            recyclerView.setOnTouchListener(new ShowThumbnailGesture());
            showactionbar();
            setLayout();
        } catch (Exception e) {
            // An album that can't be set up, e.g. with a stored page missing, closes the viewer
            // instead of leaving it half set up.
            e.printStackTrace();
            Toast.makeText(this, "Sorry! No Images available.", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Resume from the saved index minus one, since the first timer tick adds one; with a saved
        // value of 3, mCurrentIndex becomes 2 and the first tick shows thumbnail 3.
        if (prefer.getAutoPlay()) {
            if (prefer.getCurlCurrentIndex() > 0) {
                mCurlView.mCurrentIndex = prefer.getCurlCurrentIndex() - 1;
            } else {
                mCurlView.mCurrentIndex = -1;
            }
            autoPlay();
        } else {
            // Without auto-play enabled, a saved position still starts the timer from it with the
            // pause image shown; only a fresh start with no saved position stays still.
            if (prefer.getCurlCurrentIndex() > 0) {
                mCurlView.mCurrentIndex = prefer.getCurlCurrentIndex() - 1;
                ivAutoPlay.setImageDrawable(getResources().getDrawable(R.drawable.autoplay_pause));
                autoPlay();
            } else {
                ivAutoPlay.setImageDrawable(getResources().getDrawable(R.drawable.autoplay_play));
            }
        }
    }

    /**
     * Runs for up to 24 hours with one tick every getIntervalTime() seconds; each tick moves
     * mCurrentIndex one thumbnail forward and scrolls the strip and the book there.
     */
    private void autoPlay() {
        try {
            // The interval preference is read only here, so a changed interval takes effect when
            // the next timer is created.
            timer = new CountDownTimer(1000 * 60 * 60 * 24, 1000 * prefer.getIntervalTime()) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // With 6 thumbnails the index runs 0..5; reaching the item count or the last
                    // item stops the timer, mutes the music and sets the index to -1 so the next
                    // start begins at the cover.
                    if (mCurlView.mCurrentIndex < recyclerView.getAdapter().getItemCount()) {
                        mCurlView.mCurrentIndex = mCurlView.mCurrentIndex + 1;

                        if (mCurlView.mCurrentIndex == recyclerView.getAdapter().getItemCount()) {
                            isAutoPlayClicked = false;
                            ivAutoPlay.setImageDrawable(getResources().getDrawable(R.drawable.autoplay_play));
                            mCurlView.mCurrentIndex = -1;
                            timer.cancel();


                            stopBgSound();

                        } else {
                            recyclerView.smoothScrollToPosition(mCurlView.mCurrentIndex);
                            mCurlView.setCurrentIndex(mCurlView.mCurrentIndex);
                            // Thumbnail count - 1 is the last spread: it is shown, then play stops
                            // on this same tick.
                            if (mCurlView.mCurrentIndex == recyclerView.getAdapter().getItemCount() - 1) {
                                isAutoPlayClicked = false;
                                ivAutoPlay.setImageDrawable(getResources().getDrawable(R.drawable.autoplay_play));
                                mCurlView.mCurrentIndex = -1;


                                stopBgSound();

                                timer.cancel();
                            }
                        }
                    } else {


                        stopBgSound();


                        isAutoPlayClicked = false;
                        ivAutoPlay.setImageDrawable(getResources().getDrawable(R.drawable.autoplay_play));
                        mCurlView.mCurrentIndex = 0;
                        timer.cancel();
                        timer = null;
                    }
                    // The stored auto-play status is checked on every tick, so turning it off
                    // elsewhere stops the timer on its next tick.
                    if (!prefer.getCurrentAutoPlayStatus()) {
                        isAutoPlayClicked = false;
                        ivAutoPlay.setImageDrawable(getResources().getDrawable(R.drawable.autoplay_play));
                        timer.cancel();
                        timer = null;
                    }

                }

                @Override
                public void onFinish() {
                    ivAutoPlay.setImageDrawable(getResources().getDrawable(R.drawable.autoplay_play));
                    timer.cancel();
                }
            };
            timer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays only when the album has a sound path, the stored per-album sound status is on, and the
     * screen was interactive at onStart; otherwise playback is stopped and the muted icon shown.
     */
    void initPlaySound() {
        // A blank path or the text "null" (any case) means no music, and then neither the player
        // nor the icon is touched.
        if (sountpath.trim().length() > 0 && !sountpath.equalsIgnoreCase("null")) {
            // Both playing branches do the same; the global background setting adds no extra
            // condition here.
            if (prefer.getBgPlay() && prefer.getAlbumBgSoundCurrentStatus() && isMusic) {
                mPlayer.play(this, Uri.parse(sountpath));
                Log.e("Music :", sountpath);
                ivMusicBackground.setImageDrawable(getResources().getDrawable(R.drawable.ic_volume_up_white_24dp));
            } else if (prefer.getAlbumBgSoundCurrentStatus() && isMusic) {
                mPlayer.play(this, Uri.parse(sountpath));
                Log.e("Music :", sountpath);
                ivMusicBackground.setImageDrawable(getResources().getDrawable(R.drawable.ic_volume_up_white_24dp));
            } else {
                mPlayer.stop();
                ivMusicBackground.setImageDrawable(getResources().getDrawable(R.drawable.ic_volume_off_white_24dp));
            }
        }
    }

    /**
     * Same checks as initPlaySound without the global background setting; used when the share
     * slider closes and when the music button turns sound on.
     */
    void startBgSound() {
        if (sountpath.trim().length() > 0 && !sountpath.equalsIgnoreCase("null")) {
            if (prefer.getAlbumBgSoundCurrentStatus() && isMusic) {
                mPlayer.play(this, Uri.parse(sountpath));
                Log.e("Music :", sountpath);
                ivMusicBackground.setImageDrawable(getResources().getDrawable(R.drawable.ic_volume_up_white_24dp));
            } else {
                mPlayer.stop();
                ivMusicBackground.setImageDrawable(getResources().getDrawable(R.drawable.ic_volume_off_white_24dp));
            }
        }
    }

    /**
     * Stops the player and shows the muted icon, whatever the sound preferences say.
     */
    void stopBgSound() {
        if (mPlayer != null) {
            mPlayer.stop();
            ivMusicBackground.setImageDrawable(getResources().getDrawable(R.drawable.ic_volume_off_white_24dp));
        }
    }

    /**
     * The screen state is read with isInteractive on API 20 and later and isScreenOn before that;
     * music then starts only if the album's sound status is on.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            isMusic = pm.isInteractive();
            // In both branches the outcome depends only on the album sound status: on calls
            // initPlaySound, off shows the muted icon.
            if (prefer.getBgPlay() && prefer.getAlbumBgSoundCurrentStatus()) {
                initPlaySound();
            } else {
                if (prefer.getAlbumBgSoundCurrentStatus()) {
                    initPlaySound();
                } else {
                    ivMusicBackground.setImageDrawable(getResources().getDrawable(R.drawable.ic_volume_off_white_24dp));
                }
            }

        } else {
            isMusic = pm.isScreenOn();
            if (prefer.getBgPlay() && prefer.getAlbumBgSoundCurrentStatus()) {
                initPlaySound();
            } else {
                if (prefer.getAlbumBgSoundCurrentStatus()) {
                    initPlaySound();
                } else {
                    ivMusicBackground.setImageDrawable(getResources().getDrawable(R.drawable.ic_volume_off_white_24dp));
                }
            }

        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();


    }

    /**
     * Music and auto-play stop when the activity leaves the screen, and the current index is
     * stored for onCreate to resume from.
     */
    @Override
    protected void onStop() {
        stopBgSound();
        if (timer != null) {
            timer.onFinish();
            timer = null;
        }
        // Index 0 is never stored. Below the stored value the index plus one is kept, otherwise
        // the index itself: stored 4 with current 2 stores 3, current 5 stores 5.
        if (mCurlView.mCurrentIndex != 0) {
            if (mCurlView.mCurrentIndex < prefer.getCurlCurrentIndex()) {
                prefer.setCurlCurrentIndex(mCurlView.mCurrentIndex + 1);
            } else {
                prefer.setCurlCurrentIndex(mCurlView.mCurrentIndex);
            }

        }

        super.onStop();


    }

    /**
     * Stops the player and timer; IllegalStateException from either is logged so super.onDestroy
     * still runs.
     */
    @Override
    public void onDestroy() {
        try {
            if (mPlayer != null) {
                mPlayer.stop();

            }

            if (timer != null) {
                timer.onFinish();
                timer = null;
            }

            // mCurrentIndex belongs to CurlView and is reset to the cover here.
            mCurlView.mCurrentIndex = 0;
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        super.onDestroy();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        stopBgSound();

    }

    /**
     * Installs the toolbar as the support action bar with a custom view filling it and no title or
     * home icon, then hides it.
     */
    private void setupactionbar() {
        mToolbar = findViewById(R.id.actionBar);
        setSupportActionBar(mToolbar);
        mToolbar.setActivated(false);
        View cview = LayoutInflater.from(this).inflate(R.layout.action_bar_custom_new, null);
        final ActionBar actbar = getSupportActionBar();
        actbar.setDisplayShowHomeEnabled(false);
        actbar.setDisplayShowCustomEnabled(true);
        actbar.setDisplayShowTitleEnabled(false);
        actbar.setCustomView(cview, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT));
        mToolbar.setVisibility(View.GONE);
    }

    /**
     * The WebView starts fully transparent over the book, with built-in pinch zoom but no
     * on-screen zoom buttons; it becomes visible only while its scale is above the first one
     * reported.
     */
    private void setupzoomview() {

        mWebview = findViewById(R.id.zoomview);

        mWebview.setAlpha(0);
        mWebview.setVerticalScrollBarEnabled(false);
        mWebview.setHorizontalScrollBarEnabled(false);
        mWebview.getSettings().setBuiltInZoomControls(true);
        mWebview.getSettings().setDisplayZoomControls(false);
        mWebview.getSettings().setLoadWithOverviewMode(true);
        mWebview.getSettings().setUseWideViewPort(true);
        // ZoomClient tracks the scale and ZoomGesture forwards touches to the book while not
        // zoomed.
        mWebview.setWebViewClient(new ZoomClient());
        mWebview.setOnTouchListener(new ZoomGesture());
        // Loads the cover so the overlay holds an image before the first page change.
        loadzoomview(0);

    }

    /**
     * position is the spread index used by CurlView and the thumbnails: 0 is image 0, size/2 is
     * the last image, and any other n shows images 2n-1 and 2n. With 10 images, position 3 shows
     * images 5 and 6 and position 5 shows image 9.
     */
    private void loadzoomview(int position) {

        // The cover and the last page are shown alone, every other spread as a pair of images.
        switch (mAlbumtype) {
            // Landscape-shaped images use the height-based templates, portrait-shaped ones the
            // width-based tables.
            case LANDSCAPED:
                if (position == 0) {
                    mWebview.loadDataWithBaseURL("", SINGLEPAGE_PORTRAIT_HTML.replace("suntecimage1",
                            "file://" + AlbumListAdapter.arrayImages.get(0)), "text/html", "utf-8", "");

                } else if (position == (AlbumListAdapter.arrayImages.size() / 2)) {
                    mWebview.loadDataWithBaseURL("", SINGLEPAGE_PORTRAIT_HTML.replace("suntecimage1",
                            "file://" + AlbumListAdapter.arrayImages.get(AlbumListAdapter.arrayImages.size() - 1)), "text/html", "utf-8", "");

                } else {
                    mWebview.loadDataWithBaseURL("", DOUBLEPAGE_PORTRAIT_HTML
                                    .replace("suntecimage1",
                                            "file://" + AlbumListAdapter.arrayImages.get(position * 2 - 1)).
                                            replace("suntecimage2", "file://" + AlbumListAdapter.arrayImages.get(position * 2))
                            , "text/html", "utf-8", "");

                }

                break;

            case PORTRAIT:

                if (position == 0) {
                    mWebview.loadDataWithBaseURL("", SINGLEPAGE_LANDSCAPE_HTML.replace("suntecimage1",
                            "file://" + AlbumListAdapter.arrayImages.get(0)), "text/html", "utf-8", "");

                } else if (position == (AlbumListAdapter.arrayImages.size() / 2)) {
                    mWebview.loadDataWithBaseURL("", SINGLEPAGE_LANDSCAPE_HTML.replace("suntecimage1",
                            "file://" + AlbumListAdapter.arrayImages.get(AlbumListAdapter.arrayImages.size() - 1)), "text/html", "utf-8", "");

                } else {
                    mWebview.loadDataWithBaseURL("", DOUBLEPAGE_LANDSCAPE_HTML
                                    .replace("suntecimage1",
                                            "file://" + AlbumListAdapter.arrayImages.get(position * 2 - 1)).
                                            replace("suntecimage2", "file://" + AlbumListAdapter.arrayImages.get(position * 2))
                            , "text/html", "utf-8", "");
                }
                break;

            // mAlbumtype only takes the two values set by calculatedefaultimagesize, so nothing
            // else is loaded.
            default:

                break;
        }
    }

    /**
     * The slider is placed at the screen's right edge, out of view, until showshareslider slides
     * it in; each button highlights itself, marks the activity for restart on return, and hands
     * the album to ContentSharer with a target package and label.
     */
    private void setupshareslider() {
        shareslider = findViewById(R.id.shareslider);
        shareslider.setX(mScreenWidth);
        whatsappbtn = findViewById(R.id.whatsappbtn);
        twitterbtn = findViewById(R.id.twitterbtn);
        msgbtn = findViewById(R.id.msgbtn);
        googleplusbtn = findViewById(R.id.googleplusbtn);
        mailbtn = findViewById(R.id.maibtn);
        fbbtn = findViewById(R.id.fbbtn);

        whatsappbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                refreshActivity = true;
                setSelected("WhatsApp");

                // Arguments: two contexts, login details, cover image, target package, label,
                // first image path, album name and a link string.
                ContentSharer.shareit(CurlActivity.this, CurlActivity.this, user_id, pass, cover_img, "com.whatsapp", "WhatsApp",
                        mAlbumFolder.get(0), mAlbumCode, "http://albums.example/Album/sample.zip");
            }
        });

        twitterbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                refreshActivity = true;
                setSelected("Twitter");

                ContentSharer.shareit(CurlActivity.this, CurlActivity.this, user_id, pass, cover_img, "com.twitter.android", "Twitter",
                        mAlbumFolder.get(0), mAlbumCode, "http://albums.example/Album/sample.zip");

            }
        });

        msgbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                refreshActivity = true;
                setSelected("Message");

                ContentSharer.shareit(CurlActivity.this, CurlActivity.this, user_id, pass, cover_img, "com.android.mms", "Message",
                        mAlbumFolder.get(0), mAlbumCode, "http://albums.example/Album/sample.zip");
            }
        });

        mailbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                refreshActivity = true;
                setSelected("GMail");

                ContentSharer.shareit(CurlActivity.this, CurlActivity.this, user_id, pass, cover_img, "com.google.android.gm", "GMail",
                        mAlbumFolder.get(0), mAlbumCode, "http://albums.example/Album/sample.zip");
            }
        });

        googleplusbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                refreshActivity = true;
                setSelected("Google+");

                ContentSharer.shareit(CurlActivity.this, CurlActivity.this, user_id, pass, cover_img, "com.google.android.apps.plus", "Google+",
                        mAlbumFolder.get(0), mAlbumCode, "http://albums.example/Album/sample.zip");
            }
        });

        fbbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                refreshActivity = true;
                setSelected("Facebook");

                // This button passes the word share where the others pass a link.
                ContentSharer.shareit(CurlActivity.this, CurlActivity.this, user_id, pass, cover_img, "com.facebook.katana", "Facebook",
                        mAlbumFolder.get(0), mAlbumCode, "share");
            }
        });
    }

    /**
     * Clears every share button's background, then grays the one whose label matches, ignoring
     * case; an unknown label leaves them all clear.
     */
    void setSelected(String type) {
        whatsappbtn.setBackgroundResource(android.R.color.transparent);
        twitterbtn.setBackgroundResource(android.R.color.transparent);
        msgbtn.setBackgroundResource(android.R.color.transparent);
        mailbtn.setBackgroundResource(android.R.color.transparent);
        googleplusbtn.setBackgroundResource(android.R.color.transparent);
        fbbtn.setBackgroundResource(android.R.color.transparent);
        if (type.equalsIgnoreCase("WhatsApp")) {
            whatsappbtn.setBackgroundResource(android.R.color.darker_gray);
        } else if (type.equalsIgnoreCase("Twitter")) {
            twitterbtn.setBackgroundResource(android.R.color.darker_gray);
        } else if (type.equalsIgnoreCase("Message")) {
            msgbtn.setBackgroundResource(android.R.color.darker_gray);
        } else if (type.equalsIgnoreCase("GMail")) {
            mailbtn.setBackgroundResource(android.R.color.darker_gray);
        } else if (type.equalsIgnoreCase("Google+")) {
            googleplusbtn.setBackgroundResource(android.R.color.darker_gray);
        } else if (type.equalsIgnoreCase("Facebook")) {
            fbbtn.setBackgroundResource(android.R.color.darker_gray);
        }
    }

    /**
     * Decodes the first album image at full ARGB_8888 quality and posts it as a single photo
     * through the Facebook ShareApi, with no result callback.
     */
    private void sharePhotoToFacebook() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap image = BitmapFactory.decodeFile(mAlbumFolder.get(0), options);
        SharePhoto photo = new SharePhoto.Builder().setBitmap(image).build();
        SharePhotoContent content = new SharePhotoContent.Builder()
                .addPhoto(photo)
                .build();
        ShareApi.share(content, null);
    }

    /**
     * Opening the slider counts as reaching the album end: islastIndex blocks the music button and
     * sound stops.
     */
    private void showshareslider() {
        islastIndex = true;
        stopBgSound();


        shareslider.setActivated(true);
        // Slides in until its right edge meets the screen edge and moves the music button's right
        // margin by the slider width so the button stays visible.
        shareslider.animate().x(mScreenWidth - shareslider.getWidth()).setInterpolator(new DecelerateInterpolator()).setDuration(300);
        ((RelativeLayout.LayoutParams) ivMusicBackground.getLayoutParams()).rightMargin = shareslider.getWidth();
    }

    /**
     * The activated flag guards the work, so calling this on every non-end page only acts once
     * after the slider was shown.
     */
    private void hideshareslider() {
        if (shareslider.isActivated()) {
            islastIndex = false;

            startBgSound();


            shareslider.animate().x(mScreenWidth).setInterpolator(new DecelerateInterpolator()).setDuration(300);
            shareslider.setActivated(false);
            ((RelativeLayout.LayoutParams) ivMusicBackground.getLayoutParams()).rightMargin = 0;
        }
    }

    /**
     * The activated state of txt_creator_name marks whether the info texts are visible; hideInfo
     * checks it.
     */
    private void showInfo() {
        txt_creator_name.setActivated(true);
        txt_contact_no.setVisibility(View.VISIBLE);
        txt_creator_name.setVisibility(View.VISIBLE);
        txt_page_no.setVisibility(View.VISIBLE);
    }

    private void hideInfo() {
        if (txt_creator_name.isActivated()) {
            txt_contact_no.setVisibility(View.GONE);
            txt_creator_name.setVisibility(View.GONE);
            txt_page_no.setVisibility(View.GONE);
            txt_creator_name.setActivated(false);
        }
    }

    /**
     * CurlView is paused with the activity, and a running auto-play timer is stopped through
     * onFinish so the button shows play again.
     */
    @Override
    public void onPause() {
        super.onPause();
        mCurlView.onPause();


        if (timer != null) {
            timer.onFinish();
            timer = null;
        }

    }

    public void finishCurl() {
        finish();
    }

    /**
     * arr_img_new is refilled from CoverPage.arr_img on every resume, replacing the previous copy
     * rather than adding to it.
     */
    @Override
    public void onResume() {
        super.onResume();
        mCurlView.onResume();
        arr_img_new.clear();
        for (int i = 0; i < CoverPage.arr_img.size(); i++) {
            arr_img_new.add(CoverPage.arr_img.get(i));
        }
        no = arr_img_new.size();


        // After a share button was used, returning here finishes this instance and starts a new
        // one from the same intent, so the viewer starts over.
        if (refreshActivity) {
            final Intent intent = getIntent();
            finish();
            startActivity(intent);
        }


    }

    /**
     * Points the strip at a CurlThumbAdapter over arr_img_new, with a new horizontal layout
     * manager and zero-width spacing; tapping an item jumps the book to that index.
     */
    void getArrayList() {


        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(recyclerView.getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CurlThumbAdapter(arr_img_new, CurlActivity.this);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpacesItemDecoration(0));
        recyclerView.getAdapter().notifyDataSetChanged();
        adapter.setOnItemClickListener(new CurlThumbAdapter.ClickListener() {
            @Override
            public void onItemClick(int position, View v) {

                mCurlView.setCurrentIndex(position);

            }

        });


    }

    /**
     * Cover panel at half the screen width; each share button is a square 10% of the screen
     * height, e.g. 108 px on a 1080 px tall screen.
     */
    void setLayout() {
        ((RelativeLayout.LayoutParams) linear_cover.getLayoutParams()).width = SCREEN_WIDTH / 2;
        ((RelativeLayout.LayoutParams) whatsappbtn.getLayoutParams()).height = SCREEN_HEIGHT * 10 / 100;
        ((RelativeLayout.LayoutParams) whatsappbtn.getLayoutParams()).width = SCREEN_HEIGHT * 10 / 100;

        ((RelativeLayout.LayoutParams) twitterbtn.getLayoutParams()).height = SCREEN_HEIGHT * 10 / 100;
        ((RelativeLayout.LayoutParams) twitterbtn.getLayoutParams()).width = SCREEN_HEIGHT * 10 / 100;

        ((RelativeLayout.LayoutParams) fbbtn.getLayoutParams()).height = SCREEN_HEIGHT * 10 / 100;
        ((RelativeLayout.LayoutParams) fbbtn.getLayoutParams()).width = SCREEN_HEIGHT * 10 / 100;

        ((RelativeLayout.LayoutParams) mailbtn.getLayoutParams()).height = SCREEN_HEIGHT * 10 / 100;
        ((RelativeLayout.LayoutParams) mailbtn.getLayoutParams()).width = SCREEN_HEIGHT * 10 / 100;

        ((RelativeLayout.LayoutParams) msgbtn.getLayoutParams()).height = SCREEN_HEIGHT * 10 / 100;
        ((RelativeLayout.LayoutParams) msgbtn.getLayoutParams()).width = SCREEN_HEIGHT * 10 / 100;

        ((RelativeLayout.LayoutParams) googleplusbtn.getLayoutParams()).height = SCREEN_HEIGHT * 10 / 100;
        ((RelativeLayout.LayoutParams) googleplusbtn.getLayoutParams()).width = SCREEN_HEIGHT * 10 / 100;

    }

    private void setupscrollzoom() {
    }

    /**
     * The first image's shape decides the album type: taller or square is PORTRAIT, wider is
     * LANDSCAPED, e.g. 1200×800 gives LANDSCAPED and 800×800 PORTRAIT.
     */
    private void calculatedefaultimagesize() {
        Drawable d = Drawable.createFromPath(AlbumListAdapter.arrayImages.get(0));
        mimgWidth = d.getIntrinsicWidth();
        mimgHeight = d.getIntrinsicHeight();
        mAlbumtype = CurlView.ALBUMTYPE.LANDSCAPED;
        if (mimgHeight >= mimgWidth) {
            d = Drawable.createFromPath(AlbumListAdapter.arrayImages.get(0));
            mimgWidth = d.getIntrinsicWidth();
            mimgHeight = d.getIntrinsicHeight();
            mAlbumtype = CurlView.ALBUMTYPE.PORTRAIT;
        }
    }

    /**
     * Mirrors the bitmap left to right with a -1 x scale, so a back-side texture reads the right
     * way round once the page is turned over.
     */
    BitmapDrawable flip(BitmapDrawable d) {
        Matrix m = new Matrix();
        m.preScale(-1, 1);
        Bitmap src = d.getBitmap();
        Bitmap dst = Bitmap.createBitmap(src, 0, 0, src.getWidth(),
                src.getHeight(), m, false);
        // The density is set to the default so the new BitmapDrawable's intrinsic size matches the
        // source pixels.
        dst.setDensity(DisplayMetrics.DENSITY_DEFAULT);
        d = new BitmapDrawable(dst);

        return d;
    }

    /**
     * These three are called from CurlView callbacks and post their work to the UI thread, since
     * they move views and change text.
     */
    private void onReachCover() {
        runOnUiThread(new CurlFront());
    }

    private void onReachEnd() {
        runOnUiThread(new CurlBack());
    }

    private void onReachDefault() {
        runOnUiThread(new CenterCurl());
    }

    /**
     * Same test as ZoomClient.onScaleChanged without hiding the toolbar.
     */
    private void onScale(float scalefactor) {
        if (scalefactor > initZoomScale) {
            iszooming = true;
        } else {
            iszooming = false;
        }

    }


    /**
     * Runs only while not activated, so repeated calls do nothing. The toolbar itself stays GONE;
     * the strip becomes visible and slides up from its own height, and the activated flag is what
     * marks the bar as shown.
     */
    private void showactionbar() {
        if (!mToolbar.isActivated()) {
            final TranslateAnimation anim = new TranslateAnimation(0, 0, -mToolbar.getHeight(), 0);
            anim.setDuration(300);
            anim.setInterpolator(new DecelerateInterpolator());
            anim.setFillAfter(true);
            mToolbar.setVisibility(View.GONE);
            final TranslateAnimation rec_anim = new TranslateAnimation(0, 0, recyclerView.getHeight(), 0);
            rec_anim.setDuration(300);
            rec_anim.setInterpolator(new DecelerateInterpolator());
            rec_anim.setFillAfter(true);
            recyclerView.setVisibility(View.VISIBLE);
            mToolbar.startAnimation(anim);
            recyclerView.startAnimation(rec_anim);
            mToolbar.setActivated(true);

        }
    }

    /**
     * Slides the toolbar up and the strip down by their own heights; fillAfter keeps them off
     * screen and ShowActionAnim hides the strip when the slide ends.
     */
    private void hideactionbar() {
        final TranslateAnimation anim = new TranslateAnimation(0, 0, 0, -mToolbar.getHeight());
        anim.setDuration(300);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setFillAfter(true);
        final TranslateAnimation rec_anim = new TranslateAnimation(0, 0, 0, recyclerView.getHeight());
        rec_anim.setDuration(300);
        rec_anim.setInterpolator(new DecelerateInterpolator());
        rec_anim.setFillAfter(true);
        mToolbar.startAnimation(anim);
        recyclerView.startAnimation(rec_anim);
        // The listener is attached after the animation has started, which still happens before its
        // end callback fires.
        rec_anim.setAnimationListener(new ShowActionAnim());
        mToolbar.setActivated(false);
    }


    /**
     * Adds the same left and right inset to every item; the strip uses 0, so thumbnails touch.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {


            outRect.left = this.space;
            outRect.right = this.space;


        }
    }

    /**
     * Receives layout and page events from CurlView.
     */
    private class SizeChangedObserver implements CurlView.SizeChangedObserver {

        @Override
        public void onSizeChanged(int w, int h) {
            // Square or wider views show two pages with 10% side and 5% top/bottom margins and
            // shift the book for the cover; taller views show one page with 10% on every side.
            if (w >= h) {
                mCurlView.setViewMode(CurlView.SHOW_TWO_PAGES);
                mCurlView.setMargins(.1f, .05f, .1f, .05f);

                onReachCover();
            } else {
                mCurlView.setViewMode(CurlView.SHOW_ONE_PAGE);

                mCurlView.setMargins(.1f, .1f, .1f, .1f);
            }

        }

        /**
         * index is the spread number, from 0 (closed at the cover) to the page count (closed at
         * the back).
         */
        @Override
        public void onPageChanged(int index) {

            Log.d("onPageChanged", "index*********** " + index);
            // A new MediaPlayer is created per flip and only when the index really changes and the
            // page sound preference is on.
            if (mCurrentpageindex != index) {
                if (prefer.getCurlPlay()) {
                    MediaPlayer mp = MediaPlayer.create(CurlActivity.this, R.raw.pageflipsound);
                    // Each flip has a player of its own, released when its sound ends.
                    mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer player) {
                            player.release();
                        }
                    });
                    mp.start();
                }

            }
            mCurrentpageindex = index;
            // Zoom overlay and thumbnail highlight are updated on the UI thread for the new index.
            runOnUiThread(new PageIndexRunnable(index));
            // The cover shifts the book one way, the last spread shifts it the other way and opens
            // the share slider, and every other spread centres it; with 10 images the end is index
            // 5.
            if (index == 0)
                onReachCover();

            else if (index == (AlbumListAdapter.arrayImages.size() / 2))
                onReachEnd();
            else onReachDefault();
        }


        /**
         * Captures the index so the posted work uses the value from this call.
         */
        class PageIndexRunnable implements Runnable {
            final int pos;

            PageIndexRunnable(int position) {
                pos = position;
            }

            @Override
            public void run() {

                loadzoomview(pos);
                mRecyclerAdapter.setFocussedItem(pos);
                if (pos == 1) {
                    setupscrollzoom();
                }
            }
        }

    }

    /**
     * Returns false for double taps.
     */
    class GestureTapDouble extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return false;
        }
    }

    /**
     * A confirmed single tap toggles the toolbar and thumbnail strip; returning false leaves the
     * event for the other listeners.
     */
    class GestureTap extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (mToolbar.isActivated()) {
                hideactionbar();

            } else {
                showactionbar();

            }
            return false;
        }
    }


    /**
     * CurlView reports the width it actually draws an image at through this interface.
     */
    interface ImageMeasureListener {
        void onActualWidthCalculated(float w);
    }

    /**
     * Feeds each event to the tap detector and then lets CurlView decide whether the touch is
     * consumed.
     */
    class CurlViewTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            detector.onTouchEvent(event);

            return mCurlView.onTouch(v, event);
        }

    }

    /**
     * Touch handling for the WebView over the book. Returning false lets the WebView still handle
     * every event, which is how pinch zoom reaches it.
     */
    class ZoomGesture implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            detector.onTouchEvent(event);
            // While zoomed in, the WebView is shown, auto-play stops for good, and the music,
            // auto-play and title controls are hidden so they do not cover the image.
            if (iszooming) {
                v.setAlpha(1);
                isAutoPlayClicked = false;
                ivAutoPlay.setImageDrawable(getResources().getDrawable(R.drawable.autoplay_play));
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                ivMusicBackground.setVisibility(View.GONE);
                ivAutoPlay.setVisibility(View.GONE);
                txt_album_name.setVisibility(View.GONE);

            } else {
                // Not zoomed: the overlay is invisible again and single-finger touches pass
                // through to CurlView so the page still curls.
                v.setAlpha(0);
                ivMusicBackground.setVisibility(View.VISIBLE);
                ivAutoPlay.setVisibility(View.VISIBLE);
                txt_album_name.setVisibility(View.VISIBLE);
                if (event.getPointerCount() < 2) {
                    mCurlView.onTouch(v, event);
                } else {
                    // Multi-touch is passed on as a release so the curl ends.
                    final MotionEvent e = MotionEvent.obtainNoHistory(event);
                    e.setAction(MotionEvent.ACTION_UP);
                    mCurlView.onTouch(v, e);
                }
            }
            return false;

        }

    }

    /**
     * The first scale reported after the client is set becomes the baseline in initZoomScale;
     * later scales above it set iszooming and hide the toolbar, scales at or below it clear it.
     */
    private class ZoomClient extends WebViewClient {

        @Override
        public void onScaleChanged(WebView view, float oldScale,
                                   float newScale) {
            super.onScaleChanged(view, oldScale, newScale);
            Log.e("ZoomClient", oldScale + ":" + newScale);
            scaleFactor = newScale;
            if (initZoomScale == 0) {
                initZoomScale = newScale;
            } else {
                if (newScale > initZoomScale) {
                    iszooming = true;
                    if (mToolbar.isActivated()) {
                        hideactionbar();
                    }
                } else {
                    iszooming = false;
                }
            }

        }

        /**
         * Keeps the current scale as the initial scale in percent for later loads, e.g. a scale of
         * 1.5 becomes 150.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            view.setInitialScale((int) (100.0f * view.getScale()));

            super.onPageFinished(view, url);
        }

    }

    /**
     * Shown at the back cover: opens the share slider, fills the creator, sheet count and contact
     * texts, and moves the book right.
     */
    class CurlBack implements Runnable {

        @Override
        public void run() {
            showshareslider();

            txt_creator_name.setText("By: " + album_creator);
            // Two is subtracted from the page count for the sheet count, e.g. NoOfPage 24 shows
            // Sheets #22; album_pg must parse as an integer.
            txt_page_no.setText("Sheets #" + (Integer.parseInt(album_pg) - 2));
            txt_contact_no.setText("+91-" + album_contact);
            // Portrait albums move by half the drawn image width, e.g. 600 px moves 300 px;
            // landscape albums move by a quarter of the view width.
            if (mAlbumtype == CurlView.ALBUMTYPE.PORTRAIT) {
                mCurlView.animate().x(mActualimgwidth / 2).setDuration(300);
            } else {
                mCurlView.animate().x(mCurlView.getWidth() / 4).setDuration(300);
            }
        }

    }

    /**
     * Same as CurlBack, but closes the share slider and moves the book left by the same amount, so
     * the closed cover sits centred.
     */
    class CurlFront implements Runnable {

        @Override
        public void run() {
            hideshareslider();

            txt_creator_name.setText("By: " + album_creator);
            txt_page_no.setText("Sheets #" + (Integer.parseInt(album_pg) - 2));
            txt_contact_no.setText("+91-" + album_contact);
            if (mAlbumtype == CurlView.ALBUMTYPE.PORTRAIT) {
                mCurlView.animate().x(-mActualimgwidth / 2).setDuration(300);
            } else {
                mCurlView.animate().x(-mCurlView
                        .getWidth() / 4).setDuration(300);
            }
        }
    }

    /**
     * Mid-album spreads close the slider, blank the info texts and return the book to x = 0.
     */
    class CenterCurl implements Runnable {

        @Override
        public void run() {
            hideshareslider();
            txt_creator_name.setText(" ");
            txt_page_no.setText(" ");
            txt_contact_no.setText(" ");
            mCurlView.animate().x(0).setDuration(300);
        }
    }

    /**
     * Supplies CurlView with one page per pair of images: page n has image 2n on the front and
     * image 2n+1 mirrored on the back.
     */
    private class PageProvider implements CurlView.PageProvider {

        // Image file paths.
        private ArrayList<String> mBitmapIds = mAlbumFolder;

        /**
         * Integer division: 10 images give 5 pages, and an odd final image is not placed on any
         * page.
         */
        @Override
        public int getPageCount() {
            return mBitmapIds.size() / 2;
        }

        /**
         * Draws one side of a page: the image is placed in a left or right layout with a page
         * label, the layout is measured at exactly width × height, and the result is drawn into a
         * new bitmap.
         */
        private Bitmap loadBitmap(int width, int height, int index,
                                  int side) {
            Bitmap b1 = null;
            // The back side is mirrored before use; the cast assumes the file decodes to a
            // BitmapDrawable.
            Drawable d = Drawable.createFromPath(mBitmapIds.get(index));
            if (side == CurlPage.SIDE_BACK)
                d = flip((BitmapDrawable) d);
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View v = null;

            // Even indices are front faces, odd indices back faces, and each uses its own layout.
            if (index % 2 == 0) {
                v = inflater.inflate(R.layout.curl_with_text_right, null);
                TextView txt_right_name = v.findViewById(R.id.txt_right_name);

                ImageView imageview = v.findViewById(R.id.curl_right_img);
                imageview.setScaleType(ImageView.ScaleType.FIT_XY);
                imageview.setBackgroundColor(getResources().getColor(R.color.primaryColor));
                imageview.setImageDrawable(d);


                // The front cover gets no label, and neither does the last front face when its
                // path contains White. Other front faces show their number from index - 1 out of
                // NoOfPage - 2, e.g. index 4 with NoOfPage 24 shows #3/22.
                if (index == 0 || index == mBitmapIds.size() - 2) {
                    if (index == 0) {
                        txt_right_name.setVisibility(View.GONE);
                    }
                    if (index == mBitmapIds.size() - 2) {
                        if (mBitmapIds.get(index).contains("White")) {
                            txt_right_name.setVisibility(View.GONE);
                        } else {
                            txt_right_name.setVisibility(View.VISIBLE);
                            txt_right_name.setText("#" + (index - 1) + "/" + (Integer.parseInt(album_pg) - 2));
                        }
                    }
                } else {
                    txt_right_name.setVisibility(View.VISIBLE);
                    txt_right_name.setText("#" + (index - 1) + "/" + (Integer.parseInt(album_pg) - 2));
                }
            } else {
                v = inflater.inflate(R.layout.curl_with_text_left, null);
                ImageView imageview = v.findViewById(R.id.curl_left_img);
                TextView txt_left_name = v.findViewById(R.id.txt_left_name);
                imageview.setScaleType(ImageView.ScaleType.FIT_XY);
                imageview.setBackgroundColor(getResources().getColor(R.color.primaryColor));
                imageview.setImageDrawable(d);

                // The inside of the cover (index 1) and the very last image get no label; the rest
                // use the same numbering as the fronts.
                if (index == 1 || index == mBitmapIds.size() - 1) {
                    txt_left_name.setVisibility(View.GONE);
                } else {
                    txt_left_name.setVisibility(View.VISIBLE);
                    txt_left_name.setText("#" + (index - 1) + "/" + (Integer.parseInt(album_pg) - 2));
                }
            }
            // The view is never attached to a window, so it is measured and laid out by hand
            // before it can be drawn.
            v.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());

            // If a full-size ARGB_8888 bitmap cannot be allocated, a half-size RGB_565 one is
            // tried instead, trading detail for about an eighth of the memory.
            try {
                b1 = Bitmap.createBitmap(v.getWidth(), // Width
                        v.getHeight(), // Height
                        Bitmap.Config.ARGB_8888 // Config
                );
            } catch (java.lang.OutOfMemoryError e) {
                b1 = Bitmap.createBitmap(v.getWidth() / 2, // Width
                        v.getHeight() / 2, // Height
                        Bitmap.Config.RGB_565 // Config
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The bitmap starts in the primary colour.
            b1.eraseColor(getResources().getColor(R.color.primaryColor));
            Canvas c = new Canvas(b1);
            Rect srcBounds = new Rect(0, 0, width, height);

            int dx1 = 0;
            int dy1 = 0;

            int d1 = srcBounds.width() + dx1;

            if (d.getIntrinsicHeight() * d1 / d.getIntrinsicWidth() >= srcBounds.height() + dy1) {
                int h1 = srcBounds.height() + dy1;
                int x1 = d.getIntrinsicWidth() * h1 / d.getIntrinsicHeight();
            }

            // A light gray rectangle is painted over the requested area first; the inflated view
            // is then drawn over it.
            final Paint paint = new Paint();
            paint.setColor(0xffc0c0c0);
            c.drawRect(srcBounds, paint);

            d.setBounds(srcBounds);
            v.draw(c);

            return b1;
        }

        /**
         * Both faces of a page are rebuilt on every call; a failure while loading is only logged
         * and the page keeps whatever textures it had.
         */
        @Override
        public void updatePage(CurlPage page, int width, int height, int index) {

            try {
                // Page index 2 uses image 4 for the front and image 5 for the back.
                Bitmap front = loadBitmap(width, height, index * 2, CurlPage.SIDE_FRONT);
                // Flip this one.
                Bitmap back = loadBitmap(width, height, (index * 2) + 1, CurlPage.SIDE_BACK);

                page.setTexture(front, CurlPage.SIDE_FRONT);
                page.setTexture(back, CurlPage.SIDE_BACK);

                Log.d("updatepage", "page***************** " + index);
            } catch (Exception e) {
                Log.d("Error", String.valueOf(e.getMessage()));
            }
        }

    }

    /**
     * Stores the drawn width in whole pixels for the book offsets.
     */
    class ImageSizeMeasureListener implements ImageMeasureListener {

        @Override
        public void onActualWidthCalculated(float w) {
            mActualimgwidth = (int) w;

        }
    }

    /**
     * Hides the toolbar and the strip when run.
     */
    class HideRecycler implements Runnable {

        @Override
        public void run() {
            hideactionbar();

        }
    }

    /**
     * While the strip is hidden its touches are consumed so hidden thumbnails cannot be tapped;
     * while shown they pass through to the RecyclerView.
     */
    class ShowThumbnailGesture implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (!mToolbar.isActivated()) {
                return true;
            } else {
                showactionbar();

            }
            return false;
        }

    }

    /**
     * Only the end of the hide animation is used: the strip is set to GONE once it has slid away.
     */
    class ShowActionAnim implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation arg0) {

        }

        @Override
        public void onAnimationRepeat(Animation arg0) {

        }

        @Override
        public void onAnimationEnd(Animation arg0) {
            recyclerView.setVisibility(View.GONE);

        }
    }

    /**
     * Thumbnail strip with one item per spread: the cover alone, pairs of images, then the last
     * image alone, matching the grouping used by loadzoomview.
     */
    public class MyRecyclerAdapter extends RecyclerView.Adapter<MyRecyclerAdapter.CustomViewHolder> {
        private ArrayList<String> feedItemList = null;
        private Context mContext;
        /**
         * Position of the highlighted thumbnail; changed by taps on an item and by setFocussedItem
         * on each page change.
         */
        private int mFocusseditem = 0;

        public MyRecyclerAdapter(Context context, ArrayList<String> feedItemList) {
            this.feedItemList = feedItemList;
            this.mContext = context;
        }

        /**
         * Both album types inflate the same thumbnail layout with wrap-content width and full
         * strip height.
         */
        @Override
        public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View rowView = null;
            if (mAlbumtype == CurlView.ALBUMTYPE.LANDSCAPED) {
                rowView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.album_thumb_portrait, viewGroup, false);
                rowView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

            } else {
                rowView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.album_thumb_portrait, viewGroup, false);
                rowView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

            }
            return new CustomViewHolder(rowView);
        }

        /**
         * Thumbnails are 140 px high and as wide as the first image's aspect ratio allows, e.g.
         * 1200×800 gives 210 px. Picasso resizes each file to that size before display.
         */
        @Override
        public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {

            final String feedItem = feedItemList.get(i);
            int width = (int) (((double) mimgWidth / (double) mimgHeight) * 140);
            int height = 140;

            // The cover and the last image fill only the first slot and clear the second, so a
            // recycled holder does not keep an old image.
            if (i == 0) {

                try {
                    Picasso.with(mContext).load("file://" + feedItemList.get(0)).resize(width, height).into(customViewHolder.imageView1);
                    customViewHolder.imageView2.setImageDrawable(null);
                } catch (Exception e) {
                }
            } else if (i + 1 == getItemCount()) {

                Picasso.with(mContext).load("file://" + feedItemList.get(feedItemList.size() - 1)).resize(width, height).into(customViewHolder.imageView1);
                customViewHolder.imageView2.setImageDrawable(null);
            } else {
                // Middle item i shows images 2i-1 and 2i, the same pair as the book spread with
                // the same index.
                Picasso.with(mContext).load("file://" + feedItemList.get(i * 2 - 1)).resize(width, height).into(customViewHolder.imageView1);
                Picasso.with(mContext).load("file://" + feedItemList.get((i * 2))).resize(width, height).into(customViewHolder.imageView2);
            }


            // Selection is reapplied on every bind, so refreshing the old and new positions moves
            // the highlight.
            if (i == mFocusseditem) {
                customViewHolder.container.setSelected(true);
            } else {
                customViewHolder.container.setSelected(false);
            }
        }

        /**
         * One item per pair plus one, for the cover and the last image; 10 images give 6 items and
         * an empty list gives none.
         */
        @Override
        public int getItemCount() {
            return (feedItemList.size() != 0) ? feedItemList.size() / 2 + 1 : 0;
        }

        public class CustomViewHolder extends RecyclerView.ViewHolder {
            protected ImageView imageView1, imageView2;
            protected View container;

            public CustomViewHolder(View view) {
                super(view);
                imageView1 = view.findViewById(R.id.img1);
                imageView2 = view.findViewById(R.id.img2);
                container = view.findViewById(R.id.container);
                container.setOnClickListener(new ContainerClickListener(MyRecyclerAdapter.this));
            }

            /**
             * Taps count only while the strip is shown; they move the highlight and open the book
             * at the tapped spread.
             */
            class ContainerClickListener implements View.OnClickListener {
                final MyRecyclerAdapter adapter;

                ContainerClickListener(MyRecyclerAdapter adapter) {
                    this.adapter = adapter;
                }

                @Override
                public void onClick(View v) {
                    if (mToolbar.isActivated()) {
                        // The old and new positions are both refreshed so one highlight is cleared
                        // and the other drawn.
                        adapter.notifyItemChanged(mFocusseditem);
                        mFocusseditem = CustomViewHolder.this.getLayoutPosition();
                        adapter.notifyItemChanged(mFocusseditem);
                        mCurlView.setCurrentIndex(getLayoutPosition());
                    }
                }
            }
        }

        /**
         * Called for each page change so the strip follows the book: the highlight moves and the
         * strip scrolls the new item into view.
         */
        public void setFocussedItem(int index) {
            notifyItemChanged(mFocusseditem);
            mFocusseditem = index;
            notifyItemChanged(mFocusseditem);
            Log.d("setfocus", "index********* " + index);
            recyclerView.smoothScrollToPosition(index);
        }


    }
}
