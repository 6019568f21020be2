// Stand-in for the Radaee PDF SDK (com.radaee.pdf.Document), which no registry serves. It renders
// nothing: Open reads the page tree of the PDF file itself (the pages and their /MediaBox, /Rotate,
// also from compressed object streams), and GetPageCount/GetPageWidth/GetPageHeight answer from it.
// Only the members the reader uses.
package com.radaee.pdf;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Unlike the SDK, which parses the whole file through its native library and can render, search
 * and edit its pages, this stub keeps only a width and height per page, found by scanning the file
 * text with regular expressions rather than through the cross-reference table; page trees whose
 * /Kids array or /Rotate value is an indirect reference, or that sit in object streams with a
 * filter other than Flate, come out with fewer or no pages here.
 */
public class Document {

    private static final Pattern OBJ = Pattern.compile("(\\d+)\\s+\\d+\\s+obj\\b");
    private static final Pattern REF = Pattern.compile("(\\d+)\\s+\\d+\\s+R\\b");
    private static final Pattern ROOT = Pattern.compile("/Root\\s+(\\d+)\\s+\\d+\\s+R\\b");
    private static final Pattern PAGES = Pattern.compile("/Pages\\s+(\\d+)\\s+\\d+\\s+R\\b");
    private static final Pattern KIDS = Pattern.compile("/Kids\\s*\\[([^\\]]*)\\]");
    private static final Pattern TYPE_PAGES = Pattern.compile("/Type\\s*/Pages(?![A-Za-z])");
    private static final Pattern MEDIABOX = Pattern.compile("/MediaBox\\s*\\[([^\\]]*)\\]");
    private static final Pattern MEDIABOX_REF = Pattern.compile("/MediaBox\\s+(\\d+)\\s+\\d+\\s+R\\b");
    private static final Pattern ROTATE = Pattern.compile("/Rotate\\s+(-?\\d+)");
    private static final Pattern INT_KEY = Pattern.compile("/(N|First)\\s+(\\d+)");

    /** Width and height in PDF points, one entry per page. */
    private List<double[]> pageSizes = new ArrayList<>();

    public Document() {
    }

