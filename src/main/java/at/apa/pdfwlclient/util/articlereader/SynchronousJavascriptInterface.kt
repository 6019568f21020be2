package at.apa.pdfwlclient.util.articlereader

/**
 * The article reader's JavaScript bridge, provided per activity by ActivityModule. No caller uses
 * a member of it yet.
 */
class SynchronousJavascriptInterface
