package event

import at.apa.pdfwlclient.data.model.AudioPlayerObject
import logging.Logger
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

class RxAudioPlayerBus {

  /**
   * Subscribers receive only objects published after they subscribe; nothing is replayed.
   */
  private val subject: Subject<AudioPlayerObject> = PublishSubject.create()

  fun publish(audioPlayerObject: AudioPlayerObject) {
    Logger.info("RxAudioPlayerObjectBus send: ${audioPlayerObject.title}")
    subject.onNext(audioPlayerObject)
  }

  val observable: Observable<AudioPlayerObject>
    get() = subject
}