    /**
     * Opens a PDF file. Returns 0 when its pages were read, -10 when the file can't be read, -3
     * when it is no PDF or no page was found. The password is not used (no encrypted files).
     */
    public int Open(String path, String password) {
        Close();
        String text;
        try {
            text = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.ISO_8859_1);
        } catch (IOException | RuntimeException e) {
            return -10;
        }
        int header = text.indexOf("%PDF-");
        if (header < 0 || header > 1024) {
            return -3;
        }
        List<double[]> sizes = readPageSizes(text);
        if (sizes.isEmpty()) {
            return -3;
        }
        pageSizes = sizes;
        return 0;
    }

    public int GetPageCount() {
        return pageSizes.size();
    }

    /** 0 when the page is unknown (e.g. the file could not be opened). */
    public double GetPageWidth(int pageno) {
        return pageno >= 0 && pageno < pageSizes.size() ? pageSizes.get(pageno)[0] : 0;
    }

    public double GetPageHeight(int pageno) {
        return pageno >= 0 && pageno < pageSizes.size() ? pageSizes.get(pageno)[1] : 0;
    }

    public void Close() {
        pageSizes = new ArrayList<>();
    }

    private static List<double[]> readPageSizes(String text) {
        Map<Integer, String> objects = new HashMap<>();
        List<String> objectStreams = new ArrayList<>();
        Matcher m = OBJ.matcher(text);
        int pos = 0;
        while (m.find(pos)) {
            int end = text.indexOf("endobj", m.end());
            if (end < 0) {
                end = text.length();
            }
            String body = text.substring(m.end(), end);
            // a later definition (incremental update) replaces an earlier one
            objects.put(Integer.parseInt(m.group(1)), body);
            if (body.contains("/ObjStm")) {
                objectStreams.add(body);
            }
            pos = end;
        }
        for (String body : objectStreams) {
            readObjectStream(body, objects);
        }
        List<double[]> sizes = new ArrayList<>();
        Matcher root = ROOT.matcher(text);
        Integer rootNum = null;
        while (root.find()) {
            rootNum = Integer.parseInt(root.group(1));
        }
        String catalog = rootNum == null ? null : objects.get(rootNum);
        if (catalog != null) {
            Matcher pages = PAGES.matcher(catalog);
            if (pages.find()) {
                walk(Integer.parseInt(pages.group(1)), null, 0, objects, sizes, 0);
            }
        }
        return sizes;
    }

    /** Adds the page (or the pages under a /Pages node) to sizes, in document order. */
    private static void walk(int num, double[] inheritedBox, int inheritedRotate, Map<Integer, String> objects, List<double[]> sizes, int depth) {
        String body = objects.get(num);
        if (body == null || depth > 64) {
            return;
        }
        int stream = body.indexOf("stream");
        String dict = stream >= 0 ? body.substring(0, stream) : body;
        double[] box = mediaBox(dict, objects);
        if (box == null) {
            box = inheritedBox;
        }
        Matcher r = ROTATE.matcher(dict);
        int rotate = r.find() ? Integer.parseInt(r.group(1)) : inheritedRotate;
        if (TYPE_PAGES.matcher(dict).find()) {
            Matcher kids = KIDS.matcher(dict);
            if (kids.find()) {
                Matcher ref = REF.matcher(kids.group(1));
                while (ref.find()) {
                    walk(Integer.parseInt(ref.group(1)), box, rotate, objects, sizes, depth + 1);
                }
            }
        } else {
            double w = box == null ? 0 : Math.abs(box[2] - box[0]);
            double h = box == null ? 0 : Math.abs(box[3] - box[1]);
            if (Math.abs(rotate) % 180 == 90) {
                sizes.add(new double[]{h, w});
            } else {
                sizes.add(new double[]{w, h});
            }
        }
    }

    private static double[] mediaBox(String dict, Map<Integer, String> objects) {
        String numbers = null;
        Matcher m = MEDIABOX.matcher(dict);
        if (m.find()) {
            numbers = m.group(1);
        } else {
            Matcher ref = MEDIABOX_REF.matcher(dict);
            if (ref.find()) {
                String array = objects.get(Integer.parseInt(ref.group(1)));
                if (array != null && array.indexOf('[') >= 0 && array.indexOf(']') > array.indexOf('[')) {
                    numbers = array.substring(array.indexOf('[') + 1, array.indexOf(']'));
                }
            }
        }
        if (numbers == null) {
            return null;
        }
        String[] parts = numbers.trim().split("\\s+");
        if (parts.length < 4) {
            return null;
        }
        try {
            double[] box = new double[4];
            for (int i = 0; i < 4; i++) {
                box[i] = Double.parseDouble(parts[i]);
            }
            return box;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Adds the objects packed in an object stream (/Type /ObjStm), unless defined plainly. */
    private static void readObjectStream(String body, Map<Integer, String> objects) {
        int stream = body.indexOf("stream");
        int endStream = body.lastIndexOf("endstream");
        if (stream < 0 || endStream < stream) {
            return;
        }
        String dict = body.substring(0, stream);
        int n = -1;
        int first = -1;
        Matcher k = INT_KEY.matcher(dict);
        while (k.find()) {
            if (k.group(1).equals("N")) {
                n = Integer.parseInt(k.group(2));
            } else {
                first = Integer.parseInt(k.group(2));
            }
        }
        int start = stream + "stream".length();
        if (start < body.length() && body.charAt(start) == '\r') {
            start++;
        }
        if (start < body.length() && body.charAt(start) == '\n') {
            start++;
        }
        byte[] raw = body.substring(start, endStream).getBytes(StandardCharsets.ISO_8859_1);
        String data;
        if (dict.contains("/FlateDecode")) {
            try {
                data = new String(inflate(raw), StandardCharsets.ISO_8859_1);
            } catch (DataFormatException e) {
                return;
            }
        } else if (!dict.contains("/Filter")) {
            data = new String(raw, StandardCharsets.ISO_8859_1);
        } else {
            return;
        }
        if (n <= 0 || first < 0 || first > data.length()) {
            return;
        }
        String[] header = data.substring(0, first).trim().split("\\s+");
        if (header.length < 2 * n) {
            return;
        }
        for (int i = 0; i < n; i++) {
            int num = Integer.parseInt(header[2 * i]);
            int from = first + Integer.parseInt(header[2 * i + 1]);
            int to = i + 1 < n ? first + Integer.parseInt(header[2 * i + 3]) : data.length();
            if (from <= to && to <= data.length()) {
                objects.putIfAbsent(num, data.substring(from, to));
            }
        }
    }

    private static byte[] inflate(byte[] raw) throws DataFormatException {
        Inflater inflater = new Inflater();
        inflater.setInput(raw);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!inflater.finished()) {
            int count = inflater.inflate(buf);
            if (count == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                break;
            }
            out.write(buf, 0, count);
        }
        inflater.end();
        return out.toByteArray();
    }
}
