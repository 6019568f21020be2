package app.issue.open

/** Why an issue could not be opened; IssueOpenNavigator shows one dialog or snackbar for each. */
sealed class IssueError {
    object NoNetwork : IssueError()
    object NotFound : IssueError()
    data class Message(val message: String) : IssueError()
}
