/*
 * Shows debug details for one issue handed over in the launching intent, and lets the user open
 * its URLs, its issue XML or a reader. start packs an IssueResponse into the intent, and onCreate
 * reads it back, inflates the layout and injects dependencies. It then attaches itself to the
 * presenter and asks it for the issue in a coroutine. Results come back through the DebugInfoView
 * overrides. showIssue fills the fields, wires the buttons and builds one row per sub-issue, while
 * setIssueActive and showToggleError finish the admin toggle started by onAdminActiveClick.
 */
package at.apa.pdfwlclient.ui.debuginfoscreen

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import compat.IntentCompat
import androidx.lifecycle.lifecycleScope
import at.apa.pdfwlclient.data.model.api.IssueResponse
import at.apa.pdfwlclient.data.model.issue.Issue
import at.apa.pdfwlclient.data.model.issue.SubIssue
import at.apa.pdfwlclient.pdfreader.PDFReaderActivity
import at.apa.pdfwlclient.ui.BaseActivity
import at.apa.pdfwlclient.ui.articlereader.ArticleReaderActivity
import at.apa.pdfwlclient.whitelabel.R
import app.config.PreferencesHelper
import app.databinding.ActivityDebugInfoBinding
import app.databinding.DebugInfoSubIssueBinding
import app.debuginfo.DebugInfoScreenPresenter as DebugInfoPresenter
import app.debuginfo.DebugInfoView
import logging.Logger
import app.util.DeviceHelper
import app.util.FileUtil
import app.util.formatAsFileSize
import java.io.File
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.launch

class DebugInfoScreenActivity : BaseActivity(), DebugInfoView {

    companion object {

        /**
         * The IssueResponse travels under the key "BUNDLE_ISSUERESPONSE", which onCreate reads
         * back through IntentCompat, so both places must change together.
         */
        fun start(context: Context, issueResponse: IssueResponse) {
            val intent = Intent(context, DebugInfoScreenActivity::class.java)

            val extras = Bundle()

            extras.putParcelable("BUNDLE_ISSUERESPONSE", issueResponse)

            intent.putExtras(extras)

            context.startActivity(intent)
        }

        /**
         * Parses the URL from the text showIssue wrote into issueThumbnailUrl, not from the
         * sub-issue, and lets the system pick a viewer through ACTION_VIEW.
         */
        private fun openThumbnailUrl(debugInfoScreenActivity: DebugInfoScreenActivity, view: View) {
            val uri: Uri = Uri.parse(debugInfoScreenActivity.binding.issueThumbnailUrl.text.toString())
            val intent = Intent(Intent.ACTION_VIEW, uri)
            debugInfoScreenActivity.startActivity(intent)
        }

        /**
         * Only wired when banderoleUrl is non-empty, so the "-" placeholder is never parsed as a
         * URI.
         */
        private fun openBanderoleUrl(debugInfoScreenActivity: DebugInfoScreenActivity, view: View) {
            val uri: Uri = Uri.parse(debugInfoScreenActivity.binding.issueBanderoleUrl.text.toString())
            val intent = Intent(Intent.ACTION_VIEW, uri)
            debugInfoScreenActivity.startActivity(intent)
        }

        private fun openIssueXml(debugInfoScreenActivity: DebugInfoScreenActivity, pathForIssueXml: String, view: View) {
            debugInfoScreenActivity.fileUtil.openFile(debugInfoScreenActivity, pathForIssueXml, null, null)
        }

        private fun openIssueReader(
            subIssue: SubIssue,
            debugInfoScreenActivity: DebugInfoScreenActivity,
            currentIssue: Issue,
            view: View,
        ) {
            // The check is case-sensitive: "application/PDF" opens the PDF reader, but
            // "application/pdf" or a null content type falls through to the article reader.
            val contentType = subIssue.contentType
            if (contentType != null && contentType.contains("PDF")) {
                val pdfReaderIntent = PDFReaderActivity.newIntent(debugInfoScreenActivity, currentIssue.id, null, -1)
                debugInfoScreenActivity.startActivity(pdfReaderIntent)
            } else {
                val articleReaderActivity = ArticleReaderActivity.newIntent(debugInfoScreenActivity, currentIssue.id, null, true, false)
                debugInfoScreenActivity.startActivity(articleReaderActivity)
            }
        }

        /**
         * Passes the issue's current isActive and the button to the presenter. This issue is the
         * same object stored in currentIssue, so the flag updated by setIssueActive is what the
         * next click sends.
         */
        private fun onAdminActiveClick(debugInfoScreenActivity: DebugInfoScreenActivity, issue: Issue, view: View) {
            debugInfoScreenActivity.debugInfoScreenPresenter
                .toggleIssueActiveStatus(issue.id, issue.isActive, debugInfoScreenActivity.binding.issueAdminActive)
        }
    }

