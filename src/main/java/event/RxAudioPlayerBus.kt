package event

import at.apa.pdfwlclient.data.model.AudioPlayerObject
import logging.Logger
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

class RxAudioPlayerBus {

  /**
   * The player screens subscribe in onCreate, after their start() has published: the last object is replayed.
   */
  private val subject: Subject<AudioPlayerObject> = BehaviorSubject.create()

  fun publish(audioPlayerObject: AudioPlayerObject) {
    Logger.info("RxAudioPlayerObjectBus send: ${audioPlayerObject.title}")
    subject.onNext(audioPlayerObject)
  }

  val observable: Observable<AudioPlayerObject>
    get() = subject
}
