/*
 * A sealed set of issue events that KtxEventBus carries. Each event names the issue, page, section
 * or group it concerns, and the data classes compare by value.
 */
package event

import at.apa.pdfwlclient.data.model.issue.Issue
import loading.ContentGroupWithItems

sealed class IssueEvent {

  data class ActiveStatus(val isActive: Boolean, val issueId: String) : IssueEvent()

  data class IsReadable(val issue: Issue) : IssueEvent()
  data class CloseIssue(val issueId: String) : IssueEvent()

  /**
   * @param showSpinner boolean if spinner should be centered.
   */
  data class CenterSpinner(val issueId: String, val showSpinner: Boolean) : IssueEvent()

  /*
  Issue Loader Event class
   */
  data class LoaderEvent(
    val eventType: Int,
    val contentGroup: ContentGroupWithItems? = null,
    val loadableItemIds: List<String>? = null,
    val groupId: String? = null
  ) : IssueEvent()

  data class PageReady(val pageId: String) : IssueEvent()
  data class SectionReady(val sectionId: String) : IssueEvent()

  data class DownloadFailed(val issueId: String) : IssueEvent()
  /**
   * Unlike DownloadFailed, this object carries no issue id, so collectors cannot tell which issue
   * it refers to.
   */
  data object PDFDownloadFailed : IssueEvent()
  /**
   * Takes a list, so a single event can report several deleted issues.
   */
  data class DeletedStatus(val issueIds: List<String>) : IssueEvent()

  /**
   * Keyed by issue id, like ActiveStatus and CloseIssue.
   */
  data class FullyDownloaded(val issueId: String) : IssueEvent()
}