    /**
     * Stays null until showIssue runs, so setIssueActive before that changes only the button.
     */
    private var currentIssue: Issue? = null

    private lateinit var binding: ActivityDebugInfoBinding

    @Inject
    lateinit var debugInfoScreenPresenter: DebugInfoPresenter

    @Inject
    lateinit var fileUtil: FileUtil

    @Inject
    lateinit var mDeviceHelper: DeviceHelper

    @Inject
    lateinit var secondaryHelper: PreferencesHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated before injection and setContentView; the presenter is lateinit, so it must be
        // injected before attachView or the access throws.
        binding = ActivityDebugInfoBinding.inflate(layoutInflater)
        activityComponent.inject(this@DebugInfoScreenActivity)
        setContentView(binding.root)
        debugInfoScreenPresenter.attachView(this)

        // INVISIBLE keeps the layout space while the issue loads; showIssue makes it visible.
        binding.issueDetails.visibility = View.INVISIBLE

        setSupportActionBar(binding.toolbarLayout.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(R.string.debug_screen_title)

        // If the extra is missing, nothing is requested and the details stay invisible.
        val issueResponse = IntentCompat.getParcelableExtra(intent,"BUNDLE_ISSUERESPONSE", IssueResponse::class.java)

        if (issueResponse != null) {
            // lifecycleScope cancels the request when the activity is destroyed.
            lifecycleScope.launch {
                debugInfoScreenPresenter.getIssue(issueResponse = issueResponse)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the Up arrow is handled; any other item returns false.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return false
    }

    @SuppressLint("SetTextI18n")
    override fun showIssue(issue: Issue) {
        Logger.info("showIssue -> issue: " + issue.id)
        binding.issueDetails.visibility = View.VISIBLE
        currentIssue = issue

        // The first sub-issue is treated as the main issue, as in fillSubIssues' index 0. An empty
        // subIssueList throws IndexOutOfBoundsException here.
        val subIssue = issue.subIssueList[0]

        // With a null issueDate the template prints "null", e.g. "Name - null".
        binding.issueTitle.text = "${subIssue.issueOrMutationName} - ${subIssue.issueDate?.let { dateUtil.format(it) }}"
        binding.issueId.text = issue.id
        binding.issueName.text = subIssue.issueOrMutationName
        binding.issueMutationShortcut.text = subIssue.mutationShortcut
        subIssue.issueDate?.let { binding.issueDate.text = dateUtil.format(it) }
        // When bytesOfAllZips is null, the size field keeps its layout text.
        issue.bytesOfAllZips?.let { binding.issueSize.text = formatAsFileSize(bytes = it.toLong()) }
        binding.issueContentType.text = subIssue.contentType


        if (!subIssue.thumbnailUrl.isNullOrEmpty()) {
            binding.issueThumbnailUrl.text = subIssue.thumbnailUrl
            binding.issueThumbnailOpen.setOnClickListener { view ->
                openThumbnailUrl(this@DebugInfoScreenActivity, view)
            }
        } else {
            // Unlike the banderole branch, the URL text is left as it is and only the open button
            // is hidden.
            binding.issueThumbnailOpen.visibility = View.INVISIBLE
        }


        if (!issue.banderoleUrl.isNullOrEmpty()) {
            binding.issueBanderoleUrl.text = issue.banderoleUrl
            binding.issueBanderoleOpen.setOnClickListener { view ->
                openBanderoleUrl(this@DebugInfoScreenActivity, view)
            }
        } else {
            binding.issueBanderoleOpen.visibility = View.INVISIBLE
            binding.issueBanderoleUrl.text = "-"
        }

        // Unreadable issues get no XML row and no sub-issue list, and the open button is disabled
        // and faded to 10% alpha.
        if (issue.isReadable) {
            // Fallback name for issue id "123" is "issue_123_AndroidNormal.xml", appended to that
            // issue's directory.
            val pathForIssueXml = subIssue.pathOfIssueXml ?: "issue_${issue.id}_AndroidNormal.xml"

            val pathForIssueXmlFull = "${fileUtil.getIssueDirectory(issue.id).absolutePath}${File.separator}$pathForIssueXml"
            binding.issueXml.text = pathForIssueXmlFull
            binding.issueXmlOpen.setOnClickListener { view -> openIssueXml(this@DebugInfoScreenActivity, pathForIssueXmlFull, view) }
            binding.issueOpen.setOnClickListener { view -> openIssueReader(subIssue, this@DebugInfoScreenActivity, issue, view) }

            // fill issue structure list
            fillSubIssues(issue.subIssueList)
        } else {
            hideView(binding.issueXml)
            binding.issueOpen.isEnabled = false
            binding.issueOpen.alpha = 0.1f
        }

        // The visibility date and the admin toggle appear only on smartphones; elsewhere GONE
        // frees their space.
        if (mDeviceHelper.isSmartPhone) {
            issue.visibilityDate?.let { binding.issueVisibilityDate.text = dateUtil.format(it) }
            updateActiveButton(issue.isActive)
            binding.issueAdminActive.setOnClickListener { view -> onAdminActiveClick(this@DebugInfoScreenActivity, issue, view) }
        } else {
            hideView(binding.issueVisibilityDate)
            binding.issueAdminActive.visibility = View.GONE
        }

        // Only logged, yet it reads every news item's text file each time showIssue runs.
        Logger.info("countCharacters(issue)=${countCharacters(issue)}")
    }

    /**
     * The label names the action a click will take: an active issue shows the "set inactive" text.
     */
    private fun updateActiveButton(isActive: Boolean) {
        // update text
        if (isActive) {
            binding.issueAdminActive.text = getString(R.string.debug_screen_label_setinactive)
        } else {
            binding.issueAdminActive.text = getString(R.string.debug_screen_label_setactive)
        }
    }

    private fun fillSubIssues(subIssues: List<SubIssue>) {
        Logger.info("test: fillSubIssues() row. Size=" + subIssues.size)

        // Clears earlier rows so a repeated showIssue does not duplicate them.
        binding.subIssueContainer.removeAllViews()

        subIssues.forEachIndexed { index, subIssue ->

            Logger.info("test: fillSubIssues() issue with id=" + subIssue.id)
            val pages = subIssue.pageList
            val sections = subIssue.sectionList

            val subIssueBinding = DebugInfoSubIssueBinding.inflate(LayoutInflater.from(this@DebugInfoScreenActivity), null, false)

            if (index == 0) {
                subIssueBinding.subIssueTitle.text = getString(R.string.debug_screen_mainissuedetails)
            } else {
                // The index is the format argument, so the second sub-issue is labelled with 1.
                subIssueBinding.subIssueTitle.text = getString(R.string.debug_screen_subissuedetails, index)
            }

            subIssueBinding.subIssueId.text = subIssue.id
            subIssueBinding.subIssueName.text = subIssue.issueOrMutationName
            subIssueBinding.subIssueMutationShortcut.text = subIssue.mutationShortcut
            subIssue.issueDate?.let { subIssueBinding.subIssueDate.text = dateUtil.format(it) }
            subIssueBinding.subIssueXml.text = subIssue.pathOfIssueXml
            subIssueBinding.subIssuePageCount.text = pages.size.toString()
            subIssueBinding.subIssueSectionCount.text = sections.size.toString()

            var newsItems = 0
            var chapters = 0
            var ads = 0
            var blocks = 0
            var lastChapterName = ""

            // a chapter is counted whenever it differs from the previous page's chapter
            for (page in pages) {
                newsItems += page.newsItemList.size

                // Pages with a null chapter are skipped and do not reset lastChapterName. Chapters
                // A, A, null, A, B count 2, while A, B, A counts 3.
                page.chapter?.let { chapter ->
                    if (chapter != lastChapterName) {
                        chapters++
                        lastChapterName = page.chapter ?: ""
                    }
                }
                blocks += page.blockList.size
                // Add-ons are summed from both the blocks and the news items of each page.
                page.blockList.forEach { block -> ads += block.addOnList.size }
                page.newsItemList.forEach { newsItem -> ads += newsItem.addOnList.size }

            }
            subIssueBinding.subIssueNewsItemCount.text = newsItems.toString()
            subIssueBinding.subIssueChapterCount.text = chapters.toString()
            subIssueBinding.subIssueAddOnCount.text = ads.toString()
            subIssueBinding.subIssueBlockCount.text = blocks.toString()

            binding.subIssueContainer.addView(subIssueBinding.root)
        }
    }

    /**
     * Walks sections rather than pages and sums the text lengths of all news item files. An
     * IOException on one file is logged and that file is skipped, while any other exception stops
     * the walk and returns the sum so far.
     */
    private fun countCharacters(currentIssue: Issue): Int {
        var countSum = 0
        try {
            for (subIssue in currentIssue.subIssueList) {
                val sections = subIssue.sectionList
                for (section in sections) {
                    val newsItems = section.newsItemList
                    for (newsItem in newsItems) {
                        // Uses the news item's owningIssueId, so items owned by another issue
                        // resolve to that issue's directory; the File is interpolated through its
                        // toString path.
                        val pathname = "${fileUtil.getIssueDirectory(newsItem.owningIssueId)}${File.separator}${newsItem.directory}${File.separator}${newsItem.text}"
                        try {
                            val textContent = fileUtil.readFile(pathname)
                            countSum += textContent.length
                        } catch (e: IOException) {
                            Logger.error(e, "IO Exception reading File: $pathname")
                        }
                    }
                }
            }
        } catch (e: Exception) {
            return countSum
        }
        return countSum
    }

    /**
     * Restores full alpha and the enabled state, as showToggleError does, so the button is usable
     * again whichever way the toggle ends.
     */
    override fun setIssueActive(isActive: Boolean) {
        currentIssue?.isActive = isActive
        updateActiveButton(isActive)
        binding.issueAdminActive.alpha = 1.0f
        binding.issueAdminActive.isEnabled = true
    }

    override fun showToggleError() {
        //revert alpha
        binding.issueAdminActive.alpha = 1.0f
        binding.issueAdminActive.isEnabled = true
    }

    private fun hideView(view: View) {
        // Hides the parent rather than the view, so the whole label and value row disappears. The
        // cast throws if the parent is not a View.
        val layout = view.parent as View
        layout.visibility = View.GONE
    }

    /**
     * These DebugInfoView callbacks delegate to BaseActivity's progress and message helpers.
     */
    override fun showLoading() = showProgress()

    override fun hideLoading() = hideProgress()

    override fun showError(errorMessage: String) = showMessage(errorMessage)
}
