// Stand-in for the Radaee PDF SDK (com.radaee.pdf.Page), which no registry serves. The reader only
// names the type Page.Annotation (the annotation handed to OnPDFAnnotTapped); the stand-in reads no
// annotations, so it never creates one.
package com.radaee.pdf;

public class Page {

    public static class Annotation {
    }
}
