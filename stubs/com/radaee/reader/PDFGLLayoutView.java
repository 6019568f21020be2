// Stand-in for the Radaee PDF SDK's layout view (com.radaee.reader.PDFGLLayoutView), which no
// registry serves. A plain View, no OpenGL: it lays out the document's pages (one page, or spreads
// of two after a single first page when the listener is neither in portrait mode nor
// width-optimized), turns pages (arrows, swipe, go to page), reports page changes, taps and
// rendered pages to its PDFLayoutListener, and draws a placeholder for each page (a solid colour
// with the page number) instead of rendering the PDF. Only the members the reader calls.
package com.radaee.reader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.radaee.pdf.Document;
import com.radaee.pdf.Global;
import com.radaee.pdf.SuperDoc;
import com.radaee.view.ILayoutView;

import java.util.HashSet;
import java.util.Set;

/**
 * Unlike the SDK's view, which renders the pages with OpenGL and zooms by pinching, this stub only
 * zooms by zoomOnDoubleClick to a fixed factor of 2, pans only while zoomed, and reports
 * OnPDFPageRendered and OnPDFPageDisplayed for pages it has only painted as a coloured rectangle
 * with a number; since it reads no annotations, it never calls OnPDFAnnotTapped.
 */
public class PDFGLLayoutView extends View {

    private static final String KEY_PAGE = "com.radaee.reader.PDFGLLayoutView.page";
    private static final float ZOOM_DOUBLE_TAP = 2f;

    private Document doc;
    private ILayoutView.PDFLayoutListener listener;
    /** Index of the (left) page shown. */
    private int current;
    private int pendingPage = -1;
    private float zoom = 1f;
    private float panX;
    private float panY;
    private boolean paused;
    private final Set<Integer> rendered = new HashSet<>();
    private final Paint pagePaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestures;

    private static final class VPage implements ILayoutView.IVPage {
        private final int pageno;

        VPage(int pageno) {
            this.pageno = pageno;
        }

        @Override
        public int GetPageNo() {
            return pageno;
        }
    }

    public PDFGLLayoutView(Context context) {
        this(context, null);
    }

    public PDFGLLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(48f);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                tapped(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                ILayoutView.PDFLayoutListener l = listener;
                int page = pageAt(e.getX(), e.getY());
                return l != null && l.OnPDFDoubleTapped(page < 0 ? current : page, e.getX(), e.getY());
            }

