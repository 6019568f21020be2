package accessibility.model

/**
 * What the accessibility issue screen shows: the issue's header and its sections.
 */
data class AccessibilityIssueUiData(
    val title: String,
    val issueDate: String,
    val previewImageUrl: String,
    val ressortWrappers: List<RessortWrapper>
)
