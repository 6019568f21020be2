// Stand-in for the Radaee PDF SDK (com.radaee.view.ILayoutView), which no registry serves: the
// listener that PDFGLLayoutView reports to, and the page it hands over, with the members the reader
// overrides or calls.
package com.radaee.view;

import android.graphics.Canvas;

import com.radaee.pdf.Page;

public interface ILayoutView {

    /** A page shown by the layout view. */
    interface IVPage {
        int GetPageNo();
    }

    interface PDFLayoutListener {
        void OnPDFPageModified(int pageno);

        void OnPDFPageChanged(int pageno);

        /** The shown page or spread changed; page_right is -1 when one page is shown. */
        void OnPDFPageChanged(int page_left, int page_right);

        void OnPDFAnnotTapped(int pageno, Page.Annotation annot);

        /** A tap outside every page. */
        void OnPDFBlankTapped(int pageno);

        /**
         * A tap on page pageno. x and y are relative to the top left corner of the left page shown,
         * wPageLeft and hPageLeft its drawn size; annotURI is the URI of a link tapped, or null.
         */
        void OnPDFBlankTapped(int pageno, int[] pageNumbersRendered, float x, float y, int wPageLeft, int hPageLeft, String annotURI);

        void OnPDFSelectEnd(String text);

        void OnPDFOpenURI(String uri);

        void OnPDFOpenJS(String js);

        void OnPDFOpenMovie(String path);

        void OnPDFOpenSound(int[] paras, String path);

        void OnPDFOpenAttachment(String path);

        void OnPDFOpenRendition(String path);

        void OnPDFOpen3D(String path);

        void OnPDFZoomStart();

        void OnPDFZoomEnd();

        boolean OnPDFDoubleTapped(int pageno, float x, float y);

        void OnPDFLongPressed(int pageno, float x, float y);

        void OnPDFSearchFinished(boolean found);

        void OnPDFPageDisplayed(Canvas canvas, IVPage vpage);

        void OnPDFPageRendered(IVPage vpage);

        /**
         * Drawing on top of the shown pages. pageno holds the shown page indices; a block at page
         * position (px, py) is drawn at (px - offsetX, py - offsetY). wPageRight/hPageRight are 0
         * when one page is shown.
         */
        void drawAddonsOnPdf(Canvas canvas, int[] pageno, float offsetX, float offsetY, int wPageLeft, int hPageLeft, int wPageRight, int hPageRight);

        void drawBlocksOnPdf(Canvas canvas, int[] pageno, float offsetX, float offsetY, int wPageLeft, int hPageLeft, int wPageRight, int hPageRight);

        /** With isPortraitMode and isWidthOptimized both false, pages are shown as spreads. */
        boolean isPortraitMode();

        boolean isWidthOptimized();
    }
}
