/*
 * Callback that sets the model's title to whatever value it receives.
 */
package unnamed

class TitleObserver(private val model: ActivationScreenViewModel) : (String, String) -> Unit {
  override fun invoke(key: String, value: String) {
    val title = value
    model.title = title
  }
}
