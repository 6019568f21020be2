// Stand-in for the Radaee PDF SDK (com.radaee.pdf.Global), which no registry serves. Only what the
// PDF reader calls: Init, licenceActive, RemoveTmp. The SDK checks its licence key in its native
// library, which isn't served either: this stand-in makes no key and accepts none, so
// licenceActive stays false whatever key Init is given, and the reader shows its no-licence dialog.
package com.radaee.pdf;

import android.content.Context;

import java.io.File;

public class Global {

    /** True only after Init has activated a licence; the stand-in activates none. */
    public static boolean licenceActive = false;

    /** Colour behind the pages, drawn by PDFGLLayoutView. */
    public static int backgroundColor = 0xFFCCCCCC;

    public static boolean debugMode = false;

    private static File tmpDir;

    public static void Init(Context context, String licenceKey, int backgroundColor, boolean debug) {
        Global.backgroundColor = backgroundColor;
        Global.debugMode = debug;
        tmpDir = new File(context.getCacheDir(), "rdtmp");
        tmpDir.mkdirs();
        // No key check is available without the SDK's native library: no licence is activated.
        licenceActive = false;
    }

    /** Deletes the temporary files of the library (the files in its cache folder). */
    public static void RemoveTmp() {
        File dir = tmpDir;
        if (dir == null) {
            return;
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }
}
