/*
 * Turns the XML files of a downloaded issue into model objects with the DOM parser, one file per
 * call. parseIssue builds the issue tree from the issue XML. parsePage and parseSection both use
 * newsItems and addOns, so news items and add-ons are read the same way in both. Every lookup goes
 * through the attr, children and text helpers at the bottom, which turn missing attributes into
 * null and look only at direct children.
 */
package garraro

import app.util.DateUtil
import at.apa.pdfwlclient.data.model.issue.AddOn
import at.apa.pdfwlclient.data.model.issue.Block
import at.apa.pdfwlclient.data.model.issue.Issue
import at.apa.pdfwlclient.data.model.issue.NewsItem
import at.apa.pdfwlclient.data.model.issue.Page
import at.apa.pdfwlclient.data.model.issue.Section
import at.apa.pdfwlclient.data.model.issue.SubIssue
import org.w3c.dom.Element
import java.io.File
import java.io.StringReader
import javax.xml.parsers.DocumentBuilderFactory
import org.xml.sax.InputSource

/**
 * Reads the XML files of a downloaded issue: the issue XML (its sub-issues with their pages and
 * sections), a page XML (blocks and news items) and a section XML (news items). Values are
 * attributes named like the model fields; news item texts are child elements, `text` naming the
 * file of the article's text beside the XML.
 */
class IssueXmlParser(private val dateUtil: DateUtil) {

    fun parseIssue(file: File): Issue {
        val root = read(file)
        val issue = Issue()
        // An issue without an id gets an empty id rather than null, and sub-issues, pages,
        // sections, news items and add-ons do the same.
        issue.id = root.attr("id") ?: ""
        issue.subIssueList = root.children("subIssue").map { s ->
            SubIssue().apply {
                id = s.attr("id") ?: ""
                directory = s.attr("directory")
                mutationName = s.attr("mutationName")
                mutationShortcut = s.attr("mutationShortcut")
                contentType = s.attr("contentType")
                issueName = s.attr("issueName")
                issueDate = s.attr("issueDate")?.let { dateUtil.parseDate(it) }
                sectionXml = s.attr("sectionXml")
                pageList = s.children("page").map { p ->
                    Page().apply {
                        id = p.attr("id") ?: ""
                        directory = p.attr("directory")
                        pageXml = p.attr("pageXml")
                        pdf = p.attr("pdf")
                        thumbnail = p.attr("thumbnail")
                        number = p.attr("number")
                        chapter = p.attr("chapter")
                        // toBoolean gives true only for "true" in any case. Any other present
                        // value becomes false, and a missing one stays null.
                        isDoublePage = p.attr("isDoublePage")?.toBoolean()
                        isAdPage = p.attr("isAdPage")?.toBoolean()
                        customKey = p.attr("customKey")
                        // A width or height that is present but not numeric throws
                        // NumberFormatException out of parseIssue.
                        width = p.attr("width")?.toDouble()
                        height = p.attr("height")?.toDouble()
                    }
                }
                sectionList = s.children("section").mapIndexed { index, e ->
                    Section().apply {
                        id = e.attr("id") ?: ""
                        title = e.attr("title")
                        sectionXml = e.attr("sectionXml")
                        color = e.attr("color")
                        // Without a position attribute, a section takes its index among its
                        // sibling section elements, so the third section gets 2.
                        position = e.attr("position")?.toInt() ?: index
                    }
                }
            }
        }
        return issue
    }

    fun parsePage(file: File): Page {
        val root = read(file)
        return Page().apply {
            blockList = root.children("block").map { b ->
                Block().apply {
                    type = b.attr("type")
                    assignedNewsItem = b.attr("assignedNewsItem")
                    isFirstBlock = b.attr("isFirstBlock")?.toBoolean()
                    // The block coordinates come from attributes without the block prefix of the
                    // model fields, such as topLeftX into blockTopLeftX.
                    blockTopLeftX = b.attr("topLeftX")?.toDouble()
                    blockTopLeftY = b.attr("topLeftY")?.toDouble()
                    blockBottomRightX = b.attr("bottomRightX")?.toDouble()
                    blockBottomRightY = b.attr("bottomRightY")?.toDouble()
                    addOnList = addOns(b)
                }
            }
            newsItemList = newsItems(root, file.parentFile)
        }
    }

    fun parseSection(file: File): Section = Section().apply { newsItemList = newsItems(read(file), file.parentFile) }

    private fun newsItems(parent: Element, dir: File?): List<NewsItem> = parent.children("newsItem").mapIndexed { index, n ->
        NewsItem().apply {
            id = n.attr("id") ?: ""
            toolbartag = n.attr("toolbartag")
            customKey = n.attr("customKey")
            html = n.attr("html")
            sharinglink = n.attr("sharinglink")
            pageId = n.attr("pageId")
            position = n.attr("position")?.toInt() ?: index
            title = n.text("title")
            lead = n.text("lead")
            text = n.text("text")
            mail = n.text("mail")
            // The text element names a file beside the XML. textChars is that file's length in
            // characters, read as UTF-8, or null when the element is missing or names no existing
            // file.
            textChars = text?.let { File(dir, it) }?.takeIf { it.isFile }?.readText()?.length
            addOnList = addOns(n)
        }
    }

    private fun addOns(parent: Element): List<AddOn> = parent.children("addOn").map { a ->
        AddOn().apply {
            addonId = a.attr("id") ?: ""
            type = a.attr("type")
            iconType = a.attr("iconType")
            url = a.attr("url")
            filename = a.attr("filename")
            isExternal = a.attr("isExternal")?.toBoolean()
        }
    }

    /**
     * A new builder is made on each call. Malformed XML or an unreadable file ends in an exception
     * from parse, which reaches the caller.
     */
    private fun read(file: File): Element =
        DocumentBuilderFactory.newInstance().newDocumentBuilder()
            // External entities resolve to nothing, so an entity can't read a local file or fetch a URL.
            .apply { setEntityResolver { _, _ -> InputSource(StringReader("")) } }.parse(file).documentElement

    /**
     * getAttribute returns an empty string for a missing attribute, so missing and empty
     * attributes both come out as null here.
     */
    private fun Element.attr(name: String): String? = getAttribute(name).ifEmpty { null }

    /**
     * Only direct child elements match. Elements of the same name nested deeper are not collected,
     * and text and comment nodes are skipped.
     */
    private fun Element.children(name: String): List<Element> =
        (0 until childNodes.length).map { childNodes.item(it) }.filterIsInstance<Element>().filter { it.tagName == name }

    /**
     * textContent joins the text of the element and all its descendants, and only the first
     * matching child counts.
     */
    private fun Element.text(name: String): String? = children(name).firstOrNull()?.textContent
}
