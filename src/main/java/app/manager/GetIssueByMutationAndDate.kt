package app.manager

import gd.a_2

internal suspend fun getIssueByMutationAndDate(
    mutationShortcut: String,
    date: String,
    manager: DataManager,
): Int {
    // Both strings are passed as given; the date format is not checked here.
    a_2.a.a("DataManager -> getIssueByMutationAndDate (mutationShortcut=$mutationShortcut, date=$date)")
    return manager.apiService.getIssueByMutationAndDate(mutationShortcut, date)
}
