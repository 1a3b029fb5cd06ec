/*
 * Callback that copies each received value into the model's helpMessage.
 */
package unnamed

class HelpMessageObserver(private val model: ActivationScreenViewModel) : (String, String) -> Unit {
  override fun invoke(key: String, value: String) {
    model.helpMessage = value
  }
}
