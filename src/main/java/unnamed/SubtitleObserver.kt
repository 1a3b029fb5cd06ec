/*
 * Callback storing each delivered value as the model's subtitle; the last call wins.
 */
package unnamed

class SubtitleObserver(private val model: ActivationScreenViewModel) : (String, String) -> Unit {
  override fun invoke(key: String, value: String) {
    val subtitle = value
    model.subtitle = subtitle
  }
}
