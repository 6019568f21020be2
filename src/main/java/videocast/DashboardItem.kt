package videocast

/** One video of a video cast widget. */
data class DashboardItem(
    val title: String,
    val videoUrl: String,
    val imageUrl: String,
    val duration: String,
)
