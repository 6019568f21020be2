/*
 * Upserts a sub-issue, then saves each of its pages and then each of its sections through the
 * helper.
 */
package app.manager

import at.apa.pdfwlclient.data.model.issue.SubIssue
import logging.Logger

internal suspend fun saveSubIssueWork(subIssue: SubIssue, helper: DatabaseHelper) {
    Logger.verbose("DB -> saveSubIssue: ${subIssue.id}")
    helper.subIssueDao.upsert(subIssue)
    subIssue.pageList.forEach { page ->
        helper.savePage(page)
    }
    subIssue.sectionList.forEach { section ->
        helper.saveSection(section)
    }
}
