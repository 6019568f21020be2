// Stand-in for the Radaee PDF SDK's SuperDoc (com.radaee.pdf.SuperDoc), which no registry serves:
// one document made of many one-page PDF files, one DocInfo each. Only the members the reader
// calls. A page whose PDF file is not there yet (still downloading) is shown from its thumbnail
// (isPreviewThumbnail) until replaceThumbnailWithPdf finds the file.
package com.radaee.pdf;

import java.io.File;

public class SuperDoc extends Document {

    /** Inserted before ".pdf" in the file name of the double-page PDF of a page. */
    public static final String DOUBLEPAGE_APPENDIX = "_double";

    public static class PageInfo {
        public int width;
        public int height;
    }

    public static class DocInfo {
        public String cachePath;
        public String thumbnailPath;
        public String issueId;
        public int widthThumbnail;
        public int heightThumbnail;
        public boolean isDoublePage;
        public boolean isPreviewThumbnail;
        /** Index of this file's first page in the combined document. */
        public int m_pstart;
        public PageInfo[] m_pages;
        public String m_path;
    }

    private final DocInfo[] docs;
    private int pageCount;

    /** Null entries (fewer pages than slots) are skipped. The flag's use is not known here; it is kept unused. */
    public SuperDoc(DocInfo[] docs, boolean unused) {
        this.docs = docs;
        for (DocInfo doc : docs) {
            if (doc == null || doc.m_pages == null) {
                continue;
            }
            pageCount = Math.max(pageCount, doc.m_pstart + doc.m_pages.length);
            if (doc.m_path == null || !new File(doc.m_path).isFile()) {
                doc.isPreviewThumbnail = true;
            }
        }
    }

    private DocInfo docOf(int pageno) {
        for (DocInfo doc : docs) {
            if (doc != null && doc.m_pages != null && pageno >= doc.m_pstart && pageno < doc.m_pstart + doc.m_pages.length) {
                return doc;
            }
        }
        throw new IndexOutOfBoundsException("page " + pageno + " of " + pageCount);
    }

    @Override
    public int GetPageCount() {
        return pageCount;
    }

    @Override
    public double GetPageWidth(int pageno) {
        DocInfo doc = docOf(pageno);
        return doc.m_pages[pageno - doc.m_pstart].width;
    }

    @Override
    public double GetPageHeight(int pageno) {
        DocInfo doc = docOf(pageno);
        return doc.m_pages[pageno - doc.m_pstart].height;
    }

    public String getPDFPath(int pageno) {
        return docOf(pageno).m_path;
    }

    public boolean isPreviewThumbnail(int pageno) {
        return docOf(pageno).isPreviewThumbnail;
    }

    /** Sets the size of the pages fromIndex (inclusive) to toIndex (exclusive). */
    public void updateWidthAndHeightForSubIssue(String issueId, int fromIndex, int toIndex, int width, int height) {
        for (int i = Math.max(fromIndex, 0); i < Math.min(toIndex, pageCount); i++) {
            DocInfo doc = docOf(i);
            PageInfo page = doc.m_pages[i - doc.m_pstart];
            page.width = width;
            page.height = height;
            doc.widthThumbnail = width;
            doc.heightThumbnail = height;
        }
    }

    /** Shows the page from its PDF file instead of the thumbnail once the file opens; true if swapped. */
    public boolean replaceThumbnailWithPdf(String issueId, int pageno) {
        DocInfo doc = docOf(pageno);
        if (!doc.isPreviewThumbnail) {
            return false;
        }
        Document pdf = new Document();
        boolean opened = pdf.Open(doc.m_path, "") == 0;
        pdf.Close();
        if (opened) {
            doc.isPreviewThumbnail = false;
        }
        return opened;
    }
}
