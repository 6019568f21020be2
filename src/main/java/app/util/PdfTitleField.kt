/*
 * Four constants naming the app, mutation, issue-date and article-title fields.
 */
package app.util

enum class PdfTitleField {
    APP_NAME, MUTATION_NAME, ISSUE_DATE, ARTICLE_TITLE;
}
