/*
 * Callback that assigns the value argument to the model's primaryButton, replacing earlier values.
 */
package unnamed

class PrimaryButtonObserver(private val model: ActivationScreenViewModel) : (String, String) -> Unit {
  override fun invoke(key: String, value: String) {
    val primaryButton = value
    model.primaryButton = primaryButton
  }
}
