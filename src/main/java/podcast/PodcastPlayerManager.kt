package podcast

/** The app component's name for the podcast player. */
typealias PodcastPlayerManager = audio.AudioPlayer
