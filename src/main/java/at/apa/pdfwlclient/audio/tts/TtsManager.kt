package at.apa.pdfwlclient.audio.tts

/** The app component's name for the text-to-speech player. */
typealias TtsManager = TTSPlayer
