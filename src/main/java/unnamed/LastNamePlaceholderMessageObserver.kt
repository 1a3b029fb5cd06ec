/*
 * Two-string callback that stores its second argument as the model's lastnamePlaceholderMessage.
 */
package unnamed

class LastNamePlaceholderMessageObserver(private val model: ActivationScreenViewModel) : (String, String) -> Unit {
  override fun invoke(key: String, value: String) {
    model.lastnamePlaceholderMessage = value
  }
}
