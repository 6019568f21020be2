package app.manager

import logging.Logger
import at.apa.pdfwlclient.data.model.Bookmark
import at.apa.pdfwlclient.data.model.PodcastProgress
import at.apa.pdfwlclient.data.model.issue.AddOn
import at.apa.pdfwlclient.data.model.issue.NewsItem
import at.apa.pdfwlclient.data.model.issue.Page

/**
 * Provides database-related functionality for the application.
 * Handles data persistence and queries.
 */
class DatabaseHelper() {
    
    /**
     * Gets a newsItem by ID.
     *
     * @param newsItemId The ID of the newsItem to retrieve
     */
    suspend fun getPlainNewsItemById(newsItemId: String, issueId: String): NewsItem? {
        Logger.debug("DB -> getPlainNewsItemById(newsItemId: $newsItemId, issueId: $issueId)")
        return newsItemDao.getNewsItem(newsItemId, issueId)
    }

    /**
     * Gets a page by ID.
     */
    suspend fun getPageById(pageId: String, issueId: String): Page? {
        Logger.debug("DB -> getPageById(pageId: $pageId, issueId: $issueId)")
        // A missing page returns null here, so resolvePageDependencies only ever runs on a page
        // that exists, with the same issueId used for the lookup.
        val page = pageDao.getPage(pageId, issueId) ?: return null
        // The page is returned only after this step; callers never get it without its dependencies
        // resolved.
        resolvePageDependencies(page, issueId)
        return page
    }

    /**
     * Gets an addon by ID.
     */
    suspend fun getAddonById(addonId: String, issueId: String): AddOn? {
        Logger.debug("DB -> getAddonById addonId=$addonId, issueId=$issueId")
        return addonDao.getAddOn(addonId, issueId)
    }

    /**
     * Retrieves the bookmarks associated with an issue.
     */
    suspend fun getAllBookmarkFromIssue(issueId: String): List<Bookmark> {
        Logger.debug("DB -> getAllBookmarkFromIssue issueId=$issueId")
        return bookmarkDao.getBookmarksByIssue(issueId)
    }

    /**
     * Retrieves a news item by its ID and issue ID.
     *
     * @param issueId The ID of the issue that the news item belongs to.
     * @param newsItemId The ID of the news item to retrieve.
     * @return The news item with the given ID and issue ID, or null if no such news item exists.
     */
    suspend fun getNewsItemById(issueId: String, newsItemId: String): NewsItem? {
        Logger.debug("DB -> getNewsItemById issueId=$issueId")
        // This method takes issueId first, unlike getPlainNewsItemById, but both pass (newsItemId,
        // issueId) to the same DAO call; swapping arguments here would silently look up the wrong
        // item.
        return newsItemDao.getNewsItem(newsItemId, issueId)
    }

    /**
     * Retrieves all news items from all sections of an issue.
     *
     * @param issueId The ID of the issue that the news items belong to.
     * @return A list of news items that belong to the given issue.
     */
    suspend fun getNewsItemsFromSectionsOfIssue(issueId: String): List<NewsItem> {
        Logger.debug("DB -> getNewsItemsFromSectionsOfIssue issueId=$issueId")
        return newsItemDao.getParsedNewsItemsByIssue(issueId)
    }

    /**
     * Deletes a content group.
     *
     * @param groupId The id of the content group to delete
     */
    suspend fun deleteContentGroup(groupId: String) {
        Logger.debug("download -> DB -> deleteContentGroup groupId: $groupId")
        contentGroupDao.deleteByGroupId(groupId)
    }

    /**
     * Pauses a content group.
     *
     * @param groupId The id of the content group to pause
     * @param pause Whether to pause or unpause the content group
     */
    suspend fun pauseContentGroup(groupId: String, pause: Boolean) {
        Logger.debug("download -> DB -> pauseContentGroup groupId: $groupId, pause: $pause")
        // The same call handles both directions: false clears the paused state for the group.
        loadableItemDao.setPaused(groupId, pause)
    }

    /**
     * Returns whether an issue is readable.
     *
     * @param issueId The ID of the issue to check.
     *
     * @return Whether the issue is readable.
     */
    suspend fun isIssueReadable(issueId: String): Boolean {
        Logger.debug("DB -> isIssueReadable issueId: $issueId")
        // An issue that is not in the database counts as not readable instead of causing an error.
        return issueDao.getIssue(issueId)?.isReadable ?: false
    }


    /**
     * Updates the isBookmarked status for a specific newsItem in the database.
     *
     * @param newsItemId The ID of the newsItem
     * @param bookmarked The new bookmarked status
     */
    suspend fun updateNewsItemIsBookmarked(newsItemId: String, bookmarked: Boolean) {
        Logger.debug("DB -> updateNewsItemIsBookmarked newsItemId: $newsItemId, bookmarked: $bookmarked")
        // Only newsItemId is passed here, unlike the lookups, which also take issueId.
        newsItemDao.setBookmarked(newsItemId, bookmarked)
    }

    /**
     * Updates the xmlPath for a specific sub-issue in the database.
     *
     * @param id      The ID of the sub-issue
     * @param xmlPath The new xmlPath to store
     * @param issueId The ID of the parent issue
     * @return       The number of sub-issues updated
     */
    suspend fun updateSubIssueXmlPath(id: String, xmlPath: String, issueId: String): Int {
        Logger.debug("DB -> updateSubIssueXmlPath: $id, xmlPath: $xmlPath")
        // The DAO expects (id, issueId, xmlPath), a different order from this method's parameters.
        return subIssueDao.updateXmlPath(id, issueId, xmlPath)
    }

    /**
     * Updates the podcast progress in the database.
     *
     * @param guid The guid of the podcast
     * @param progress The new progress to store
     */
    suspend fun updatePodcastProgress(guid: String, progress: Int) {
        Logger.debug("DB -> updatePodcastProgress guid: $guid, progress: $progress")
        // Upsert stores the progress whether or not an entry for this guid already exists.
        podcastProgressDao.upsert(PodcastProgress(guid, progress))
    }

}