            @Override
            public void onLongPress(MotionEvent e) {
                ILayoutView.PDFLayoutListener l = listener;
                int page = pageAt(e.getX(), e.getY());
                if (l != null) {
                    l.OnPDFLongPressed(page < 0 ? current : page, e.getX(), e.getY());
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!isCurrentlyZoomed()) {
                    return false;
                }
                panX -= distanceX;
                panY -= distanceY;
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (isCurrentlyZoomed() || Math.abs(velocityX) < Math.abs(velocityY)) {
                    return false;
                }
                if (velocityX < 0) {
                    vGotoNextPage();
                } else {
                    vGotoPreviousPage();
                }
                return true;
            }
        });
    }

    public void PDFOpen(Document doc, ILayoutView.PDFLayoutListener listener) {
        this.doc = doc;
        this.listener = listener;
        current = 0;
        zoom = 1f;
        panX = 0f;
        panY = 0f;
        rendered.clear();
        if (pendingPage >= 0) {
            final int page = pendingPage;
            pendingPage = -1;
            post(() -> PDFGotoPage(page));
        }
        post(this::renderShownPages);
        invalidate();
    }

    public Document PDFGetDoc() {
        return doc;
    }

    /** Closes the view, not the document. May be called off the main thread. */
    public void PDFClose() {
        doc = null;
        listener = null;
        rendered.clear();
        postInvalidate();
    }

    private int pageCount() {
        Document d = doc;
        return d == null ? 0 : d.GetPageCount();
    }

    private boolean isSpreadLayout() {
        ILayoutView.PDFLayoutListener l = listener;
        return l != null && !l.isPortraitMode() && !l.isWidthOptimized();
    }

    /** Index of the left page of the spread holding pageno: 0 alone, then (1,2), (3,4), ... */
    private int spreadStart(int pageno) {
        if (isSpreadLayout() && pageno > 0 && pageno % 2 == 0) {
            return pageno - 1;
        }
        return pageno;
    }

    private int[] shownPages() {
        int count = pageCount();
        if (count == 0) {
            return new int[0];
        }
        if (isSpreadLayout() && current > 0 && current + 1 < count) {
            return new int[]{current, current + 1};
        }
        return new int[]{current};
    }

    public void PDFGotoPage(int pageno) {
        int count = pageCount();
        if (count == 0) {
            return;
        }
        int page = spreadStart(Math.max(0, Math.min(pageno, count - 1)));
        if (page == current) {
            return;
        }
        current = page;
        zoom = 1f;
        panX = 0f;
        panY = 0f;
        int[] shown = shownPages();
        ILayoutView.PDFLayoutListener l = listener;
        if (l != null) {
            l.OnPDFPageChanged(shown[0], shown.length > 1 ? shown[1] : -1);
        }
        post(this::renderShownPages);
        invalidate();
    }

    public void vGotoNextPage() {
        int next = isSpreadLayout() && current > 0 ? current + 2 : current + 1;
        if (next < pageCount()) {
            PDFGotoPage(next);
        }
    }

    public void vGotoPreviousPage() {
        if (current > 0) {
            PDFGotoPage(isSpreadLayout() ? Math.max(current - 2, 0) : current - 1);
        }
    }

    /** Renders the shown pages not rendered yet (the placeholder needs no work) and reports them. */
    private void renderShownPages() {
        ILayoutView.PDFLayoutListener l = listener;
        if (l == null || paused) {
            return;
        }
        for (int page : shownPages()) {
            if (rendered.add(page)) {
                l.OnPDFPageRendered(new VPage(page));
            }
        }
    }

    /** The page's file changed (e.g. its PDF replaced the thumbnail): render it again. */
    public void PDFUpdateCurrPage(String issueId, int pageno) {
        rendered.remove(pageno);
        post(this::renderShownPages);
        postInvalidate();
    }

    /**
     * The document's page sizes changed. Pages are fitted to the view at each draw, so the new
     * sizes (and with them the factor) take effect at the next draw.
     */
    public void refreshAfterPageSizeReset(String issueId, int currentPageIndex, float factor) {
        postInvalidate();
    }

    public boolean isCurrentlyZoomed() {
        return zoom > 1f;
    }

    /** Zooms in around (x, y), or back to the whole page when zoomed. */
    public void zoomOnDoubleClick(float x, float y) {
        ILayoutView.PDFLayoutListener l = listener;
        if (l != null) {
            l.OnPDFZoomStart();
        }
        if (isCurrentlyZoomed()) {
            zoom = 1f;
            panX = 0f;
            panY = 0f;
        } else {
            zoom = ZOOM_DOUBLE_TAP;
            // keep the point under (x, y) in place
            panX = (getWidth() / 2f - x) * (ZOOM_DOUBLE_TAP - 1);
            panY = (getHeight() / 2f - y) * (ZOOM_DOUBLE_TAP - 1);
        }
        invalidate();
        if (l != null) {
            l.OnPDFZoomEnd();
        }
    }

    public void onPause() {
        paused = true;
    }

    public void onResume() {
        paused = false;
        post(this::renderShownPages);
    }

    public void BundleSavePos(Bundle bundle) {
        if (doc != null) {
            bundle.putInt(KEY_PAGE, current);
        }
    }

    public void BundleRestorePos(Bundle bundle) {
        int page = bundle.getInt(KEY_PAGE, -1);
        if (page < 0) {
            return;
        }
        if (doc != null) {
            PDFGotoPage(page);
        } else {
            pendingPage = page;
        }
    }

    /** Rectangles of the shown pages on the view, fitted to it, centred, then zoomed and panned. */
    private RectF[] pageRects(int[] shown) {
        Document d = doc;
        RectF[] rects = new RectF[shown.length];
        if (d == null || shown.length == 0) {
            return rects;
        }
        double totalW = 0;
        double maxH = 0;
        for (int page : shown) {
            totalW += d.GetPageWidth(page);
            maxH = Math.max(maxH, d.GetPageHeight(page));
        }
        float scale = totalW <= 0 || maxH <= 0 ? 0f
                : (float) Math.min(getWidth() / totalW, getHeight() / maxH) * zoom;
        float left = (getWidth() - (float) totalW * scale) / 2f + panX;
        float top = (getHeight() - (float) maxH * scale) / 2f + panY;
        for (int i = 0; i < shown.length; i++) {
            float w = (float) d.GetPageWidth(shown[i]) * scale;
            float h = (float) d.GetPageHeight(shown[i]) * scale;
            rects[i] = new RectF(left, top, left + w, top + h);
            left += w;
        }
        return rects;
    }

    private int pageAt(float x, float y) {
        int[] shown = shownPages();
        RectF[] rects = pageRects(shown);
        for (int i = 0; i < shown.length; i++) {
            if (rects[i] != null && rects[i].contains(x, y)) {
                return shown[i];
            }
        }
        return -1;
    }

    private void tapped(float x, float y) {
        ILayoutView.PDFLayoutListener l = listener;
        if (l == null) {
            return;
        }
        int[] shown = shownPages();
        int page = pageAt(x, y);
        if (page < 0) {
            l.OnPDFBlankTapped(page);
            return;
        }
        RectF leftPage = pageRects(shown)[0];
        l.OnPDFBlankTapped(page, shown, x - leftPage.left, y - leftPage.top,
                Math.round(leftPage.width()), Math.round(leftPage.height()), null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Global.backgroundColor);
        Document d = doc;
        ILayoutView.PDFLayoutListener l = listener;
        int[] shown = shownPages();
        if (d == null || shown.length == 0) {
            return;
        }
        RectF[] rects = pageRects(shown);
        for (int i = 0; i < shown.length; i++) {
            boolean preview = d instanceof SuperDoc && ((SuperDoc) d).isPreviewThumbnail(shown[i]);
            pagePaint.setColor(preview ? Color.LTGRAY : Color.WHITE);
            canvas.drawRect(rects[i], pagePaint);
            canvas.drawText(String.valueOf(shown[i] + 1), rects[i].centerX(), rects[i].centerY(), textPaint);
            if (l != null) {
                l.OnPDFPageDisplayed(canvas, new VPage(shown[i]));
            }
        }
        if (l != null) {
            RectF left = rects[0];
            RectF right = rects.length > 1 ? rects[1] : null;
            int wRight = right == null ? 0 : Math.round(right.width());
            int hRight = right == null ? 0 : Math.round(right.height());
            l.drawBlocksOnPdf(canvas, shown, -left.left, -left.top, Math.round(left.width()), Math.round(left.height()), wRight, hRight);
            l.drawAddonsOnPdf(canvas, shown, -left.left, -left.top, Math.round(left.width()), Math.round(left.height()), wRight, hRight);
        }
    }
}
