/*
 * Stand-in for the page-curl renderer. The real one is an OpenGL view that curls pages under the
 * finger; it is not rebuilt here. This view draws the current spread flat, and a horizontal swipe
 * turns to the next or the previous spread at once, without a curl.
 *
 * The page logic is the book's own: page i carries image 2i on its front and 2i+1 on its back.
 * Spread index 0 is the cover alone and getPageCount() the last page alone. In two-page mode
 * spread i shows the back of page i-1 on the left and the front of page i on the right; in
 * one-page mode the right-hand page alone. Each page is fitted, inside the margins, to the image
 * size given by setimagedefaultwidthheight.
 */
package com.syvetec.archana.curl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CurlView extends View implements View.OnTouchListener {

    public enum ALBUMTYPE {
        LANDSCAPED, PORTRAIT
    }

    public static final int SHOW_ONE_PAGE = 1;
    public static final int SHOW_TWO_PAGES = 2;

    /**
     * Fills the pages the current spread needs, at the size they are drawn.
     */
    public interface PageProvider {
        int getPageCount();

        void updatePage(CurlPage page, int width, int height, int index);
    }

    /**
     * Told when the view changes size, and each time a spread is shown.
     */
    public interface SizeChangedObserver {
        void onSizeChanged(int width, int height);

        void onPageChanged(int index);
    }

    /**
     * The spread shown; the host may write it directly and then call setCurrentIndex.
     */
    public int mCurrentIndex = 0;

    private int mViewMode = SHOW_ONE_PAGE;
    private final RectF mMargins = new RectF();
    private PageProvider mPageProvider;
    private SizeChangedObserver mSizeChangedObserver;
    private CurlActivity.ImageMeasureListener mImageMeasureListener;
    private int mImageWidth, mImageHeight;
    private boolean mResizing;

    private final CurlPage mLeftPage = new CurlPage();
    private final CurlPage mRightPage = new CurlPage();
    private boolean mShowLeft, mShowRight;
    private final RectF mLeftRect = new RectF();
    private final RectF mRightRect = new RectF();
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private float mTouchStartX;

    public CurlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPageProvider(PageProvider pageProvider) {
        mPageProvider = pageProvider;
        updatePages();
    }

    public void setSizeChangedObserver(SizeChangedObserver observer) {
        mSizeChangedObserver = observer;
    }

    public void setImageMeasureListener(CurlActivity.ImageMeasureListener listener) {
        mImageMeasureListener = listener;
    }

    public void setimagedefaultwidthheight(int width, int height) {
        mImageWidth = width;
        mImageHeight = height;
        updatePages();
    }

    public void setViewMode(int viewMode) {
        mViewMode = viewMode;
        if (!mResizing) {
            updatePages();
        }
    }

    /**
     * Margins are fractions of the view's width (left, right) and height (top, bottom).
     */
    public void setMargins(float left, float top, float right, float bottom) {
        mMargins.set(left, top, right, bottom);
        if (!mResizing) {
            updatePages();
        }
    }

    public void setCurrentIndex(int index) {
        mCurrentIndex = index;
        updatePages();
        if (mSizeChangedObserver != null) {
            mSizeChangedObserver.onPageChanged(index);
        }
    }

    /**
     * Nothing renders in the background here, so there is nothing to pause.
     */
    public void onPause() {
    }

    /**
     * Nor anything to resume.
     */
    public void onResume() {
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The observer picks the view mode and margins for the new size; the pages are loaded
        // once, after it.
        mResizing = true;
        if (mSizeChangedObserver != null) {
            mSizeChangedObserver.onSizeChanged(w, h);
        }
        mResizing = false;
        updatePages();
    }

    /**
     * A horizontal swipe of a tenth of the view's width or more turns one spread: to the left for
     * the next, to the right for the previous.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mTouchStartX = event.getX();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && mPageProvider != null) {
            float dx = event.getX() - mTouchStartX;
            if (Math.abs(dx) >= getWidth() / 10f && dx != 0) {
                int next = mCurrentIndex + (dx < 0 ? 1 : -1);
                if (next >= 0 && next <= mPageProvider.getPageCount()) {
                    setCurrentIndex(next);
                }
            }
        }
        return true;
    }

    private void updatePages() {
        mShowLeft = false;
        mShowRight = false;
        if (mPageProvider != null && getWidth() > 0 && getHeight() > 0) {
            layoutPages();
            int count = mPageProvider.getPageCount();
            int left = mCurrentIndex - 1;
            if (mViewMode == SHOW_TWO_PAGES && left >= 0 && left < count) {
                mPageProvider.updatePage(mLeftPage, (int) mLeftRect.width(), (int) mLeftRect.height(), left);
                mShowLeft = true;
            }
            if (mCurrentIndex >= 0 && mCurrentIndex < count) {
                mPageProvider.updatePage(mRightPage, (int) mRightRect.width(), (int) mRightRect.height(), mCurrentIndex);
                mShowRight = true;
            }
        }
        invalidate();
    }

    /**
     * Fits one page of the image's proportions into the area inside the margins (half of it in
     * two-page mode), and centres the spread there.
     */
    private void layoutPages() {
        float areaLeft = getWidth() * mMargins.left;
        float areaTop = getHeight() * mMargins.top;
        float areaWidth = getWidth() * (1 - mMargins.left - mMargins.right);
        float areaHeight = getHeight() * (1 - mMargins.top - mMargins.bottom);
        float maxPageWidth = mViewMode == SHOW_TWO_PAGES ? areaWidth / 2 : areaWidth;
        float pageWidth = maxPageWidth;
        float pageHeight = areaHeight;
        if (mImageWidth > 0 && mImageHeight > 0) {
            float scale = Math.min(maxPageWidth / mImageWidth, areaHeight / mImageHeight);
            pageWidth = mImageWidth * scale;
            pageHeight = mImageHeight * scale;
        }
        float centerX = areaLeft + areaWidth / 2;
        float top = areaTop + (areaHeight - pageHeight) / 2;
        if (mViewMode == SHOW_TWO_PAGES) {
            mLeftRect.set(centerX - pageWidth, top, centerX, top + pageHeight);
            mRightRect.set(centerX, top, centerX + pageWidth, top + pageHeight);
        } else {
            mRightRect.set(centerX - pageWidth / 2, top, centerX + pageWidth / 2, top + pageHeight);
        }
        if (mImageMeasureListener != null) {
            mImageMeasureListener.onActualWidthCalculated(pageWidth);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap back = mLeftPage.getTexture(CurlPage.SIDE_BACK);
        if (mShowLeft && back != null) {
            // The back was mirrored when it was loaded, as a turned page shows it: mirroring it
            // again makes it read right.
            canvas.save();
            canvas.scale(-1, 1, mLeftRect.centerX(), mLeftRect.centerY());
            canvas.drawBitmap(back, null, mLeftRect, mPaint);
            canvas.restore();
        }
        Bitmap front = mRightPage.getTexture(CurlPage.SIDE_FRONT);
        if (mShowRight && front != null) {
            canvas.drawBitmap(front, null, mRightRect, mPaint);
        }
    }
}
